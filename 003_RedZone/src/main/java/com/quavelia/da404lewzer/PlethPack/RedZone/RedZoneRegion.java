/*
 * Models one zone as a box between two corner blocks, each found beside a placed sign and shifted
 * by an offset read from that sign's text. The manager feeds position checks into containsLocation
 * and then calls the enter and exit methods. Those add or remove string keys in regionedPlayers.
 * Each new key switches the linked lever or torch outputs on, and the last key out switches them
 * off through doPowerAction. Every change to the list also makes the region manager notify
 * triggers and the stat sign manager refresh the counts. setPoint adds the second sign and
 * removePoint drops one.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Squid;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;

public class RedZoneRegion {
    String name = "";
    String owner = "";
    /**
     * Raw text from the config lines of sign A and sign B; readConfig parses both for offsets and
     * for an "@" owner token.
     */
    String regConfigA = "", regConfigB = "";
    /**
     * Offsets added to pointA and pointB in contains; while only one sign exists, locOffsetB
     * mirrors locOffsetA.
     */
    Location locOffsetA, locOffsetB;
    /**
     * totalVisits counts every new occupant key ever added, and totalMaxVisits keeps the largest
     * number of keys present at once.
     */
    int totalVisits = 0, totalMaxVisits = 0;        // Total visits to region
    /**
     * Current size of regionedPlayers, refreshed on every add and remove.
     */
    int totalInZone = 0;
    boolean PointBSet;
    Block signA, signB;
    /**
     * Corner blocks of the box; both start at the block beside sign A, and pointB moves when a
     * second sign is set.
     */
    Location pointA, pointB;
    /**
     * Occupant keys are a prefix ("P:", "E:<code>-", "T:", "ST:") plus an id, with "~DEBUG"
     * appended for test entries, so a player's test presence and real presence count separately.
     */
    ArrayList<String> regionedPlayers = new ArrayList<String>();
    private boolean isTriggerA, isTriggerB;
    RedZone.TriggerTypes trigTypeA = RedZone.TriggerTypes.LEVER, trigTypeB = RedZone.TriggerTypes.LEVER;
    /**
     * Output blocks found two steps behind each sign, switched by doPowerAction when the matching
     * isTrigger flag is set.
     */
    Block triggerA, triggerB;
    /**
     * Last power state applied by setInputPower for each sign, so repeated equal signals are
     * ignored.
     */
    private boolean poweredInputA, poweredInputB;
    
    /**
     * Builds a region with only a name; pointA and pointB stay null, so contains returns false
     * until corners are assigned.
     */
    public RedZoneRegion(String newName) {
        name = RedZone.fixName(newName);
        readConfig();
    }
    
    public RedZoneRegion(String newName, Block block, String config, String newOwner) {
        name = RedZone.fixName(newName);
        
        signA = block;
        regConfigA = config;
        owner = newOwner;
        PointBSet = false;
        // readConfig reads signA and regConfigA, so it must run after they are assigned above.
        this.readConfig();
        
        isTriggerA = false;
        triggerA = null;
        
        // The block one step along the face from PlethPack.getSignBlock is the corner; the block
        // two steps along it becomes the output if it is a lever or one of the listed torches.
        BlockFace sf = PlethPack.getSignBlock(block);
        Block realBlock = block.getRelative(sf);
        Block lever = block.getRelative(sf, 2);
        if (lever.getType().equals(Material.LEVER)) {
            isTriggerA = true;
            triggerA = lever;
            trigTypeA = RedZone.TriggerTypes.LEVER;
        } else if (lever.getType().equals(Material.REDSTONE_TORCH_ON) || lever.getType().equals(Material.REDSTONE_TORCH_OFF) || lever.getType().equals(Material.TORCH)) {
            isTriggerA = true;
            triggerA = lever;
            trigTypeA = RedZone.TriggerTypes.RTORCH;
        }
        
        // Both corners start on the same block and readConfig copied locOffsetA into locOffsetB,
        // so until setPoint runs the region covers that single shifted block.
        pointA = realBlock.getLocation();
        pointB = realBlock.getLocation();
    }
    
    public void readConfig() {
        locOffsetA = PlethPack.readConfigCoords(signA == null ? null : signA.getWorld(), regConfigA);
        if (PointBSet) {
            locOffsetB = PlethPack.readConfigCoords(signA == null ? null : signA.getWorld(), regConfigB);
        } else {
            locOffsetB = locOffsetA;
        }
        
        String[] configData = (regConfigA + " " + regConfigB).split("\\s+");
        for (int i = 0; i < configData.length; i++) {
            String data = configData[i];
            if (data.length() < 2) continue;
            if (!data.substring(0,1).equals("@")) continue;
            String newOwner = data.substring(1);
            if (newOwner.trim() != "") {
                this.owner = newOwner;
            }
        }
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * True when the trigger lists this region by name, or when it is a RedZoneTrigger whose
     * locTrigger lies inside the box.
     */
    public boolean canNotifyTrigger(BasicTrigger t) {
        if (t.registeredRegions.contains(getName()) || (t instanceof RedZoneTrigger && this.containsLocation(t.locTrigger))) return true;
        return false;
    }
    
    public boolean containsLocation(Location loc) {
        if (loc == null) return false;
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();
        return contains(x, y, z);
    }
    
    /**
     * Compares world names; pointA must be set, because its world is read without a null check.
     */
    public boolean hasSameWorldAsLocation(Location loc) {
        if (loc.getWorld().getName().equals(pointA.getWorld().getName())) return true;
        return false;
    }
    
    /**
     * Each corner gets its own offset, then each axis is tested inclusively between the smaller
     * and larger coordinate, so corner order does not matter: corners (10,64,5) and (2,70,9)
     * accept x 2..10, y 64..70 and z 5..9, so (2,70,5) is inside and (1,70,5) is not.
     */
    public boolean contains(int x, int y, int z) {
        if (pointA == null || pointB == null) return false;
        
        Location bitA = pointA.clone().add(locOffsetA);
        Location bitB = pointB.clone().add(locOffsetB);
        
        int x1 = bitA.getBlockX();
        int y1 = bitA.getBlockY();
        int z1 = bitA.getBlockZ();
        int x2 = bitB.getBlockX();
        int y2 = bitB.getBlockY();
        int z2 = bitB.getBlockZ();
        
        boolean x_match, y_match, z_match;
        if (x1 > x2) { x_match = (x >= x2 && x <= x1); } else { x_match = (x >= x1 && x <= x2); }
        if (y1 > y2) { y_match = (y >= y2 && y <= y1); } else { y_match = (y >= y1 && y <= y2); }
        if (z1 > z2) { z_match = (z >= z2 && z <= z1); } else { z_match = (z >= z1 && z <= z2); }
        if (x_match && y_match && z_match) return true;
        
        return false;
    }

    /**
     * Returns false for a block at sign A's own location; otherwise the block becomes sign B,
     * replacing any earlier sign B, and its config is read before its corner and output are found
     * the same way as for sign A.
     */
    public boolean setPoint(Block block, String config) {
        if (signA.getLocation().equals(block.getLocation())) return false;
        
        signB = block;
        regConfigB = config;
        PointBSet = true;
        this.readConfig();
        
        isTriggerB = false;
        triggerB = null;
        
        BlockFace sf = PlethPack.getSignBlock(block);
        Block realBlock = block.getRelative(sf);
        Block lever = block.getRelative(sf, 2);
        if (lever.getType().equals(Material.LEVER)) {
            isTriggerB = true;
            triggerB = lever;
            trigTypeB = RedZone.TriggerTypes.LEVER;
        } else if (lever.getType().equals(Material.REDSTONE_TORCH_ON) || lever.getType().equals(Material.REDSTONE_TORCH_OFF) || lever.getType().equals(Material.TORCH)) {
            isTriggerB = true;
            triggerB = lever;
            trigTypeB = RedZone.TriggerTypes.RTORCH;
        }
        
        pointB = realBlock.getLocation();
        
        return true;
    }
    
    /**
     * An entity is keyed by a three-letter type code plus its UUID. The first matching instanceof
     * check picks the code, so check order matters for types that match several listed interfaces.
     * Unlisted types are ignored.
     */
    public void notifyEntityEntered(Entity e, boolean test) {
        String mType = "";
        String pName = e.getUniqueId().toString();
        
        if (e instanceof Chicken) mType = "CHI";
        else if (e instanceof Cow) mType = "COW";
        else if (e instanceof Creeper) mType = "CRE";
        else if (e instanceof Enderman) mType = "END";
        else if (e instanceof Ghast) mType = "GHA";
        else if (e instanceof Monster) mType = "MON";
        else if (e instanceof Pig) mType = "PIG";
        else if (e instanceof PigZombie) mType = "PIZ";
        else if (e instanceof Sheep) mType = "SHE";
        else if (e instanceof Skeleton) mType = "SKE";
        else if (e instanceof Slime) mType = "SLI";
        else if (e instanceof Spider) mType = "SPI";
        else if (e instanceof Squid) mType = "SQU";
        else if (e instanceof Wolf) mType = "WOL";
        else if (e instanceof Zombie) mType = "ZOM";
        else return;
        
        addToRegionList("E:" + mType + "-", pName, test);
    }
    
    public void notifyPlayerEntered(Player p, boolean test) {
        String pName = p.getName();
        
        addToRegionList("P:", pName, test);
    }
    
    /**
     * Same as notifyPlayerEntered, for callers that have only a player name.
     */
    public void playerEntered(String pName, boolean test) {
        addToRegionList("P:", pName, test);
    }
    
    /**
     * Only a key not already present has any effect: it switches the outputs on, joins the list,
     * notifies triggers, then updates the counts and stat signs. Example: two players enter,
     * giving totalVisits 2, totalInZone 2 and totalMaxVisits 2; one leaves and re-enters, so
     * totalVisits becomes 3 while the peak stays 2.
     */
    private void addToRegionList(String prefix, String pName, boolean test) {
        String pNameStore = prefix + pName;
        if (test) pNameStore = pNameStore + "~DEBUG";
        
        if (!regionedPlayers.contains(pNameStore)) {
            PlethPack.debug(RedZone.getChatPrefix() + " Region entered: " + this.getName());
            
            doPowerAction(true);
            regionedPlayers.add(pNameStore);
            RedZone.regionManager.notifyTriggers(this);
            
            totalVisits++;
            totalInZone = regionedPlayers.size();
            if (totalInZone > totalMaxVisits) {
                totalMaxVisits = totalInZone;
            }
            RedZone.statsignManager.regionStatChanged(this);
        }
    }
    
    /**
     * Builds keys the same way as notifyEntityEntered so the matching entry can be found and
     * removed; types without a code are ignored.
     */
    public void notifyEntityExited(Entity e, boolean test) {
        String mType = "";
        String pName = e.getUniqueId().toString();
        
        if (e instanceof Chicken) mType = "CHI";
        else if (e instanceof Cow) mType = "COW";
        else if (e instanceof Creeper) mType = "CRE";
        else if (e instanceof Enderman) mType = "END";
        else if (e instanceof Ghast) mType = "GHA";
        else if (e instanceof Monster) mType = "MON";
        else if (e instanceof Pig) mType = "PIG";
        else if (e instanceof PigZombie) mType = "PIZ";
        else if (e instanceof Sheep) mType = "SHE";
        else if (e instanceof Silverfish) mType = "SIL";
        else if (e instanceof Skeleton) mType = "SKE";
        else if (e instanceof Slime) mType = "SLI";
        else if (e instanceof Spider) mType = "SPI";
        else if (e instanceof Squid) mType = "SQU";
        else if (e instanceof Wolf) mType = "WOL";
        else if (e instanceof Zombie) mType = "ZOM";
        else return;
        
        removeFromRegionList("E:" + mType + "-", pName, test);
    }
    
    public void notifyPlayerExited(Player p, boolean test) {
        String pName = p.getName();
        
        removeFromRegionList("P:", pName, test);
    }
    
    public void playerExited(String pName, boolean test) {
        removeFromRegionList("P:", pName, test);
    }
    
    /**
     * Removing an absent key does nothing, so callers may send exits for occupants that never
     * entered; totalVisits and totalMaxVisits are never lowered here.
     */
    private void removeFromRegionList(String prefix, String pName, boolean test) {
        String pNameStore = prefix + pName;
        if (test) pNameStore = pNameStore + "~DEBUG";

        if (regionedPlayers.contains(pNameStore)) {
            PlethPack.debug(RedZone.getChatPrefix() + " Region exited: " + this.getName());
            
            // Outputs stay on while anyone else is still inside.
            doPowerAction(regionedPlayers.size() > 1);
            // The size check above runs before this removal: with two keys inside it sees 2 and
            // keeps power on, and with one it sees 1 and switches off.
            regionedPlayers.remove(pNameStore);
            RedZone.regionManager.notifyTriggers(this);
            
            totalInZone = regionedPlayers.size();
            RedZone.statsignManager.regionStatChanged(this);
        }
    }
    
    /**
     * When b is true, bit 0x8 of a lever's data is set, and when false it is cleared, keeping the
     * other bits; a torch output is turned into REDSTONE_TORCH_ON or TORCH. Outputs without a
     * detected trigger are skipped.
     */
    public void doPowerAction(boolean b) {
        if (isTriggerA && (trigTypeA.equals(RedZone.TriggerTypes.LEVER))) {
            byte data = triggerA.getData();
            triggerA.setData((byte) (b == true ? data | 0x8 : data & ~0x8));
        } else if (isTriggerA && (trigTypeA.equals(RedZone.TriggerTypes.RTORCH))) {
            triggerA.setType((b) ? Material.REDSTONE_TORCH_ON : Material.TORCH);
        }
        if (isTriggerB && (trigTypeB.equals(RedZone.TriggerTypes.LEVER))) {
            byte data = triggerB.getData();
            triggerB.setData((byte) (b == true ? data | 0x8 : data & ~0x8));
        } else if (isTriggerB && (trigTypeB.equals(RedZone.TriggerTypes.RTORCH))) {
            triggerB.setType((b) ? Material.REDSTONE_TORCH_ON : Material.TORCH);
        }
    }
    
    /**
     * Removing sign B shrinks the region back to sign A's single corner. Removing sign A of a
     * one-sign region deletes the region. Removing sign A of a two-sign region moves every sign B
     * field into the A slot. A location matching neither sign changes nothing.
     */
    public void removePoint(Location loc) {
        boolean matchA = (signA != null && signA.getLocation().equals(loc)) ? true : false;
        boolean matchB = (signB != null && signB.getLocation().equals(loc)) ? true : false;
        
        if (PointBSet && matchB) {
            // Was Point B removed ?
            locOffsetB = locOffsetA;
            
            signB = null;
            pointB = pointA;
            isTriggerB = false;
            PointBSet = false;
            triggerB = null;
            return;
        } else if (!PointBSet && matchA) {
            // Was Point A removed and the region has only 1 point ?
            // Delete the region!
            RedZoneRegionManager.plethRedZones.values().remove(this);
            
            return;
        } else if (PointBSet && matchA) {
            // Was Point A removed and the region has 2 points ?
            locOffsetA = locOffsetB;
            signA = signB;
            pointA = pointB;
            isTriggerA = isTriggerB;
            triggerA = triggerB;
            trigTypeA = trigTypeB;
            regConfigA = regConfigB;
            
            signB = null;
            pointB = pointA;
            isTriggerB = false;
            PointBSet = false;
            triggerB = null;
            return;
        } else {
            return; // no point found?
        }
    }
    
    /**
     * An active input trigger counts as an occupant keyed "T:" plus its id, so it powers the
     * outputs just as a player inside would.
     */
    public void notifyInputActivated(BasicTrigger iTrigger) {
        addToRegionList("T:", iTrigger.triggerID.toString(), false);
    }
    
    public void notifyInputDeactivated(BasicTrigger iTrigger) {
        removeFromRegionList("T:", iTrigger.triggerID.toString(), false);
    }
    
    /**
     * Acts only when the new power differs from the stored state of the chosen sign, adding or
     * removing the "ST:A" or "ST:B" key, so a powered sign counts as one occupant.
     */
    public void setInputPower(boolean power, boolean secondaryInput) {
        if (poweredInputA != power && !secondaryInput) {
            poweredInputA = power;
            if (power == true) {
                this.addToRegionList("ST:", "A", false);
            } else {
                this.removeFromRegionList("ST:", "A", false);
            }
        } else if (poweredInputB != power && secondaryInput) {
            poweredInputB = power;
            if (power == true) {
                this.addToRegionList("ST:", "B", false);
            } else {
                this.removeFromRegionList("ST:", "B", false);
            }
        }
    }
}
