package com.quavelia.da404lewzer.PlethPack.RedZone;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;

/**
 * A bar of blocks between two sign-marked points that share at least one axis. Powering it
 * switches the levers and torches along the bar one step at a time.
 */
public class RedZoneTriggerPowerBar extends BasicTrigger
{
	String name;
	String regConfigA = "";
	String regConfigB = "";
	Location locOffsetA;
	Location locOffsetB;
	
	/**
	 * While false, locOffsetB mirrors locOffsetA and signB is unset.
	 */
	boolean PointBSet = false;

	Block signA;
	Block signB;

	Location pointA;
	Location pointB;
	
	boolean horizontal = false;
	boolean collapsing = false;

	BlockFace pistonsFace;
	BlockFace barFaces;

	private boolean sameX = false;
	private boolean sameY = false;
	private boolean sameZ = false;
	
	/**
	 * Only point A is known here. pointB starts equal to pointA, so the bar spans one block until
	 * setPoint is called.
	 */
	public RedZoneTriggerPowerBar(String newName, Block block, String config)
	{
		this.name = RedZone.fixName(newName);
		signA = block;
		regConfigA = config;
		this.PointBSet = false;
		
		BlockFace sf = PlethPack.getSignBlock(block);
		Block realBlock = block.getRelative(sf);
		pointA = realBlock.getLocation();
		pointB = realBlock.getLocation();
	}

	/*
	 * Refresh config reads the config information into
	 * the offsets of point A and point B.
	 */
	@Override
	public void readConfig()
	{
		this.locOffsetA = PlethPack.readConfigCoords(
			signA.getWorld(),
			regConfigA
			);

		if(PointBSet)
		{
			this.locOffsetB = PlethPack.readConfigCoords(
				signA.getWorld(),
				regConfigB
				);
		}
		else
		{
			this.locOffsetB = this.locOffsetA;
		}

		// Both sign configs are joined so readNormalConfig sees options written on either sign.
		readNormalConfig(regConfigA + " " + regConfigB);
	}

	/**
	 * Returns false when the sign is point A itself. PointBSet is set before readConfig so that
	 * B's coordinates are read, and then orientation is recomputed.
	 */
	public boolean setPoint(Block block, String config)
	{
		// If user has placed a block at the same location.
		if(signA.getLocation().equals(block.getLocation()))
		{
			return false;
		}

		// Set internal data.
		this.signB = block;
		this.regConfigB = config;
		this.PointBSet = true;
		this.readConfig();

		// Pick up the sign block face.
		BlockFace sf = PlethPack.getSignBlock(block);

		// User's intended point B.
		Block realBlock = block.getRelative(sf);
		
		// Locate the point B.
		this.pointB = realBlock.getLocation();

		determineOrientation();
		
		return true;
	}

	private void determineOrientation()
	{
		BlockFace sfA = PlethPack.getSignBlock(signA);
		BlockFace sfB = PlethPack.getSignBlock(signB);
		
		signA.getRelative(sfA, 2);
		signB.getRelative(sfB, 2);

		signA.getRelative(sfA, 3);
		signB.getRelative(sfB, 3);

		/* 
		 * For now pistons and bars are automatically facing up.
		 */
		this.horizontal = false;
		this.barFaces = BlockFace.UP;
		this.pistonsFace = BlockFace.UP;
		
		/*
		 * Compare the two points on each axis.
		 */
		sameX = pointA.getBlockX() == pointB.getBlockX();
		sameY = pointA.getBlockY() == pointB.getBlockY();
		sameZ = pointA.getBlockZ() == pointB.getBlockZ();
		
		/*
		 * The bar needs two distinct points that share
		 * at least one axis.
		 */
		if((sameX && sameY && sameZ)
			|| (!sameX && !sameY && !sameZ))
		{
			// Error: All xyz's can't be the same.
			// Error: At least one trait shared.
			RedZoneTriggerManager.plethRedTriggerPowerBars.remove(this.name);
			if(signB.getType().equals(Material.WALL_SIGN))
			{
				// We will only remove the broken point for now.
				signB.setTypeId(Material.AIR.getId());
				pointB.getWorld().dropItemNaturally(signB.getLocation(), new ItemStack(Material.SIGN, 1));
			}
			
			return;
		}
		
		// Identify parameters for trigger registration
		this.horizontal = !sameY;
		
		// Figure out which way the power bar is going.
		discoverActivators();
	}

	/**
	 * Walks every block on the single varying axis from the lower coordinate to the higher,
	 * checking X first, then Y, then Z. Example: A at x=3 and B at x=7 gives five blocks, x=3..7.
	 * A bar block that is itself an activator is used alone. Otherwise each of its six neighbours
	 * that is an activator is collected.
	 */
	private void discoverActivators()
	{
		World world = pointA.getWorld();

		int minAxis = 0;
		int maxAxis = 0;

		if(sameX == false)
		{
			minAxis = Math.min(pointA.getBlockX(), pointB.getBlockX());
			maxAxis = Math.max(pointA.getBlockX(), pointB.getBlockX());
		}
		else if(sameY == false)
		{
			minAxis = Math.min(pointA.getBlockY(), pointB.getBlockY());
			maxAxis = Math.max(pointA.getBlockY(), pointB.getBlockY());
		}
		else if(sameZ == false)
		{
			minAxis = Math.min(pointA.getBlockZ(), pointB.getBlockZ());
			maxAxis = Math.max(pointA.getBlockZ(), pointB.getBlockZ());
		}
		
		// Reset old data.
		this.barActivators.clear();
		
		// n only bounds the loop. i is the offset from the lower endpoint.
		for(int n = minAxis, i = 0; n <= maxAxis; n += 1, i += 1)
		{
			Block b = null;

			if(sameX == false)
			{
				if(pointA.getBlockX() < pointB.getBlockX())
				{
					// Start from the point with the lower coordinate.
					b = world.getBlockAt(pointA
						.clone().add(i, 0, 0));
				}
				else
				{
					b = world.getBlockAt(pointB
						.clone().add(i, 0, 0));
				}
			}
			else if(sameY == false)
			{
				if(pointA.getBlockY() < pointB.getBlockY())
				{
					b = world.getBlockAt(pointA
						.clone().add(0, i, 0));
				}
				else
				{
						b = world.getBlockAt(pointB
						.clone().add(0, i, 0));
				}
			}
			else if(sameZ == false)
			{
			    if(pointA.getBlockZ() < pointB.getBlockZ())
				{
			    	b = world.getBlockAt(pointA
						.clone().add(0, 0, i));
				}
				else
				{
					b = world.getBlockAt(pointB
						.clone().add(0, 0, i));
				}
			}
			
			if(b != null)
			{
				// Is the bar block itself an activator?
				if(basicActivator(b))
				{
					// set lever near the block
					barActivators.add(b);
				}
				else
				{
					// search neighbouring blocks.
					if(basicActivator(b.getRelative(BlockFace.NORTH)))
					{
						// set lever near the block
						barActivators.add(b.getRelative(BlockFace.NORTH));
					}
					
					if(basicActivator(b.getRelative(BlockFace.SOUTH)))
					{
						// set lever near the block
						barActivators.add(b.getRelative(BlockFace.SOUTH));
					}
					
					if(basicActivator(b.getRelative(BlockFace.EAST)))
					{
						// set lever near the block
						barActivators.add(b.getRelative(BlockFace.EAST));
					}
					
					if(basicActivator(b.getRelative(BlockFace.WEST)))
					{
						// set lever near the block
						barActivators.add(b.getRelative(BlockFace.WEST));
					}
					
					if(basicActivator(b.getRelative(BlockFace.UP)))
					{
						// set lever near the block
						barActivators.add(b.getRelative(BlockFace.UP));
					}
					
					if(basicActivator(b.getRelative(BlockFace.DOWN)))
					{
						// set lever near the block
						barActivators.add(b.getRelative(BlockFace.DOWN));
					}
				}
			}
		}

		// Reapplies the stored power so newly found activators match the current state.
		doPower(powered);
	}

	/**
	 * Removing B shrinks the bar back to A alone. Removing A while B is set promotes B to A.
	 * Removing the lone A deletes the bar from the registry by name. Any other location only
	 * rescans activators.
	 */
	public void removePoint(Location loc)
	{
		// Determine if this location is any of our control signs.
		boolean matchA = signA != null && signA.getLocation().equals(loc);
		boolean matchB = signB != null && signB.getLocation().equals(loc);

		// Determine which direction our shuffle is going.
		if(PointBSet && matchB)
		{
			// Shuffle is ok, not removing the whole bar!
			this.locOffsetB = this.locOffsetA;
			this.signB = null;
			this.pointB = this.pointA;
			this.PointBSet = false;
			
			return;
		}
		else if(!PointBSet && matchA)
		{
			// Removing only point A, so clear the entire trigger's data.
			RedZoneTriggerManager.plethRedTriggerPowerBars.remove(this.name);
			
			return;
		}
		else if(PointBSet && matchA)
		{
			// Shuffle is ok, Overwriting A with B
			this.locOffsetA = this.locOffsetB;
			this.signA = this.signB;
			this.pointA = this.pointB;
			this.signB = null;
			this.pointB = this.pointA;
			this.PointBSet = false;
			
			return;
		}
		else
		{
			// The removed sign has no affect on the configuration.
			// We will just refresh the discovered activators.
			
			discoverActivators();
		}
	}

	@Override
	public void doPowerAction(boolean power)
	{
		// If this sign is set to be inverted
		// this block of code swaps the boolean.
		boolean rawB = power;
		// Inversion is applied here, so callers pass the logical state.
		if(this.isInverted)
		{
			power = !power;
		}

		World world = pointA.getWorld();

		int minAxis = 0;
		int maxAxis = 0;
		
		if(sameX == false)
		{
			minAxis = Math.min(pointA.getBlockX(), pointB.getBlockX());
			maxAxis = Math.max(pointA.getBlockX(), pointB.getBlockX());
		}
		else if(sameY == false)
		{
			minAxis = Math.min(pointA.getBlockY(), pointB.getBlockY());
			maxAxis = Math.max(pointA.getBlockY(), pointB.getBlockY());
		}
		else if(sameZ == false)
		{
			minAxis = Math.min(pointA.getBlockZ(), pointB.getBlockZ());
			maxAxis = Math.max(pointA.getBlockZ(), pointB.getBlockZ());
		}
		
		// Reset old data.
		this.barActivators.clear();

		// Block i is scheduled thisDelay * i ticks out, so the change sweeps from the lower
		// endpoint. Example: delays 0 and 20 over x=3..7 give offset 20 and span 4, so thisDelay
		// is 5 and the ticks are 0, 5, 10, 15, 20.
		int delayOffset = Math.abs(delayAmount2 - delayAmount);
		
		// Delay between neighbouring blocks of the bar, rounded up. A single point has only i = 0.
		int thisDelay = (int) Math.ceil(delayOffset / (double) Math.abs(minAxis - maxAxis));

		for(int n = minAxis, i = 0; n <= maxAxis; n += 1, i += 1)
		{
			Block actBlock = null;

			if(sameX == false)
			{
				if(pointA.getBlockX() < pointB.getBlockX())
				{
					// Start from the point with the lower coordinate.
					actBlock = world.getBlockAt(pointA
						.clone().add(i, 0, 0));
				}
				else
				{
					actBlock = world.getBlockAt(pointB
						.clone().add(i, 0, 0));
				}
			}
			else if(sameY == false)
			{
				if(pointA.getBlockY() < pointB.getBlockY())
				{
					actBlock = world.getBlockAt(pointA
						.clone().add(0, i, 0));
				}
				else
				{
					actBlock = world.getBlockAt(pointB
						.clone().add(0, i, 0));
				}
			}
			else if(sameZ == false)
			{
			    if(pointA.getBlockZ() < pointB.getBlockZ())
				{
			    	actBlock = world.getBlockAt(pointA
						.clone().add(0, 0, i));
				}
				else
				{
					actBlock = world.getBlockAt(pointB
						.clone().add(0, 0, i));
				}
			}

			// Final copies are required for capture by the anonymous Runnable.
			final Block actBlockTmp = actBlock;
			final Boolean hasP = power;

			V.plugin.getServer().getScheduler().scheduleSyncDelayedTask(
				V.plugin,
				new Runnable()
					{
						public void run()
						{
							if(actBlockTmp != null)
							{
								setBlockPower(actBlockTmp, hasP);
							}
						}
					},
				(thisDelay * i)
				);
		}
	}

	/**
	 * A lever's powered state is bit 8 of its data byte, and the other bits are kept. Example:
	 * data 3 becomes 11 when on and stays 3 when off.
	 */
	public void setActivatorState(Block offLever, Boolean on)
	{
		if(offLever.getType().equals(Material.LEVER))
		{
			byte data = offLever.getData();
			byte onData;

			if(on)
			{
				onData = (byte) (data | 8);
			}
			else
			{
				onData = (byte) (data & ~8);
			}
			
			offLever.setData(onData);
		}
		else if(offLever.getType().equals(Material.TORCH)
			|| offLever.getType().equals(Material.REDSTONE_TORCH_OFF)
			|| offLever.getType().equals(Material.REDSTONE_TORCH_ON))
		{
			// Keep the torch's data when swapping its type.
			byte data = offLever.getData();
			
			// This is somewhat fancy but simple: Optionally
			// if given input == true then this block will set
			// the state to REDSTONE_TORCH_ON.  Else will set
			// to 'TORCH'.
			
			offLever.setType((on)
				? Material.REDSTONE_TORCH_ON
				: Material.TORCH);

			// The saved data is reapplied after setType so the torch keeps its attachment.
			offLever.setData(data);
		}
	}

	/**
	 * Uses the same activator lookup as discoverActivators: the block itself, or else each of its
	 * six neighbours.
	 */
	private void setBlockPower(Block act, Boolean hasPower)
	{
		if(basicActivator(act))
		{
			// set lever near the block
			setActivatorState(act, hasPower);
		}
		else
		{
			// search neighbouring blocks.
			if(basicActivator(act.getRelative(BlockFace.NORTH)))
			{
				// set lever near the block
				setActivatorState(act.getRelative(BlockFace.NORTH), hasPower);
			}
			
			if(basicActivator(act.getRelative(BlockFace.SOUTH)))
			{
				// set lever near the block
				setActivatorState(act.getRelative(BlockFace.SOUTH), hasPower);
			}
			
			if(basicActivator(act.getRelative(BlockFace.EAST)))
			{
				// set lever near the block
				setActivatorState(act.getRelative(BlockFace.EAST), hasPower);
			}
			
			if(basicActivator(act.getRelative(BlockFace.WEST)))
			{
				// set lever near the block
				setActivatorState(act.getRelative(BlockFace.WEST), hasPower);
			}
			
			if(basicActivator(act.getRelative(BlockFace.UP)))
			{
				// set lever near the block
				setActivatorState(act.getRelative(BlockFace.UP), hasPower);
			}
			
			if(basicActivator(act.getRelative(BlockFace.DOWN)))
			{
				// set lever near the block
				setActivatorState(act.getRelative(BlockFace.DOWN), hasPower);
			}
		}
	}
}
