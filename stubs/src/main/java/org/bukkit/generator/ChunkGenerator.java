// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.generator;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A null section, or a null result, is air; a byte is a block id, read with & 0xFF.
 */
public abstract class ChunkGenerator {
	public interface BiomeGrid {
	}

	public byte[][] generateBlockSections(World world, Random random, int x, int z, BiomeGrid biomes) {
		return null;
	}

	public Location getFixedSpawnLocation(World world, Random random) {
		return null;
	}

	public List<BlockPopulator> getDefaultPopulators(World world) {
		return Collections.emptyList();
	}
}
