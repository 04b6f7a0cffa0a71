/*
 * Keeps sign-based triggers and named power bars in two static maps and routes game events to
 * them. Signs enter through addRedTrigger or addRedBarTrigger, which join the sign lines into a
 * config string, and leave through the remove methods. Region updates power output triggers when
 * an allowed occupant is present, and block power changes feed input triggers. notifyInputChange,
 * triggerGroupSet and triggerGroupReset push state to outputs and bars that share a group. Because
 * the maps are static, every instance and the static methods see the same triggers.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Triggers;

import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone.TriggerRequirementTypes;
import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;

public class RedZoneTriggerManager {

	RedZone plugin;
	/**
	 * Keyed by the sign block's location, so a new trigger on the same sign replaces the old one;
	 * static so the static notify methods can iterate it.
	 */
	public static Map<Location, BasicTrigger> plethRedTriggers = new HashMap<Location, BasicTrigger>();
	/**
	 * Keyed by the fixed bar name; both signs of a bar share one entry, and RedZoneTriggerPowerBar
	 * removes its own entry when the bar is rejected or loses its only sign.
	 */
	static Map<String, RedZoneTriggerPowerBar> plethRedTriggerPowerBars = new HashMap<String, RedZoneTriggerPowerBar>();

	public RedZoneTriggerManager(RedZone instance) {
		plugin = instance;
	}

	public void addTriggerDeprecated(Block block, String filter, String type, String config) {
		if (block.getType().equals(Material.WALL_SIGN)) {
			RedZoneTrigger rzr = new RedZoneTrigger(block, filter + " " + type + " " + config);
			plethRedTriggers.put(block.getLocation(), rzr);
		}
	}

	public RedZoneTrigger getTrigger(String key) throws RedZoneTriggerNotFoundException {
		if (plethRedTriggers.containsKey(key)) {
			return (RedZoneTrigger) plethRedTriggers.get(key);
		}
		throw new RedZoneTriggerNotFoundException();
	}

	/**
	 * An output trigger is powered only if at least one regionedPlayers entry passes isMobAllowed,
	 * so an empty region switches it off. It takes that state if its location lies in the region
	 * and namedZonesOnly is false, or else if isInsideRegion(r) holds. Triggers matching neither
	 * keep their power.
	 */
	public void notifyRegionUpdate(RedZoneRegion r) {
		for (BasicTrigger t : plethRedTriggers.values()) {
			boolean powered = false;
			boolean foundAllowed = false;
			if (!t.isInput) {
				for (String m : r.regionedPlayers) {
					foundAllowed = isMobAllowed(t, m);
					if (foundAllowed)
						break;
				}
				powered = foundAllowed;
				if (r.containsLocation(t.getTriggerLocation()) && !t.namedZonesOnly) {
					t.setPower(powered);
				} else if (t.isInsideRegion(r)) {
					t.setPower(powered);
				}
			}
		}
	}

	/**
	 * The result is true if any single substring test passes, so test order does not matter. A key
	 * containing "ST:" also contains "T:", so it passes when IGNORE_RAW is absent or when INPUT is
	 * allowed. Entity keys need the prefix with its trailing dash, e.g. "E:COW-" with COW.
	 */
	public boolean isMobAllowed(BasicTrigger t, String playerKey) {
		boolean foundAllowed = false;
		if (playerKey.contains("ST:") && !t.allowedMobs.contains(TriggerRequirementTypes.IGNORE_RAW))
			foundAllowed = true;
		if (playerKey.contains("T:") && t.allowedMobs.contains(TriggerRequirementTypes.INPUT))
			foundAllowed = true;
		if (playerKey.contains("P:") && t.allowedMobs.contains(TriggerRequirementTypes.PLAYER))
			foundAllowed = true;
		if (playerKey.contains("E:CHI-") && t.allowedMobs.contains(TriggerRequirementTypes.CHICKEN))
			foundAllowed = true;
		if (playerKey.contains("E:COW-") && t.allowedMobs.contains(TriggerRequirementTypes.COW))
			foundAllowed = true;
		if (playerKey.contains("E:CRE-") && t.allowedMobs.contains(TriggerRequirementTypes.CREEPER))
			foundAllowed = true;
		if (playerKey.contains("E:END-") && t.allowedMobs.contains(TriggerRequirementTypes.ENDERMEN))
			foundAllowed = true;
		if (playerKey.contains("E:GHA-") && t.allowedMobs.contains(TriggerRequirementTypes.GHAST))
			foundAllowed = true;
		if (playerKey.contains("E:MON-") && t.allowedMobs.contains(TriggerRequirementTypes.MONSTER))
			foundAllowed = true;
		if (playerKey.contains("E:PIG-") && t.allowedMobs.contains(TriggerRequirementTypes.PIG))
			foundAllowed = true;
		if (playerKey.contains("E:PIZ-") && t.allowedMobs.contains(TriggerRequirementTypes.PIGZOMBIE))
			foundAllowed = true;
		if (playerKey.contains("E:SHE-") && t.allowedMobs.contains(TriggerRequirementTypes.SHEEP))
			foundAllowed = true;
		if (playerKey.contains("E:SIL-") && t.allowedMobs.contains(TriggerRequirementTypes.SILVERFISH))
			foundAllowed = true;
		if (playerKey.contains("E:SKE-") && t.allowedMobs.contains(TriggerRequirementTypes.SKELETON))
			foundAllowed = true;
		if (playerKey.contains("E:SLI-") && t.allowedMobs.contains(TriggerRequirementTypes.SLIME))
			foundAllowed = true;
		if (playerKey.contains("E:SPI-") && t.allowedMobs.contains(TriggerRequirementTypes.SPIDER))
			foundAllowed = true;
		if (playerKey.contains("E:SQU-") && t.allowedMobs.contains(TriggerRequirementTypes.SQUID))
			foundAllowed = true;
		if (playerKey.contains("E:WOL-") && t.allowedMobs.contains(TriggerRequirementTypes.WOLF))
			foundAllowed = true;
		if (playerKey.contains("E:ZOM-") && t.allowedMobs.contains(TriggerRequirementTypes.ZOMBIE))
			foundAllowed = true;

		return foundAllowed;
	}

	/**
	 * Both maps are static, so this drops the triggers for every instance; nothing is unpowered
	 * first, so blocks keep their current state.
	 */
	public void reset() {
		plethRedTriggers.clear();
		plethRedTriggerPowerBars.clear();
	}

	public void addRedTrigger(Sign s, Player player) {
		String config = s.getLine(0).substring(4) + " " + s.getLine(1) + " " + s.getLine(2) + " " + s.getLine(3);
		Block block = s.getBlock();
		if (block.getType().equals(Material.WALL_SIGN)) {
			RedZoneTrigger rzr = new RedZoneTrigger(block, config);
			plethRedTriggers.put(block.getLocation(), rzr);
			if (player != null) {
				player.sendMessage(RedZone.getChatPrefix() + " RedTrigger Created.");
			}
		}
	}

	public void addRedBarTrigger(Sign s, Player player) {
		String name = RedZone.fixName(s.getLine(0).substring(4).trim());
		s.setLine(0, "[RB]" + name);

		s.update();
		String config = s.getLine(1) + " " + s.getLine(2) + " " + s.getLine(3);
		Block block = s.getBlock();
		if (block.getType().equals(Material.WALL_SIGN)) {
			if (plethRedTriggerPowerBars.containsKey(name)) {
				RedZoneTriggerPowerBar rzr = plethRedTriggerPowerBars.get(name);
				if (rzr.setPoint(block, config)) {
					if (player != null) {
						player.sendMessage(RedZone.getChatPrefix() + " Point #2 of RedBar '" + name + "' set.");
					}
				}
			} else {
				RedZoneTriggerPowerBar rzr = new RedZoneTriggerPowerBar(name, block, config);
				plethRedTriggerPowerBars.put(name, rzr);
				if (player != null) {
					player.sendMessage(RedZone.getChatPrefix() + " Point #1 of RedBar '" + name + "' set.");
				}
			}
		}
	}

	public void removeRedTrigger(Sign s, boolean silentRemoval) {
		Block block = s.getBlock();
		plethRedTriggers.remove(block.getLocation());
	}

	/**
	 * Each bar with a sign here drops that point, which may promote point 2 to point 1 or discard
	 * the bar.
	 */
	public void removeRedBarTrigger(Sign s, boolean silentRemoval) {
		Block block = s.getBlock();
		Location loc = block.getLocation();
		// iterate a copy, removePoint may drop the bar from the map
		for (RedZoneTriggerPowerBar t : new ArrayList<RedZoneTriggerPowerBar>(plethRedTriggerPowerBars.values())) {
			if ((t.signA != null && t.signA.getLocation().equals(loc))
					|| (t.signB != null && t.signB.getLocation().equals(loc))) {
				t.removePoint(loc);
			}
		}
	}

	/**
	 * Matches an input trigger by its sign or its trigger block location; input is on if the block
	 * is powered directly or indirectly.
	 */
	public void notifyBlockPowerChanged(Block block) {
		for (BasicTrigger t : plethRedTriggers.values()) {
			if (t.isInput) {
				if (t.sign.equals(block) || t.locTriggerBlock.equals(block.getLocation())) {
					t.setInputPower(block.isBlockIndirectlyPowered() || block.isBlockPowered());
				}
			}
		}
	}

	/**
	 * Outputs and bars get the same two passes. A shared registered group copies the input's
	 * powered state to the target, and a shared reset group then calls resetPower. For a target in
	 * both, the reset runs after the set.
	 */
	public static void notifyInputChange(BasicTrigger iTrigger) {
		for (BasicTrigger t : plethRedTriggers.values()) {
			if (!t.isInput) {
				boolean groupMember = false;
				for (String g : iTrigger.registeredGroups) {
					if (t.registeredGroups.contains(g)) {
						groupMember = true;
						break;
					}
				}

				if (groupMember)
					t.setPower(iTrigger.poweredInput);
			}
			if (!t.isInput) {
				boolean groupMember = false;
				for (String g : iTrigger.registeredGroups) {
					if (t.registeredResetGroups.contains(g)) {
						groupMember = true;
						break;
					}
				}

				if (groupMember)
					t.resetPower();
			}
		}

		for (RedZoneTriggerPowerBar t : plethRedTriggerPowerBars.values()) {
			if (!t.isInput) {
				boolean groupMember = false;
				for (String g : iTrigger.registeredGroups) {
					if (t.registeredGroups.contains(g)) {
						groupMember = true;
						break;
					}
				}

				if (groupMember)
					t.setPower(iTrigger.poweredInput);
			}
			if (!t.isInput) {
				boolean groupMember = false;
				for (String g : iTrigger.registeredGroups) {
					if (t.registeredResetGroups.contains(g)) {
						groupMember = true;
						break;
					}
				}

				if (groupMember)
					t.resetPower();
			}
		}
	}

	/**
	 * Input triggers are left alone; only outputs and bars listing g in registeredGroups are
	 * switched on.
	 */
	public static void triggerGroupSet(String g) {
		for (BasicTrigger t : plethRedTriggers.values()) {
			if (!t.isInput && t.registeredGroups.contains(g))
				t.setPower(true);
		}
		for (BasicTrigger t : plethRedTriggerPowerBars.values()) {
			if (!t.isInput && t.registeredGroups.contains(g))
				t.setPower(true);
		}
	}

	/**
	 * Matches on registeredResetGroups rather than registeredGroups, and skips input triggers.
	 */
	public static void triggerGroupReset(String g) {
		for (BasicTrigger t : plethRedTriggers.values()) {
			if (!t.isInput && t.registeredResetGroups.contains(g))
				t.resetPower();
		}
		for (BasicTrigger t : plethRedTriggerPowerBars.values()) {
			if (!t.isInput && t.registeredResetGroups.contains(g))
				t.resetPower();
		}
	}
}
