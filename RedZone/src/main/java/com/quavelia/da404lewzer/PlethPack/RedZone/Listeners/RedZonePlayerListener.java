/*
 * Passes every player move to the region manager and cancels the move when the manager refuses it.
 * The constructor stores that manager in a static field before registering with Bukkit.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Listeners;

import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegionManager;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class RedZonePlayerListener implements Listener {
	public static RedZoneRegionManager regionManager = null;
	
	public RedZonePlayerListener(RedZoneRegionManager regionManager, RedZone plugin) {
		this.regionManager = regionManager;

	    Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		// A false return means the move is not allowed, so the player stays put.
		if (!regionManager.notifyPlayerMoved(event.getPlayer())){
			event.setCancelled(true);
		}
	}
	
}
