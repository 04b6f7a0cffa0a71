package com.quavelia.da404lewzer.PlethPack.RedZone;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class RedZoneTrigger extends BasicTrigger
{
	/**
	 * Builds a trigger from a wall sign. readConfig runs before trigLocs is consulted below.
	 */
	public RedZoneTrigger(Block block, String tmpConfig)
	{
		this.sign = block;
		this.trigConfig = tmpConfig;
		this.locSign = block.getLocation();
		readConfig();

		// Pick up the sign block face.
		BlockFace sf = PlethPack.getSignBlock(block);
		
		// Determine trigger location.
		Block triggerBlock = block.getRelative(sf);
		ArrayList<Block> levers = new ArrayList<Block>();

		// Locate block in faced direction.
		if(this.trigLocs.contains(RedZone.TriggerLocation.LEFT))
		{
			// Attempt to locate a lever to the block's left.
			levers.add(triggerBlock.getRelative(PlethPack.getFaceCounterClockwise(sf)));
		}

		if(this.trigLocs.contains(RedZone.TriggerLocation.RIGHT))
		{
			// Attempt to locate a lever to the block's right.
			levers.add(triggerBlock.getRelative(PlethPack.getFaceClockwise(sf)));
		}

		// STRAIT looks two blocks out along the sign's facing, one past the block the sign is
		// attached to.
		if(this.trigLocs.contains(RedZone.TriggerLocation.STRAIT))
		{
			// Attempt to locate a lever behind the block.
			levers.add(block.getRelative(sf, 2));
		}

		// Determine lever type.
		for(Block b : levers)
		{
			// The last matching block in list order (left, right, straight) decides trigType. If
			// none match, trigType keeps its previous value.
			if(b.getType().equals(Material.REDSTONE_TORCH_ON)
				|| b.getType().equals(Material.REDSTONE_TORCH_OFF)
				|| b.getType().equals(Material.TORCH))
			{
				trigType = RedZone.TriggerTypes.RTORCH;
			}
			
			if(b.getType().equals(Material.CHEST))
			{
				trigType = RedZone.TriggerTypes.CHEST;
			}
		}

		// Set important block data.
		this.locTriggerBlock = triggerBlock.getLocation();
		this.locTrigger = triggerBlock.getLocation();
		this.barActivators = levers;

		// Set power as it last was registered.
		this.doPower(powered);
	}
}
