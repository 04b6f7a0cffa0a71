/*
 * Fills the chests and decorates the dirt and grass that SkyGridGenerator scattered, once each
 * chunk has been generated. It revisits the same 4-block lattice that the generator filled and
 * acts only on the block found at each point. Chest loot comes from the parallel arrays
 * SkyGridGenerator.allowedItems and allowedItemsQty.
 */
package com.quavelia.da404lewzer.PlethPack.Gen.SkyGrid;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemPopulator extends BlockPopulator {

	@Override
	public void populate(World world, Random random, Chunk source) {
		int maxheight = world.getMaxHeight();

		// Steps of 4 on every axis match the generator's lattice, so only the cells that can hold
		// a block are checked.
		for (int x = 0; x < 16; x+=4) {
			for (int y = 0; y < maxheight; y+=4) {
				for (int z = 0; z < 16; z+=4) {
					Block target = source.getBlock(x, y, z);
					if (target.getType().equals(Material.CHEST)) {
						// This sets between 2 and 11 loot attempts. Attempts can add nothing when
						// the material is already in the chest.
						int maxItems = 2 + random.nextInt(10);
						Chest chest = (Chest)target.getState();
						Inventory inventory = chest.getInventory();
						for (int i = 0; i < maxItems; i++) {
							// The same index is used in both arrays, so the item and its quantity
							// cap stay paired.
							int index = random.nextInt(SkyGridGenerator.allowedItems.length);
							Material material = SkyGridGenerator.allowedItems[index];
							int maxCount = SkyGridGenerator.allowedItemsQty[index];
							if (!inventory.contains(material)) {
								// The slot is random and setItem replaces it, so a later item can
								// overwrite an earlier one. The count runs from 1 to maxCount: a
								// cap of 64 gives 1..64 and a cap of 1 always gives 1.
								inventory.setItem(random.nextInt(inventory.getSize()), new ItemStack(material, 1 + random.nextInt(maxCount)));
							}
						}
					}
					else if (target.getType().equals(Material.GRASS) || target.getType().equals(Material.DIRT)) {
						// Values 1 through 5 each place one plant and 0 or 6 through 9 place
						// nothing, so about half of these blocks get a plant above them.
						int r = random.nextInt(10);
						 switch (r) {
							case 1: target.getRelative(BlockFace.UP).setType(Material.RED_ROSE);
							break;
							case 2: target.getRelative(BlockFace.UP).setType(Material.YELLOW_FLOWER);
							break;
							case 3: target.getRelative(BlockFace.UP).setType(Material.SUGAR_CANE_BLOCK);
							break;
							case 4: target.getRelative(BlockFace.UP).setType(Material.RED_MUSHROOM);
							break;
							case 5: target.getRelative(BlockFace.UP).setType(Material.BROWN_MUSHROOM);
							break;
						}
					}
				}
			}
		}
	}
}
