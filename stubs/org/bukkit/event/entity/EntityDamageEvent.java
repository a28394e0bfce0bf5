// Stand-in for the Bukkit API: an entity about to take damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent {
	public enum DamageCause {
		FALL
	}

	private final Entity entity;
	private final DamageCause cause;
	/**
	 * Fixed here; Bukkit's event also offers setDamage.
	 */
	private final double damage;
	public boolean cancelled;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
