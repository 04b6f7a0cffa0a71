/*
 * Models one redstone trigger bound to a sign. readNormalConfig turns the sign's
 * whitespace-separated tokens into a roll mode, delays, regions, groups, allowed entities,
 * activator sides and an output kind, and readLocationConfig resolves two offsets. Callers change
 * state through setPower or resetPower, which apply the roll rule and pass changes to doPower.
 * doPower either calls doPowerAction at once or schedules it on the server scheduler after the
 * configured tick delays, and doPowerAction then rotates chest contents or switches each activator
 * block. The flags delayActive, delayExitActive and cooloffDelayActive are shared between these
 * calls and the scheduled tasks, and limit what later calls may do.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Triggers;

import com.quavelia.da404lewzer.PlethPack.RedZone.PlethPack;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone.TriggerLocation;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone.TriggerRequirementTypes;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone.TriggerRolls;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone.TriggerTypes;
import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegion;
import com.quavelia.da404lewzer.PlethPack.RedZone.Regions.RedZoneRegionManager;
import com.quavelia.da404lewzer.PlethPack.RedZone.V;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class BasicTrigger
{
	// WORKING VARIABLES
	public String trigConfig = "";
	/**
	 * Random per instance, so each trigger gets a distinct id even when two share the same
	 * configuration string.
	 */
	public UUID triggerID = UUID.randomUUID();
	
	/**
	 * Delay amounts are server ticks handed straight to the scheduler; the fields ending in 2 are
	 * parsed only for RedZoneTriggerPowerBar instances.
	 */
	public int delayAmount = 0;
	public int delayExitAmount = 0;
	public int cooloffDelayAmount = 0;
	public int delayAmount2 = 0;
	public int delayExitAmount2 = 0;
	public int cooloffDelayAmount2 = 0;
	/**
	 * Set when power drops while an entry delay is still pending, so that the entry task schedules
	 * the exit action itself once it runs.
	 */
	boolean entranceSchedulesExit = false;
	/**
	 * Each is true from the scheduling of its delayed task until that task runs; doPower checks
	 * them so that a second exit task is not stacked.
	 */
	boolean delayActive = false;
	boolean delayExitActive = false;
	/**
	 * While true, setPower and resetPower return without doing anything, so requests made during
	 * cool-off are dropped, not queued.
	 */
	boolean cooloffDelayActive = false;
	/**
	 * Makes the delayed tasks run their action even if the power state changed during the wait.
	 */
	boolean forceFire = false;
	boolean hasDelay = false;
	boolean hasExitDelay = false;
	boolean hasCooloffDelay = false;
	public boolean isInverted = false;
	
	/**
	 * Offsets read from the configuration string: locOffset locates the trigger block from
	 * locTrigger, and locActOffset shifts every activator before it is switched.
	 */
	Location locOffset = null;
	Location locActOffset = null;
	Location locSign = null;
	public Location locTrigger = null;
	
	Location locTriggerBlock = null;
	/**
	 * Blocks whose positions, shifted by locActOffset, are switched by doPowerAction.
	 */
	ArrayList<Block> barActivators = new ArrayList<Block>();
	Block sign = null;
	public boolean powered = false;
	public boolean poweredInput = false;
	boolean namedZonesOnly = false;
	
	TriggerRolls trigRoll = TriggerRolls.HOLD;
	TriggerTypes trigType = TriggerTypes.LEVER;
	/**
	 * These defaults hold only until readNormalConfig runs; it clears both sets and refills them
	 * from tokens, falling back to PLAYER and STRAIT respectively.
	 */
	EnumSet<TriggerRequirementTypes> allowedMobs = EnumSet.of(TriggerRequirementTypes.OWNER,TriggerRequirementTypes.PLAYER);
	EnumSet<TriggerLocation> trigLocs = EnumSet.of(TriggerLocation.STRAIT);
	
	public ArrayList<String> registeredRegions = new ArrayList<String>();
	ArrayList<String> registeredGroups = new ArrayList<String>();
	ArrayList<String> registeredResetGroups = new ArrayList<String>();
	
	/**
	 * Off and on states for the FLEX output, filled from a %...% token.
	 */
	Material flexSetOffBlock = null;
	Material flexSetOnBlock = null;
	Byte flexSetOffData = (byte) 0;
	Byte flexSetOnData = (byte) 0;
	
	public boolean isInput = false;
	
	//+==========================================================================================================
	//! GETTING INFO
	//+==========================================================================================================
	/**
	 * Check if input is within the region
	 */
	public boolean isInsideRegion(RedZoneRegion r)
	{
		return registeredRegions.contains(r.getName());
	}
	
	/**
	 * Check if input is within the region
	 */
	public boolean isInsideRegion(String r)
	{
		// Region names are stored through RedZone.fixName when parsed, so the query goes through
		// it too and both sides are compared in the same form.
		return registeredRegions.contains(RedZone.fixName(r));
	}
	
	/**
	 * Get generic trigger location
	 */
	public Location getLocation()
	{
		return locTrigger;
	}
	
	/**
	 * Get the location of the trigger block
	 */
	public Location getTriggerLocation()
	{
		if(locTrigger != null && locOffset != null)
		{
			// Location.add changes the location it is called on, so the clone keeps locTrigger
			// unchanged; the result is null when either part is unset.
			return locTrigger.clone().add(locOffset);
		}
			return null;
	}
	
	public void setPower(boolean b)
	{
		if(cooloffDelayActive)
		{
			return;
		}
		
		// NOR_LATCH: only a true input acts, and once powered it stays on, so only resetPower
		// clears it. Rolls not handled below, such as PISTONCHAIN, leave power untouched here but
		// can still start the cool-off.
		if(trigRoll.equals(TriggerRolls.NOR_LATCH))
		{
			if(powered || !b)
			{
				return;
			}

			if(!powered)
			{
				doPower(true);
			}
			
			powered = true;
		}
		else if(trigRoll.equals(TriggerRolls.TOGGLE))
		{
			// TOGGLE: each true input flips the state and false inputs do nothing; inputs true,
			// false, true turn it on, keep it on, then turn it off.
			if(b)
			{
				powered =! powered;
				doPower(powered);
			}
		}
		else if(trigRoll.equals(TriggerRolls.HOLD))
		{
			// HOLD: the output follows the input, and doPower runs only on a real change, so
			// repeated equal inputs schedule nothing.
			if(powered != b)
			{
				doPower(b);
			}
			
			powered = b;
		}
		
		// Cool-off starts whenever the trigger ends unpowered, even if it was already off. The
		// delay is in server ticks and the flag is cleared on a scheduled task.
		if(cooloffDelayAmount > 0 && !powered)
		{
			cooloffDelayActive = true;
			final Plugin plugin = V.plugin;
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin,
					new Runnable()
					{
						public void run()
						{
							cooloffDelayActive = false;
						}
					},
					cooloffDelayAmount);
		}
	}

	public boolean getPower()
	{
		return powered;
	}

	/**
	 * Checks only the six face-adjacent blocks of locTrigger, so diagonal blocks and the trigger
	 * block itself give false; locTrigger must be set.
	 */
	public boolean nextTo(Location byLoc)
	{
		Block tb = locTrigger.getBlock();
		if(tb.getRelative(BlockFace.UP).getLocation().equals(byLoc))
		{
			return true;
		}
		if(tb.getRelative(BlockFace.DOWN).getLocation().equals(byLoc))
		{
			return true;
		}
		if(tb.getRelative(BlockFace.NORTH).getLocation().equals(byLoc))
		{
			return true;
		}
		if(tb.getRelative(BlockFace.SOUTH).getLocation().equals(byLoc))
		{
			return true;
		}
		if(tb.getRelative(BlockFace.EAST).getLocation().equals(byLoc))
		{
			return true;
		}
		if(tb.getRelative(BlockFace.WEST).getLocation().equals(byLoc))
		{
			return true;
		}
		return false;
	}

	public void setInputPower(boolean b)
	{
		// The managers are notified only on a change, the region manager first, so repeating the
		// same input value does nothing.
		if(poweredInput != b)
		{
			poweredInput = b;
			RedZoneRegionManager.notifyInputChange(this);
			RedZoneTriggerManager.notifyInputChange(this);
		}
	}

	public void resetPower()
	{
		if(cooloffDelayActive)
		{
			return;
		}
		
		// Forces the off path whatever the roll mode, which is how a NOR_LATCH is cleared; doPower
		// still applies any exit delay, and cool-off then starts as in setPower.
		doPower(false);
		powered = false;
		if(cooloffDelayAmount > 0 && !powered)
		{
			cooloffDelayActive = true;
			final Plugin plugin = V.plugin;
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin,
					new Runnable()
					{
						public void run()
						{
							cooloffDelayActive = false;
						}
					},
					cooloffDelayAmount);
		}
	}
	
	/**
	 * Trace with D:20, which also sets the exit delay to 20. Power on at tick 0 schedules the
	 * entry task for tick 20. Power off at tick 5 finds delayActive and sets
	 * entranceSchedulesExit. At tick 20 power is off, so nothing fires unless forceFire is set,
	 * and the exit task is scheduled for tick 42, where doPowerAction(false) runs because power is
	 * still off.
	 */
	protected void doPower(final boolean b)
	{
		final Plugin plugin = V.plugin;
		if(b)
		{
			if(!hasDelay)
			{
				doPowerAction(b);
			}
			else
			{
				delayActive = true;
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin,
						new Runnable()
						{
							public void run()
							{
								// The entry action runs only if power is still on when the delay
								// ends, unless forceFire is set.
								if(powered == b)
								{
									doPowerAction(b);
								}
								else if(forceFire)
								{
									doPowerAction(b);
								}
								delayActive = false;
								
								if(entranceSchedulesExit)
								{
									delayExitActive = true;
									// A deferred exit waits delayExitAmount plus two ticks,
									// counted from the end of the entry delay.
									plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin,
											new Runnable()
											{
												public void run()
												{
													if(!powered)
													{
														doPowerAction(false);
													}
													else if(forceFire)
													{
														doPowerAction(false);
													}
													delayExitActive = false;
												}
											},
											delayExitAmount+2);
									entranceSchedulesExit = false;
								}
							}
						},
						delayAmount);
			}
		}
		else
		{
			// Without an exit delay, power-off is delayed only when an entry task is pending and
			// forceFire is set; otherwise the off action runs at once.
			if((delayActive && forceFire) || hasExitDelay)
			{
				if(delayActive)
				{
					entranceSchedulesExit = true;
				}
				else if(!delayExitActive)
				{
					// This branch is skipped while an exit task is already pending, so a second
					// off request during the wait adds nothing.
					delayExitActive = true;
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable()
							{
								public void run()
								{
									// As on entry, the off action fires only if power is still off
									// when the delay ends, unless forceFire is set.
									if(powered == b)
									{
										doPowerAction(b);
									}
									else if(forceFire)
									{
										doPowerAction(b);
									}
									delayExitActive = false;
								}
							},
							delayExitAmount);
				}
			}
			else
			{
				doPowerAction(b);
			}
		}
	}
	
	public void doPowerAction(boolean b)
	{
		// The raw value is kept because chest rotation reacts to the un-inverted signal, while
		// activators use the possibly inverted one.
		boolean rawB = b;
		
		if(isInverted)
		{
			b = ! b;
		}

		
		
		if(trigType.equals(TriggerTypes.CHEST))
		{
			// Rotate the contents of the chests around the trigger block
			
			ArrayList<Block> chests = new ArrayList<Block>();
			ArrayList<ItemStack[]> chestBS = new ArrayList<ItemStack[]>();
			
			// The trigger block is two blocks out from the sign along the face returned by
			// getSignBlock; left and right are its sideways neighbours.
			BlockFace sf = PlethPack.getSignBlock(sign);
			Block triggerBlock = sign.getRelative(sf, 2);
	
			Block leftBlock = triggerBlock.getRelative(PlethPack.getFaceClockwise(sf));
			Block rightBlock = triggerBlock.getRelative(PlethPack.getFaceCounterClockwise(sf));
			
			// At most one chest is taken from the trigger column, checking the block itself, then
			// one below, then two below, in that order.
			if(triggerBlock.getType().equals(Material.CHEST))
			{
				chests.add(triggerBlock);
			}
			else if(triggerBlock.getRelative(BlockFace.DOWN).getType().equals(Material.CHEST))
			{
				chests.add(triggerBlock.getRelative(BlockFace.DOWN));
			}
			else if(triggerBlock.getRelative(BlockFace.DOWN, 2).getType().equals(Material.CHEST))
			{
				chests.add(triggerBlock.getRelative(BlockFace.DOWN,2));
			}
			
			if(rightBlock.getType().equals(Material.CHEST))
			{
				chests.add(rightBlock);
			}
			if(leftBlock.getType().equals(Material.CHEST))
			{
				chests.add(leftBlock);
			}
			
			// Rotation needs a rising raw signal and at least two chests, so power-off or a lone
			// chest changes nothing.
			if(!rawB || chests.size() < 2)
			{
				return;
			}
			
			// All contents are read before any chest is written, so no chest's items are
			// overwritten before they have been copied.
			for(int i = 0; i < chests.size(); i++)
			{
				Chest c = (Chest) chests.get(i).getState();
				chestBS.add(c.getInventory().getContents());
			}
			
			
			// Each chest takes the contents of the next one and the last wraps to the first; with
			// chests A, B and C, A gets B's items, B gets C's and C gets A's. update writes each
			// changed state back to its block.
			for(int i = 0, bsi = 1; i < chests.size(); i++,bsi++)
			{
				if(bsi == chests.size())
				{
					bsi = 0;
				}
				Chest c = (Chest) chests.get(i).getState();
				c.getInventory().setContents(chestBS.get(bsi));
				c.update();
			}
		}
		
		for(Block lever : barActivators)
		{
			// Each activator's position is shifted by locActOffset, and the block found there is
			// the one that gets switched.
			Block offLever = lever.getLocation().clone().add(locActOffset).getBlock();
			
			if(trigType.equals(TriggerTypes.LEVER))
			{
				byte data = offLever.getData();
				
				// Sets or clears bit 0x8 and keeps the other bits; data 3 becomes 11 when on and
				// stays 3 when off.
				data = (byte) (b? (data | 0x8) : (data & (~0x8)));
				
				offLever.setData(data);
			}
			else if(trigType.equals(TriggerTypes.RTORCH))
			{
				// The data is read before setType and written back after it, so the block keeps
				// its previous data value.
				byte data = offLever.getData();
				
				offLever.setType(b? Material.REDSTONE_TORCH_ON : Material.TORCH);
				
				offLever.setData(data);
			}
			else if(trigType.equals(TriggerTypes.FLEX))
			{
				// Uses the materials and data values from the last %...% token parsed.
				offLever.setType(b? flexSetOnBlock : flexSetOffBlock);
				offLever.setData(b? flexSetOnData : flexSetOffData);
			}
			else
			{
				// DEFAULT
				byte data = offLever.getData();
				
				data = (byte) (b? (data | 0x8) : (data & (~0x8)));
				
				offLever.setData(data);
			}
		}
	}
	
	
	//+==========================================================================================================
	//! CONFIGURATION
	//+==========================================================================================================
	
	public void readConfig()
	{
		// The location offsets are read first; readLocationConfig needs locSign to be set, since
		// it takes the world from it.
		readLocationConfig();
		readNormalConfig(trigConfig);
	}
	
	public void readLocationConfig()
	{
		locOffset = PlethPack.readConfigCoords(locSign.getWorld(), trigConfig);
		locActOffset = PlethPack.readConfigCoordsAct(locSign.getWorld(), trigConfig);
	}
	
	public void readNormalConfig(String configStr)
	{
		// The settings below are reset to their defaults first, so a reread does not carry over
		// the values reset here.
		String[] configData = configStr.split("\\s+");
		trigRoll = TriggerRolls.HOLD;
		trigLocs.clear();
		allowedMobs.clear();
		
		// RESET ALL OPTIONAL SETTINGS HERE
		entranceSchedulesExit = false;
		hasDelay = false;
		hasExitDelay = false;
		hasCooloffDelay = false;
		delayAmount = 0;
		delayExitAmount = 0;
		cooloffDelayAmount = 0;
		registeredRegions.clear();
		registeredGroups.clear();
		registeredResetGroups.clear();
		namedZonesOnly = false;
		forceFire = false;
		isInput = false;
		isInverted = false;
		trigType = TriggerTypes.LEVER;
		
		for(int i = 0; i < configData.length; i++)
		{
			String data = configData[i];
			
			
			// D:n sets the entry delay and, if no exit delay is set yet, copies it as the exit
			// delay. 'D:20' alone gives exit 20, and both 'D:20 XD:5' and 'XD:5 D:20' give exit 5.
			// A non-numeric value makes Integer.parseInt throw NumberFormatException out of this
			// method.
			if(data.length() >= 3 && data.substring(0, 1).equalsIgnoreCase("D") && data.substring(1, 2).equals(":"))
			{
				// its a DELAY setting
				delayAmount = Integer.parseInt(data.substring(2));
				if(delayAmount > 0)
				{
					hasDelay = true;
					if(!hasExitDelay)
					{
						hasExitDelay = true;
						delayExitAmount = delayAmount;
					}
				}
			}
			if(data.length() >= 4 && data.substring(0, 2).equalsIgnoreCase("XD") && data.substring(2, 3).equals(":"))
			{
				// its a EXITDELAY setting
				delayExitAmount = Integer.parseInt(data.substring(3));
				if(delayExitAmount > 0)
				{
					hasExitDelay = true;
				}
			}
			// C:n sets the cool-off ticks used by setPower and resetPower.
			if(data.length() >= 3 && data.substring(0, 1).equalsIgnoreCase("C") && data.substring(1, 2).equals(":"))
			{
				// its a COOLOFF setting
				cooloffDelayAmount = Integer.parseInt(data.substring(2));
				if(cooloffDelayAmount > 0)
				{
					hasCooloffDelay = true;
				}
			}
			
			// Second-channel delays are parsed only for RedZoneTriggerPowerBar; as with D, D2 is
			// copied into the exit delay only when no exit delay has been set yet.
			if(this instanceof RedZoneTriggerPowerBar)
			{
				if(data.length() >= 4 && data.substring(0, 2).equalsIgnoreCase("D2") && data.substring(2, 3).equals(":"))
				{
					// its a DELAY setting
					delayAmount2 = Integer.parseInt(data.substring(3));
					if(delayAmount2 > 0)
					{
						hasDelay = true;
						if(!hasExitDelay)
						{
							hasExitDelay = true;
							delayExitAmount2 = delayAmount2;
						}
					}
				}
				if(data.length() >= 5 && data.substring(0, 3).equalsIgnoreCase("XD2") && data.substring(3, 4).equals(":"))
				{
					// its a EXITDELAY setting
					delayExitAmount2 = Integer.parseInt(data.substring(4));
					if(delayExitAmount2 > 0)
					{
						hasExitDelay = true;
					}
				}
				if(data.length() >= 4 && data.substring(0, 2).equalsIgnoreCase("C2") && data.substring(2, 3).equals(":"))
				{
					// its a COOLOFF setting
					cooloffDelayAmount2 = Integer.parseInt(data.substring(3));
					if(cooloffDelayAmount2 > 0)
					{
						hasCooloffDelay = true;
					}
				}
			}
			
			// '#name' registers a normalised region name once, so duplicates are skipped; '##'
			// sets namedZonesOnly instead.
			if(data.length() >= 2 && data.substring(0, 1).equals("#"))
			{
				String zoneName = RedZone.fixName(data.substring(1));
				
				if(data.substring(1).trim().equals("#"))
				{
					namedZonesOnly = true;
				}
				else if(!registeredRegions.contains(zoneName))
				{
					registeredRegions.add(zoneName);
				}
			}
			
			// 'R*name' adds a reset group; the '*name' test below needs the star first, so the two
			// never match the same token.
			if(data.length() >= 3 && data.substring(0, 2).equalsIgnoreCase("R*"))
			{
				String zoneName = RedZone.fixName(data.substring(2));
				
				if(!registeredResetGroups.contains(zoneName))
				{
					registeredResetGroups.add(zoneName);
				}
			}
			
			if(data.length() >= 2 && data.substring(0, 1).equals("*"))
			{
				String zoneName = RedZone.fixName(data.substring(1));
				
				if(!registeredGroups.contains(zoneName))
				{
					registeredGroups.add(zoneName);
				}
			}
			
			if(this instanceof RedZoneTriggerPowerBar)
			{
				if(data.length() == 5 && data.equalsIgnoreCase("{PXR}"))
				{
					trigRoll = TriggerRolls.PISTONCHAIN;
				}
			}
			
			// Roll tokens override each other, so the last one on the sign wins; with none, the
			// roll stays HOLD.
			if(data.length() == 5 && data.equalsIgnoreCase("{NOR}"))
			{
				trigRoll = TriggerRolls.NOR_LATCH;
			}
			if(data.length() == 5 && data.equalsIgnoreCase("{TOG}"))
			{
				trigRoll = TriggerRolls.TOGGLE;
			}
			
			// Side tokens add to trigLocs, so they combine; '<' together with '>' gives the same
			// result as '<>'.
			if(data.length() == 1 && data.equals("<"))
			{
				trigLocs.add(TriggerLocation.LEFT);
			}
			if(data.length() == 1 && data.equals("^"))
			{
				trigLocs.add(TriggerLocation.STRAIT);
			}
			if(data.length() == 1 && data.equals(">"))
			{
				trigLocs.add(TriggerLocation.RIGHT);
			}
			
			if(data.length() == 2 && data.equals("<>"))
			{
				trigLocs.add(TriggerLocation.LEFT);
				trigLocs.add(TriggerLocation.RIGHT);
			}
			if(data.length() == 2 && data.equals("<^"))
			{
				trigLocs.add(TriggerLocation.LEFT);
				trigLocs.add(TriggerLocation.STRAIT);
			}
			if(data.length() == 2 && data.equals("^>"))
			{
				trigLocs.add(TriggerLocation.STRAIT);
				trigLocs.add(TriggerLocation.RIGHT);
			}
			if(data.length() == 3 && data.equals("<^>"))
			{
				trigLocs.add(TriggerLocation.LEFT);
				trigLocs.add(TriggerLocation.STRAIT);
				trigLocs.add(TriggerLocation.RIGHT);
			}
			
			// The RedZoneTrigger constructor may still replace this type, based on the activator
			// blocks it finds.
			if(data.length() == 2 && data.equals("@@"))
			{
				trigType = TriggerTypes.CHEST;
			}

			if(data.length() == 2 && data.equals("~~"))
			{
				forceFire = true;
			}

			if(data.length() == 2 && data.equals("$$"))
			{
				isInput = true;
			}
			
			// Format is "%offId[:data],onId[:data]%" with numeric material ids, e.g. "%1,35:14%".
			// Data goes through Byte.decode, so hex is accepted but must fit a byte. A token
			// without exactly two parts, or with an id that has no material, is ignored.
			if(data.length() >= 5 && data.substring(0,1).equals("%") && data.substring(data.length()-1).equals("%"))
			{
				String[] blockTypes = data.substring(1,data.length()-1).split(",");
				if(blockTypes.length == 2)
				{
					String[] blockInfoA = blockTypes[0].split(":");
					
					String[] blockInfoB = blockTypes[1].split(":");
					
					// Material ids go through Integer.parseInt, so a non-numeric id throws
					// NumberFormatException.
					flexSetOffBlock = Material.getMaterial(Integer.parseInt(blockInfoA[0]));
					flexSetOnBlock = Material.getMaterial(Integer.parseInt(blockInfoB[0]));
					
					if(flexSetOffBlock != null && flexSetOnBlock != null)
					{
						trigType = TriggerTypes.FLEX;
					}
					
					if(blockInfoA.length == 2)
					{
						flexSetOffData = Byte.decode(blockInfoA[1]);
					}
					else
					{
						flexSetOffData = (byte) 0;
					}
					if(blockInfoB.length == 2)
					{
						flexSetOnData = Byte.decode(blockInfoB[1]);
					}
					else
					{
						flexSetOnData = (byte) 0;
					}
				}
			}
			
			if(data.length() > 2 && data.substring(0,1).equals("[") && data.substring(data.length()-1).equals("]"))
			{
				String subData = data.substring(1,data.length()-1);
				
				// Codes are found with contains, so one bracket may hold several; '[PlOw]' allows
				// both players and owners.
				if(subData.contains("Ir"))
				{
					allowedMobs.add(TriggerRequirementTypes.IGNORE_RAW);
				}
				if(subData.contains("In"))
				{
					allowedMobs.add(TriggerRequirementTypes.INPUT);
				}
				if(subData.contains("Pl"))
				{
					allowedMobs.add(TriggerRequirementTypes.PLAYER);
				}
				if(subData.contains("Ow"))
				{
					allowedMobs.add(TriggerRequirementTypes.OWNER);
				}
				if(subData.contains("Gr"))
				{
					allowedMobs.add(TriggerRequirementTypes.GROUP);
				}
				
				
				if(subData.contains("Ch"))
				{
					allowedMobs.add(TriggerRequirementTypes.CHICKEN);
				}
				if(subData.contains("Co"))
				{
					allowedMobs.add(TriggerRequirementTypes.COW);
				}
				if(subData.contains("Cr"))
				{
					allowedMobs.add(TriggerRequirementTypes.CREEPER);
				}
				if(subData.contains("En"))
				{
					allowedMobs.add(TriggerRequirementTypes.ENDERMEN);
				}
				if(subData.contains("Gh"))
				{
					allowedMobs.add(TriggerRequirementTypes.GHAST);
				}
				if(subData.contains("Mo"))
				{
					allowedMobs.add(TriggerRequirementTypes.MONSTER);
				}
				if(subData.contains("Pi"))
				{
					allowedMobs.add(TriggerRequirementTypes.PIG);
				}
				if(subData.contains("Pz"))
				{
					allowedMobs.add(TriggerRequirementTypes.PIGZOMBIE);
				}
				if(subData.contains("Sh"))
				{
					allowedMobs.add(TriggerRequirementTypes.SHEEP);
				}
				if(subData.contains("Si"))
				{
					allowedMobs.add(TriggerRequirementTypes.SILVERFISH);
				}
				if(subData.contains("Sk"))
				{
					allowedMobs.add(TriggerRequirementTypes.SKELETON);
				}
				if(subData.contains("Sl"))
				{
					allowedMobs.add(TriggerRequirementTypes.SLIME);
				}
				if(subData.contains("Sp"))
				{
					allowedMobs.add(TriggerRequirementTypes.SPIDER);
				}
				if(subData.contains("Sq"))
				{
					allowedMobs.add(TriggerRequirementTypes.SQUID);
				}
				if(subData.contains("Wo"))
				{
					allowedMobs.add(TriggerRequirementTypes.WOLF);
				}
				if(subData.contains("Zo"))
				{
					allowedMobs.add(TriggerRequirementTypes.ZOMBIE);
				}
			}
			
			if(data.length() == 1 && data.equals("!"))
			{
				isInverted = true;
			}
		}
		
		// SAFETY - if no allowed mobs are registered, fall back to players
		if(allowedMobs.size() == 0)
		{
			allowedMobs.add(TriggerRequirementTypes.PLAYER);
		}
		
		// SAFETY - if no trigger locs are registered, fall back to straight ahead
		if(trigLocs.size() == 0)
		{
			trigLocs.add(TriggerLocation.STRAIT);
		}
	}
	
	public boolean basicActivator(Block b)
	{
		// True for a lever, either redstone torch state or a plain torch.
		if(b.getType().equals(Material.LEVER) || b.getType().equals(Material.REDSTONE_TORCH_ON)
				|| b.getType().equals(Material.REDSTONE_TORCH_OFF) || b.getType().equals(Material.TORCH))
		{
			return true;
		}
		return false;
	}
}
