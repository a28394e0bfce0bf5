// Plays the host's part: starts the stand-in server on plugins/, loads MagicFights and lets a player use it.
package org.bukkit;

import java.io.File;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class Example {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		server.load();
		Player player = server.join("Steve");
		player.location = new Location(server.world, 0.5, 64, 0.5, 0, 45);
		player.getInventory().addItem(new ItemStack(Material.BLAZE_ROD, 1), new ItemStack(Material.ARROW, 1));
		System.out.println("-- Steve clicks the Fireball Staff right after joining");
		server.click(player, Action.LEFT_CLICK_AIR);
		tick(server, 4);
		System.out.println("-- Steve clicks the Fireball Staff twice");
		server.click(player, Action.LEFT_CLICK_AIR);
		server.click(player, Action.LEFT_CLICK_AIR);
		tick(server, 4);
		server.click(player, Action.LEFT_CLICK_AIR);
		System.out.println("-- Steve right-clicks the Web Wand");
		player.getInventory().heldItemSlot = 1;
		server.click(player, Action.RIGHT_CLICK_BLOCK);
		System.out.println("-- /firetime from Steve and from the console");
		server.dispatch(player, "firetime");
		server.dispatch(server.console, "firetime");
		server.stop();
	}

	// Ticks 20 times a second in real time.
	private static void tick(Server server, int seconds) throws InterruptedException {
		System.out.println("-- " + seconds + " seconds pass");
		long start = System.currentTimeMillis();
		for (int tick = 0; tick < seconds * 20; tick++) {
			server.getScheduler().tick();
			Thread.sleep(Math.max(0, start + (tick + 1) * 50 - System.currentTimeMillis()));
		}
	}
}
