// Stand-in for a Minecraft world: flat ground below y 64, set blocks and spawned entities kept, effects recorded and printed.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fireball;

public class World {
	public final Map<String, Material> blocks = new HashMap<String, Material>();
	public final List<Entity> entities = new ArrayList<Entity>();
	public final List<String> effects = new ArrayList<String>();

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
		return spawn(new FallingBlock(location, material));
	}

	/**
	 * Any EntityType gives a Fireball here, unlike Bukkit, which spawns the type asked for.
	 */
	public Entity spawnEntity(Location location, EntityType type) {
		return spawn(new Fireball(location));
	}

	public Entity spawnCreature(Location location, CreatureType type) {
		return spawn(new Entity(location, type.name()));
	}

	public void strikeLightning(Location location) {
		effect("lightning at " + location);
	}

	/**
	 * Only records the explosion; Bukkit's also breaks blocks and hurts entities.
	 */
	public void createExplosion(Location location, float power, boolean fire) {
		effect("explosion of power " + power + (fire ? " with fire" : "") + " at " + location);
	}

	public void createExplosion(Location location, float power) {
		createExplosion(location, power, false);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		effect("sound " + sound + " at " + location);
	}

	private <T extends Entity> T spawn(T entity) {
		entities.add(entity);
		Server.print("world", entity.type + " spawned at " + entity.location);
		return entity;
	}

	private void effect(String effect) {
		effects.add(effect);
		Server.print("world", effect);
	}
}
