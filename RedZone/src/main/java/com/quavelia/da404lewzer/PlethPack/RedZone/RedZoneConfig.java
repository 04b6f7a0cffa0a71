/*
 * Saves and restores per-region visit counters for the RedZone plugin, one YAML file per world at
 * plugins/PlethPackRedZone/worlds/<world>/stats.yml. The constructor must run first, because it
 * stores the plugin instance in a static field that every static method reads. load() and save()
 * walk every server world and call loadWorld or saveWorld. Those wrap the private per-world reader
 * and writer, so a failing world is reported and the loop goes on to the next one. Saving writes a
 * regionlist section naming each region; loading reads those names back, fills counters on the
 * matching regions and notifies the stat sign manager.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegion;
import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegionManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.util.config.Configuration;

public class RedZoneConfig {
    /**
     * Set by the constructor and read by every static method here for broadcasting, so an instance
     * must exist before load or save is called.
     */
    public static RedZone plugin;
	
	static Configuration config;
	static Configuration regionSettings;
	static Configuration triggerSettings;
	static Configuration statSettings;
	
	static int saveCount = 0;
	
	public RedZoneConfig(RedZone instance) {
		plugin = instance;
		
		config = new Configuration(new File("plugins/PlethPackRedZone/config.yml"));
		regionSettings = new Configuration(new File("plugins/PlethPackRedZone/data/regions.yml"));
		triggerSettings = new Configuration(new File("plugins/PlethPackRedZone/data/triggers.yml"));
		statSettings = new Configuration(new File("plugins/PlethPackRedZone/data/stats.yml"));
	}

	public static void load() {
		try {
			long start = System.currentTimeMillis();
			int numWorlds = 0;
			
			plugin.getServer().broadcastMessage(RedZone.getChatPrefix() + " Loading region stats...");
			
			for(World world : plugin.getServer().getWorlds()) {
				RedZoneConfig.loadWorld(world);
				numWorlds++;
			}
			
			long time = System.currentTimeMillis() - start;
			String tmpMsg = RedZone.getChatPrefix();
			tmpMsg += " " + numWorlds + " world(s) processed ";
			// Rounds to one decimal place: 1234 ms gives 1.234*10 = 12.34, which rounds to 12 and
			// divides back to 1.2, so the message shows "1.2s elapsed".
			tmpMsg += "(" + (Math.round((time/1000.0)*10)/10.0) + "s elapsed)";
			plugin.getServer().broadcastMessage(tmpMsg);
		} catch (Exception e) {
			plugin.getServer().broadcastMessage("Region stats failed to load. Contact nutwhisker");
			plugin.getServer().broadcastMessage(e.getMessage());
			PlethPack.log.severe(e.getMessage());
			PlethPack.log.severe(Arrays.toString(e.getStackTrace()));
		}
		// Sits outside the try, so "Loading complete." is broadcast even after the failure
		// message.
		plugin.getServer().broadcastMessage(RedZone.getChatPrefix() + " Loading complete.");
	}

	public static void save() {
		try {
			long start = System.currentTimeMillis();
			int numWorlds = 0;
			
			plugin.getServer().broadcastMessage(RedZone.getChatPrefix() + " Saving region stats...");
			
			for(World world : plugin.getServer().getWorlds()) {
				RedZoneConfig.saveWorld(world);
				numWorlds++;
			}
			
			long time = System.currentTimeMillis() - start;
			String tmpMsg = RedZone.getChatPrefix();
			tmpMsg += " " + numWorlds + " world(s) processed ";
			tmpMsg += "(" + (Math.round((time/1000.0)*10)/10.0) + "s elapsed)";
			plugin.getServer().broadcastMessage(tmpMsg);
		} catch (Exception e) {
			plugin.getServer().broadcastMessage("Region stats failed to save. Contact nutwhisker");
			PlethPack.log.severe("HOLY SHIT BALLS! WE CAN'T SAVE USER STATES!");
			PlethPack.log.severe(e.getMessage());
			PlethPack.log.severe(Arrays.toString(e.getStackTrace()));
		}
		plugin.getServer().broadcastMessage(RedZone.getChatPrefix() + " Saving complete.");
	}

	/**
	 * Catches per-world errors itself, so load() keeps counting and processing the remaining
	 * worlds when one world's file fails.
	 */
	public static void loadWorld(World world) {
		try {
			loadWorldRegionStats(world);
		} catch (Exception e) {
			plugin.getServer().broadcastMessage("Region stats failed to load for world '" + world.getName() + "'. Contact nutwhisker");
			plugin.getServer().broadcastMessage(e.getMessage());
			PlethPack.log.severe(e.getMessage());
			PlethPack.log.severe(Arrays.toString(e.getStackTrace()));
		}
	}
	
	public static void saveWorld(World world) {
		try {
			saveWorldRegionStats(world);
		} catch (Exception e) {
			plugin.getServer().broadcastMessage("Region stats failed to save for world '" + world.getName() + "'. Contact nutwhisker");
			PlethPack.log.severe("HOLY SHIT BALLS! WE CAN'T SAVE USER STATES!");
			PlethPack.log.severe(e.getMessage());
			PlethPack.log.severe(Arrays.toString(e.getStackTrace()));
		}
	}
	
	/* 
	 * stats.yml
	 * regionName:
	 * 	totalInZone: 0
	 * 	totalMaxVisits: 0
	 * 	totalVisits: 0
	 */
	private static void loadWorldRegionStats(World world) {
		Configuration tmpSettings = new Configuration(new File("plugins/PlethPackRedZone/worlds/" + world.getName() + "/stats.yml"));
		tmpSettings.load();
		
		// Region names are the child keys of regionlist, which saveWorldRegionStats writes; a file
		// without that section yields null and the world is skipped.
		List<String> regionNames = tmpSettings.getKeys("regionlist");
		if (regionNames != null) {
		
			for(int i = 0; i < regionNames.size(); i++) {
				String regionName = regionNames.get(i);
				
				RedZoneRegion r = RedZoneRegionManager.getZone(regionName);
				// Names with no registered region, or whose region's pointA lies in another world,
				// are ignored.
				if (r != null && r.pointA.getWorld().equals(world)) {
					// Counters are replaced only if at least one is zero: values 3, 5, 0 are all
					// overwritten from the file, while 3, 5, 7 keep their in-memory values.
					if (r.totalInZone == 0 || r.totalMaxVisits == 0 || r.totalVisits == 0) {
						// Keys read as "<regionName>.totalInZone" etc., matching what save writes;
						// a missing key loads as 0.
						r.totalInZone = tmpSettings.getInt(String.format("%1$s.%2$s", regionName, "totalInZone"), 0);
						r.totalMaxVisits = tmpSettings.getInt(String.format("%1$s.%2$s", regionName, "totalMaxVisits"), 0);
						r.totalVisits = tmpSettings.getInt(String.format("%1$s.%2$s", regionName, "totalVisits"), 0);
						// Lets the stat sign manager refresh its display with the values just
						// loaded.
						RedZone.statsignManager.regionStatChanged(r);
					}
				}			
			}
		}
		
	}
	
	private static void saveWorldRegionStats(World world) {
		// The Configuration is never loaded, so save() writes only the header, versions and
		// regions set below, and entries for regions no longer present vanish from the file.
		Configuration tmpSettings = new Configuration(new File("plugins/PlethPackRedZone/worlds/" + world.getName() + "/stats.yml"));
		tmpSettings.setHeader("# RedZone Region Stats for " + world.getName());
		tmpSettings.setProperty("PlethPackVersion", PlethPack.getVersionString());
    	tmpSettings.setProperty("RedZoneVersion", RedZone.getVersionString());
    	
    	Map<String, RedZoneRegion> allRegions = RedZone.regionManager.getAllRegions();
    	if (allRegions.size() > 0) {
    		for(Map.Entry<String, RedZoneRegion> entry : allRegions.entrySet()) {
    			String regionName = entry.getKey();
    			RedZoneRegion r = entry.getValue();
    			
    			if (r.pointA.getWorld().equals(world)) {
	    			// Maps the name to itself purely so the loader can list region names via
	    			// getKeys("regionlist").
	    			tmpSettings.setProperty(String.format("regionlist.%1$s", regionName), regionName);
	    			tmpSettings.setProperty(String.format("%1$s.%2$s", regionName, "totalInZone"), r.totalInZone);
	    			tmpSettings.setProperty(String.format("%1$s.%2$s", regionName, "totalMaxVisits"), r.totalMaxVisits);
	    			tmpSettings.setProperty(String.format("%1$s.%2$s", regionName, "totalVisits"), r.totalVisits);
    			}
    			
    		}
    	}
		
		tmpSettings.save();
	}

	/**
	 * Reads config.yml into the shared config field created by the constructor.
	 */
	private static void loadConfig() {
        config.load();
	}
	private static void saveConfig() {

	}
}
