/*
 * Tracks one rectangular box of blocks named by one or two signs, and switches lever or torch
 * blocks next to those signs on while anything occupies the box. The constructor fixes the first
 * sign and its corner, setPoint adds the second, and readConfig turns the sign text into corner
 * offsets and an owner. Occupants are string keys in regionedPlayers: players, entities, triggers
 * and powered inputs, each with its own prefix. Each enter or exit key goes through
 * addToRegionList or removeFromRegionList, which switch the trigger blocks, update the counters
 * and notify the trigger and stat-sign managers. removePoint undoes the signs one at a time.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Regions;

import com.quavelia.da404lewzer.PlethPack.RedZone.PlethPack;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone;
import com.quavelia.da404lewzer.PlethPack.RedZone.Triggers.BasicTrigger;
import com.quavelia.da404lewzer.PlethPack.RedZone.Triggers.RedZoneTrigger;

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
	/**
	 * owner starts empty and can be replaced by an "@" token that readConfig finds in either
	 * sign's config.
	 */
	String name="", owner="";
	/**
	 * Raw sign text for each point; readConfig parses both into offsets and the owner.
	 */
	public String regConfigA="", regConfigB="";
	Location locOffsetA, locOffsetB;
	/**
	 * totalVisits counts every new occupant key ever added, totalInZone is the current key count,
	 * and totalMaxVisits is the highest count reached.
	 */
	public int totalVisits=0, totalMaxVisits=0, totalInZone=0;
	/**
	 * While false, point B mirrors point A: same corner and same offset.
	 */
	boolean PointBSet;
	Block signA, signB;
	public Location pointA, pointB;
	/**
	 * Holds keys such as "P:Steve", "E:ZOM-<uuid>", "T:<triggerID>" or "ST:A", with "~DEBUG"
	 * appended for test entries; each key appears at most once.
	 */
	public ArrayList<String> regionedPlayers = new ArrayList<String>();
	/**
	 * True when a lever or torch sits two blocks from that point's sign, so doPowerAction drives
	 * it.
	 */
	private boolean isTriggerA, isTriggerB; 
	RedZone.TriggerTypes trigTypeA=RedZone.TriggerTypes.LEVER, trigTypeB=RedZone.TriggerTypes.LEVER;
	Block triggerA, triggerB;
	/**
	 * Last power state seen for each sign's own input, so setInputPower reacts only to changes.
	 */
	private boolean poweredInputA, poweredInputB;
	
	/**
	 * Builds a region with no sign; signA is null, so readConfig passes a null world and both
	 * configs are empty.
	 */
	public RedZoneRegion(String newName) {
		//new region
		this.name = RedZone.fixName(newName);
		readConfig();
	}
	
	/**
	 * The first sign of a region: both corners start on the block the sign faces, so the region is
	 * one block plus any config offset until setPoint adds a second corner.
	 */
	public RedZoneRegion(String newName, Block block, String config, String newOwner) {
		//new region
		this.name = RedZone.fixName(newName);
		this.signA = block;
		this.regConfigA = config;
		this.owner = newOwner;
				
		this.PointBSet = false;
		
		// readConfig runs while PointBSet is false, so locOffsetB becomes the same offset as A.
		this.readConfig();
		
		isTriggerA=false;
		triggerA=null;
		BlockFace sf = PlethPack.getSignBlock(block);
		Block realBlock = block.getRelative(sf);
		// The block two steps from the sign makes this point a trigger if it is a lever or a torch.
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
		
		this.pointA = realBlock.getLocation();
		this.pointB = realBlock.getLocation();
	}
	
	/**
	 * Rebuilds the offsets from the current configs and scans both configs for an owner token;
	 * call it again after either config changes.
	 */
	public void readConfig() {
		//read config into locOffsetA/B as necessary.
		this.locOffsetA = PlethPack.readConfigCoords(signA == null ? null : signA.getWorld(), this.regConfigA);
		if (PointBSet)
			this.locOffsetB = PlethPack.readConfigCoords(signA == null ? null : signA.getWorld(), this.regConfigB);
		else
			this.locOffsetB = locOffsetA;
		
		// Leading spaces give an empty first token, which the length check skips.
		String[] configData = (this.regConfigA+" "+this.regConfigB).split("\\s+");
		for (int i=0; i<configData.length; i++) {
			String data = configData[i];			
			if (data.length() >= 2){

				// A token such as "@bob" sets the owner to "bob"; a lone "@" is too short, and if
				// several tokens match, the last one wins, with B's config read after A's.
				if (data.substring(0,1).equals("@")){
					String newOwner = data.substring(1);
					if (newOwner.trim() != "")
						owner = newOwner;
				}
			}
		}
	}
	
	public String getName() {
		return this.name;
	}
	
	public boolean canNotifyTrigger(BasicTrigger t) {
		//This region is registered with the trigger OR it has a RedZoneTrigger whose location is in this region.
		if (t.registeredRegions.contains(getName()) || ((t instanceof RedZoneTrigger) && this.containsLocation(t.locTrigger))){
			return true;
		}
		return false;
	}
	
	/**
	 * Checks only block coordinates and ignores the world, so callers pair it with
	 * hasSameWorldAsLocation.
	 */
	public boolean containsLocation(Location loc) {
		if (loc == null)
			return false;
		
		int x=loc.getBlockX();
		int y=loc.getBlockY();
		int z=loc.getBlockZ();

		return contains(x,y,z);
	}

	/**
	 * Matches by world name; pointA must be set.
	 */
	public boolean hasSameWorldAsLocation(Location loc) {
		if (loc.getWorld().getName().equals(pointA.getWorld().getName())) {
			return true;
		}
		return false;
	}
	
	/**
	 * The box runs from pointA+offsetA to pointB+offsetB, inclusive on every axis and in either
	 * corner order. For example, with x1=10 and x2=5, x matches from 5 to 10.
	 */
	public boolean contains(int x, int y, int z) {
		if (this.pointA == null || this.pointB == null) {
			return false;
		}
		Location bitA = this.pointA.clone().add(this.locOffsetA);
		Location bitB = this.pointB.clone().add(this.locOffsetB);
		
		int x1=bitA.getBlockX();
		int y1=bitA.getBlockY();
		int z1=bitA.getBlockZ();
		
		int x2=bitB.getBlockX();
		int y2=bitB.getBlockY();
		int z2=bitB.getBlockZ();
		
		boolean x_match = (x1>x2)?(x>=x2 && x<=x1):(x>=x1 && x<=x2);
		boolean y_match = (y1>y2)?(y>=y2 && y<=y1):(y>=y1 && y<=y2);
		boolean z_match = (z1>z2)?(z>=z2 && z<=z1):(z>=z1 && z<=z2);
		
		if (x_match && y_match && z_match)
			return true;
		
		return false;
	}

	/**
	 * Returns false when the block is A's own sign, so that sign can't also become point B; any
	 * other sign replaces B, including one already set.
	 */
	public boolean setPoint(Block block, String config) {
		//second point
		if (this.signA.getLocation().equals(block.getLocation())) {
			return false;
		}
		this.signB = block;
		this.regConfigB = config;
				
		// Set before readConfig so that locOffsetB is parsed from regConfigB instead of being
		// copied from A.
		this.PointBSet = true;
		
		this.readConfig();
		isTriggerB=false;
		triggerB=null;
		BlockFace sf = PlethPack.getSignBlock(block);
		Block realBlock = block.getRelative(sf);
		// The block two steps from the sign makes this point a trigger if it is a lever or a torch.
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
		
		
		this.pointB = realBlock.getLocation();

		return true;
	}
	
	//Entity Notify methods
	public void notifyEntityEntered(Entity e, boolean test) {
		String pName = e.getUniqueId().toString();
		String mType = "";
		// The first matching test wins, so MON takes only the monsters not listed by type. Types not
		// listed are ignored.
		if (e instanceof Chicken) mType="CHI";
		else if (e instanceof Cow) mType="COW";
		else if (e instanceof Creeper) mType="CRE";
		else if (e instanceof Enderman) mType="END";
		else if (e instanceof Ghast) mType="GHA";
		else if (e instanceof Pig) mType="PIG";
		else if (e instanceof PigZombie) mType="PIZ";
		else if (e instanceof Sheep) mType="SHE";
		else if (e instanceof Silverfish) mType="SIL";
		else if (e instanceof Skeleton) mType="SKE";
		else if (e instanceof Slime) mType="SLI";
		else if (e instanceof Spider) mType="SPI";
		else if (e instanceof Squid) mType="SQU";
		else if (e instanceof Wolf) mType="WOL";
		else if (e instanceof Zombie) mType="ZOM";
		else if (e instanceof Monster) mType="MON";
		else return;
			
		addToRegionList("E:"+mType+"-", pName, test);
	}
	
	//Player Notify Methods	
	public void notifyPlayerEntered(Player p, boolean test) {	
		String pName = p.getName();
		addToRegionList("P:", pName, test);
	
	}

	/**
	 * Same as notifyPlayerEntered but takes a player name directly.
	 */
	public void playerEntered(String pName, boolean test){
		addToRegionList("P:", pName, test);
	}
	
	/**
	 * A key is counted only on its first add, so repeated calls from per-tick scans change
	 * nothing. Power goes on before the key is stored, then the trigger manager and the stat signs
	 * are told, in that order.
	 */
	private void addToRegionList(String prefix, String pName, boolean test) {
		String pNameStore = prefix+pName;
		if (test)
			pNameStore += "~DEBUG";

		if (!regionedPlayers.contains(pNameStore)) {
			PlethPack.debug(RedZone.getChatPrefix()+" Region entered: "+getName());
			doPowerAction(true);
			
			regionedPlayers.add(pNameStore);
			RedZone.regionManager.notifyTriggers(this);
			this.totalVisits++;
			this.totalInZone = regionedPlayers.size();
			if (this.totalInZone > this.totalMaxVisits)
				this.totalMaxVisits = this.totalInZone;
			RedZone.statsignManager.regionStatChanged(this);
			
		}
	}
	
	public void notifyEntityExited(Entity e, boolean test) {
		String pName = e.getUniqueId().toString();
		String mType = "";
		if (e instanceof Chicken) mType="CHI";
		else if (e instanceof Cow) mType="COW";
		else if (e instanceof Creeper) mType="CRE";
		else if (e instanceof Enderman) mType="END";
		else if (e instanceof Ghast) mType="GHA";
		else if (e instanceof Pig) mType="PIG";
		else if (e instanceof PigZombie) mType="PIZ";
		else if (e instanceof Sheep) mType="SHE";
		else if (e instanceof Silverfish) mType="SIL";
		else if (e instanceof Skeleton) mType="SKE";
		else if (e instanceof Slime) mType="SLI";
		else if (e instanceof Spider) mType="SPI";
		else if (e instanceof Squid) mType="SQU";
		else if (e instanceof Wolf) mType="WOL";
		else if (e instanceof Zombie) mType="ZOM";
		else if (e instanceof Monster) mType="MON";
		else return;
			
		removeFromRegionList("E:"+mType+"-", pName, test);
	}
	
	public void notifyPlayerExited(Player p, boolean test) {		
		String pName = p.getName();
		removeFromRegionList("P:", pName, test);
	}
	
	public void playerExited(String pName, boolean test) {
		removeFromRegionList("P:", pName, test);
	}
	
	private void removeFromRegionList(String prefix, String pName, boolean test) {		
		String pNameStore = prefix+pName;
		if (test)
			pNameStore += "~DEBUG";
		// Only a listed entry is removed, so an exit with no matching enter changes nothing. The
		// triggers switch off only when the last entry leaves.
		if (regionedPlayers.contains(pNameStore)) {
			PlethPack.debug(RedZone.getChatPrefix()+" Region exited: "+getName());
			// The count is taken before removal: with two keys it is 2 and power stays on; with
			// one it is 1 and power goes off, so this call must come before remove.
			doPowerAction(regionedPlayers.size() > 1);
			regionedPlayers.remove(pNameStore);
			RedZone.regionManager.notifyTriggers(this);
			this.totalInZone = regionedPlayers.size();
			RedZone.statsignManager.regionStatChanged(this);
		}
	}

	//Power methods
	public void doPowerAction(boolean b) {
		//set power of the trigger blocks on or off.
		if (isTriggerA && trigTypeA.equals(RedZone.TriggerTypes.LEVER)){
			byte data = triggerA.getData();
			triggerA.setData((byte) (b ? data|0x8 : data&~0x8)); //sets or clears the powered bit
		} else if (isTriggerA && trigTypeA.equals(RedZone.TriggerTypes.RTORCH)) {
			// does not check whether the torch is already in the wanted state.
			triggerA.setType(b ? Material.REDSTONE_TORCH_ON : Material.TORCH);
		}
		
		if (isTriggerB && trigTypeB.equals(RedZone.TriggerTypes.LEVER)) {
			byte data = triggerB.getData();
			triggerB.setData((byte) (b ? data|0x8 : data&~0x8)); //sets or clears the powered bit
		} else if (isTriggerB && trigTypeB.equals(RedZone.TriggerTypes.RTORCH)) {
			triggerB.setType(b ? Material.REDSTONE_TORCH_ON : Material.TORCH);
		}
				
	}
	
	//cleanup methods
	public void removePoint(Location loc) {
		//un-set the point whose sign is at the given location
		boolean matchA = ((this.signA != null) && (this.signA.getLocation().equals(loc)));
		boolean matchB = ((this.signB != null) && (this.signB.getLocation().equals(loc)));
				
		if (this.PointBSet && matchB) {
			//removing point B, reverting to single point.
			this.locOffsetB = this.locOffsetA;
			this.signB = null;
			this.pointB = this.pointA;
			this.isTriggerB=false;
			this.PointBSet=false;
			this.triggerB=null;
		} else if (!this.PointBSet && matchA) {
			//all points have been removed - get rid.
			RedZoneRegionManager.plethRedZones.values().remove(this);
		} else if (this.PointBSet && matchA) {
			//removing point A, reverting to point B
			this.locOffsetA = this.locOffsetB;
			// Point B's sign, corner, offset, trigger and config move into slot A; slot B is cleared
			// and its corner rejoins A, as in a one-sign region.
			this.signA = this.signB;
			this.pointA = this.pointB;
			this.isTriggerA =  this.isTriggerB;
			this.triggerA = this.triggerB;
			this.trigTypeA = this.trigTypeB;
			this.regConfigA = this.regConfigB;
			
			this.signB = null;
			this.pointB = this.pointA;
			this.isTriggerB=false;
			this.PointBSet=false;
			this.triggerB=null;
		}
	}

	/**
	 * Each active trigger counts as one occupant, so the region's trigger blocks stay powered
	 * while any trigger or creature keeps a key here.
	 */
	public void notifyInputActivated(BasicTrigger iTrigger) {
		addToRegionList("T:", iTrigger.triggerID.toString(), false);
	}
	
	public void notifyInputDeactivated(BasicTrigger iTrigger) {
		removeFromRegionList("T:", iTrigger.triggerID.toString(), false);
	}
	
	/**
	 * secondaryInput picks sign B's input over sign A's. Only a real change of that input adds or
	 * removes its "ST:" key; repeating the same power state does nothing.
	 */
	public void setInputPower(boolean power, boolean secondaryInput) {
		if (poweredInputA != power && !secondaryInput) {
			poweredInputA = power;
			if (power)
				addToRegionList("ST:", "A", false);
			else
				removeFromRegionList("ST:", "A", false);
		}	else if (poweredInputB != power && secondaryInput) {
			poweredInputB = power;
			if (power)
				addToRegionList("ST:", "B", false);
			else
				removeFromRegionList("ST:", "B", false);
		}  
	}
	
}
