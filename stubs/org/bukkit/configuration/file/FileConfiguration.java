// Stand-in for the Bukkit API: a plug-in's config.yml over its embedded defaults, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults) {
		this.file = file;
		this.defaults = load(defaults);
		try (InputStream in = file.exists() ? new FileInputStream(file) : null) {
			values = in != null ? load(in) : new LinkedHashMap<String, Object>();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> load(InputStream in) {
		Map<String, Object> map = new Yaml().load(in);
		return map != null ? map : new LinkedHashMap<String, Object>();
	}

	public int getInt(String path) {
		Object value = get(values, path);
		if (value == null) {
			value = get(defaults, path);
		}
		// A present but non-numeric value gives 0 here, unlike Bukkit, which then falls back to
		// the default.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	private static Object get(Object map, String path) {
		for (String key : path.split("\\.")) {
			map = map instanceof Map ? ((Map<?, ?>) map).get(key) : null;
		}
		return map;
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	/**
	 * Writes to the file given at construction; Bukkit's FileConfiguration has no argument-free
	 * save, only save(File) and save(String).
	 */
	public void save() {
		if (copyDefaults) {
			merge(values, defaults);
		}
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(values, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// Adds the keys of from that into lacks, at every level, keeping the values into has.
	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = into.get(entry.getKey());
			if (value == null) {
				into.put(entry.getKey(), entry.getValue());
			} else if (value instanceof Map && entry.getValue() instanceof Map) {
				merge((Map<String, Object>) value, (Map<String, Object>) entry.getValue());
			}
		}
	}
}
