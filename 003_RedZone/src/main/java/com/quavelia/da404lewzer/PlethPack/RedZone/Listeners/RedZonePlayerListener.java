/*
 * Asks the region manager about each player move and cancels the move when the answer is false.
 * The constructor must set the static field before any move event arrives.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Listeners;

import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegionManager;

import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;

public class RedZonePlayerListener extends PlayerListener {
	public static RedZoneRegionManager regionManager;

	public RedZonePlayerListener(RedZoneRegionManager instance) {
		regionManager = instance;
	}

	@Override
	public void onPlayerMove(PlayerMoveEvent event) {
		if (!regionManager.notifyPlayerMoved(event.getPlayer())) {
			event.setCancelled(true);
		}
	}

}
