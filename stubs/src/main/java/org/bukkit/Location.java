// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Location implements Cloneable {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Location add(double dx, double dy, double dz) {
		x += dx;
		y += dy;
		z += dz;
		return this;
	}

	/**
	 * Unlike Bukkit, which throws IllegalArgumentException when the two locations are in different
	 * worlds, this stub ignores the other location's world and adds only its coordinates.
	 */
	public Location add(Location other) {
		return add(other.x, other.y, other.z);
	}

	public Block getBlock() {
		return world.getBlockAt(this);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Location)) {
			return false;
		}
		Location l = (Location) o;
		return world == l.world && x == l.x && y == l.y && z == l.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world == null ? null : world.getName(), x, y, z);
	}
}
