// Stand-in for the Bukkit API: an entity of the stand-in world; nothing moves it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	public final String type;
	public Location location;
	public Vector velocity = new Vector(0, 0, 0);
	public Entity passenger;
	public String customName;
	public boolean customNameVisible;

	public Entity(Location location, String type) {
		this.location = location;
		this.type = type;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	/**
	 * Returns nothing here, unlike Bukkit's setPassenger, which returns whether it succeeded.
	 */
	public void setPassenger(Entity passenger) {
		this.passenger = passenger;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public void setCustomNameVisible(boolean customNameVisible) {
		this.customNameVisible = customNameVisible;
	}
}
