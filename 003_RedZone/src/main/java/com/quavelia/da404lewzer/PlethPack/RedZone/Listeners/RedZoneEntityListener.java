/*
 * Reports entity deaths and explosions to the region manager as removed entities. Both handlers
 * call RedZone.regionManager, not the static field that the constructor sets.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Listeners;

import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegionManager;

import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityListener;

public class RedZoneEntityListener extends EntityListener {
	public static RedZoneRegionManager regionManager;

	public RedZoneEntityListener(RedZoneRegionManager instance) {
		regionManager = instance;
	}

	@Override
	public void onEntityDeath(EntityDeathEvent event) {
		RedZone.regionManager.notifyEntityRemoved(event.getEntity());
	}
	
	@Override
	public void onEntityExplode(EntityExplodeEvent event) {
		RedZone.regionManager.notifyEntityRemoved(event.getEntity());
	}
}
