/*
 * Holds one player's state: the name, a live Player handle, locations, mode flags, saved
 * inventories and stats, and idle tracking. The constructor and both ResetInstance methods look up
 * the online player through V.plugin. V.plugin must therefore be set first, and the player must be
 * online. loadFromConfig reads stored stats and writes them straight onto that player. moving and
 * hideAging work together to clear the aging marker once the player leaves its spot.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

import java.io.Serializable;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class SquirrelUser implements Serializable 
{
	private static final long serialVersionUID = -4454862273375693612L;
	
	protected String playerName = "";
    protected Player player = null;
	
	Location spawnLoc = null;
	Location deathLoc = null;
	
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
	
	// varibles to store stats
	int health = 0;
	int air = 0;
	int fireticks = 0;
	int lastdamage = 0;
	int idleTime = 300000;
	int lastMovmentTime = 0;
	
	Location agingLocation = null;
	
	Location lastPlayerLoc = null;
	Location currentPlayerLoc = null;
	
	public SquirrelUser(String playerName)
	{
		this.playerName = playerName;
        // Bukkit's getPlayer returns null for a name with no online match, and the next line
        // dereferences the result.
        player = V.plugin.getServer().getPlayer(playerName);
		
		this.spawnLoc = player.getLocation();
		
		this.health = player.getHealth();
		this.air = player.getRemainingAir();
	}
	
	public void loadFromConfig(Configuration node)
	{
		this.health = node.getInt("health", 0);
		this.air = node.getInt("air", 0);
		this.fireticks = node.getInt("fireticks", 0);
		this.lastdamage = node.getInt("lastdamage", 0);
		// The default is 5 * 60000 = 300000 ms, five minutes, the same as the field's initial
		// value.
		this.idleTime = node.getInt("idleTime", 5 * 60000);
		this.lastMovmentTime = node.getInt("lastMovmentTime", 0);
		
		this.isAFK = node.getBoolean("isAFK", false);
		this.afkSetByPlayer = node.getBoolean("afkSetByPlayer", false);
		this.isCreative = node.getBoolean("isCreative", false);
		this.canFlyOverride = node.getBoolean("canFlyOverride", false);
		this.isTestingPerms = node.getBoolean("isTestingPerms", false);
		this.showingAge = node.getBoolean("showingAge", false);

		this.restoreStats();
	}
	
	public void saveToConfigNode(){
	}
	
	public void ResetInstance()
	{
        player = V.plugin.getServer().getPlayer(playerName);
	}
	
	/**
	 * Only the player handle is rebound; playerName keeps the old name, so a later ResetInstance()
	 * looks that name up again.
	 */
	public void ResetInstance(String newName)
	{	
        player = V.plugin.getServer().getPlayer(newName);
	}
	
	public Player getPlayer()
	{
		return player;
	}
	
	public boolean canFly()
	{
		return this.canFlyOverride;
	}
	
	/**
	 * Clears the block at agingLocation only if it is WEB. Otherwise the block and
	 * agingLocation are left as they are. showingAge is cleared either way.
	 */
	public void hideAging()
	{
		if (showingAge == false)
			return;

		World world = player.getWorld();

		Block lastFeetSpace = world.getBlockAt(agingLocation);

		if (lastFeetSpace.getTypeId() == Material.WEB.getId()) {
			lastFeetSpace.setTypeId(Material.AIR.getId());
			agingLocation = null;
		} 
		
		showingAge = false;
	}
	private void restoreStats()
	{
		player.setHealth(health);
		player.setRemainingAir(air);
		player.setFireTicks(fireticks);
		
	}
	
	public void moving(PlayerMoveEvent event)
	{
		Player player = event.getPlayer();
		Location playerLoc = player.getLocation();
		this.currentPlayerLoc = playerLoc;

		// currentPlayerLoc is set before this check, but lastPlayerLoc only advances when an aging
		// location exists.
		if (agingLocation == null || player == null)
			return;

		Location playerLocInt = PlethPack.locationInt(playerLoc);
		Location agingLocationInt = PlethPack.locationInt(agingLocation);

		// Both locations pass through PlethPack.locationInt before comparison, and the marker is
		// hidden as soon as they differ.
		if (this.showingAge && !agingLocationInt.equals(playerLocInt))
			this.hideAging();

		this.lastPlayerLoc = playerLocInt;
	}
	
	public void resetIdle()
	{
		this.afkSetByPlayer = false;
		// The millisecond clock is cast to int here and in isIdle, so the subtraction there still
		// gives the elapsed time while it stays under 2^31 ms.
		this.lastMovmentTime = (int) System.currentTimeMillis();
	}
	
	public boolean isIdle()
	{
		int now = (int) System.currentTimeMillis();
		
		// With idleTime 300000, a check 300001 ms after resetIdle returns true, and a check at
		// exactly 300000 returns false.
		if (now - this.lastMovmentTime > this.idleTime)
			return true;
		
		return false;
	}

	public void setAFK()
	{
		// Only afkSetByPlayer is set; isAFK is left as it is, and the next resetIdle clears the
		// flag again.
		this.afkSetByPlayer = true;
	}
}
