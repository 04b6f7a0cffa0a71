// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

/**
 * A position in a world; what lies there is kept by its chunk.
 */
public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	private Chunk chunk() {
		return world.getChunkAt(x >> 4, z >> 4);
	}

	public Material getType() {
		return Material.getMaterial(getTypeId());
	}

	public void setType(Material type) {
		setTypeId(type.getId());
	}

	public int getTypeId() {
		return chunk().getTypeId(x & 0xF, y, z & 0xF);
	}

	public void setTypeId(int id) {
		chunk().setTypeId(x & 0xF, y, z & 0xF, id);
	}

	public byte getData() {
		return chunk().getData(x & 0xF, y, z & 0xF);
	}

	public void setData(byte data) {
		chunk().setData(x & 0xF, y, z & 0xF, data);
	}

	public int getCurrent() {
		return chunk().getCurrent(x & 0xF, y, z & 0xF);
	}

	public void setCurrent(int current) {
		chunk().setCurrent(x & 0xF, y, z & 0xF, current);
	}

	String[] signLines() {
		return chunk().getSignLines(x & 0xF, y, z & 0xF);
	}

	Inventory chestInventory() {
		return chunk().getChestInventory(x & 0xF, y, z & 0xF);
	}

	public Block getRelative(BlockFace face) {
		return getRelative(face, 1);
	}

	public Block getRelative(BlockFace face, int distance) {
		return new Block(world, x + face.modX * distance, y + face.modY * distance, z + face.modZ * distance);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Only signs and chests get their own state classes here; every other block gets a plain
	 * BlockState, while the library has further subtypes, such as furnaces.
	 */
	public BlockState getState() {
		Material type = getType();
		if (type == Material.WALL_SIGN || type == Material.SIGN_POST) {
			return new Sign(this);
		} else if (type == Material.CHEST) {
			return new Chest(this);
		}
		return new BlockState(this);
	}

	public boolean isBlockPowered() {
		return getCurrent() > 0;
	}

	public boolean isBlockIndirectlyPowered() {
		for (BlockFace face : BlockFace.values()) {
			if (face != BlockFace.SELF && getRelative(face).getCurrent() > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Block)) {
			return false;
		}
		Block b = (Block) o;
		return world == b.world && x == b.x && y == b.y && z == b.z;
	}

	@Override
	public int hashCode() {
		return getLocation().hashCode();
	}
}
