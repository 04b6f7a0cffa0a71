/*
 * Passes Bukkit world events to the plugin: each loaded chunk is handed to the plugin's scanChunk
 * two ticks later, and world load and save events pass the world to RedZoneConfig's loadWorld and
 * saveWorld.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.WorldListener;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;

@SuppressWarnings("deprecation")
public class RedZoneWorldListener extends WorldListener {
    /**
     * Static, so every instance shares it, and each new listener replaces it.
     */
    public static RedZone plugin;
    
    public RedZoneWorldListener(RedZone instance) {
        plugin = instance;
    }
    
    public void onChunkLoad(final ChunkLoadEvent event) {
        // Sync delayed task, so the scan runs on the server's main thread after a delay of 2
        // ticks.
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() { public void run() {
            plugin.scanChunk(event.getChunk());
        }}, 2);
    }
    
    public void onWorldLoad(WorldLoadEvent event) {
        RedZoneConfig.loadWorld(event.getWorld());
    }
    
    public void onWorldSave(WorldSaveEvent event) {
        RedZoneConfig.saveWorld(event.getWorld());
    }
}
