// Stand-in for the Bukkit API: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;
	public final String main;
	public final Map<String, Map<String, Object>> commands;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(Map<String, Object> yml) {
		this.yml = yml;
		main = (String) yml.get("main");
		commands = (Map<String, Map<String, Object>>) yml.get("commands");
	}

	public String getName() {
		// A missing name gives the text "null" here; Bukkit rejects such a plugin.yml.
		return String.valueOf(yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}
}
