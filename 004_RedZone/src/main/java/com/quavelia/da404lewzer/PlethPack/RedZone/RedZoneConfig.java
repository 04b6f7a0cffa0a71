package com.quavelia.da404lewzer.PlethPack.RedZone;

import org.bukkit.World;

public class RedZoneConfig {
	public static RedZone plugin;
	
	static int saveCount = 0;
	public RedZoneConfig(RedZone instance) {
		plugin = instance;
	}

	public static void load() {
		try {
			// Load up the configuration
			long start=System.currentTimeMillis();
			int numWorlds = 0;
	
			// Broadcast
			plugin.getServer().broadcastMessage( RedZone.getChatPrefix() + " Loading region stats..." );
			
			for (World w : plugin.getServer().getWorlds()) {
				RedZoneConfig.loadWorld(w);
				numWorlds++;
			}
			
			// Output the summary
			long time = System.currentTimeMillis() - start;
			String tmpMsg = RedZone.getChatPrefix() + " " + numWorlds + " world(s) processed " +
				"(" + (Math.round( (time/1000.0d)*10 )/10) + "s elapsed)"; 
			plugin.getServer().broadcastMessage( tmpMsg );
			
		} catch (Exception e) {
			plugin.getServer().broadcastMessage("Region stats failed to load. Contact exampledev");
			plugin.getServer().broadcastMessage( e.getMessage() );
			PlethPack.log.severe( e.getMessage() );
			PlethPack.log.severe( e.getStackTrace().toString() );
		}
		
		plugin.getServer().broadcastMessage( RedZone.getChatPrefix() + " Loading complete." );
	}
	
	public static void save() {
		try {

			// Save up the configuration
			long start=System.currentTimeMillis();
			int numWorlds = 0;
			
			// Broadcast
			plugin.getServer().broadcastMessage( RedZone.getChatPrefix() + " Saving region stats..." );
			
			for (World w : plugin.getServer().getWorlds()) {
				RedZoneConfig.saveWorld(w);
				numWorlds++;
			}
			
			// Output the summary
			long time = System.currentTimeMillis() - start;
			String tmpMsg = RedZone.getChatPrefix() + " " + numWorlds + " world(s) processed " +
				"(" + (Math.round( (time/1000.0d)*10 )/10) + "s elapsed)"; 
			plugin.getServer().broadcastMessage( tmpMsg );

		} catch (Exception e) {
			plugin.getServer().broadcastMessage("Region stats failed to save. Contact exampledev");
			PlethPack.log.severe("HOLY SHIT BALLS! WE CAN'T SAVE USER STATES!");
			PlethPack.log.severe( e.getMessage() );
			PlethPack.log.severe( e.getStackTrace().toString() );
		}

		plugin.getServer().broadcastMessage( RedZone.getChatPrefix() + " Saving complete." );
	}

	public static void loadWorld( World world) {
		try {
			RedZoneConfig.loadWorldRegionStats(world);
		} catch (Exception e) {
			plugin.getServer().broadcastMessage("Region stats failed to load for world '" + world.getName() + "'. Contact exampledev");
			plugin.getServer().broadcastMessage( e.getMessage() );
			PlethPack.log.severe( e.getMessage() );
			PlethPack.log.severe( e.getStackTrace().toString() );
		}
	}
	
	public static void saveWorld( World world) {
		try {
			RedZoneConfig.saveWorldRegionStats(world);
		} catch (Exception e) {
			plugin.getServer().broadcastMessage("Region stats failed to save for world '" + world.getName() + "'. Contact exampledev");
			PlethPack.log.severe("HOLY SHIT BALLS! WE CAN'T SAVE USER STATES!");
			PlethPack.log.severe( e.getMessage() );
			PlethPack.log.severe( e.getStackTrace().toString() );
		}
	}

	private static void loadWorldRegionStats(World world) {
	}
	
	private static void saveWorldRegionStats(World world) {
	}
	
	private static void loadConfig() {
	}
	
	private static void saveConfig() {
	}
	
}
