// Stand-in for the Bukkit API: a player's 36 slots and the held one; what is added is printed.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.Server;

public class PlayerInventory {
	private final ItemStack[] contents = new ItemStack[36];
	public int heldItemSlot;

	public boolean contains(Material type) {
		for (ItemStack item : contents) {
			if (item != null && item.getType() == type) {
				return true;
			}
		}
		return false;
	}

	public void remove(ItemStack item) {
		for (int slot = 0; slot < contents.length; slot++) {
			if (contents[slot] != null && contents[slot].getType() == item.getType() && contents[slot].getAmount() == item.getAmount() && Objects.equals(contents[slot].getItemMeta().displayName, item.getItemMeta().displayName)) {
				contents[slot] = null;
			}
		}
	}

	/**
	 * Never merges stacks or returns leftovers, unlike Bukkit, which first tops up matching
	 * stacks.
	 */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int slot = 0; slot < contents.length; slot++) {
				if (contents[slot] == null) {
					contents[slot] = item;
					Server.print("inventory", "slot " + slot + ": " + item.getAmount() + " " + item.getType() + " " + item.getItemMeta().displayName);
					break;
				}
			}
		}
	}

	public ItemStack[] getContents() {
		return contents;
	}
}
