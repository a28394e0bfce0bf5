// Stand-in for the Bukkit API: the materials the plug-in and the stand-in world use.
package org.bukkit;

public enum Material {
	STICK, BLAZE_ROD, ARROW, BONE, GOLD_HOE, WOOD_HOE, NETHER_STAR, WEB, AIR, GRASS
}
