// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

/**
 * The inventory is the chest's own, so changes apply at once.
 */
public class Chest extends BlockState {
	public Chest(Block block) {
		super(block);
	}

	public Inventory getInventory() {
		return block.chestInventory();
	}
}
