package com.quavelia.da404lewzer.PlethPack.RedZone;

import com.quavelia.da404lewzer.PlethPack.RedZone.Listeners.RedZoneBlockListener;
import com.quavelia.da404lewzer.PlethPack.RedZone.Listeners.RedZoneWorldListener;
import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegion;
import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegionManager;
import com.quavelia.da404lewzer.PlethPack.RedZone.StatSigns.RedZoneStatSignManager;
import com.quavelia.da404lewzer.PlethPack.RedZone.Triggers.BasicTrigger;
import com.quavelia.da404lewzer.PlethPack.RedZone.Triggers.RedZoneTriggerManager;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RedZone extends JavaPlugin {
	public enum TriggerLocation {
		STRAIT, LEFT, RIGHT
	}

	public enum TriggerRequirementTypes {
		IGNORE_RAW, INPUT, OWNER, PLAYER, GROUP, FRIENDLY,
		HOSTILE, CHICKEN, COW, CREEPER, ENDERMEN, GHAST, MONSTER, PIG, PIGZOMBIE, SHEEP, SKELETON, SILVERFISH, SLIME, SPIDER, SQUID, WOLF, ZOMBIE
	}

	public enum TriggerRolls {
		HOLD, TOGGLE, NOR_LATCH, PISTONCHAIN
	}

	public enum TriggerTypes {
		LEVER, RTORCH, TORCH, DOOR, PISTON, CHEST, LIGHT, FLEX
	}

	/**
	 * Writes to the server's shared "Minecraft" logger rather than a plugin-specific one.
	 */
	static Logger log = Logger.getLogger("Minecraft");

	static int majorNumber = 1;
	static int minorNumber = 2;
	static int buildNumber = 0;
	/**
	 * Joins the three static numbers with dots; with the values here it yields "1.2.0".
	 */
	public static String getVersionString() {
		return String.format("%d.%d.%d", majorNumber, minorNumber, buildNumber);
	}
	
	/**
	 * Static, so they stay null until onEnable assigns them; any static helper called before then
	 * would dereference null.
	 */
	public static RedZoneRegionManager regionManager;
	public static RedZoneTriggerManager triggerManager;
	public static RedZoneStatSignManager statsignManager;	
	RedZoneBlockListener blockListener;
	RedZoneWorldListener worldListener;
	
	/**
	 * Assigned in onLoad, which the server runs before onEnable.
	 */
	public static RedZoneConfig configHandler;		
	
	/**
	 * V.plugin is set first so that the config handler built on the next line, and any later code
	 * reading V.plugin, see this instance.
	 */
	public void onLoad() {
		V.plugin = this;
		RedZone.configHandler = new RedZoneConfig(this);
	}

	/**
	 * Saves the configuration before cancelling every scheduler task that was registered under
	 * this plugin.
	 */
	public void onDisable() {
		RedZoneConfig.save();
		V.plugin.getServer().getScheduler().cancelTasks(V.plugin);
		log.info("RedZone has been disabled!");
	}

	/**
	 * The three managers must exist before setupSelfTriggered runs, because it resets the trigger
	 * and region managers and scanChunk adds signs to all three.
	 */
	public void onEnable() {
		regionManager = new RedZoneRegionManager(this);
		triggerManager = new RedZoneTriggerManager(this);
		statsignManager = new RedZoneStatSignManager(this);
		
		blockListener = new RedZoneBlockListener(this);
		worldListener = new RedZoneWorldListener(this);
        
		// Send the msg
		getServer().broadcastMessage("RedZone v" + getVersionString() + " loading...");
		
		// Scan the loaded chunks for RedZone signs
		setupSelfTriggered();

		// The configuration is loaded only after the chunk scan has rebuilt the triggers and
		// regions.
		RedZoneConfig.load();
		
		getServer().broadcastMessage("RedZone v" + getVersionString() + " Loaded!");

		log.info("RedZone has been enabled!");
	}

	/**
	 * Each recognised subcommand returns true; a bare /rz with no arguments, an unknown word, or
	 * act/deact sent from a non-player falls through to false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("redzone")
				|| cmd.getName().equalsIgnoreCase("rz")) {
			if (args.length > 0 && args[0].equalsIgnoreCase("help")) {
				sender.sendMessage(" ");
				sender.sendMessage(RedZone.getChatPrefix() + " RedZone v"
						+ getVersionString() + " Help");
				sender.sendMessage("====================================");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "Tip: "
						+ ChatColor.YELLOW + "/redzone <args>"
						+ ChatColor.GRAY + " also works.");
				sender.sendMessage("  /rz help " + ChatColor.GRAY + " This menu, tada!");
				sender.sendMessage("  /rz reload " + ChatColor.GRAY + " Reload the zones and triggers");
				sender.sendMessage("  /rz <act/deact> <zone_name> " + ChatColor.GRAY + " Debug a zone!");
				sender.sendMessage("  /rz list [page] " + ChatColor.GRAY + " Lists all RedZones");
				sender.sendMessage("  /rz detail [page] " + ChatColor.GRAY + " Detailed list of RedZones");
				sender.sendMessage("  /rz info <zone_name> " + ChatColor.GRAY + " Lists all RedZone's Triggers");
				sender.sendMessage("  /rz active <zone_name> " + ChatColor.GRAY + " Lists all things activating a RedZone");
				sender.sendMessage(ChatColor.YELLOW + "New Features: ");
				sender.sendMessage("  /rz <set/reset> <group_name> " + ChatColor.GRAY + " Set/Reset a trigger group");
				return true;
			} else if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
				// Reload everything important
				setupSelfTriggered();
				
				// Reload only resets the trigger and region managers and rescans loaded chunks;
				// the configuration file is not read again here.
				return true;
			} else if (args.length > 0 && (args[0].equalsIgnoreCase("list") || args[0].equalsIgnoreCase("detail") || args[0].equalsIgnoreCase("details")) ) {
				// List all zones [plethRedZones]
				int zoneCount = RedZoneRegionManager.plethRedZones.size();
				// maxPages is at least 1 even with no zones; for example, 12 zones at 5 per page
				// give ceil(2.4) = 3 pages.
				int itemsPerPage = 5;
				int curPage = 1;
				int maxPages = Math.max(1, (int) Math.ceil(zoneCount / (double) itemsPerPage));
				
				// Parse for curPage, is it valid ?
				if (args.length > 1 && args[1].matches("-?\\d{1,9}")) {
					curPage = Integer.parseInt(args[1]);
				}
				if (curPage < 1) {
					curPage = 1;
				} else if (curPage > maxPages) {
					curPage = maxPages;
				}
				
				// Display
				sender.sendMessage(" ");
				sender.sendMessage(RedZone.getChatPrefix() + " List of RedZones (" + zoneCount + ")");
				sender.sendMessage(String.format("==[Page %1$d of %2$d]=======================", curPage, maxPages));
				
				int n = 0;
				// Page 2 gives startAt 5 and nMax 10, so zones 6 to 10 are printed, keeping their
				// overall numbering.
				int startAt = (curPage-1)*itemsPerPage;
				int nMax = startAt + itemsPerPage;
				if (args[0].equalsIgnoreCase("list")) {
					sender.sendMessage(ChatColor.LIGHT_PURPLE + "Tip:" + ChatColor.GRAY + " try " + ChatColor.YELLOW + "/rz details" + ChatColor.GRAY + " for coords and config strings");
				}
				for( RedZoneRegion r : RedZoneRegionManager.plethRedZones.values() ) {					
					n++;
					
					if (n > startAt) {
						sender.sendMessage(String.format((n) + "> " + ChatColor.GREEN + "%2$s" + ChatColor.WHITE + " in world " + ChatColor.DARK_GREEN + "%3$s" + ChatColor.WHITE + " [Cur:%4$d Max:%5$d Total:%6$d]"
								, n, r.getName(), r.pointA.getWorld().getName(), r.totalInZone, r.totalMaxVisits, r.totalVisits ));
						if (args[0].equalsIgnoreCase("detail") || args[0].equalsIgnoreCase("details")) {
							// The detail lines show each corner's coordinates with its trimmed
							// config string.
							sender.sendMessage(String.format("     A=(%3$s) CONFIGA=`%2$s` ", n, r.regConfigA.trim(), PlethPack.outputXYZ(r.pointA) ));
							sender.sendMessage(String.format("     B=(%3$s) CONFIGB=`%2$s` ", n, r.regConfigB.trim(), PlethPack.outputXYZ(r.pointB) ));
					}
					}
					
					// Stops once the last item of the requested page has been printed, so later
					// zones are not visited.
					if ( n >= nMax) {
						break;
					}
				}
				
				return true;
			} else if (args.length == 1 && args[0].equalsIgnoreCase("info") ) {
				sender.sendMessage(RedZone.getChatPrefix() + " Please specify the zone name!");
				sender.sendMessage("Usage: " + ChatColor.YELLOW + "/redzone info <zone_name>");
				return true;
			} else if (args.length > 1 && args[0].equalsIgnoreCase("info")) {
				// Lists all of the triggers assigned to this zone.
				// This is a message dump.
				String zoneName = args[1];
				RedZoneRegion r = RedZoneRegionManager.getZone(zoneName);
				if ( r == null) {
					sender.sendMessage(RedZone.getChatPrefix() + " Zone `" + zoneName + "` not found.");
					return true;
				}
				sender.sendMessage(" ");
				sender.sendMessage(RedZone.getChatPrefix() + " List of Triggers at "
						+ r.getName());
				sender.sendMessage("====================================");
				int n = 0;
				for( BasicTrigger t : RedZoneTriggerManager.plethRedTriggers.values() ) {
					// Only triggers that this region accepts are listed, and n counts only those,
					// so the numbering has no gaps.
					if (r.canNotifyTrigger(t)) {
						n++;
						// "[ON] " marks a powered trigger and "[!] " an inverted one; the three
						// numbers are the trigger's delay, exit delay and cool-off delay fields,
						// followed by its config string.
						sender.sendMessage(String.format("%1$d> %2$s%3$s(D: %4$d, XD: %5$d, C: %6$d) [%7$s]"
								, n, ( t.powered ? "[ON] " : "" ), ( t.isInverted ? "[!] " : "" ), t.delayAmount, t.delayExitAmount, t.cooloffDelayAmount, t.trigConfig ));
						sender.sendMessage(String.format("     TRIGGER=%1$s"
								, PlethPack.outputXYZ(t.getLocation()) ));
						sender.sendMessage(String.format("     TOFFSET=%1$s"
								, PlethPack.outputXYZ(t.getTriggerLocation()) ));
					}
				}
				
				return true;
			} else if (args.length == 1 && args[0].equalsIgnoreCase("active") ) {
				sender.sendMessage(RedZone.getChatPrefix() + " Please specify the zone name!");
				sender.sendMessage("Usage: " + ChatColor.YELLOW + "/redzone active <zone_name>");
				return true;
			} else if (args.length > 1 && args[0].equalsIgnoreCase("active")) {
				// Lists all of the players currently activating this zone.
				// This is a message dump.
				String zoneName = args[1];
				RedZoneRegion r = RedZoneRegionManager.getZone(zoneName);
				if ( r == null) {
					sender.sendMessage(RedZone.getChatPrefix() + " Zone `" + zoneName + "` not found.");
					return true;
				}
				sender.sendMessage(" ");
				sender.sendMessage(RedZone.getChatPrefix() + " List of Activators at "
						+ r.getName());
				sender.sendMessage("====================================");
				int n = 0;
				// Prints one numbered line per name in the region's regionedPlayers collection; an
				// empty collection prints only the header.
				for( String playerName : r.regionedPlayers ) {
					n++;
					sender.sendMessage(String.format("%1$d> %2$s", n, playerName ));
				}
				
				return true;
			} else if (args.length > 1 && sender instanceof Player
					&& args[0].equalsIgnoreCase("act")) {
				// The sender is cast to Player for the region manager; the instanceof test above
				// keeps console senders out of this branch.
				regionManager.activateRegion((Player) sender, args[1]);
				return true;
			} else if (args.length > 1 && sender instanceof Player
					&& args[0].equalsIgnoreCase("deact")) {
				regionManager.deactivateRegion((Player) sender, args[1]);
				return true;
			} else if (args.length > 1
					&& args[0].equalsIgnoreCase("set")) {
				// Unlike act/deact, set and reset have no Player check and work from the console
				// too.
				sender.sendMessage(RedZone.getChatPrefix() + " Set group: " + args[1]);
				RedZoneTriggerManager.triggerGroupSet( args[1] );
				return true;
			} else if (args.length > 1
					&& args[0].equalsIgnoreCase("reset")) {
				sender.sendMessage(RedZone.getChatPrefix() + " Reset group: " + args[1]);
				RedZoneTriggerManager.triggerGroupReset( args[1] );
				return true;
			}
		}
		// Returning false makes Bukkit show the command's usage text.
		return false;
	}

	/**
	 * The trigger and region managers are reset before scanning so that their contents come only
	 * from this pass; the stat-sign manager is not reset here.
	 */
	private void setupSelfTriggered() {
		log.info(RedZone.getChatPrefix() + " Enumerating chunks for components...");
		long start=System.currentTimeMillis();

		int numWorlds = 0;
		int numChunks = 0;
		
		// Need to enumerate all loaded chunks on all worlds
		triggerManager.reset();
		regionManager.reset();
		
		for (World world : getServer().getWorlds()) {
			for (Chunk chunk : world.getLoadedChunks()) {
				// Check 'em all
				scanChunk(chunk);
				
				numChunks ++;
			}
			
			numWorlds++;
		}

		// Output the summary				
		long time = System.currentTimeMillis() - start;
		// Elapsed time is rounded to a tenth of a second; for example, 1234 ms gives round(12.34)
		// = 12, shown as 1.2s.
		String tmpMsg = RedZone.getChatPrefix() + " " + numChunks + " chunk(s) for " + numWorlds + " world(s) processed " +
			"(" + (Math.round( (time/1000.0d)*10 )/10.0) + "s elapsed)"; 
		getServer().broadcastMessage( tmpMsg );
		log.info( tmpMsg );
	}

	/**
	 * Only tile entities are visited, so plain blocks are never read; each sign is sorted by its
	 * uppercased first two lines, and the old "[REDZONE]" forms are tested before the new tags.
	 */
	public void scanChunk(Chunk chunk) {
		for ( BlockState state : chunk.getTileEntities() ) {
			// Check for a sign and if it can self-trigger
			if ( state instanceof Sign ) {
				// Check for RedSign
				// [RedZone]
				Sign s = (Sign)state;
				// Uppercasing makes the tag checks case-insensitive, while the add calls below
				// still pass the lines in their original case.
				String line0 = s.getLine(0).toUpperCase();
				String line1 = s.getLine(1).toUpperCase();
				
				if ( line0.equals( "[REDZONE]" ) ) {
					triggerManager.addTriggerDeprecated( s.getBlock(), s.getLine(1), s.getLine(2), s.getLine(3) );
				} else if ( line1.equals( "[REDZONE]" ) ) {
					regionManager.addRegionDeprecated( s.getBlock(), s.getLine(2), s.getLine(3), s.getLine(0) );
				} else {
					// New style triggers!					
					if ( line0.contains("[RZ]") ) {
						regionManager.addRedZone(s, null);
					} else if ( line0.contains("[RT]") ) {
						triggerManager.addRedTrigger(s, null);
					} else if ( line0.contains("[RS]") ) {
						statsignManager.addRedStat(s, null);
					} else if ( line0.contains("[RB]") ) {
						triggerManager.addRedBarTrigger(s, null);
					}
				}
			}
		} // For each TileEntity
		
	}
	
	// Monitor redstone activity and act accordingly
	public void notifyRedstoneChange(BlockRedstoneEvent event) {
		// The trigger manager sees the power change before the region manager does.
		triggerManager.notifyBlockPowerChanged(event.getBlock());
		regionManager.notifyBlockPowerChanged(event.getBlock());
	}

	public static String getChatPrefix() {
		return ChatColor.RED + "[" + ChatColor.WHITE + "RZ" + ChatColor.RED
				+ "]" + ChatColor.WHITE;
	}
	
	/**
	 * Strips every character except letters, digits, underscores and spaces, then turns spaces
	 * into underscores; for example, "My Zone #2" becomes "My_Zone_2".
	 */
	public static String fixName(String name) {
		// Keep only letters, digits, underscores and spaces
		String tmpName = name.replaceAll("[^a-zA-Z0-9_ ]", "");
		// Replace spaces with underscores
		tmpName = tmpName.replaceAll(" ", "_");
		return tmpName.trim();
	}
	
	/**
	 * A broken sign is removed only if the player has "RZ.RedZone.remove.<world>"; a null player
	 * skips that check. Any other block has its five neighbours checked for RedZone signs mounted
	 * on it.
	 */
	public static void notifyBlockBreak(Block b, Player player) {
		// Need to check the block around.
		BlockState bs = b.getState();
		if (bs instanceof Sign) {
			if ( player != null && !player.hasPermission("RZ.RedZone.remove." + b.getWorld().getName() ) ) {
				// Deny!!!
				player.sendMessage(RedZone.getChatPrefix()
						+ " You don't have permission to remove RedZones!");
			} else {
				destroyRedSign(b, player);				
			}
		} else {
			// A neighbour is removed only when PlethPack.getSignBlock returns the face that points
			// back at b: SELF for a post above, and for wall signs SOUTH, WEST, NORTH and EAST for
			// the north, east, south and west neighbours.
			Block bU = b.getRelative(BlockFace.UP);
			Block bN = b.getRelative(BlockFace.NORTH);
			Block bE = b.getRelative(BlockFace.EAST);
			Block bS = b.getRelative(BlockFace.SOUTH);
			Block bW = b.getRelative(BlockFace.WEST);

			// Destroy signs attached to the broken block
			if (bU.getType().equals(Material.SIGN_POST)
					&& PlethPack.getSignBlock(bU).equals(BlockFace.SELF)) {
				destroyRedSign(bU, player);
			}
			if (bN.getType().equals(Material.WALL_SIGN)
					&& PlethPack.getSignBlock(bN).equals(BlockFace.SOUTH)) {
				destroyRedSign(bN, player);
			}
			if (bE.getType().equals(Material.WALL_SIGN)
					&& PlethPack.getSignBlock(bE).equals(BlockFace.WEST)) {
				destroyRedSign(bE, player);
			}
			if (bS.getType().equals(Material.WALL_SIGN)
					&& PlethPack.getSignBlock(bS).equals(BlockFace.NORTH)) {
				destroyRedSign(bS, player);
			}
			if (bW.getType().equals(Material.WALL_SIGN)
					&& PlethPack.getSignBlock(bW).equals(BlockFace.EAST)) {
				destroyRedSign(bW, player);
			}
		}
	}
	/**
	 * Removes the sign from the manager that matches its line-0 tag and tells the player, if one
	 * is given; signs with any other text are left untouched.
	 */
	private static void destroyRedSign(Block b, Player player) {
		boolean wallSign = b.getType().equals(Material.WALL_SIGN);
		boolean postSign = b.getType().equals(Material.SIGN_POST);

		// The block type is checked before getState is cast to Sign, so non-sign blocks never
		// reach that cast.
		if ( wallSign || postSign ) {
			Sign s = (Sign) b.getState();

			if ( s.getLine(0).toUpperCase().contains("[RZ]") ) {
				regionManager.removeRedZone(s, true);
				if ( player != null ) {
					player.sendMessage(RedZone.getChatPrefix()
						+ " You removed a RedZone.");
				}
			} else if ( s.getLine(0).toUpperCase().contains("[RT]") ) {
				triggerManager.removeRedTrigger(s, true);
				if ( player != null ) {
					player.sendMessage(RedZone.getChatPrefix()
						+ " You removed a RedTrigger.");
				}
			} else if ( s.getLine(0).toUpperCase().contains("[RS]") ) {
				statsignManager.removeRedStat(s, true);
				if ( player != null ) {
					player.sendMessage(RedZone.getChatPrefix()
						+ " You removed a RedStat.");
				}
			}
		}
	}

}
