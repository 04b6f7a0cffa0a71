// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.inventory.Inventory;

/**
 * 16x16x256 blocks: type, data and redstone current, plus sign lines and chest slots. Coordinates
 * here are inside the chunk.
 */
public class Chunk {
	private final World world;
	private final int cx, cz;
	private final short[] types = new short[65536];
	private final byte[] data = new byte[65536];
	private final byte[] current = new byte[65536];
	private final Map<Integer, String[]> signLines = new HashMap<Integer, String[]>();
	private final Map<Integer, Inventory> chests = new HashMap<Integer, Inventory>();

	Chunk(World world, int cx, int cz) {
		this.world = world;
		this.cx = cx;
		this.cz = cz;
	}

	private static int index(int x, int y, int z) {
		return (y << 8) | (z << 4) | x;
	}

	public Block getBlock(int x, int y, int z) {
		return world.getBlockAt((cx << 4) + x, y, (cz << 4) + z);
	}

	public BlockState[] getTileEntities() {
		List<BlockState> states = new ArrayList<BlockState>();
		for (int i = 0; i < types.length; i++) {
			if (types[i] == Material.WALL_SIGN.getId() || types[i] == Material.SIGN_POST.getId() || types[i] == Material.CHEST.getId()) {
				states.add(getBlock(i & 0xF, i >> 8, (i >> 4) & 0xF).getState());
			}
		}
		return states.toArray(new BlockState[0]);
	}

	public int getTypeId(int x, int y, int z) {
		return types[index(x, y, z)];
	}

	/**
	 * A new type clears the data, and the sign lines or chest slots of the old one.
	 */
	public void setTypeId(int x, int y, int z, int id) {
		int i = index(x, y, z);
		if (types[i] != id) {
			signLines.remove(i);
			chests.remove(i);
		}
		types[i] = (short) id;
		data[i] = 0;
	}

	public byte getData(int x, int y, int z) {
		return data[index(x, y, z)];
	}

	public void setData(int x, int y, int z, byte value) {
		data[index(x, y, z)] = value;
	}

	public int getCurrent(int x, int y, int z) {
		return current[index(x, y, z)];
	}

	public void setCurrent(int x, int y, int z, int value) {
		current[index(x, y, z)] = (byte) value;
	}

	public String[] getSignLines(int x, int y, int z) {
		return signLines.computeIfAbsent(index(x, y, z), k -> new String[] { "", "", "", "" });
	}

	public Inventory getChestInventory(int x, int y, int z) {
		return chests.computeIfAbsent(index(x, y, z), k -> new Inventory(27));
	}
}
