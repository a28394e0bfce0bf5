// Stand-in for the Bukkit API: a block set falling.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;

public class FallingBlock extends Entity {
	public final Material material;

	public FallingBlock(Location location, Material material) {
		super(location, "FALLING_BLOCK of " + material);
		this.material = material;
	}
}
