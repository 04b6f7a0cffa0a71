package com.quavelia.da404lewzer.PlethPack.RedZone.Listeners;

import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;

public class RedZoneBlockListener implements Listener {
	public static RedZone plugin = null;
	
	/**
	 * Initialises block listener for RedZone components
	 * @param plugin the plugin to register with and to forward events to
	 */
	public RedZoneBlockListener(RedZone plugin) {
		// The field is static, so each new listener replaces the plugin for all instances.
		this.plugin = plugin;

	    // Registration happens here, so constructing the listener is enough to start receiving
	    // events.
	    Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Watches for any block break
	 *
	 * @param event
	 */
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		RedZone.notifyBlockBreak(event.getBlock(), event.getPlayer());
	}
	@EventHandler
	public void onBlockPlace(BlockBreakEvent event) {
	}
	
	/**
	 * Listens for players creating signs
	 * @param event
	 */
	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		BlockState bs = event.getBlock().getState();
		// Only sign blocks get the delayed check.
		if (bs instanceof Sign) {

			
			// Delay our code by two ticks so the sign text is set first
		    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		        public void run() {
					// The block is read again when the task runs, after the sign text has been
					// applied.
					Block b = event.getBlock();
					
					BlockState bs = b.getState();
					
					boolean wallSign = b.getType().equals(Material.WALL_SIGN);
					boolean postSign = b.getType().equals(Material.SIGN_POST);
					
					// By the time the task runs, the block may no longer be a sign of either type.
					if (wallSign || postSign)
					{
						Sign s = (Sign) bs;
						// ----------------
						// replace any existing entry for this sign
						if (s.getLine(0).toUpperCase().contains("[RZ]")) {
							RedZone.regionManager.removeRedZone(s, true);
							RedZone.regionManager.addRedZone(s, event.getPlayer());
						} else if (s.getLine(0).toUpperCase().contains("[RT]")) {
							RedZone.triggerManager.removeRedTrigger(s, true);
							RedZone.triggerManager.addRedTrigger(s, event.getPlayer());
						} else if (s.getLine(0).toUpperCase().contains("[RS]")) {
							RedZone.statsignManager.removeRedStat(s, true);
							RedZone.statsignManager.addRedStat(s, event.getPlayer());
						} else if (s.getLine(0).toUpperCase().contains("[RB]")) {
							RedZone.triggerManager.removeRedBarTrigger(s, true);
							RedZone.triggerManager.addRedBarTrigger(s, event.getPlayer());
						}
					}
		        }
		    }, 2L);
		}
	}
	@EventHandler
	public void onBlockRedstoneChange(BlockRedstoneEvent event) {
		// Forwarded to the plugin instance rather than a static manager.
		plugin.notifyRedstoneChange(event);
	}

}
