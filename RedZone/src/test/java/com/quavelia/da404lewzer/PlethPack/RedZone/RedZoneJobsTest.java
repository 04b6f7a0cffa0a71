/*
 * Tests each RedZone job end to end by building a world from host script lines through HostRun and
 * reading back what the host prints. Each test constructs its own HostRun, which deletes the
 * plugins folder before starting, so no test sees stats files left by another. Setup scripts place
 * stone, signs and levers. Later run calls move players, power blocks, advance ticks or issue
 * commands. Assertions then check broadcasts, replies marked [to name] and lever states through
 * lever(x), which is true when the look output shows LEVER data 8.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

import static com.quavelia.da404lewzer.PlethPack.RedZone.HostRun.ROOM;
import static com.quavelia.da404lewzer.PlethPack.RedZone.HostRun.trigger;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * One test a job, each through the host's lines.
 */
public class RedZoneJobsTest {

	/**
	 * Even with an empty script, enabling prints the chunk scan and the stats load from
	 * RedZoneConfig.load. Stopping the host prints the stats save.
	 */
	@Test
	public void enableScansAndLoadsThenDisableSaves() throws Exception {
		HostRun rz = new HostRun("");
		String start = rz.output();
		for (String line : new String[] { "[broadcast] RedZone v1.2.0 loading...", "[broadcast] [RZ] 1 chunk(s) for 1 world(s) processed",
				"[broadcast] [RZ] Loading region stats...", "[broadcast] [RZ] Loading complete.", "[broadcast] RedZone v1.2.0 Loaded!",
				"[INFO] RedZone has been enabled!" }) {
			// Each expected line doubles as the failure message, so a failing run names the line
			// that is missing.
			assertTrue(line, start.contains(line));
		}
		rz.host.stop();
		// Only the output after the startup text is searched, so the shutdown lines cannot be
		// matched by anything printed at enable.
		String end = rz.output().substring(start.length());
		assertTrue(end.contains("[broadcast] [RZ] Saving complete.") && end.contains("[INFO] RedZone has been disabled!"));
		// saveWorldRegionStats saves the file even when the world has no regions, so the default
		// world named world gets its stats.yml.
		assertTrue(new File("plugins/PlethPackRedZone/worlds/world/stats.yml").exists());
	}

	@Test
	public void helpListsTheCommands() throws Exception {
		String out = new HostRun("join alice\n").run("cmd alice /rz help");
		assertTrue(out.contains("[to alice] [RZ] RedZone v1.2.0 Help"));
		assertTrue(out.contains("[to alice]   /rz <set/reset> <group_name>"));
	}

	@Test
	public void reloadRescansTheLoadedChunks() throws Exception {
		// The old-layout sign is placed after enable, so the list shows no zones until /rz reload
		// scans the loaded chunk and registers old.
		HostRun rz = new HostRun("join alice\nset 6 64 5 STONE\nsign alice 5 64 5 4 |[RedZone]|old|\n");
		assertTrue(rz.run("cmd alice /rz list").contains("List of RedZones (0)"));
		assertTrue(rz.run("cmd alice /rz reload").contains("[broadcast] [RZ] 1 chunk(s) for 1 world(s) processed"));
		assertTrue(rz.run("cmd alice /rz list").contains("1> old in world world"));
	}

	@Test
	public void listPagesAndDetails() throws Exception {
		StringBuilder zones = new StringBuilder("join alice\n");
		for (int i = 0; i < 6; i++) {
			// Six one-sign zones sit along z 100, each with offset X+1. For i=5 the stone is at x
			// 110 and the sign at x 109.
			zones.append(String.format("set %d 64 100 STONE\nsign alice %d 64 100 4 [RZ]z%d|X+1|\n", 100 + 2 * i, 99 + 2 * i, i));
		}
		HostRun rz = new HostRun(zones.toString());
		String page1 = rz.run("cmd alice /rz list");
		// Five entries fit on a page, so six zones need two pages and entry 6 is absent from page
		// 1.
		assertTrue(page1.contains("List of RedZones (6)") && page1.contains("[Page 1 of 2]") && page1.contains("5> "));
		assertFalse(page1.contains("6> "));
		String page2 = rz.run("cmd alice /rz detail 2");
		assertTrue(page2.contains("[Page 2 of 2]") && page2.contains("6> "));
		// Only i=5 puts its stone at x 110, so page 2 lists that zone's corner A with its raw
		// config.
		assertTrue(page2.contains("A=(x:110 y:64 z:100) CONFIGA=`X+1`"));
		// A page past the end, here 9, is shown as the last page, 2.
		assertTrue(rz.run("cmd alice /rz details 9").contains("[Page 2 of 2]"));
	}

	@Test
	public void infoListsTheZonesTriggers() throws Exception {
		// The trigger at x 30 follows room with D:4. Info shows the exit delay XD equal to D and
		// the cool-off C at 0, because neither is set.
		HostRun rz = new HostRun(ROOM + trigger(30, "#room D:4||"));
		assertTrue(rz.run("cmd alice /rz info").contains("Usage: /redzone info <zone_name>"));
		assertTrue(rz.run("cmd alice /rz info nope").contains("Zone `nope` not found."));
		String out = rz.run("cmd alice /rz info room");
		assertTrue(out.contains("1> (D: 4, XD: 4, C: 0) [#room D:4   ]"));
		assertTrue(out.contains("TRIGGER=x:30 y:64 z:30"));
	}

	@Test
	public void activeListsWhoIsInside() throws Exception {
		HostRun rz = new HostRun(ROOM);
		rz.run("move alice 15 65 15");
		assertTrue(rz.run("cmd alice /rz active").contains("Usage: /redzone active <zone_name>"));
		// A player inside the bounds is listed under the key P: followed by the player name.
		assertTrue(rz.run("cmd alice /rz active room").contains("1> P:alice"));
	}

	@Test
	public void actAndDeactSwitchAZoneByHand() throws Exception {
		HostRun rz = new HostRun(ROOM);
		// act enters the player by hand under a key ending in ~DEBUG. That switches the lever
		// behind the first sign just as a real entry would.
		rz.run("cmd alice /rz act room");
		assertTrue(rz.lever(10));
		assertTrue(rz.run("cmd alice /rz active room").contains("1> P:alice~DEBUG"));
		rz.run("cmd alice /rz deact room");
		assertFalse(rz.lever(10));
		assertTrue(rz.run("cmd alice /rz act nope").contains("Zone `nope` not found."));
	}

	@Test
	public void setAndResetDriveGroups() throws Exception {
		// The x 30 trigger is in group g and also lists g as its reset group, so set g turns its
		// lever on and reset g turns it off.
		HostRun rz = new HostRun("join alice\n" + trigger(30, "*g R*g||"));
		assertTrue(rz.run("cmd alice /rz set g").contains("Set group: g"));
		assertTrue(rz.lever(30));
		assertTrue(rz.run("cmd alice /rz reset g").contains("Reset group: g"));
		assertFalse(rz.lever(30));
	}

	@Test
	public void regionSignsSwitchTheirLeverOnEntryAndExit() throws Exception {
		HostRun rz = new HostRun(ROOM);
		rz.run("move alice 15 65 15");
		assertTrue(rz.lever(10));
		// x 21 is one past the bound 20. Standing exactly on corner B at 20,70,20 counts as
		// inside, so both corners are included.
		rz.run("move alice 21 65 15");
		assertFalse(rz.lever(10));
		rz.run("move alice 20 70 20");
		assertTrue(rz.lever(10));
	}

	@Test
	public void triggerSignFollowsItsZone() throws Exception {
		HostRun rz = new HostRun(ROOM + trigger(30, "#room||"));
		assertFalse(rz.lever(30));
		rz.run("move alice 15 65 15");
		assertTrue(rz.lever(30));
		rz.run("move alice 50 65 50");
		assertFalse(rz.lever(30));
	}

	@Test
	public void inputTriggerDrivesItsGroupAndResetGroup() throws Exception {
		// The x 30 trigger is in group g. The x 40 trigger is in group h and resets on g. The $$
		// sign on the stone at 50,64,50 is an input that drives g.
		HostRun rz = new HostRun("join alice\n" + trigger(30, "*g||") + trigger(40, "*h R*g||") + "set 50 64 50 STONE\nsign alice 49 64 50 4 [RT]$$ *g||\n");
		rz.run("cmd alice /rz set h");
		assertTrue(rz.lever(40));
		// Power 15 on the input's block sets g. That lights trigger 30 and resets trigger 40,
		// which set h had turned on. Power 0 releases g again.
		rz.run("power 50 64 50 15");
		assertTrue(rz.lever(30));
		assertFalse(rz.lever(40));
		rz.run("power 50 64 50 0");
		assertFalse(rz.lever(30));
	}

	@Test
	public void redstoneOnACornerOrSignActivatesTheRegion() throws Exception {
		HostRun rz = new HostRun(ROOM);
		// Redstone on corner A's block enters the region under the key ST:A. Power on sign B's
		// block, even at level 3, enters it as ST:B.
		rz.run("power 10 64 10 15");
		assertTrue(rz.lever(10));
		assertTrue(rz.run("cmd alice /rz active room").contains("1> ST:A"));
		rz.run("power 10 64 10 0");
		assertFalse(rz.lever(10));
		rz.run("power 19 70 20 3");
		assertTrue(rz.run("cmd alice /rz active room").contains("1> ST:B"));
	}

	@Test
	public void statSignShowsTheZonesCounts() throws Exception {
		HostRun rz = new HostRun(ROOM + "sign alice 5 64 5 4 [RS] room||\n");
		// The stat sign shows the total visits and then current over maximum occupancy. One visit
		// followed by leaving gives 1 Total and 0 / 1.
		assertTrue(rz.run("look 5 64 5").contains("| [RS]room |  | 0 Total | 0 / 0"));
		rz.run("move alice 15 65 15\nmove alice 0 64 0");
		assertTrue(rz.run("look 5 64 5").contains("| [RS]room |  | 1 Total | 0 / 1"));
	}

	@Test
	public void powerBarSweepsItsLeversAfterSet() throws Exception {
		// The bar runs between the signs for the stones at x 50 and 54. Levers sit above x 50, 52
		// and 54, and set b powers the bar's group b.
		HostRun rz = new HostRun("join alice\nset 50 64 50 STONE\nset 54 64 50 STONE\nset 50 65 50 LEVER\nset 52 65 50 LEVER\nset 54 65 50 LEVER\n"
				+ "sign alice 50 64 49 2 [RB]bar|*b D:0 D2:7|\nsign alice 54 64 49 2 [RB]bar||\n");
		rz.run("cmd alice /rz set b\ntick 2");
		assertTrue(rz.run("look 50 65 50").contains("LEVER data 8"));
		assertFalse(rz.run("look 52 65 50").contains("LEVER data 8"));
		// In this setup the sweep reaches the next lever every four ticks: x 50 after two ticks, x
		// 52 four ticks later, x 54 four after that.
		rz.run("tick 4");
		assertTrue(rz.run("look 52 65 50").contains("LEVER data 8"));
		assertFalse(rz.run("look 54 65 50").contains("LEVER data 8"));
		rz.run("tick 4");
		assertTrue(rz.run("look 54 65 50").contains("LEVER data 8"));
	}

	@Test
	public void chestTriggerRotatesTheChests() throws Exception {
		HostRun rz = new HostRun(ROOM + "set 60 64 60 STONE\nset 61 64 60 CHEST\nset 61 64 59 CHEST\nset 61 64 61 CHEST\nput 61 64 60 DIAMOND 3\n"
				+ "put 61 64 59 BONE 5\nput 61 64 61 ARROW 7\nsign alice 59 64 60 4 [RT]#room||\n");
		// Entry moves each chest's contents one place: 60 takes the bones from 59, 59 takes the
		// arrows from 61, and 61 takes the diamonds from 60.
		rz.run("move alice 15 65 15");
		assertTrue(rz.run("look 61 64 60").contains("| BONE x5"));
		assertTrue(rz.run("look 61 64 59").contains("| ARROW x7"));
		assertTrue(rz.run("look 61 64 61").contains("| DIAMOND x3"));
		rz.run("move alice 0 64 0");
		// Leaving does not rotate the chests back.
		assertTrue(rz.run("look 61 64 60").contains("| BONE x5"));
	}

	@Test
	public void flexTriggerSwapsBlocks() throws Exception {
		// %1,35:14% swaps the block at 71,64,70 between the off block STONE data 0 and the on
		// block WOOL data 14, as TriggerRulesTest parses it.
		HostRun rz = new HostRun(ROOM + "set 70 64 70 STONE\nsign alice 69 64 70 4 [RT]#room %1,35:14%||\n");
		assertTrue(rz.run("look 71 64 70").contains("STONE data 0"));
		rz.run("move alice 15 65 15");
		assertTrue(rz.run("look 71 64 70").contains("WOOL data 14"));
	}

	@Test
	public void mobsEnterRegionsAndLeaveOnDeathOrExplosion() throws Exception {
		// [CoEn] lets cows and endermen count for the trigger. The later kill and explode lines
		// address them as entities 1 and 2.
		HostRun rz = new HostRun(ROOM + trigger(30, "#room [CoEn]||") + "spawn Cow 12 65 12\nspawn Enderman 13 65 13\n");
		rz.run("tick");
		assertTrue(rz.lever(30));
		// The lever stays on while one of the two mobs is still inside. It goes off only once the
		// second is removed by its explosion.
		rz.run("kill 1\ntick");
		assertTrue(rz.lever(30));
		rz.run("explode 2\ntick");
		assertFalse(rz.lever(30));
		// The active list ends right at its footer line, so no occupant rows remain.
		assertTrue(rz.run("cmd alice /rz active room").endsWith("====================================\n"));
	}

	@Test
	public void breakingSignsNeedsAnOperator() throws Exception {
		// The second player is not an operator, so breaking a region sign is refused. The
		// operator's break of solo's only sign removes that zone.
		HostRun rz = new HostRun(ROOM + "join bob\nset 30 64 30 STONE\nsign alice 29 64 30 4 [RZ]solo||\n");
		assertTrue(rz.run("break bob 19 70 20").contains("[to bob] [RZ] You don't have permission to remove RedZones!"));
		assertTrue(rz.run("break alice 29 64 30").contains("[to alice] [RZ] You removed a RedZone."));
		String list = rz.run("cmd alice /rz list");
		assertTrue(list.contains("List of RedZones (1)") && !list.contains("solo"));
	}

	@Test
	public void chunkLoadScanReadsOldSignLayouts() throws Exception {
		// Two old layouts are placed: a name after |[RedZone]|, and [RedZone]|[Pl]|#old, which
		// behaves as a trigger following old.
		HostRun rz = new HostRun("join alice\nsign alice 200 64 200 4 |[RedZone]|old|\nset 201 64 200 STONE\nset 202 64 200 LEVER\n"
				+ "sign alice 210 64 200 4 [RedZone]|[Pl]|#old|\nset 211 64 200 STONE\nset 212 64 200 LEVER\n");
		// Stepping onto the first sign's block enters old. Both levers turning on shows that each
		// layout was read.
		rz.run("move alice 201 64 200");
		assertTrue(rz.run("look 202 64 200").contains("LEVER data 8"));
		assertTrue(rz.run("look 212 64 200").contains("LEVER data 8"));
	}

	@Test
	public void statsAreSavedAndRestoredAfterReload() throws Exception {
		HostRun rz = new HostRun(ROOM + "sign alice 5 64 5 4 [RS]room||\n");
		rz.run("move alice 15 65 15\nmove alice 0 64 0\nsave");
		String file = new String(Files.readAllBytes(new File("plugins/PlethPackRedZone/worlds/world/stats.yml").toPath()));
		// The region is listed under regionlist, which is the section loadWorldRegionStats
		// iterates, with the counts one visit leaves behind.
		assertTrue(file.contains("regionlist:\n  room: room\nroom:\n  totalInZone: 0\n  totalMaxVisits: 1\n  totalVisits: 1"));
		// After the host reload the counters return. loadWorldRegionStats copies them in only
		// while a counter is still zero, and it also updates the stat sign.
		rz.run("reload");
		assertTrue(rz.run("cmd alice /rz list").contains("room in world world [Cur:0 Max:1 Total:1]"));
		assertTrue(rz.run("look 5 64 5").contains("| 1 Total | 0 / 1"));
	}
}
