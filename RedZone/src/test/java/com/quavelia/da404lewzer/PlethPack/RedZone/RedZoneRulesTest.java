/*
 * Pins down the finer rules that the jobs rely on. Most tests build signs, levers and torches in a
 * fresh HostRun and read block states afterwards. The offset and console tests instead call plugin
 * methods directly. Each tick line advances the scheduler, so the delay test can count ticks one
 * at a time.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

import static com.quavelia.da404lewzer.PlethPack.RedZone.HostRun.ROOM;
import static com.quavelia.da404lewzer.PlethPack.RedZone.HostRun.trigger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.junit.Test;

/**
 * The rules the jobs rest on: offsets, region bounds and removed points, rejected power bars,
 * bars that lost a sign, console commands,
 * occupancy, mob types, old sign layouts, activator positions, delays and cool-off.
 */
public class RedZoneRulesTest {

	@Test
	public void offsetParsing() {
		// A later term for the same axis replaces an earlier one, so X+1 then X+5 gives x 5. AX
		// terms, unknown words and bare letters are skipped here. readConfigCoordsAct reads only
		// the A terms, in either case, so ay-1 gives y -1 and X+7 is ignored.
		assertEquals(new Location(null, 5, -2, 3), PlethPack.readConfigCoords(null, "X+1 Y-2  Z+3 X+5 AX+9 Q x"));
		assertEquals(new Location(null, 2, -1, 0), PlethPack.readConfigCoordsAct(null, "AX+2 ay-1 X+7"));
		try {
			// A non-numeric offset must throw NumberFormatException. Reaching assertTrue(false)
			// fails the test.
			PlethPack.readConfigCoords(null, "X+a");
			assertTrue(false);
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void regionBoundsTakeCornersInAnyOrderWithOffsets() throws Exception {
		// X+2 moves corner A from 20,64,20 to 22,64,20, and Y-1 moves corner B from 10,70,10 to
		// 10,69,10. The bounds are therefore x 10 to 22, y 64 to 69 and z 10 to 20, whichever
		// corner comes first.
		HostRun rz = new HostRun("join alice\nop alice\nset 20 64 20 STONE\nset 21 64 20 LEVER\nsign alice 19 64 20 4 [RZ]room|X+2|\n"
				+ "set 10 70 10 STONE\nsign alice 9 70 10 4 [RZ]room|Y-1|\n");
		rz.run("move alice 22 64 10");
		assertTrue(rz.lever(20));
		rz.run("move alice 23 64 10");
		assertFalse(rz.lever(20));
		// y 70 lies above the lowered bound of 69.
		rz.run("move alice 15 70 15");
		assertFalse(rz.lever(20));
		// without its second sign the region is the first sign's block plus its offset
		rz.run("break alice 9 70 10\nmove alice 22 64 20");
		// With only the first sign left, 22,64,20 is inside and 20,64,20 is not. Details report B
		// as the sign's own block.
		assertTrue(rz.lever(20));
		rz.run("move alice 20 64 20");
		assertFalse(rz.lever(20));
		assertTrue(rz.run("cmd alice /rz details").contains("B=(x:20 y:64 z:20)"));
	}

	@Test
	public void aPowerBarAcrossAllThreeAxesIsDropped() throws Exception {
		// The blocks 16,64,4 and 12,66,6 differ on x, y and z, so the bar is dropped. set c leaves
		// the lever off, and rewriting the second sign starts the bar anew at point #1.
		HostRun rz = new HostRun("join alice\nop alice\nset 16 64 4 STONE\nset 12 66 6 STONE\nset 12 67 6 LEVER\n"
				+ "sign alice 16 64 3 2 [RB]slant|*c||\nsign alice 12 66 5 2 [RB]slant||\n");
		rz.run("cmd alice /rz set c\ntick 2");
		assertTrue(rz.run("look 12 67 6").contains("LEVER data 0"));
		assertTrue(rz.run("sign alice 12 66 5 2 [RB]slant||\ntick 2").contains("Point #1 of RedBar 'slant' set."));
	}

	@Test
	public void aBarThatLostItsSecondSignStillPowersItsFirstPoint() throws Exception {
		HostRun rz = new HostRun("join alice\nop alice\nset 10 64 4 STONE\nset 14 64 4 STONE\nset 10 65 4 LEVER\n"
				+ "sign alice 10 64 3 2 [RB]bar|*g||\nsign alice 14 64 3 2 [RB]bar||\n");
		// Renaming the second sign takes it out of bar. set g must still power the lever above the
		// first point, without any error output.
		String out = rz.run("sign alice 14 64 3 2 [RB]other||\ntick 2\ncmd alice /rz set g\ntick 2");
		assertFalse(out.contains("[error]"));
		assertTrue(rz.run("look 10 65 4").contains("LEVER data 8"));
	}

	@Test
	public void theConsoleCanListButNotEnterAZone() throws Exception {
		new HostRun(ROOM);
		List<String> said = new ArrayList<String>();
		// A lambda that collects messages acts as the sender. list succeeds for it, while act,
		// which needs a player to enter, returns false.
		assertTrue(((RedZone) V.plugin).onCommand(said::add, new Command("redzone"), "rz", new String[] { "list" }));
		assertTrue(said.toString().contains("List of RedZones (1)"));
		assertFalse(((RedZone) V.plugin).onCommand(said::add, new Command("redzone"), "rz", new String[] { "act", "room" }));
	}

	@Test
	public void removingSignAHandsItBsTorchAndConfig() throws Exception {
		// Breaking sign A leaves B as the region's only point. Its block and Y+1 config then show
		// as A, and the torch behind it becomes the activator, lit on entry.
		HostRun rz = new HostRun("join alice\nop alice\nset 10 64 10 STONE\nset 11 64 10 LEVER\nsign alice 9 64 10 4 [RZ]room||\n"
				+ "set 20 70 20 STONE\nset 21 70 20 TORCH\nsign alice 19 70 20 4 [RZ]room|Y+1|\n");
		rz.run("break alice 9 64 10\nmove alice 20 71 20");
		assertTrue(rz.run("look 21 70 20").contains("REDSTONE_TORCH_ON"));
		assertTrue(rz.run("cmd alice /rz details").contains("A=(x:20 y:70 z:20) CONFIGA=`Y+1`"));
	}

	@Test
	public void regionLeverStaysOnWhileAnyoneIsInside() throws Exception {
		HostRun rz = new HostRun(ROOM + "join bob\n");
		// After the first player leaves, the second is still inside, so the lever stays on until
		// the last occupant goes.
		rz.run("move alice 15 65 15\nmove bob 16 65 16\nmove alice 0 64 0");
		assertTrue(rz.lever(10));
		rz.run("move bob 0 64 0");
		assertFalse(rz.lever(10));
	}

	@Test
	public void mobsListedByTypeAreNotTaggedAsMonsters() throws Exception {
		// The zombie, matched by [Zo], turns the trigger on. Killing entity 1 turns it off.
		HostRun rz = new HostRun(ROOM + trigger(30, "#room [Zo]||") + "spawn Zombie 15 65 15\n");
		rz.run("tick");
		assertTrue(rz.lever(30));
		rz.run("kill 1\ntick");
		assertFalse(rz.lever(30));
	}

	@Test
	public void oldLayoutNamesAreFixedLikeNewOnes() throws Exception {
		// The old layout puts the name on the third line. Old-Hall is stored as OldHall, so act
		// finds it by that name.
		HostRun rz = new HostRun("join alice\nop alice\nsign alice 200 64 200 4 alice|[RedZone]|Old-Hall|\nset 201 64 200 STONE\nset 202 64 200 LEVER\n");
		rz.run("cmd alice /rz act OldHall");
		assertTrue(rz.run("look 202 64 200").contains("LEVER data 8"));
	}

	@Test
	public void activatorsSitLeftRightStraightOrOffset() throws Exception {
		// < places the activator on the left only, AX+2 shifts it to 73,64,70, and ! inverts the
		// output. So the torch at 81 is lit before anyone enters and goes out on entry.
		HostRun rz = new HostRun(ROOM + "set 60 64 60 STONE\nset 60 64 59 LEVER\nset 60 64 61 LEVER\nsign alice 59 64 60 4 [RT]#room <||\n"
				+ "set 70 64 70 STONE\nset 73 64 70 LEVER\nsign alice 69 64 70 4 [RT]#room AX+2||\n"
				+ "set 80 64 80 STONE\nset 81 64 80 TORCH\nsign alice 79 64 80 4 [RT]#room !||\n");
		assertTrue(rz.run("look 81 64 80").contains("REDSTONE_TORCH_ON"));
		rz.run("move alice 15 65 15");
		assertTrue(rz.run("look 60 64 59").contains("LEVER data 8"));
		assertFalse(rz.run("look 60 64 61").contains("LEVER data 8"));
		assertTrue(rz.run("look 73 64 70").contains("LEVER data 8"));
		assertTrue(rz.run("look 81 64 80").contains("TORCH data 0"));
	}

	@Test
	public void unnamedTriggersInsideARegionUnlessNamedOnly() throws Exception {
		// Both unnamed triggers lie inside room. The plain one follows the region it sits in,
		// while ## limits the second to named zones, so it stays off.
		HostRun rz = new HostRun(ROOM + "set 14 64 14 STONE\nset 15 64 14 LEVER\nsign alice 13 64 14 4 [RT]||\n"
				+ "set 14 66 14 STONE\nset 15 66 14 LEVER\nsign alice 13 66 14 4 [RT]##||\n");
		rz.run("move alice 12 65 12");
		assertTrue(rz.run("look 15 64 14").contains("LEVER data 8"));
		assertFalse(rz.run("look 15 66 14").contains("LEVER data 8"));
	}

	@Test
	public void delaysAndCoolOffCountTicks() throws Exception {
		// x 30 has delay 5 and exit delay 3, x 40 has cool-off 5, and x 50 has delay 5 with ~~.
		HostRun rz = new HostRun(ROOM + trigger(30, "#room D:5 XD:3||") + trigger(40, "#room C:5||") + trigger(50, "#room D:5 ~~||"));
		// After four ticks the 5-tick entry delay has not yet run out for x 30. x 40 has no delay
		// and is already on.
		rz.run("move alice 15 65 15\ntick 4");
		assertFalse(rz.lever(30));
		assertTrue(rz.lever(40));
		rz.run("tick");
		assertTrue(rz.lever(30));
		// The exit delay of 3 keeps x 30 on for two ticks after leaving, and it goes off on the
		// third.
		rz.run("move alice 0 64 0\ntick 2");
		assertTrue(rz.lever(30));
		rz.run("tick");
		assertFalse(rz.lever(30));
		// cooling off: entering again within 5 ticks of leaving does nothing
		rz.run("move alice 15 65 15");
		assertFalse(rz.lever(40));
		rz.run("move alice 0 64 0\ntick 5\nmove alice 15 65 15");
		assertTrue(rz.lever(40));
		// a short visit fires only with ~~, and the exit follows after the entrance
		rz.run("move alice 0 64 0\nmove alice 15 65 15\nmove alice 0 64 0\ntick 5");
		assertTrue(rz.lever(50));
		assertFalse(rz.lever(30));
		// The exit of x 50, queued behind its entrance, turns the lever off within seven more
		// ticks.
		rz.run("tick 7");
		assertFalse(rz.lever(50));
	}
}
