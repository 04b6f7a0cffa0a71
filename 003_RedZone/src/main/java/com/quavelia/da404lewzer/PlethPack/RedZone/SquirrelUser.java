/*
 * Keeps per-player state: mode flags, saved locations, inventory slots and vital stats. The
 * constructor looks up the online player by name and records its health and air. loadFromConfig
 * reads numbers and flags from a config node and applies health, air and fire ticks to the player,
 * using the keys that saveToConfigNode writes; locations and item stacks are not stored in the
 * node. moving tracks the player's position and hides the aging marker once the player leaves it,
 * while resetIdle and isIdle measure the time since the last movement stamp.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

import java.io.Serializable;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.config.Configuration;
import org.bukkit.util.config.ConfigurationNode;

public class SquirrelUser implements Serializable  {
	private static final long serialVersionUID = -4454862273375693612L;
	
	/**
	 * Name used by ResetInstance() to look the player up again.
	 */
	protected String playerName = "";
	
	protected Player player = null;

	Location spawnLoc = null;
	Location deathLoc = null;
	
	//REMEMBER TO ADD NEW FLAGS TO loadFromConfig and saveToConfigNode
	boolean isAFK = false;
	boolean isCreative = false;
	boolean canFlyOverride = false;
	boolean isTestingPerms = false;
	boolean showingAge = false;
	boolean afkSetByPlayer = false;
	
	ItemStack[] vanillaInventory = null; 
	ItemStack[] vanillaArmor = null;
	ItemStack[] creativeInventory = null;
	ItemStack[] creativeArmor = null;
	ItemStack armorHelmet = null;
	ItemStack armorChestplate = null;
	ItemStack armorLeggings = null;
	ItemStack armorBoots = null;
	
	int health = 0;
	int air = 0;
	int fireticks = 0;
	int lastdamage = 0;
	/**
	 * Idle threshold in milliseconds; 300000 is five minutes.
	 */
	int idleTime = 300000;
	int lastMovmentTime = 0;
	
	Location agingLocation = null;
	Location lastPlayerLoc = null;
	Location currentPlayerLoc = null;
	
	/**
	 * The named player must be online, because its location, health and air are read from the
	 * lookup result right away.
	 */
	public SquirrelUser(String playerNameStr) {	
		playerName = playerNameStr;
		Player playerObj = V.plugin.getServer().getPlayer(playerName);
		player = playerObj;
		
		spawnLoc = playerObj.getLocation();
		
		health = player.getHealth();
		air = player.getRemainingAir();
	}

	/**
	 * Each missing key falls back to the same value as its field initializer.
	 */
	public void loadFromConfig(ConfigurationNode node) {
		health = node.getInt("health", 0);
		air = node.getInt("air", 0);
		fireticks = node.getInt("fireticks", 0);
		lastdamage = node.getInt("lastdamage", 0);
		idleTime = node.getInt("idleTime", 300000);
		lastMovmentTime = node.getInt("lastMovmentTime", 0);
		
		isAFK = node.getBoolean("isAFK", false);
		afkSetByPlayer = node.getBoolean("afkSetByPlayer", false);
		isCreative = node.getBoolean("isCreative", false);
		canFlyOverride = node.getBoolean("canFlyOverride", false);
		isTestingPerms = node.getBoolean("isTestingPerms", false);
		showingAge = node.getBoolean("showingAge", false);
		
		// Applied at once, so player must already refer to the live player.
		restoreStats();
	}

	public ConfigurationNode saveToConfigNode() {
		ConfigurationNode node = Configuration.getEmptyNode();
		
		node.setProperty("health", health);
		node.setProperty("air", air);
		node.setProperty("fireticks", fireticks);
		node.setProperty("lastdamage", lastdamage);
		
		node.setProperty("idleTime", idleTime);
		node.setProperty("lastMovmentTime", lastMovmentTime);
		
		node.setProperty("isAFK", isAFK);
		node.setProperty("afkSetByPlayer", afkSetByPlayer);
		node.setProperty("isCreative", isCreative);
		node.setProperty("canFlyOverride", canFlyOverride);
		node.setProperty("isTestingPerms", isTestingPerms);
		node.setProperty("showingAge", showingAge);	
		
		return node;
	}
	
	public void ResetInstance() {
		player = V.plugin.getServer().getPlayer(playerName);
	}
	/**
	 * Looks up a different name but leaves playerName unchanged, so a later ResetInstance()
	 * returns to the stored name.
	 */
	public void ResetInstance(String playerNameStr) {
		player = V.plugin.getServer().getPlayer(playerNameStr);
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public boolean canFly() {
		return canFlyOverride;
	}
	
	/**
	 * The block at agingLocation is cleared only while it is still WEB, so a block changed
	 * since then is left alone. showingAge is reset either way.
	 */
	public void hideAging() {
		if (!showingAge) { return; }
		
		World world = player.getWorld();
		Block lastFeetSpace = world.getBlockAt(agingLocation);
		if (lastFeetSpace.getTypeId() == Material.WEB.getId()) {
			lastFeetSpace.setTypeId(Material.AIR.getId());
			agingLocation = null;
		}
		showingAge = false;
	}
	
	private void restoreStats() {
		player.setHealth(health);
		player.setRemainingAir(air);
		player.setFireTicks(fireticks);
	}

	public void moving(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		Location playerLoc = player.getLocation();
		
		currentPlayerLoc = playerLoc;

		// Nothing is compared until an aging location has been set.
		if(agingLocation != null) {
			if (player != null) {
				// Both positions go through PlethPack.locationInt before they are compared. The
				// marker is hidden only while showingAge is set and the two results differ.
				Location playerLocInt = PlethPack.locationInt(playerLoc);
				Location agingLocationInt = PlethPack.locationInt(agingLocation);
				if (showingAge && !agingLocationInt.equals(playerLocInt)) {
					hideAging();
				}
				lastPlayerLoc = playerLocInt;
			}
		}
	}
	
	public void resetIdle() {
		afkSetByPlayer = false;
		// The millisecond clock is cast to int, matching the int arithmetic in isIdle.
		lastMovmentTime = (int) System.currentTimeMillis();
	}
	public boolean isIdle() {
		// Example: with idleTime 300000, a stamp 300001 ms old counts as idle, but one exactly
		// 300000 ms old does not.
		if (((int) System.currentTimeMillis()) - (lastMovmentTime) > idleTime) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Only the flag is set; isIdle does not read it.
	 */
	public void setAFK() {
		afkSetByPlayer = true;
	}
}
