// Stand-in for the server that hosts the plug-in: loads it from plugin.yml, ticks its tasks, fires its events, routes its commands and prints what happens.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final World world = new World();
	public final List<String> consoleMessages = new ArrayList<String>();
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			consoleMessages.add(message);
			print("console", message);
		}
	};
	private final File pluginsFolder;
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.server = this;
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
	}

	public static void print(String source, String line) {
		System.out.println("[" + source + "] " + line.replaceAll("\u00a7.", ""));
	}

	/**
	 * Reads plugin.yml from the class path and never calls onLoad, unlike Bukkit, which loads jars
	 * from the folder and calls onLoad first.
	 */
	public JavaPlugin load() throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml")));
		plugin = (JavaPlugin) Class.forName(description.main).getDeclaredConstructor().newInstance();
		plugin.description = description;
		plugin.dataFolder = new File(pluginsFolder, description.getName());
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		plugin.onDisable();
	}

	/**
	 * Matches only the exact name, unlike Bukkit, whose getPlayer also matches a case-insensitive
	 * name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player join(String name) {
		Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/**
	 * Only drops the player from the lookup; no PlayerQuitEvent is called, unlike a Bukkit server.
	 */
	public void quit(Player player) {
		players.remove(player.getName());
	}

	public void click(Player player, Action action) {
		pluginManager.callEvent(new PlayerInteractEvent(player, action));
	}

	public void fall(Player player, double damage) {
		EntityDamageEvent event = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL, damage);
		pluginManager.callEvent(event);
		if (!event.cancelled) {
			player.damage(event.getDamage());
		}
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		String name = words[0].toLowerCase();
		Map<String, Object> command = plugin.getDescription().commands.get(name);
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
		}
	}
}
