/*
 * Keeps a registry of stat signs keyed by block location, held in a static map that every manager
 * instance shares. addRedStat registers a sign from its first line, regionStatChanged pushes a
 * region's counts to each sign whose zone name matches ignoring case, and removeRedStat and reset
 * drop entries.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.StatSigns;

import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegion;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;

public class RedZoneStatSignManager {
	RedZone plugin;
	static Map<Location, RedZoneStatSign> plethRedStatSigns = new HashMap<Location, RedZoneStatSign>();
		
	public RedZoneStatSignManager(RedZone instance) {
		this.plugin = instance;
	}

    public RedZoneStatSign getStatSign(String key) throws RedZoneStatSignNotFoundException
    {
        if (plethRedStatSigns.containsKey(key)) {
            return plethRedStatSigns.get(key);
        } else {
        	throw new RedZoneStatSignNotFoundException();
        }
    }
	public void reset() {
		plethRedStatSigns.clear();
	}

	public void regionStatChanged(RedZoneRegion rzReg) {
		for (RedZoneStatSign s: plethRedStatSigns.values()) {
			if (rzReg.getName().equalsIgnoreCase(s.zoneName)) {
				s.setStat(rzReg.totalInZone, rzReg.totalMaxVisits, rzReg.totalVisits);
			}
		}
	}

	public void addRedStat(Sign cs, Player pl) {
		
			// drop the 4-character tag from the first line to get the zone name
			String zn = RedZone.fixName(cs.getLine(0).substring(4).trim());
			cs.setLine(0, "[RS]" + zn);
			cs.update();
			
			Block b = cs.getBlock();
			// Only standing or wall sign blocks are registered; any other type keeps the rewritten
			// first line but adds nothing to the map.
			if (b.getType().equals(Material.SIGN_POST) || b.getType().equals(Material.WALL_SIGN)) {
				RedZoneStatSign rzr = new RedZoneStatSign(b, zn);
				// A second sign at the same location replaces the earlier entry.
				plethRedStatSigns.put(b.getLocation(), rzr);
				// A null player still registers the sign, just without a chat message.
				if (pl != null) {
					pl.sendMessage(RedZone.getChatPrefix() + " RedStat Created.");
				}
			}

	}

	public void removeRedStat(Sign cs, boolean silentRemoval) {
		Block b = cs.getBlock();
		plethRedStatSigns.remove(b.getLocation());
	}
		
}
