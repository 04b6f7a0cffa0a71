package com.quavelia.da404lewzer.PlethPack.RedZone;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

/**
 * A sign that shows visit stats for the zone named in its config; lines 2 and 3 are overwritten.
 */
public class RedZoneStatSign {
    String zoneName;
    String statConfig;
    Block statSign;
    boolean powered = false;
    
    public RedZoneStatSign(Block block, String tmpConfig) {
        statSign = block;
        statConfig = tmpConfig;
        zoneName = tmpConfig.trim();
        // Shows zeros until the region next reports a change.
        setStat(0,0,0);
    }
    
    public Location getLocation() {
        return statSign.getLocation();
    }

    /**
     * A block that is no longer a sign is ignored. Example: 3 inside with a peak of 5 shows "3 /
     * 5".
     */
    public void setStat(int inRoom, int inRoomMax, int visits) {
        BlockState bs = statSign.getState();
        if (bs instanceof Sign) {
            Sign sign = (Sign) bs;
            sign.setLine(2, visits + " Total");
            sign.setLine(3, inRoom + " / " + inRoomMax);
            sign.update();
        }
    }
}
