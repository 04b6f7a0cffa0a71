/*
 * Checks BasicTrigger's sign config parser, RedZoneTriggerManager's mob filter and the three power
 * rolls directly, without a host. parse builds a new trigger for every config, so no setting
 * carries over between cases.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Triggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.EnumSet;

import org.bukkit.Material;
import org.junit.Test;

import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone.TriggerLocation;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone.TriggerRequirementTypes;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone.TriggerRolls;
import com.quavelia.da404lewzer.PlethPack.RedZone.RedZone.TriggerTypes;

public class TriggerRulesTest {

	private static BasicTrigger parse(String config) {
		BasicTrigger t = new BasicTrigger();
		t.readNormalConfig(config);
		return t;
	}

	@Test
	public void configParsing() {
		// A lone D also sets the exit delay. An explicit XD wins even when it comes before D.
		BasicTrigger t = parse("D:20");
		assertEquals(20, t.delayAmount);
		assertEquals(20, t.delayExitAmount);
		t = parse("XD:5 D:20 C:7");
		assertEquals(5, t.delayExitAmount);
		assertEquals(7, t.cooloffDelayAmount);
		assertTrue(t.hasDelay && t.hasExitDelay && t.hasCooloffDelay);
		// {TOG} wins over {NOR} when both are given, and {PXR} yields HOLD.
		assertEquals(TriggerRolls.TOGGLE, parse("{NOR} {TOG}").trigRoll);
		assertEquals(TriggerRolls.NOR_LATCH, parse("{NOR}").trigRoll);
		assertEquals(TriggerRolls.HOLD, parse("{PXR}").trigRoll);
		// The duplicate #a is stored once, ## sets namedZonesOnly, and R* adds the name to the
		// reset groups instead of the groups.
		t = parse("#a #a ## *g R*h");
		assertEquals(Arrays.asList("a"), t.registeredRegions);
		assertTrue(t.namedZonesOnly);
		assertEquals(Arrays.asList("g"), t.registeredGroups);
		assertEquals(Arrays.asList("h"), t.registeredResetGroups);
		t = parse("%1,35:14%");
		assertEquals(TriggerTypes.FLEX, t.trigType);
		assertEquals(Material.STONE, t.flexSetOffBlock);
		assertEquals(Material.WOOL, t.flexSetOnBlock);
		assertEquals(0, (byte) t.flexSetOffData);
		assertEquals(14, (byte) t.flexSetOnData);
		// $$ makes an input, ~~ forces firing, ! inverts, <^> enables every location, and @@ makes
		// a chest trigger.
		t = parse("$$ ~~ ! <^> @@");
		assertTrue(t.isInput && t.forceFire && t.isInverted);
		assertEquals(EnumSet.allOf(TriggerLocation.class), t.trigLocs);
		assertEquals(TriggerTypes.CHEST, t.trigType);
		// Here D2:9 still leaves delayAmount2 at 0, and < alone selects only LEFT.
		t = parse("D2:9 <");
		assertEquals(0, t.delayAmount2);
		assertEquals(EnumSet.of(TriggerLocation.LEFT), t.trigLocs);
		// An empty config admits players only and uses the straight position.
		t = parse("");
		assertEquals(EnumSet.of(TriggerRequirementTypes.PLAYER), t.allowedMobs);
		assertEquals(EnumSet.of(TriggerLocation.STRAIT), t.trigLocs);
	}

	@Test
	public void mobFilters() {
		RedZoneTriggerManager manager = new RedZoneTriggerManager(null);
		BasicTrigger t = parse("[PlCo]");
		// Keys look like P:name, E:TYPE-id, T:id and ST:corner. ST: keys pass [PlCo] but not [Ir],
		// and T: keys need [In].
		assertTrue(manager.isMobAllowed(t, "P:alice"));
		assertTrue(manager.isMobAllowed(t, "E:COW-1"));
		assertFalse(manager.isMobAllowed(t, "E:PIG-1"));
		assertFalse(manager.isMobAllowed(t, "T:1"));
		assertTrue(manager.isMobAllowed(t, "ST:A"));
		assertFalse(manager.isMobAllowed(parse("[Ir]"), "ST:A"));
		assertTrue(manager.isMobAllowed(parse("[In]"), "T:1"));
		assertFalse(manager.isMobAllowed(parse("[Co]"), "P:alice"));
		assertTrue(manager.isMobAllowed(parse("[MoEnSiPz]"), "E:PIZ-1"));
	}

	@Test
	public void holdToggleAndNorLatch() {
		BasicTrigger hold = parse("");
		// HOLD simply mirrors the last input.
		hold.setPower(true);
		assertTrue(hold.getPower());
		hold.setPower(false);
		assertFalse(hold.getPower());

		BasicTrigger toggle = parse("{TOG}");
		// TOGGLE flips on each true input and ignores false: true then false leaves it on, and the
		// next true turns it off.
		toggle.setPower(true);
		toggle.setPower(false);
		assertTrue(toggle.getPower());
		toggle.setPower(true);
		assertFalse(toggle.getPower());

		BasicTrigger nor = parse("{NOR}");
		// NOR_LATCH stays off on false, latches on after a true, keeps that through a later false,
		// and clears only through resetPower.
		nor.setPower(false);
		assertFalse(nor.getPower());
		nor.setPower(true);
		nor.setPower(false);
		assertTrue(nor.getPower());
		nor.resetPower();
		assertFalse(nor.getPower());
	}
}
