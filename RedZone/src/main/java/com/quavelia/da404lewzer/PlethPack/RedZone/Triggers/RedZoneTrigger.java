/*
 * Builds a trigger from its sign block. The constructor stores the sign and configuration and
 * parses them, then collects the activator blocks on the chosen sides and infers the output kind
 * from what those blocks are. Finally it applies the current power state.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Triggers;

import com.quavelia.da404lewzer.PlethPack.RedZone.PlethPack;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone.TriggerLocation;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone.TriggerTypes;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class RedZoneTrigger extends BasicTrigger
{		
	public RedZoneTrigger(Block block, String tmpConfig)
	{
		super();
		// sign and locSign must be set before readConfig, which reads the world from locSign.
		sign = block;
		trigConfig = tmpConfig;
		locSign = block.getLocation();
		readConfig();
		
		BlockFace sf = PlethPack.getSignBlock(block);
		Block triggerBlock = block.getRelative(sf);
		
		ArrayList<Block> levers = new ArrayList<Block>();

		// The side activators sit beside the block directly in front of the sign, while the
		// straight one is two blocks out.
		if(trigLocs.contains(TriggerLocation.LEFT))
		{
			levers.add(triggerBlock.getRelative(PlethPack.getFaceCounterClockwise(sf)));
		}
		
		if(trigLocs.contains(TriggerLocation.RIGHT))
		{
			levers.add(triggerBlock.getRelative(PlethPack.getFaceClockwise(sf)));
		}
		
		if(trigLocs.contains(TriggerLocation.STRAIT))
		{
			// DEFAULT
			levers.add(block.getRelative(sf,2));
		}
		
		// Later blocks overwrite earlier ones, so the straight-ahead block decides when several
		// sides match; a torch or chest found here replaces any type set by the configuration.
		for(Block b : levers)
		{
			if(b.getType().equals(Material.REDSTONE_TORCH_ON) || b.getType().equals(Material.REDSTONE_TORCH_OFF) || b.getType().equals(Material.TORCH))
			{
				trigType = TriggerTypes.RTORCH;
			}
			else if(b.getType().equals(Material.CHEST))
			{
				trigType = TriggerTypes.CHEST;
			}
		}
		
		locTriggerBlock = triggerBlock.getLocation();
		locTrigger = triggerBlock.getLocation();
		barActivators = levers;
		
		// powered is still false here, so this sends the off state through doPower, including any
		// configured exit delay.
		doPower(powered);
	}
}
