/*
 * Decorates the block lattice that SkyGridGenerator lays down once a chunk exists. It revisits the
 * same positions, every fourth block on each axis, so it only inspects blocks the generator may
 * have placed. Chests receive random loot drawn from the generator's item tables, and grass or
 * dirt may get a plant on top.
 */
package com.quavelia.da404lewzer.PlethPack.Gen.SkyGrid;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemPopulator extends BlockPopulator
{

	@Override
	public void populate( World world, Random random, Chunk source )
	{
		int maxHeight = world.getMaxHeight();
		// The 4-block step must match generateBlockSections, or the scan would miss grid blocks
		// and examine air.
		for( int x = 0; x < 16; x+=4 )
		{
			for( int y = 0; y < maxHeight; y+=4 )
			{
				for( int z = 0; z < 16; z+=4 )
				{
					Block target = source.getBlock( x, y, z );
					if( target.getType().equals( Material.CHEST ) )
					{
						// Makes 2 to 11 draw attempts; fewer items can result, since a material
						// already in the chest is skipped and random slots can overwrite each
						// other.
						int maxItems = 2 + random.nextInt( 10 );
						Chest chest = (Chest)target.getState();
						Inventory inventory = chest.getInventory();
						for( int i = 0; i < maxItems; i++ )
						{
							// allowedItems and allowedItemsQty are read with the same index, so
							// the two arrays must stay aligned and equally long.
							int index = random.nextInt( SkyGridGenerator.allowedItems.length );
							Material material = SkyGridGenerator.allowedItems[index];
							int maxCount = SkyGridGenerator.allowedItemsQty[index];
							if( !inventory.contains( material ) )
							{
								// Quantity runs from 1 to maxCount: a maximum of 64 gives 1 to 64,
								// and a maximum of 1 always gives 1.
								ItemStack item = new ItemStack( material, 1 + random.nextInt( maxCount ) );
								inventory.setItem( random.nextInt( inventory.getSize() ), item );
							}
						}
					}
					else if( target.getType().equals( Material.GRASS ) || target.getType().equals( Material.DIRT ) )
					{

						// Values 1 to 5 each put one plant on the block above, which the generator
						// leaves as air. Values 0 and 6 to 9 do nothing, so about half of grass
						// and dirt blocks get decorated.
						int r = random.nextInt( 10 );
						switch( r )
						{
						case 1:
							target.getRelative( BlockFace.UP ).setType( Material.RED_ROSE );
							break;
						case 2:
							target.getRelative( BlockFace.UP ).setType( Material.YELLOW_FLOWER );
							break;
						case 3:
							target.getRelative( BlockFace.UP ).setType( Material.SUGAR_CANE_BLOCK );
							break;
						case 4:
							target.getRelative( BlockFace.UP ).setType( Material.RED_MUSHROOM );
							break;
						case 5:
							target.getRelative( BlockFace.UP ).setType( Material.BROWN_MUSHROOM );
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}

}
