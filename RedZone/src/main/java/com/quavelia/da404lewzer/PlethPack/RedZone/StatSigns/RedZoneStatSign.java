/*
 * Ties a sign block to a zone name and writes zone counts onto the sign's third and fourth lines;
 * construction writes zeros, so a new sign reads 0 Total and 0 / 0.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.StatSigns;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

public class RedZoneStatSign {
	Block statSign;
	String statConfig;
	boolean powered = false;
	String zoneName;
	
	public RedZoneStatSign(Block bs, String tmpConfig) {
		statSign = bs;
		statConfig = tmpConfig;
		zoneName = tmpConfig.trim();
		setStat(0, 0, 0);
	}
	public Location getLocation() {
		return statSign.getLocation();
	}
	public void setStat(int totalInZone, int totalMaxVisits, int totalVisits) {
		BlockState state = statSign.getState();
		// If the block no longer holds a sign, nothing is written and no error is raised.
		if (state instanceof Sign) {
			Sign s = (Sign) state;
			s.setLine(2, totalVisits + " Total");
			s.setLine(3, totalInZone + " / " + totalMaxVisits);
			s.update();
		}
	}
}
