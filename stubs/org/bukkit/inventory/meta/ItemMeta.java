// Stand-in for the Bukkit API: the name of an item stack.
package org.bukkit.inventory.meta;

public class ItemMeta {
	public String displayName;

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
