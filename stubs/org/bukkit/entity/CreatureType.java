// Stand-in for the Bukkit API: the creatures the plug-in spawns.
package org.bukkit.entity;

public enum CreatureType {
	SHEEP
}
