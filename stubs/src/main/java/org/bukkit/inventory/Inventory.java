// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
	private final ItemStack[] items;

	public Inventory(int size) {
		items = new ItemStack[size];
	}

	public boolean contains(Material type) {
		for (ItemStack item : items) {
			if (item != null && item.getType() == type) {
				return true;
			}
		}
		return false;
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		// Extra entries are silently dropped, while the server rejects arrays larger than the
		// inventory.
		for (int i = 0; i < items.length; i++) {
			items[i] = i < contents.length ? contents[i] : null;
		}
	}
}
