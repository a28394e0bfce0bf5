// Stand-in for the Bukkit API: a player of the stand-in server, with health, an inventory and the messages sent to them.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private double health = 20;
	public int fireTicks;
	public final List<String> messages = new ArrayList<String>();

	public Player(String name, Location location) {
		super(location, "PLAYER");
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void sendMessage(String message) {
		messages.add(message);
		Server.print(name, message);
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	// Walks from the eyes along the view in tenths of a block to the first block that is not air.
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		Location eye = getEyeLocation();
		Vector point = eye.toVector();
		Vector step = eye.getDirection().multiply(0.1);
		Block block = null;
		for (double distance = 0; distance <= maxDistance; distance += 0.1) {
			block = point.toLocation(getWorld(), 0, 0).getBlock();
			// The transparent set is ignored: only air lets the walk go on, unlike Bukkit.
			if (block.getType() != Material.AIR) {
				break;
			}
			point.add(step);
		}
		return block;
	}

	public Location getEyeLocation() {
		return new Location(getWorld(), location.getX(), location.getY() + 1.62, location.getZ(), location.getYaw(), location.getPitch());
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Takes any value, unlike Bukkit, which throws IllegalArgumentException outside 0 to the
	 * maximum health.
	 */
	public void setHealth(double health) {
		boolean alive = this.health > 0;
		this.health = health;
		if (alive && health <= 0) {
			Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(this));
		}
	}

	public void damage(double amount) {
		setHealth(Math.max(0, health - amount));
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getContents()[inventory.heldItemSlot];
		return item != null ? item : new ItemStack(Material.AIR, 0);
	}
}
