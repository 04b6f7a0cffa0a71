package com.quavelia.da404lewzer.PlethPack.RedZone;

import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;

public class RedZonePlayerListener extends PlayerListener {
    /**
     * Static, so constructing another listener switches every instance to the newest manager.
     */
    public static RedZoneRegionManager regionManager;
    
    public RedZonePlayerListener(RedZoneRegionManager instance) {
        regionManager = instance;
    }
    
    /**
     * A false result from the manager cancels the move; notifyPlayerMoved as shown always returns
     * true.
     */
    public void onPlayerMove(PlayerMoveEvent event) {
        // TODO : Optimise so we don't loop through all regions for every player/move!
        if (!regionManager.notifyPlayerMoved(event.getPlayer())) {
            event.setCancelled(true);
        }
    }
}
