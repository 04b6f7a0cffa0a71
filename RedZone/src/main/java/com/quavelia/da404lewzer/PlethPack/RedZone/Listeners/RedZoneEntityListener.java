/*
 * Forwards entity deaths and explosions to the plugin's static region manager through
 * notifyEntityRemoved. The constructor stores a region manager in a static field and registers the
 * listener with Bukkit, but both handlers read RedZone.regionManager rather than that field.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Listeners;

import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegionManager;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class RedZoneEntityListener implements Listener {
	public static RedZoneRegionManager regionManager = null;
	
	/**
	 * Initialises entity listener for RedZone components
	 * @param regionManager the region manager
	 * @param plugin the plugin to register with
	 */
	public RedZoneEntityListener(RedZoneRegionManager regionManager, RedZone plugin) {
		// The field is static, so each new listener overwrites the value seen by all instances.
		this.regionManager = regionManager;

	    Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		RedZone.regionManager.notifyEntityRemoved(event.getEntity());
	}
	
	@EventHandler
	public void onEntityExplode(EntityExplodeEvent event) {
		// An explosion reports the exploding entity itself as removed.
		RedZone.regionManager.notifyEntityRemoved(event.getEntity());
	}
}
