/*
 * Keeps every region in a static map keyed by its fixed name, and turns game events into region
 * enter, exit and power calls. The constructor creates the player and entity listeners and
 * schedules a scan of entities against regions on every tick. Player moves, sign placement and
 * removal, and block power changes are routed to the matching RedZoneRegion objects. Enter and
 * exit are sent for every region on each check; the region's key list keeps repeated calls from
 * counting twice.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Regions;

import com.quavelia.da404lewzer.PlethPack.RedZone.Listeners.RedZoneEntityListener;
import com.quavelia.da404lewzer.PlethPack.RedZone.Listeners.RedZonePlayerListener;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.SquirrelUser;
import com.quavelia.da404lewzer.PlethPack.RedZone.Triggers.BasicTrigger;
import com.quavelia.da404lewzer.PlethPack.RedZone.V;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class RedZoneRegionManager {

	RedZone plugin;
	/**
	 * Shared by all instances and edited by RedZoneRegion.removePoint, so loops that may remove a
	 * region iterate over a copy.
	 */
	public static Map<String,RedZoneRegion> plethRedZones = new HashMap<String,RedZoneRegion>();
	static Map<String,ArrayList<SquirrelUser>> plethRegionPlayers = new HashMap<String,ArrayList<SquirrelUser>>();

	
	public RedZoneRegionManager(RedZone instance) {
		new RedZonePlayerListener(this, instance);
		new RedZoneEntityListener(this, instance);
		// Calls checkEntitiesInRegions every tick from the start, on the main server thread.
		V.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(V.plugin, new Runnable() {
            public void run() {
                checkEntitiesInRegions();
            }
        }, 0L, 1L);
		
	}
	
	public Map<String,RedZoneRegion> getAllRegions() {
		return plethRedZones;
	}
	
	/**
	 * Same merge rule as addRedZone: a known name gets a second point, an unknown name a new
	 * region.
	 */
	public void addRegionDeprecated(Block block, String name, String config, String owner) {
		name = RedZone.fixName(name);
		if (plethRedZones.containsKey(name)) {
			RedZoneRegion rzr = plethRedZones.get(name);
			rzr.setPoint(block, config);
		} else {
			RedZoneRegion rzr = new RedZoneRegion(name, block, config, owner);
			plethRedZones.put(name, rzr);
		}
	}
	
	/**
	 * Every online player is checked against every region; being outside or in another world sends
	 * an exit, which does nothing unless that player was recorded.
	 */
	public void checkPlayersInRegions() {
		for (Player p: V.plugin.getServer().getOnlinePlayers()) {
			Location loc = p.getLocation();
			for (RedZoneRegion r: plethRedZones.values()) {
				if (r.hasSameWorldAsLocation(loc) && r.containsLocation(loc))
					r.notifyPlayerEntered(p, false);
				else
					r.notifyPlayerExited(p, false);
			}
		}
	}
	/**
	 * Scans only entities in the world of each region's pointA. Players are entities too, but
	 * notifyEntityEntered ignores them because they match none of its types.
	 */
	public void checkEntitiesInRegions() {
			for (RedZoneRegion r: plethRedZones.values()) {
				for (Entity e: r.pointA.getWorld().getEntities()) {
					Location loc = e.getLocation();				
					if (r.hasSameWorldAsLocation(loc) && r.containsLocation(loc))
						r.notifyEntityEntered(e, false);
					else
						r.notifyEntityExited(e, false);
				}
			}
	}

	/**
	 * Always returns true.
	 */
	public boolean notifyPlayerMoved(Player p) {
		Location loc = p.getLocation();
		for (RedZoneRegion r: plethRedZones.values()) {
			if (r.hasSameWorldAsLocation(loc) && r.containsLocation(loc)) {
				r.notifyPlayerEntered(p, false);				
			}
			else {
				r.notifyPlayerExited(p, false);
			}
		}
		return true;
	}

	
	/**
	 * Adds a "~DEBUG" key that is separate from the player's real presence, so it powers the
	 * region until deactivateRegion removes that same key. The name is looked up as given, without
	 * fixName.
	 */
	public void activateRegion (Player p, String regionName) {
		if (plethRedZones.containsKey(regionName)) {
			plethRedZones.get(regionName).notifyPlayerEntered(p, true);
		}
		else {
			p.sendMessage(RedZone.getChatPrefix()+" Zone `"+regionName+"` not found.");
		}
	}
	
	public void deactivateRegion (Player p, String regionName) {
		if (plethRedZones.containsKey(regionName)) {
			plethRedZones.get(regionName).notifyPlayerExited(p, true);
		}
		else {
			p.sendMessage(RedZone.getChatPrefix()+" Zone `"+regionName+"` not found.");
		}
	}

	public void notifyTriggers(RedZoneRegion r) {
		//notify the trigger manager that the region has changed
		RedZone.triggerManager.notifyRegionUpdate(r);		
	}

	public void reset() {
		plethRedZones.clear();		
		plethRegionPlayers.clear();
		
	}
	
	public void addRedZone(Sign s, Player player) {
		// Drops the first four characters of the first line, so "[RZ]Base" gives "Base", then
		// writes the sign back with the normalised name.
		String name = RedZone.fixName(s.getLine(0).substring(4).trim());
		s.setLine(0,"[RZ]"+name);
		s.update();
		
		String config = s.getLine(1) + " " + s.getLine(2) + " " + s.getLine(3);
		Block block = s.getBlock();

		if (plethRedZones.containsKey(name)) {
			//Valid, fits in existing region name
			RedZoneRegion rzr = plethRedZones.get(name);
			if (rzr.setPoint(block, config)) {
				// A null player allows signs to be added without a chat message.
				if (player!=null)
					player.sendMessage(RedZone.getChatPrefix()+" Point #2 of RedZone '"+name+"' set.");
			}
		} else {
			//new region
			RedZoneRegion rzr = new RedZoneRegion(name, block, config, "");
			plethRedZones.put(name, rzr);
			
			if (player!=null)
				player.sendMessage(RedZone.getChatPrefix()+" Point #1 of RedZone '"+name+"' set.");
		}
	}

	public void notifyPowerChanged(Block block) {
	}

	/**
	 * Returns null when no region has that exact name.
	 */
	public static RedZoneRegion getZone(String zoneName) {
		if (plethRedZones.containsKey(zoneName))
			return plethRedZones.get(zoneName);
		return null;
	}
	
	public void removeRedZone(Sign s, boolean silentRemoval) {
		
		Block block = s.getBlock();
		Location loc = block.getLocation();
		
		// iterate a copy, removePoint may drop the region from the map
		for (RedZoneRegion r: new ArrayList<RedZoneRegion>(plethRedZones.values())) {
			if (r.hasSameWorldAsLocation(loc) && ((r.signA!=null && r.signA.getLocation().equals(loc)) || (r.signB!=null &&  r.signB.getLocation().equals(loc))))
				r.removePoint(loc);
		}		
	}

	/**
	 * Sends an exit to every region, whatever the entity's location.
	 */
	public void notifyEntityRemoved(Entity entity) {
		for (RedZoneRegion r: plethRedZones.values()) {
			r.notifyEntityExited(entity, false);
		}
		
	}

	/**
	 * A block matches when it is a region's sign or the corner block in front of it. The input is
	 * powered if the block has direct or indirect power. Point B is checked only when it is set.
	 */
	public void notifyBlockPowerChanged(Block block) {
		//if this is a tracked point in a region set the power
		for (RedZoneRegion r: plethRedZones.values()) {
			if (r.signA.equals(block) || r.pointA.equals(block.getLocation()))
				r.setInputPower(block.isBlockIndirectlyPowered() || block.isBlockPowered(), false);
			if (r.PointBSet && (r.signB.equals(block) || r.pointB.equals(block.getLocation())))
				r.setInputPower(block.isBlockIndirectlyPowered() || block.isBlockPowered(), true);
		}
	}

	/**
	 * Only input triggers act: powered ones add their "T:" key to each registered region,
	 * unpowered ones remove it.
	 */
	public static void notifyInputChange(BasicTrigger iTrigger) {
		//The trigger calls this then the regions get a notification that they need to check their trigger.
		for (String zoneName: iTrigger.registeredRegions) {
			if (iTrigger.isInput && iTrigger.poweredInput) 
				RedZoneRegionManager.getZone(zoneName).notifyInputActivated(iTrigger);
			else if (iTrigger.isInput && !iTrigger.poweredInput)
				RedZoneRegionManager.getZone(zoneName).notifyInputDeactivated(iTrigger);
		}
	}
}
