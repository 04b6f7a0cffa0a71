// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;

public class WorldSaveEvent extends Event {
	private final World world;

	public WorldSaveEvent(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
