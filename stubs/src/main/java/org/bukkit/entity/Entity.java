// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Entity {
	private final UUID uniqueId = UUID.randomUUID();
	private Location location;

	public UUID getUniqueId() {
		return uniqueId;
	}

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location to) {
		location = to.clone();
	}
}
