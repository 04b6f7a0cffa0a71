/*
 * Tracks statistic signs in a static map keyed by block location and keeps them in step with
 * regions. addRedStat parses the zone name from a new sign and registers it, and removeRedStat
 * drops it by location. regionStatChanged is called by a region after each occupant change. It
 * copies that region's counts onto every sign whose zone name matches, ignoring case.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;

public class RedZoneStatSignManager {
    RedZone plugin;
    static Map<Location, RedZoneStatSign> plethRedStatSigns = new HashMap<Location, RedZoneStatSign>();
    
    public RedZoneStatSignManager(RedZone instance) {
        plugin = instance;
    }
    
    public RedZoneStatSign getStatSign(String key) throws RedZoneTriggerNotFoundException {
        if (plethRedStatSigns.containsKey(key)) {
            return plethRedStatSigns.get(key);
        } else {
            throw new RedZoneTriggerNotFoundException();
        }
    }
    
    public void reset() {
        plethRedStatSigns.clear();
    }
    
    public void regionStatChanged(RedZoneRegion r) {
        for (RedZoneStatSign t : plethRedStatSigns.values()) {
            if (r.getName().equalsIgnoreCase(t.zoneName)) {
                t.setStat(r.totalInZone, r.totalMaxVisits, r.totalVisits);
            }
        }
    }

    public void addRedStat(Sign s) {
        String config = RedZone.fixName(s.getLine(0).substring(4).trim());
        s.setLine(0, "[RS]"+config);
        s.update();
        Block block = s.getBlock();
        
        RedZoneStatSign rzr = new RedZoneStatSign(block, config);
        plethRedStatSigns.put(block.getLocation(), rzr);
    }

    public void removeRedStat(Sign s, boolean silentRemoval) {
        Block block = s.getBlock();
        plethRedStatSigns.remove(block.getLocation());
    }
}
