// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.block;

public enum BlockFace {
	NORTH(-1, 0, 0), SOUTH(1, 0, 0), EAST(0, 0, -1), WEST(0, 0, 1), UP(0, 1, 0), DOWN(0, -1, 0), SELF(0, 0, 0);

	final int modX, modY, modZ;

	BlockFace(int modX, int modY, int modZ) {
		this.modX = modX;
		this.modY = modY;
		this.modZ = modZ;
	}
}
