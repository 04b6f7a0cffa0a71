// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.ItemStack;

/**
 * Chunks are made on first access: through the generator and its populators if there is one,
 * else as air. Each new chunk fires ChunkLoadEvent.
 */
public class World {
	private final Server server;
	private final String name;
	private final ChunkGenerator generator;
	private final Map<Long, Chunk> chunks = new LinkedHashMap<Long, Chunk>();
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(Server server, String name, ChunkGenerator generator) {
		this.server = server;
		this.name = name;
		this.generator = generator;
	}

	public String getName() {
		return name;
	}

	public int getMaxHeight() {
		return 256;
	}

	public Location getSpawnLocation() {
		// The stub asks the generator again on each call, with a Random seeded by 0, and otherwise
		// falls back to 0,64,0; a real world keeps a stored spawn point.
		Location spawn = generator == null ? null : generator.getFixedSpawnLocation(this, new Random(0));
		return spawn == null ? new Location(this, 0, 64, 0) : spawn;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Block getBlockAt(Location loc) {
		return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
	}

	public Chunk getChunkAt(int cx, int cz) {
		long key = ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
		Chunk chunk = chunks.get(key);
		if (chunk != null) {
			return chunk;
		}
		chunk = new Chunk(this, cx, cz);
		chunks.put(key, chunk);
		if (generator != null) {
			long seed = cx * 341873128712L + cz * 132897987541L;
			byte[][] sections = generator.generateBlockSections(this, new Random(seed), cx, cz, null);
			for (int s = 0; sections != null && s < sections.length; s++) {
				for (int i = 0; sections[s] != null && i < 4096; i++) {
					chunk.setTypeId(i & 0xF, (s << 4) | (i >> 8), (i >> 4) & 0xF, sections[s][i] & 0xFF);
				}
			}
			for (BlockPopulator populator : generator.getDefaultPopulators(this)) {
				populator.populate(this, new Random(seed), chunk);
			}
		}
		server.getPluginManager().callEvent(new ChunkLoadEvent(chunk));
		return chunk;
	}

	public Chunk[] getLoadedChunks() {
		return chunks.values().toArray(new Chunk[0]);
	}

	public List<Entity> getEntities() {
		return entities;
	}

	/**
	 * Only prints a line, while Bukkit spawns a dropped item entity and returns it.
	 */
	public void dropItemNaturally(Location loc, ItemStack item) {
		server.print("[drop] " + item.getType() + " x" + item.getAmount() + " at " + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ());
	}
}
