package com.quavelia.da404lewzer.PlethPack.RedZone.Listeners;

import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZoneConfig;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;

public class RedZoneWorldListener implements Listener {
	public static RedZone plugin = null;
	
	/**
	 * Initialises world listener for RedZone components
	 * @param plugin the plugin to register with and to forward events to
	 */
	public RedZoneWorldListener(RedZone plugin) {
		this.plugin = plugin;

	    Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Scans each loaded chunk two ticks after it loads
	 *
	 * @param event
	 */
	@EventHandler
	public void onChunkLoad(final ChunkLoadEvent event) {
		// event is final so the delayed task can read it. The scan runs on the main server thread.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
	        public void run() {
	        	plugin.scanChunk(event.getChunk());
	        }
	    }, 2L);
	}
	@EventHandler
	public void onWorldLoad(WorldLoadEvent event)
	{
    	// Loads this world's RedZone configuration whenever the server loads the world.
    	RedZoneConfig.loadWorld(event.getWorld());
	}
	@EventHandler
	public void onWorldSave(WorldSaveEvent event)
	{
    	// Saves this world's RedZone configuration at the same time the server saves the world.
    	RedZoneConfig.saveWorld(event.getWorld());
	}
}
