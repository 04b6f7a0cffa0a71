/*
 * Checks the world SkyGrid generates inside the host. Every coordinate divisible by 4 on all three
 * axes holds a block from allowedMaterials, and everything else is air apart from plants. Chest
 * loot must respect the item table, and plants may stand only on soil. start() gives each test a
 * fresh host and its world. lattice gathers the grid points that the chest and plant tests sample.
 */
package com.quavelia.da404lewzer.PlethPack.Gen.SkyGrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

import stubs.Host;

/**
 * SkyGrid loaded from its plugin.yml into the stand-in host, as the server does.
 */
public class SkyGridTest {
	/**
	 * These are the only non-air blocks allowed off the grid; the plant test finds them directly
	 * above soil points.
	 */
	private static final List<Material> PLANTS = Arrays.asList(Material.RED_ROSE, Material.YELLOW_FLOWER, Material.SUGAR_CANE_BLOCK, Material.RED_MUSHROOM,
			Material.BROWN_MUSHROOM);

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Host host;
	private World world;

	@Before
	public void start() throws Exception {
		host = new Host(new PrintStream(out, true));
		host.load(getClass().getClassLoader());
		host.start();
		world = host.getWorld();
	}

	@Test
	public void enableAndDisableLogNameAndVersion() {
		assertTrue(out.toString().contains("[INFO] SkyGrid version 1.0.0 is enabled!"));
		host.stop();
		assertTrue(out.toString().contains("[INFO] SkyGrid version 1.0.0 is shutting down!"));
	}

	@Test
	public void newWorldIsTheGridWithSpawnOnIt() {
		// The joining player spawns at 0,64,0, which is a grid point and so not air. 1,64,0 is off
		// the grid and must be air.
		host.run("join bob");
		host.run("look 0 64 0");
		host.run("look 1 64 0");
		String text = out.toString();
		assertTrue(text.contains("bob joined at 0,64,0"));
		assertFalse(text.contains("0,64,0 AIR"));
		assertTrue(text.contains("1,64,0 AIR"));
	}

	@Test
	public void latticeBlocksComeFromTheListAndAirLiesBetween() {
		Set<Material> allowed = new HashSet<Material>(Arrays.asList(SkyGridGenerator.allowedMaterials));
		for (int x = -20; x < 20; x++) {
			for (int z = -20; z < 20; z++) {
				for (int y = 0; y < 256; y++) {
					Block b = world.getBlockAt(x, y, z);
					// Java's % keeps the sign, so -4 % 4 is 0 and negative grid points are caught,
					// while -3 % 4 is -3 and falls to the else branch.
					if (x % 4 == 0 && y % 4 == 0 && z % 4 == 0) {
						assertTrue(allowed.contains(b.getType()));
					} else if (b.getType() != Material.AIR) {
						assertTrue(PLANTS.contains(b.getType()));
					}
				}
			}
		}
	}

	@Test
	public void chestsHoldLootWithinTheStackLimits() {
		// The arrays are parallel: allowedItemsQty[i] caps the amount of allowedItems[i].
		assertEquals(SkyGridGenerator.allowedItems.length, SkyGridGenerator.allowedItemsQty.length);
		List<Material> items = Arrays.asList(SkyGridGenerator.allowedItems);
		int chests = 0;
		for (Block b : lattice()) {
			if (b.getType() == Material.CHEST) {
				chests++;
				Set<Material> seen = new HashSet<Material>();
				for (ItemStack item : ((Chest) b.getState()).getInventory().getContents()) {
					if (item != null) {
						int index = items.indexOf(item.getType());
						// seen.add returns false on a repeat, so each item type may appear at most
						// once per chest.
						assertTrue(index >= 0 && seen.add(item.getType()));
						assertTrue(item.getAmount() >= 1 && item.getAmount() <= SkyGridGenerator.allowedItemsQty[index]);
						assertEquals(0, item.getDurability());
					}
				}
				// Every chest must hold at least one stack.
				assertFalse(seen.isEmpty());
			}
		}
		// More than ten chests among the 16384 sampled points keeps the loot checks from resting
		// on a handful.
		assertTrue(chests > 10);
	}

	@Test
	public void plantsGrowOnlyOnSoilAboutHalfTheTime() {
		int soil = 0, planted = 0;
		for (Block b : lattice()) {
			Material above = b.getRelative(BlockFace.UP).getType();
			if (b.getType() == Material.GRASS || b.getType() == Material.DIRT) {
				soil++;
				if (above != Material.AIR) {
					assertTrue(PLANTS.contains(above));
					planted++;
				}
			} else {
				// Any block that is not soil must have air above it.
				assertEquals(Material.AIR, above);
			}
		}
		// The planted share must fall between 35% and 65% of soil points, a loose band around one
		// half.
		assertTrue(planted > soil * 0.35 && planted < soil * 0.65);
	}

	/**
	 * x and z run from -32 to 28 and y from 0 to 252, each in steps of 4, giving 16 by 16 by 64 =
	 * 16384 blocks.
	 */
	private List<Block> lattice() {
		List<Block> blocks = new ArrayList<Block>();
		for (int x = -32; x < 32; x += 4) {
			for (int z = -32; z < 32; z += 4) {
				for (int y = 0; y < 256; y += 4) {
					blocks.add(world.getBlockAt(x, y, z));
				}
			}
		}
		return blocks;
	}
}
