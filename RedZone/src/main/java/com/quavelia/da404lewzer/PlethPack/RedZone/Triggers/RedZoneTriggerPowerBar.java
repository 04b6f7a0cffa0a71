/*
 * Models a named bar of redstone activators laid out between two wall signs, each sign marking the
 * block it is attached to. The first sign builds the bar with one point. setPoint adds the second
 * sign, reads both configs and rejects points that match on all three axes or on none, then
 * collects activators along the line. doPowerAction walks the same line from the lower endpoint
 * and schedules each block's switch after a delay that grows step by step. removePoint shrinks a
 * two-sign bar to one point or drops a one-sign bar from the manager's map.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Triggers;

import com.quavelia.da404lewzer.PlethPack.RedZone.PlethPack;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.V;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;

public class RedZoneTriggerPowerBar extends BasicTrigger {

	String name;
	String regConfigA = "";
	String regConfigB = "";
	
	Location locOffsetA;
	Location locOffsetB;
	
	/**
	 * True only while a second sign is attached; readConfig and removePoint branch on it.
	 */
	boolean PointBSet = false;
	
	Block signA;
	Block signB;
	
	/**
	 * These are the blocks behind the signs, not the signs; until setPoint runs both hold the same
	 * block.
	 */
	Location pointA;
	Location pointB;
	
	boolean horizontal = false;
	boolean collapsing = false;
	
	BlockFace pistonsFace;
	BlockFace barFaces;

	/**
	 * Set by determineOrientation. Until then all three are false, so the scans take the X branch
	 * with pointA equal to pointB and cover one block.
	 */
	private boolean sameX = false;
	private boolean sameY = false;
	private boolean sameZ = false;

	/**
	 * The sign and the block reached through the face from PlethPack.getSignBlock become point 1,
	 * and point 2 starts at the same location. readConfig is not called here.
	 */
	public RedZoneTriggerPowerBar(String newName, Block block, String config) {
		super();
		name = RedZone.fixName(newName);
		signA = block;

		regConfigA = config;
		PointBSet = false;		
		
		BlockFace sf = PlethPack.getSignBlock(block);
		Block realBlock = block.getRelative(sf);
		pointA = realBlock.getLocation();
		pointB = realBlock.getLocation();
	}

	/**
	 * B's offsets repeat A's until a second sign exists. The normal settings are read from both
	 * configs joined by a space, with regConfigB still empty for a one-sign bar.
	 */
	@Override
	public void readConfig() {
		locOffsetA = PlethPack.readConfigCoords(signA.getWorld(), regConfigA);
		if (PointBSet) {
			locOffsetB = PlethPack.readConfigCoords(signA.getWorld(), regConfigB);
		} else {
			locOffsetB = locOffsetA;
		}

		readNormalConfig(regConfigA + " " + regConfigB);
	}

	/**
	 * Returns false without changes when the block is sign A. readConfig runs before pointB moves,
	 * and determineOrientation may still discard the bar after true is returned.
	 */
	public boolean setPoint(Block block, String config) {
		if (signA.getLocation().equals(block.getLocation()))
			return false;
		signB = block;
		regConfigB = config;
		PointBSet = true;
		
		readConfig();
		
		BlockFace sf = PlethPack.getSignBlock(block);
		Block realBlock = block.getRelative(sf);
		pointB = realBlock.getLocation();
		
		determineOrientation();
		return true;
	}

	/**
	 * A at (10,64,5) and B at (14,64,8) share only Y, so they pass and horizontal stays false. The
	 * scans then walk X from 10 to 14, keeping Y and Z of the lower-X point.
	 */
	private void determineOrientation() {
		horizontal = false;
		barFaces = BlockFace.UP;
		pistonsFace = BlockFace.UP;
		
		sameX = (pointA.getBlockX() == pointB.getBlockX());
		sameY = (pointA.getBlockY() == pointB.getBlockY());
		sameZ = (pointA.getBlockZ() == pointB.getBlockZ());
		// reject a single point or a diagonal across all three axes
		if ((sameX && sameY && sameZ) || (!sameX && !sameY && !sameZ)) {
			RedZoneTriggerManager.plethRedTriggerPowerBars.remove(name);
			// Sign B, if still a wall sign, is cleared and one sign item is dropped.
			if (signB.getType().equals(Material.WALL_SIGN)) {
				signB.setTypeId(Material.AIR.getId());
				pointB.getWorld().dropItemNaturally(signB.getLocation(), new ItemStack(Material.SIGN, 1));
			}
			return;
		}
		horizontal = !sameY;
		discoverActivators();
	}

	/**
	 * Starts at the endpoint that is lower on the first differing axis in X, Y, Z order and steps
	 * i from 0 to max minus min. A block that is itself an activator is added alone; otherwise
	 * each activator among its six neighbours is added. The list is rebuilt, then doPower
	 * reapplies the current state.
	 */
	private void discoverActivators() {
		World world = pointA.getWorld();
		
		int minAxis = 0;
		int maxAxis = 0;
		if (!sameX) {
			minAxis = Math.min(pointA.getBlockX(), pointB.getBlockX());
			maxAxis = Math.max(pointA.getBlockX(), pointB.getBlockX());
		} else if (!sameY) {
			minAxis = Math.min(pointA.getBlockY(), pointB.getBlockY());
			maxAxis = Math.max(pointA.getBlockY(), pointB.getBlockY());
		} else if (!sameZ) {
			minAxis = Math.min(pointA.getBlockZ(), pointB.getBlockZ());
			maxAxis = Math.max(pointA.getBlockZ(), pointB.getBlockZ());
		}
		
		barActivators.clear();
		int i = 0;
		for (int n = minAxis; n <= maxAxis; n++) {
			Block b = null;
			if (!sameX) {
				if (pointA.getBlockX() < pointB.getBlockX()) {
					b = world.getBlockAt(pointA.clone().add(i, 0.0, 0.0));
				} else {
					b = world.getBlockAt(pointB.clone().add(i, 0.0, 0.0));
				}
			} else if (!sameY) {
				if (pointA.getBlockY() < pointB.getBlockY()) {
					b = world.getBlockAt(pointA.clone().add(0.0, i, 0.0));
				} else {
					b = world.getBlockAt(pointB.clone().add(0.0, i, 0.0));
				}
			} else if (!sameZ) {
				if (pointA.getBlockZ() < pointB.getBlockZ()) {
					b = world.getBlockAt(pointA.clone().add(0.0, 0.0, i));
				} else {
					b = world.getBlockAt(pointB.clone().add(0.0, 0.0, i));
				}
			}
			
			if (b != null) {
				if (basicActivator(b)) {
					barActivators.add(b);
				} else {
					if (basicActivator(b.getRelative(BlockFace.NORTH))) {
						barActivators.add(b.getRelative(BlockFace.NORTH));
					} if (basicActivator(b.getRelative(BlockFace.SOUTH))) {
						barActivators.add(b.getRelative(BlockFace.SOUTH));
					} if (basicActivator(b.getRelative(BlockFace.EAST))) {
						barActivators.add(b.getRelative(BlockFace.EAST));
					} if (basicActivator(b.getRelative(BlockFace.WEST))) {
						barActivators.add(b.getRelative(BlockFace.WEST));
					} if (basicActivator(b.getRelative(BlockFace.UP))) {
						barActivators.add(b.getRelative(BlockFace.UP));
					} if (basicActivator(b.getRelative(BlockFace.DOWN))) {
						barActivators.add(b.getRelative(BlockFace.DOWN));
					}
				}
			}
			i++;
		}
		doPower(powered);
	}

	/**
	 * Removing B collapses point B onto A, removing the only sign drops the bar, and removing A
	 * while B exists moves B into A. Each case returns early, so discoverActivators runs only when
	 * loc matched none.
	 */
	public void removePoint(Location loc) {
		boolean matchA = (signA != null && signA.getLocation().equals(loc));
		boolean matchB = (signB != null && signB.getLocation().equals(loc));
		if (PointBSet && matchB) {
			locOffsetB = locOffsetA;
			signB = null;
			pointB = pointA;
			PointBSet = false;
			return;
		} else if (!PointBSet && matchA) {
			RedZoneTriggerManager.plethRedTriggerPowerBars.remove(name);
			return;
		} else if (PointBSet && matchA) {
			locOffsetA = locOffsetB;
			signA = signB;
			pointA = pointB;
			signB = null;
			pointB = pointA;
			PointBSet = false;
			return;
		}
		discoverActivators();
	}

	/**
	 * The activator list is cleared here and not refilled; each step's block is switched by its
	 * own task instead.
	 */
	@Override
	public void doPowerAction(boolean p) {
		if (isInverted)
			p = !p;
		World world = pointA.getWorld();
		
		int minAxis = 0;
		int maxAxis = 0;
		if (!sameX) {
			minAxis = Math.min(pointA.getBlockX(), pointB.getBlockX());
			maxAxis = Math.max(pointA.getBlockX(), pointB.getBlockX());
		} else if (!sameY) {
			minAxis = Math.min(pointA.getBlockY(), pointB.getBlockY());
			maxAxis = Math.max(pointA.getBlockY(), pointB.getBlockY());
		} else if (!sameZ) {
			minAxis = Math.min(pointA.getBlockZ(), pointB.getBlockZ());
			maxAxis = Math.max(pointA.getBlockZ(), pointB.getBlockZ());
		}
		
		barActivators.clear();

		// Example: delays 0 and 20 over X 10..14 give 20 / 4 = 5 ticks per block. Blocks then fire
		// at 0, 5, 10, 15 and 20. Over three steps 20 / 3 rounds up to 7. A single point has only
		// i = 0, so its one block fires at once.
		int delayOffset = Math.abs(delayAmount2 - delayAmount);

		int thisDelay = (int) Math.ceil(delayOffset / (double) Math.abs(minAxis - maxAxis));

		int i = 0;
		for (int n = minAxis; n <= maxAxis; n++) {
			Block actBlock = null;
			
			if (!sameX) {
				if (pointA.getBlockX() < pointB.getBlockX()) {
					actBlock = world.getBlockAt(pointA.clone().add(i, 0.0, 0.0));
				} else {
					actBlock = world.getBlockAt(pointB.clone().add(i, 0.0, 0.0));
				}
			} else if (!sameY) {
				if (pointA.getBlockY() < pointB.getBlockY()) {
					actBlock = world.getBlockAt(pointA.clone().add(0.0, i, 0.0));
				} else {
					actBlock = world.getBlockAt(pointB.clone().add(0.0, i, 0.0));
				}
			} else if (!sameZ) {
				if (pointA.getBlockZ() < pointB.getBlockZ()) {
					actBlock = world.getBlockAt(pointA.clone().add(0.0, 0.0, i));
				} else {
					actBlock = world.getBlockAt(pointB.clone().add(0.0, 0.0, i));
				}
			}
			// Copied to finals so each task keeps its own values. It runs on the main server
			// thread after thisDelay * i ticks, so the lower endpoint switches first.
			final Boolean hasP = p;
			final Block actBlockTmp = actBlock;
			V.plugin.getServer().getScheduler().scheduleSyncDelayedTask(V.plugin, new Runnable() {
				@Override
				public void run() {
					if (actBlockTmp != null) {
						setBlockPower(actBlockTmp, hasP);
					}
				}
			}, thisDelay * i);

			i++;
		}
	}

	/**
	 * Sets data bit 0x8 on a lever for true and clears it for false, keeping the other bits.
	 * Torches become REDSTONE_TORCH_ON or plain TORCH, and the old data byte is written back after
	 * the type change.
	 */
	@SuppressWarnings("deprecation")
	public void setActivatorState(Block offLever, Boolean b) {

		if (offLever.getType().equals(Material.LEVER)) {
			byte data = offLever.getData();
			offLever.setData((byte) (b ? data | 0x8 : data & ~0x8));
		} else if (offLever.getType().equals(Material.TORCH) || offLever.getType().equals(Material.REDSTONE_TORCH_OFF)
				|| offLever.getType().equals(Material.REDSTONE_TORCH_ON)) {
			byte data = offLever.getData();
			offLever.setType(b ? Material.REDSTONE_TORCH_ON : Material.TORCH);
			offLever.setData(data);
		}
	}

	/**
	 * Picks blocks the same way discoverActivators does: the block itself if it is an activator,
	 * otherwise every activator among its six neighbours.
	 */
	private void setBlockPower(Block act, Boolean hasPower) {
		if (basicActivator(act)) {
			setActivatorState(act, hasPower);
		} else {
			if (basicActivator(act.getRelative(BlockFace.NORTH))) {
				setActivatorState(act.getRelative(BlockFace.NORTH), hasPower);
			} if (basicActivator(act.getRelative(BlockFace.SOUTH))) {
				setActivatorState(act.getRelative(BlockFace.SOUTH), hasPower);
			} if (basicActivator(act.getRelative(BlockFace.EAST))) {
				setActivatorState(act.getRelative(BlockFace.EAST), hasPower);
			} if (basicActivator(act.getRelative(BlockFace.WEST))) {
				setActivatorState(act.getRelative(BlockFace.WEST), hasPower);
			} if (basicActivator(act.getRelative(BlockFace.UP))) {
				setActivatorState(act.getRelative(BlockFace.UP), hasPower);
			} if (basicActivator(act.getRelative(BlockFace.DOWN))) {
				setActivatorState(act.getRelative(BlockFace.DOWN), hasPower);
			}
		}
	}

}
