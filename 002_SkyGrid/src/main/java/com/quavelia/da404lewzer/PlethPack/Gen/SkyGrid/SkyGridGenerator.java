/*
 * Builds a world of isolated blocks spaced 4 apart on every axis, each one drawn at random from a
 * weighted material list. The chunk is returned as 16-layer byte sections. Once generation is
 * done, ItemPopulator fills the chests and plants on the dirt and grass. Its package-visible
 * static arrays are shared with ItemPopulator.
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

public class SkyGridGenerator extends ChunkGenerator {
	/**
	 * Repeated entries set the odds: DIRT, LEAVES, LOG and STONE each appear 5 times in 49
	 * entries, while every other material appears once, giving 5/49 against 1/49.
	 */
	static Material[] allowedMaterials = {
		Material.BRICK,
		Material.BOOKSHELF,
		Material.CAKE_BLOCK,
		Material.CHEST,
		Material.CLAY,
		Material.COAL_ORE,
		Material.DIAMOND_ORE,
		Material.DIRT,
		Material.ENDER_STONE,
		Material.GLASS,
		Material.GLOWSTONE,
		Material.GOLD_ORE,
		Material.GRASS,
		Material.IRON_ORE,
		Material.LAPIS_ORE,
		Material.LEAVES,
		Material.LOG,
		Material.MELON_BLOCK,
		Material.MOSSY_COBBLESTONE,
		Material.NETHERRACK,
		Material.NETHER_BRICK,
		Material.OBSIDIAN,
		Material.PUMPKIN,
		Material.REDSTONE_ORE,
		Material.SANDSTONE,
		Material.SMOOTH_BRICK,
		Material.SNOW_BLOCK,
		Material.SPONGE,
		Material.STONE,
		Material.TNT,
		Material.WEB,
		Material.WOOD,
		Material.WOOL,
		Material.DIRT,
		Material.DIRT,
		Material.DIRT,
		Material.DIRT,
		Material.LEAVES,
		Material.LEAVES,
		Material.LEAVES,
		Material.LEAVES,
		Material.LOG,
		Material.LOG,
		Material.LOG,
		Material.LOG,
		Material.STONE,
		Material.STONE,
		Material.STONE,
		Material.STONE
	};
	/**
	 * Must keep the same length and order as allowedItemsQty (33 entries each), because
	 * ItemPopulator reads both with one index.
	 */
	static Material[] allowedItems = {
		Material.DIRT,
		Material.GRASS,
		Material.SAND,
		Material.COBBLESTONE,
		
		Material.TORCH,
		Material.REDSTONE,
		Material.IRON_INGOT,
		Material.GOLD_INGOT,
		Material.DIAMOND,
		
		Material.BONE,
		Material.STRING,
		Material.COOKED_BEEF,
		Material.COOKED_CHICKEN,
		Material.COOKED_FISH,
		
		Material.BOW,
		Material.ARROW,
		Material.IRON_SWORD,
		Material.IRON_PICKAXE,
		Material.IRON_AXE,
		Material.IRON_SPADE,
		Material.IRON_HOE,
		Material.WATER_BUCKET,
		Material.LAVA_BUCKET,
		
		Material.LEATHER_BOOTS,
		Material.LEATHER_CHESTPLATE,
		Material.LEATHER_HELMET,
		Material.LEATHER_LEGGINGS,
		
		Material.IRON_BOOTS,
		Material.IRON_CHESTPLATE,
		Material.IRON_HELMET,
		Material.IRON_LEGGINGS,
		
		Material.CACTUS,
		Material.SAPLING
	};
	/**
	 * Each value is the upper bound for a stack's size, drawn as 1 + nextInt(value), so every
	 * value must be at least 1.
	 */
	static int[] allowedItemsQty = {
		64,
		5,
		64,
		64,
		
		10,
		10,
		10,
		10,
		10,
		
		10,
		10,
		10,
		10,
		10,
		
		1,
		20,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		
		1,
		1,
		1,
		1,
		
		1,
		1,
		1,
		1,
		
		5,
		5
	};
	/**
	 * Each section holds 16 layers of 16x16 blocks and is allocated only on its first write. The
	 * index is laid out y, then z, then x: for y=20, z=4, x=8 that is section 1, index
	 * (4<<8)|(4<<4)|8 = 1096. x and z must be in 0..15.
	 */
	static void setBlock(byte[][] result, int x, int y, int z, byte blkid) {
		if (result[y >> 4] == null) {
		result[y >> 4] = new byte[4096];
		}
		result[y >> 4][((y & 0xF) << 8) | (z << 4) | x] = blkid;
	}

	@Override
	public byte[][] generateBlockSections(World world, Random random, int chunkX, int chunkZ, BiomeGrid biomes) {
		int maxheight = world.getMaxHeight();

		// Sections left null count as empty. Every section receives lattice blocks at y offsets 0,
		// 4, 8 and 12, so none stays null.
		byte[][] retVal = new byte[maxheight / 16][];

		// Only x and z of 0, 4, 8 and 12 are used, so a height of 256 gives 4*4*64 = 1024 blocks
		// per chunk.
		for (int x = 0; x < 16; x+=4) {
			for (int y = 0; y < maxheight; y+=4) {
				for (int z = 0; z < 16; z+=4) {
					Material material = allowedMaterials[random.nextInt(allowedMaterials.length)];
                    setBlock(retVal, x, y, z, (byte)material.getId());
				}
			}
		}

		return retVal;
	}
	
	@Override
	public Location getFixedSpawnLocation(World world, Random random) {
		// At (0, 64, 0) all coordinates are multiples of 4, so the spawn point falls on a lattice
		// cell.
		return new Location(world, 0, 64, 0);
	}
	
	@Override
	public List<BlockPopulator> getDefaultPopulators(World world) {
		// Chests and dirt or grass placed by the generator stay empty and bare unless this
		// populator runs.
		return Arrays.asList(new ItemPopulator());
	}

	
}
