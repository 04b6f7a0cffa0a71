package com.quavelia.da404lewzer.PlethPack.RedZone;

import org.bukkit.plugin.Plugin;

/**
 * This is our global class for plugin related data
 */
public class V {
	/**
	 * Must be set before any SquirrelUser is built, because its constructor looks up players
	 * through it.
	 */
	public static Plugin plugin = null;
}
