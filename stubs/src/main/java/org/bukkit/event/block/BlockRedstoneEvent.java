// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockRedstoneEvent extends Event {
	private final Block block;

	public BlockRedstoneEvent(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
