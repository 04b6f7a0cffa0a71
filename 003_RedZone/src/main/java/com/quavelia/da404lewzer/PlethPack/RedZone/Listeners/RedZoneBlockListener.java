/*
 * Forwards block events to the plugin: breaks and redstone changes are passed straight on, while
 * sign edits are checked two ticks later and, when the sign's first line holds a tag, registered
 * again with the matching manager. The constructor stores the plugin in a static field that the
 * sign and redstone handlers read, so it must run before those events arrive.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Listeners;

import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;

public class RedZoneBlockListener extends BlockListener {
	/**
	 * Shared by every instance; each new listener overwrites it.
	 */
	public static RedZone plugin;

	public RedZoneBlockListener(RedZone redZone) {
		plugin = redZone;
	}

	@Override
	public void onBlockBreak(BlockBreakEvent event) {
		RedZone.notifyBlockBreak(event.getBlock(), event.getPlayer());
	}

    public void onBlockPlace(BlockBreakEvent event) {
    }
	
	@Override
	public void onSignChange(final SignChangeEvent event) {
		// Both are final so the delayed task can still read them after this handler has returned.
		final Player player = event.getPlayer();
		final BlockState blockState = event.getBlock().getState();
		if (blockState instanceof Sign) {
			// The sign is examined two server ticks later on the main thread, not inside the event
			// itself.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
	            public void run() {
	            	Block block = event.getBlock();
	            	Sign sign = (Sign)blockState;
	            	// Only wall signs and sign posts are handled; the block type is read again
	            	// when the task runs.
	            	boolean wallSign = block.getType().equals(Material.WALL_SIGN);
	            	boolean postSign = block.getType().equals(Material.SIGN_POST);
	            	if (wallSign || postSign) {
		            	if (sign.getLine(0).toUpperCase().contains("[RZ]")) {
		            		// Any existing registration for this sign is removed before the sign
		            		// is added again.
		            		RedZone.regionManager.removeRedZone(sign, true);
		            		RedZone.regionManager.addRedZone(sign, player);
		            	} else if (sign.getLine(0).toUpperCase().contains("[RT]")) {

		            		RedZone.triggerManager.removeRedTrigger(sign, true);
		            		RedZone.triggerManager.addRedTrigger(sign, player);
		            	} else if (sign.getLine(0).toUpperCase().contains("[RS]")) {
		            		RedZone.statsignManager.removeRedStat(sign, true);
		            		RedZone.statsignManager.addRedStat(sign, player);
		            	} else if (sign.getLine(0).toUpperCase().contains("[RB]")) {
		            		RedZone.triggerManager.removeRedBarTrigger(sign, true);
		            		RedZone.triggerManager.addRedBarTrigger(sign, player);
		            	}
	            	}
	            } // end run
	        }, 2L);
		}
	}
	
    @Override
    public void onBlockRedstoneChange(BlockRedstoneEvent event) {
    	plugin.notifyRedstoneChange(event);
    }
}
