/*
 * Bukkit plugin entry point that logs its name and version when enabled or disabled and supplies
 * SkyGridGenerator as the world generator.
 */
package com.quavelia.da404lewzer.PlethPack.Gen.SkyGrid;

import java.util.logging.Logger;

import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class SkyGrid extends JavaPlugin
{
	private static Logger log = Logger.getLogger( "Minecraft" );

	public void onDisable()
	{
		PluginDescriptionFile desc = this.getDescription();
		log.info( desc.getName() + " version " + desc.getVersion() + " is shutting down!" );
	}

	public void onEnable()
	{
		PluginDescriptionFile desc = this.getDescription();
		log.info( desc.getName() + " version " + desc.getVersion() + " is enabled!" );
	}

	/**
	 * Every world name and generator id gets a fresh SkyGridGenerator, so any world assigned to
	 * this plugin is built as a sky grid.
	 */
	@Override
	public ChunkGenerator getDefaultWorldGenerator( String worldName, String id )
	{
		return new SkyGridGenerator();
	}

}
