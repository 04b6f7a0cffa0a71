/*
 * Hooks world lifecycle events: each loaded chunk is passed to the plugin's scanChunk two ticks
 * later on the main thread, and world loads and saves go to RedZoneConfig.loadWorld and saveWorld.
 * The plugin is kept in a static field that the chunk task reads.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Listeners;

import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZoneConfig;

import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.WorldListener;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;

public class RedZoneWorldListener extends WorldListener {
	public static RedZone plugin;

	public RedZoneWorldListener(RedZone redZone) {
		plugin = redZone;
	}

    /**
     * The event is final so the scheduled task can still reach its chunk after this handler
     * returns.
     */
    public void onChunkLoad(final ChunkLoadEvent event) {
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                public void run() {
                	RedZoneWorldListener.plugin.scanChunk(event.getChunk());
	            }
	        }, 2L);
		
    }
    
    public void onWorldLoad(WorldLoadEvent event) {
    	RedZoneConfig.loadWorld(event.getWorld());
    }
    public void onWorldSave(WorldSaveEvent event) {
    	RedZoneConfig.saveWorld(event.getWorld());
    }
}
