package com.quavelia.da404lewzer.PlethPack.RedZone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;

/**
 * All instances share the static maps as one registry. Sign triggers are keyed by sign location
 * and power bars by fixed name.
 */
public class RedZoneTriggerManager
{
	/*
	 * Reference to the owning RedZone plugin.
	 */
	RedZone plugin;
	static Map<Location, BasicTrigger> plethRedTriggers = new HashMap<Location, BasicTrigger>();
	static Map<String, RedZoneTriggerPowerBar> plethRedTriggerPowerBars = new HashMap<String, RedZoneTriggerPowerBar>();

	public RedZoneTriggerManager(RedZone instance)
	{
		plugin = instance;
	}
	/**
	 * Config is rebuilt as filter, type and config joined by spaces. Blocks that are not wall
	 * signs are ignored without notice.
	 */
	public void addTriggerDeprecated(Block block, String filter, String type, String config)
	{
		if(block.getType().equals(Material.WALL_SIGN))
		{
			String s = filter + " " + type + " " + config;
			RedZoneTrigger rzr = new RedZoneTrigger(block, s);
			plethRedTriggers.put(block.getLocation(), rzr);
		}
	}

	public RedZoneTrigger getTrigger(String key) throws RedZoneTriggerNotFoundException
	{
		if(plethRedTriggers.containsKey(key))
		{
			return (RedZoneTrigger) plethRedTriggers.get(key);
		}
		
		throw new RedZoneTriggerNotFoundException();
	}

	/**
	 * Only output triggers (not isInput) are set here. A trigger is powered if any regioned player
	 * key passes isMobAllowed, and unpowered otherwise. A region with no players unpowers every
	 * trigger it applies to.
	 */
	public void notifyRegionUpdate(RedZoneRegion r)
	{
		// Whenever a region is updated, we check incoming players
		// to determine if the trigger sign should be activated.
		for(BasicTrigger t : plethRedTriggers.values())
		{
			// Figure out whether an allowed mob is in the region.
			boolean powered = false;
			boolean foundAllowed = false;
			
			if(!t.isInput)
			{
				for(String m : r.regionedPlayers)
				{
					if(isMobAllowed(t, m))
					{
						foundAllowed = true;
						break;
					}
				}
	
				// Set the power.
				powered = foundAllowed;

				// Triggers not limited to named zones react to any region containing them.
				if(r.containsLocation(t.getTriggerLocation())
					&& !t.namedZonesOnly)
				{
					t.setPower(powered);
				}
				else if(t.isInsideRegion(r))
				{
					// Reached for named-zone triggers and for triggers outside r. These only
					// follow r when isInsideRegion(r) holds.
					t.setPower(powered);
				}
			}
		}
	}

	/*
	 * Checks a trigger and to see if a incoming mob 
	 * is permitted to trigger a specific sign.
	 */
	public boolean isMobAllowed(BasicTrigger t, String playerKey)
	{
		// The checks are independent and OR'd together, so any one matching prefix grants.
		// Example: key "E:COW-12" returns true when COW is allowed.
		boolean foundAllowed = false;
		
		// contains is used rather than startsWith, so a key holding "ST:" also holds "T:". Such a
		// key passes the INPUT check when INPUT is allowed. ST: grants unless IGNORE_RAW is set.
		if(playerKey.contains("ST:")
			&& !t.allowedMobs.contains(RedZone.TriggerRequirementTypes.IGNORE_RAW))
		{
			foundAllowed = true;
		}

		if(playerKey.contains("T:")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.INPUT)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("P:")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.PLAYER)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:CHI-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.CHICKEN)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:COW-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.COW)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:CRE-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.CREEPER)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:END-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.ENDERMEN)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:GHA-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.GHAST)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:MON-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.MONSTER)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:PIG-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.PIG)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:PIZ-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.PIGZOMBIE)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:SHE-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.SHEEP)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:SIL-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.SILVERFISH)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:SKE-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.SKELETON)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:SLI-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.SLIME)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:SPI-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.SPIDER)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:SQU-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.SQUID)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:WOL-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.WOLF)
				)
		)
		{
			foundAllowed = true;
		}

		if(playerKey.contains("E:ZOM-")
			&& (		
				t.allowedMobs.contains(RedZone.TriggerRequirementTypes.ZOMBIE)
				)
		)
		{
			foundAllowed = true;
		}

		// Finish.
		return foundAllowed;
	}

	/**
	 * Clears the static registries, which affects every manager instance.
	 */
	public void reset()
	{
		plethRedTriggers.clear();
		plethRedTriggerPowerBars.clear();
	}

	/*
	 * Registers a red trigger from the given sign.
	 */
	public void addRedTrigger(Sign s)
	{
		// substring(4) drops a four-character tag from line 0. A line shorter than four characters
		// throws StringIndexOutOfBoundsException.
		String config = s.getLine(0).substring(4)
			+ " " + s.getLine(1)
			+ " " + s.getLine(2)
			+ " " + s.getLine(3);
		Block block = s.getBlock();
		
		if(block.getType().equals(Material.WALL_SIGN))
		{
			RedZoneTrigger rzr = new RedZoneTrigger(block, config);
			plethRedTriggers.put(block.getLocation(), rzr);
		}
	}

	public void addRedBarTrigger(Sign s)
	{
		// Read the bar name from the first line.
		String name = RedZone.fixName(s.getLine(0).substring(4).trim());

		// overwrite with our lightweight naming scheme
		s.setLine(0, "[RB]" + name);
		// update() writes the rewritten line 0 back to the world block. setLine alone changes only
		// the sign's state snapshot.
		s.update();

		String config = s.getLine(1)
			+ " " + s.getLine(2)
			+ " " + s.getLine(3);
		Block block = s.getBlock();
		
		if(block.getType().equals(Material.WALL_SIGN))
		{
			// A second sign with the same name becomes point B of the existing bar. A later sign
			// with that name replaces point B again.
			if(plethRedTriggerPowerBars.containsKey(name))
			{
				// add second point to the existing power bar
				RedZoneTriggerPowerBar rzr = plethRedTriggerPowerBars.get(name);
				rzr.setPoint(block, config);
			}
			else
			{
				// create new power bar
				RedZoneTriggerPowerBar rzr = new RedZoneTriggerPowerBar(name, block, config);
				plethRedTriggerPowerBars.put(name, rzr);
			}
		}
	}

	/**
	 * silentRemoval is not consulted. Removing a location with no registered trigger does nothing.
	 */
	public void removeRedTrigger(Sign s, boolean silentRemoval)
	{
		Block block = s.getBlock();
		plethRedTriggers.remove(block.getLocation());
	}

	public void removeRedBarTrigger(Sign s, boolean silentRemoval)
	{
		RedZone.fixName(s.getLine(0).substring(4).trim());

		Block block = s.getBlock();
		Location loc = block.getLocation();
		// Iterate over a copy, since removePoint may remove the bar from the map.
		for(RedZoneTriggerPowerBar t : new ArrayList<RedZoneTriggerPowerBar>(plethRedTriggerPowerBars.values()))
		{
			// Every bar whose sign A or sign B sits at loc gets removePoint.
			if(((t.signA != null) && t.signA.getLocation().equals(loc))
				|| ((t.signB != null) && t.signB.getLocation().equals(loc)))
			{
				t.removePoint(loc);
			}
		}
	}

	/*
	 * Used to notify triggers that the power state of a block has changed.
	 * This function will activate BasicTrigger's based on a block
	 * location trigger's and normal sign block triggers.
	 */
	public void notifyBlockPowerChanged(Block block)
	{
		// First we go through our basic triggers and
		// see if the power state needs updated.

		for(BasicTrigger t : plethRedTriggers.values())
		{
			// We only care about inputs:
			if(t.isInput)
			{
				// If this block, or it's trigger block,
				// intercepts this input, before setting
				// the power.
				if(t.sign.equals(block)
					|| t.locTriggerBlock.equals(block.getLocation()))
				{
					// This will set the inputs power
					// and spread it out to normal triggers.
					t.setInputPower(
						block.isBlockIndirectlyPowered()
						|| block.isBlockPowered()
					);
				}
			}
		}
	}

	/**
	 * Every output sharing a group with the input takes its poweredInput. Every output whose reset
	 * groups share one is reset. Set runs before reset, so a trigger in both lists ends up reset.
	 */
	public static void notifyInputChange(BasicTrigger iTrigger)
	{
		for(BasicTrigger t : plethRedTriggers.values())
		{
			if(!t.isInput)
			{
				boolean groupMember = false;
				for(String g : iTrigger.registeredGroups)
				{
					if(t.registeredGroups.contains(g))
					{
						groupMember = true;
						break;
					}
				}

				if(groupMember)
				{
					t.setPower(iTrigger.poweredInput);
				}
			}

			if(!t.isInput)
			{
				boolean groupMember = false;
				for(String g : iTrigger.registeredGroups)
				{
					if(t.registeredResetGroups.contains(g))
					{
						groupMember = true;
						break;
					}
				}

				if(groupMember)
				{
					t.resetPower();
				}
			}
		}

		for(RedZoneTriggerPowerBar t : plethRedTriggerPowerBars.values())
		{
			if(!t.isInput)
			{
				boolean groupMember = false;
				for(String g : iTrigger.registeredGroups)
				{
					if(t.registeredGroups.contains(g))
					{
						groupMember = true;
						break;
					}
				}

				if(groupMember)
				{
					t.setPower(iTrigger.poweredInput);
				}
			}

			if(!t.isInput)
			{
				boolean groupMember = false;
				for(String g : iTrigger.registeredGroups)
				{
					if(t.registeredResetGroups.contains(g))
					{
						groupMember = true;
						break;
					}
				}

				if(groupMember)
				{
					t.resetPower();
				}
			}
		}
	}

	/**
	 * Forces on every output in group g, both sign triggers and power bars, regardless of any
	 * input state.
	 */
	public static void triggerGroupSet(String g)
	{
		for(BasicTrigger t : plethRedTriggers.values())
		{
			if(!t.isInput)
			{
				if(t.registeredGroups.contains(g))
				{
					t.setPower(true);
				}
			}
		}
		
		for(BasicTrigger t : plethRedTriggerPowerBars.values())
		{
			if(!t.isInput)
			{
				if(t.registeredGroups.contains(g))
				{
					t.setPower(true);
				}
			}
		}
	}

	/**
	 * Resets every output that lists g among its reset groups, in both maps.
	 */
	public static void triggerGroupReset(String g)
	{
		for(BasicTrigger t : plethRedTriggers.values())
		{
			if(!t.isInput)
			{
				if(t.registeredResetGroups.contains(g))
				{
					t.resetPower();
				}
			}
		}
		
		for(BasicTrigger t : plethRedTriggerPowerBars.values())
		{
			if(!t.isInput)
			{
				if(t.registeredResetGroups.contains(g))
				{
					t.resetPower();
				}
			}
		}
	}
}
