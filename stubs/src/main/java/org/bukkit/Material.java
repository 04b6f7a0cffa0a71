// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Block and item ids of the game data, with each item's max durability (0 where it has none).
 */
public enum Material {
	/**
	 * Far fewer materials are listed here than in the library's enum, so getMaterial gives null
	 * for any id not listed, just as the library does for ids it does not define.
	 */
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAPLING(6), SAND(12), GOLD_ORE(14),
	IRON_ORE(15), COAL_ORE(16), LOG(17), LEAVES(18), SPONGE(19), GLASS(20), LAPIS_ORE(21),
	SANDSTONE(24), WEB(30), WOOL(35), YELLOW_FLOWER(37), RED_ROSE(38), BROWN_MUSHROOM(39),
	RED_MUSHROOM(40), BRICK(45), TNT(46), BOOKSHELF(47), MOSSY_COBBLESTONE(48), OBSIDIAN(49),
	TORCH(50), CHEST(54), DIAMOND_ORE(56), SIGN_POST(63), WALL_SIGN(68), LEVER(69), REDSTONE_ORE(73),
	REDSTONE_TORCH_OFF(75), REDSTONE_TORCH_ON(76), SNOW_BLOCK(80), CACTUS(81), CLAY(82),
	SUGAR_CANE_BLOCK(83), PUMPKIN(86), NETHERRACK(87), GLOWSTONE(89), CAKE_BLOCK(92),
	SMOOTH_BRICK(98), MELON_BLOCK(103), NETHER_BRICK(112), ENCHANTMENT_TABLE(116),
	ENDER_PORTAL_FRAME(120), ENDER_STONE(121), EMERALD_ORE(129), ENDER_CHEST(130), TRIPWIRE_HOOK(131),
	EMERALD_BLOCK(133), BEACON(138), COBBLE_WALL(139), FLOWER_POT(140), POTATO(142), ANVIL(145),
	IRON_SPADE(256, 250), IRON_PICKAXE(257, 250), IRON_AXE(258, 250), BOW(261, 384), ARROW(262),
	DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267, 250), STRING(287),
	IRON_HOE(292, 250), SEEDS(295), IRON_HELMET(306, 165), IRON_CHESTPLATE(307, 240),
	IRON_LEGGINGS(308, 225), IRON_BOOTS(309, 195), GOLDEN_APPLE(322), SIGN(323), WATER_BUCKET(326),
	LAVA_BUCKET(327), REDSTONE(331), COOKED_FISH(350), BONE(352), PUMPKIN_SEEDS(361),
	MELON_SEEDS(362), COOKED_BEEF(364), COOKED_CHICKEN(366), BOOK_AND_QUILL(386), ITEM_FRAME(389),
	BAKED_POTATO(393), GOLDEN_CARROT(396), CARROT_STICK(398, 25), PUMPKIN_PIE(400);

	private static final Map<Integer, Material> BY_ID = new HashMap<Integer, Material>();
	static {
		for (Material m : values()) {
			BY_ID.put(m.id, m);
		}
	}

	private final int id;
	private final short maxDurability;

	Material(int id) {
		this(id, 0);
	}

	Material(int id, int maxDurability) {
		this.id = id;
		this.maxDurability = (short) maxDurability;
	}

	public int getId() {
		return id;
	}

	public short getMaxDurability() {
		return maxDurability;
	}

	public static Material getMaterial(int id) {
		return BY_ID.get(id);
	}
}
