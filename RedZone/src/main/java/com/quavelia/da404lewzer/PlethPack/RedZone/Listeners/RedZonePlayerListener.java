package com.quavelia.da404lewzer.PlethPack.RedZone.Listeners;

import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegionManager;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class RedZonePlayerListener implements Listener {
	public static RedZoneRegionManager plugin = null;
	
	public RedZonePlayerListener(RedZoneRegionManager plugin, RedZone p) {
		// Static field, so the most recent construction wins.
		this.plugin = plugin;

	    Bukkit.getServer().getPluginManager().registerEvents(this, p);
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		// A false result cancels the move and keeps the player in place.
		boolean ret = plugin.notifyPlayerMoved(event.getPlayer());
		if (!ret){
			event.setCancelled(true);
		}
	}
	
}
