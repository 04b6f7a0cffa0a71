/*
 * Generates sky grid terrain: single blocks spaced four apart on every axis, with all other
 * positions left as air. generateBlockSections fills a chunk's sections with random materials, and
 * getFixedSpawnLocation pins the spawn point. getDefaultPopulators attaches ItemPopulator, which
 * later fills the chests and decorates the grass and dirt that land on the lattice.
 */
package com.quavelia.da404lewzer.PlethPack.Gen.SkyGrid;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;

public class SkyGridGenerator extends ChunkGenerator
{

	/**
	 * List of blocks that can be spawned in the grid
	 */
	static Material[] allowedMaterials = { Material.ANVIL, Material.BRICK, Material.BOOKSHELF, Material.CAKE_BLOCK, Material.CHEST, Material.CLAY, Material.COAL_ORE,
			Material.DIAMOND_ORE, Material.DIRT, Material.ENCHANTMENT_TABLE, Material.ENDER_PORTAL_FRAME, Material.ENDER_CHEST, Material.ENDER_STONE, Material.EMERALD_BLOCK,
			Material.EMERALD_ORE, Material.GLASS, Material.GLOWSTONE, Material.GOLD_ORE, Material.GRASS, Material.IRON_ORE, Material.LAPIS_ORE, Material.LEAVES, Material.LOG,
			Material.MELON_BLOCK, Material.MOSSY_COBBLESTONE, Material.NETHERRACK, Material.NETHER_BRICK, Material.OBSIDIAN, Material.PUMPKIN, Material.REDSTONE_ORE,
			Material.SANDSTONE, Material.SMOOTH_BRICK, Material.SNOW_BLOCK, Material.SPONGE, Material.STONE, Material.TNT, Material.WEB, Material.WOOD, Material.WOOL,
			Material.BEACON, Material.COBBLE_WALL, Material.DIRT, Material.DIRT, Material.DIRT, Material.DIRT, Material.LEAVES, Material.LEAVES, Material.LEAVES,
			Material.LEAVES, Material.LOG, Material.LOG, Material.LOG, Material.LOG, Material.STONE, Material.STONE, Material.STONE, Material.STONE };

	/**
	 * Items a populated chest may receive; each entry pairs by index with allowedItemsQty.
	 */
	static Material[] allowedItems = { Material.DIRT, Material.GRASS, Material.SAND, Material.COBBLESTONE, Material.TORCH, Material.REDSTONE, Material.IRON_INGOT,
			Material.GOLD_INGOT, Material.DIAMOND, Material.BONE, Material.STRING, Material.COOKED_BEEF, Material.COOKED_CHICKEN, Material.COOKED_FISH, Material.BOW,
			Material.ARROW, Material.IRON_SWORD, Material.IRON_PICKAXE, Material.IRON_AXE, Material.IRON_SPADE, Material.IRON_HOE, Material.WATER_BUCKET, Material.LAVA_BUCKET,
			Material.IRON_BOOTS, Material.IRON_CHESTPLATE, Material.IRON_HELMET, Material.IRON_LEGGINGS, Material.CACTUS, Material.SAPLING, Material.BOOK_AND_QUILL,
			Material.TRIPWIRE_HOOK, Material.BAKED_POTATO, Material.CARROT_STICK, Material.FLOWER_POT, Material.ITEM_FRAME, Material.POTATO, Material.GOLDEN_APPLE,
			Material.GOLDEN_CARROT, Material.PUMPKIN_PIE, Material.SEEDS, Material.MELON_SEEDS, Material.PUMPKIN_SEEDS };

	/**
	 * Maximum quantity of a given item type
	 */
	static int[] allowedItemsQty = { 64, 5, 64, 64, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 1, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 5, 5, 1, 4, 10, 10, 10, 10, 10, 1, 1, 2, 6, 6,
			6 };

	/**
	 * Writes one block id into a 16-high section of 4096 bytes and allocates that section on first
	 * use. The index packs y within the section, then z, then x: for y=20, z=4, x=8 that is
	 * section 1, index (4<<8)|(4<<4)|8 = 1096. x and z must lie in 0 to 15, and y must be below
	 * the world height.
	 */
	static void setBlock( byte[][] result, int x, int y, int z, byte blkid )
	{
		if( result[y >> 4] == null )
		{
			result[y >> 4] = new byte[4096];
		}
		result[y >> 4][( ( y & 0xF ) << 8 ) | ( z << 4 ) | x] = blkid;
	}

	public byte[][] generateBlockSections( World w, Random r, int x, int z, BiomeGrid b )
	{
		int maxHeight = w.getMaxHeight();
		// One slot per 16-block section, left null until setBlock allocates it; a height of 256
		// gives 16 sections.
		byte[][] retVal = new byte[maxHeight / 16][];

		for( int ax = 0; ax < 16; ax += 4 )
		{
			for( int y = 0; y < maxHeight; y += 4 )
			{
				for( int az = 0; az < 16; az += 4 )
				{
					// The pick is uniform over the array, so repeated entries weigh more: DIRT,
					// LEAVES, LOG and STONE each appear 5 times among 57 entries, about 9% each.
					Material material = allowedMaterials[r.nextInt( allowedMaterials.length )];
					setBlock( retVal, ax, y, az, (byte) material.getId() );
				}
			}
		}
		return retVal;
	}


	@Override
	public Location getFixedSpawnLocation( World w, Random r )
	{
		// Spawn is fixed at x 0, y 64, z 0, which is itself a lattice point because 64 is a
		// multiple of 4.
		return new Location( w, 0, 64, 0 );
	}

	@Override
	public List<BlockPopulator> getDefaultPopulators( World w )
	{
		return Arrays.asList( new ItemPopulator() );
	}
}
