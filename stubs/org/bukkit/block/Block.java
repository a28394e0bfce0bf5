// Stand-in for the Bukkit API: one block of the stand-in world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		Material type = world.blocks.get(key());
		// Unset blocks read as GRASS below y 64 and AIR from there up, unlike Bukkit, which reads
		// the real world.
		return type != null ? type : y < 64 ? Material.GRASS : Material.AIR;
	}

	public void setType(Material type) {
		world.blocks.put(key(), type);
		Server.print("world", "block at " + getLocation() + " set to " + type);
	}

	private String key() {
		return x + "," + y + "," + z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
