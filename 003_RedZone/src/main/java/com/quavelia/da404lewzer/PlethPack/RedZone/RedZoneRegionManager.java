/*
 * Keeps every region in a static name-keyed map and routes world events into the regions.
 * Construction registers the move, death and explode listeners and starts a task that scans each
 * region's world for entities every tick; a player move runs the same inside-or-outside test for
 * one player. The first sign with a name creates a region, the same name again adds the second
 * corner, and removing a sign removes that corner. Power changes at sign blocks and at input
 * triggers become occupant entries through setInputPower and the notifyInput methods.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;

public class RedZoneRegionManager {
    RedZone plugin;
    /**
     * Static, so every manager instance shares one set of regions; RedZoneRegion.removePoint also
     * deletes from plethRedZones directly.
     */
    static Map<String, RedZoneRegion> plethRedZones = new HashMap<String, RedZoneRegion>();
    static Map<String, ArrayList<SquirrelUser>> plethRegionPlayers = new HashMap<String, ArrayList<SquirrelUser>>();
    /**
     * Created in field initializers, before the constructor body runs; RedZonePlayerListener keeps
     * the manager in a static field, so the most recently built manager receives the moves.
     */
    private final RedZonePlayerListener playerListener = new RedZonePlayerListener(this);
    private final RedZoneEntityListener entityListener = new RedZoneEntityListener(this);
    
    public RedZoneRegionManager(RedZone instance) {
        plugin = instance;
        
        PluginManager pluginMan = plugin.getServer().getPluginManager();
        pluginMan.registerEvent(Event.Type.PLAYER_MOVE, playerListener, Event.Priority.Normal, instance);
        pluginMan.registerEvent(Event.Type.ENTITY_DEATH, entityListener, Event.Priority.Normal, instance);
        pluginMan.registerEvent(Event.Type.ENTITY_EXPLODE, entityListener, Event.Priority.Normal, instance);
        
        // No delay and a period of one tick: each tick, every region scans all entities in its
        // world, on the main server thread.
        V.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(V.plugin, new Runnable() {
            public void run() {
                checkEntitiesInRegions();
            }
        }, 0L, 1L);
    }
    
    public Map<String, RedZoneRegion> getAllRegions() {
        return plethRedZones;
    }
    
    /**
     * Same create-or-add-corner logic as addRedZone, but it takes the name, config and owner
     * directly instead of reading a sign.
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
     * Every online player is tested against every region; the exit call for regions the player is
     * outside of is harmless, because removing an absent key does nothing.
     */
    public void checkPlayersInRegions() {
        Location loc;
        for (Player p : V.plugin.getServer().getOnlinePlayers()) {
            loc = p.getLocation();
            for (RedZoneRegion r : plethRedZones.values()) {
                if (r.hasSameWorldAsLocation(loc) && r.containsLocation(loc)) {
                    r.notifyPlayerEntered(p, false);
                } else {
                    r.notifyPlayerExited(p, false);
                }
            }
        }
    }
    
    /**
     * Each region scans all entities of its own world, so an entity is checked once per region on
     * every tick.
     */
    public void checkEntitiesInRegions() {
        Location loc;
        for (RedZoneRegion r : plethRedZones.values()) {
            for (Entity e : r.pointA.getWorld().getEntities()) {
                loc = e.getLocation();
                if (r.hasSameWorldAsLocation(loc) && r.containsLocation(loc)) {
                    r.notifyEntityEntered(e, false);
                } else {
                    r.notifyEntityExited(e, false);
                }
            }
        }
    }
    
    /**
     * Always returns true, so the move listener never cancels a move.
     */
    public boolean notifyPlayerMoved(Player p) {
        Location loc = p.getLocation();
        for (RedZoneRegion r : plethRedZones.values()) {
            if (r.hasSameWorldAsLocation(loc) && r.containsLocation(loc)) {
                r.notifyPlayerEntered(p, false);
            } else {
                r.notifyPlayerExited(p, false);
            }
        }
        
        return true;
    }
    
    /**
     * The name is looked up as given, without fixName; the test flag stores a "~DEBUG" key
     * separate from the player's real presence, which deactivateRegion removes.
     */
    public void activateRegion(Player p, String regionName) {
        if (plethRedZones.containsKey(regionName)) {
            plethRedZones.get(regionName).notifyPlayerEntered(p, true);
        } else {
            p.sendMessage(RedZone.getChatPrefix() + " Zone `" + regionName + "` not found.");
        }
    }
    
    public void deactivateRegion(Player p, String regionName) {
        if (plethRedZones.containsKey(regionName)) {
            plethRedZones.get(regionName).notifyPlayerExited(p, true);
        } else {
            p.sendMessage(RedZone.getChatPrefix() + " Zone `" + regionName + "` not found.");
        }
    }
    
    public void notifyTriggers(RedZoneRegion r) {
        RedZone.triggerManager.notifyRegionUpdate(r);
    }
    
    /**
     * Clears both static maps without switching outputs or touching stat signs.
     */
    public void reset() {
        plethRedZones.clear();    // Get rid of the current RedZone list
        plethRegionPlayers.clear();
    }

    public void addRedZone(Sign s) {
        String name = RedZone.fixName(s.getLine(0).substring(4).trim());
        s.setLine(0, "[RZ]"+name);
        s.update();
        String config = s.getLine(1) +" "+ s.getLine(2) +" "+ s.getLine(3);
        Block block = s.getBlock();
        if (plethRedZones.containsKey(name)) {
            RedZoneRegion rzr = plethRedZones.get(name);
            rzr.setPoint(block, config);
        } else {
            RedZoneRegion rzr = new RedZoneRegion(name, block, config, "");
            plethRedZones.put(name, rzr);
        }
    }

    public void notifyPowerChanged(Block block) { }
    
    /**
     * Returns null for a name not in the map.
     */
    public static RedZoneRegion getZone(String zoneName) {
        if (plethRedZones.containsKey(zoneName)) {
            return plethRedZones.get(zoneName);
        }
        return null;
    }
    
    public void removeRedZone(Sign s, boolean silentRemoval) {
        Block block = s.getBlock();
        Location loc = block.getLocation();
        // Iterate over a copy, removePoint may delete the region from the map
        for (RedZoneRegion r : new ArrayList<RedZoneRegion>(plethRedZones.values())) {
            if (r.hasSameWorldAsLocation(loc)) {
                if ((r.signA != null && r.signA.getLocation().equals(loc)) || (r.signB != null && r.signB.getLocation().equals(loc))) {
                    r.removePoint(loc);
                }
            }
        }
    }
    
    /**
     * Sends an exit to every region; regions that never listed the entity ignore it.
     */
    public void notifyEntityRemoved(Entity entity) {
        for (RedZoneRegion r : plethRedZones.values()) {
            r.notifyEntityExited(entity, false);
        }
    }
    
    /**
     * Direct or indirect power on the block feeds input A when the block is sign A or corner A,
     * and input B likewise once a second sign exists; a block matching both updates both.
     */
    public void notifyBlockPowerChanged(Block block) {
        for (RedZoneRegion r : plethRedZones.values()) {
            if (r.signA.equals(block) || r.pointA.equals(block.getLocation())) {
                r.setInputPower(block.isBlockIndirectlyPowered() || block.isBlockPowered(), false);
            } if (r.PointBSet && (r.signB.equals(block) || r.pointB.equals(block.getLocation()))) {
                r.setInputPower(block.isBlockIndirectlyPowered() || block.isBlockPowered(), true);
            }
        }
    }
    
    /**
     * Each region the trigger is registered to gets an activate or deactivate call that follows
     * the trigger's current power; triggers not marked as inputs are ignored.
     */
    public static void notifyInputChange(BasicTrigger iTrigger) {
        for (String zoneName : iTrigger.registeredRegions) {
            
            if (iTrigger.isInput && iTrigger.poweredInput) {
                getZone(zoneName).notifyInputActivated(iTrigger);
            } else if (iTrigger.isInput && !iTrigger.poweredInput) {
                getZone(zoneName).notifyInputDeactivated(iTrigger);
            }
        }
    }
}
