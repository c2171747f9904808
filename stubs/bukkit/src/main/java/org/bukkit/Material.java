// Stand-in for Bukkit's Material: the materials the plugins and the stand-in server name, with their Minecraft ids.
package org.bukkit;

public enum Material {
	AIR(0), WATER(8), POWERED_RAIL(27), DETECTOR_RAIL(28), FIRE(51), CHEST(54), REDSTONE_WIRE(55), WORKBENCH(58),
	FURNACE(61), WOODEN_DOOR(64), RAILS(66), LEVER(69), IRON_DOOR_BLOCK(71), REDSTONE_TORCH_OFF(75),
	REDSTONE_TORCH_ON(76), STONE_BUTTON(77), DIODE_BLOCK_OFF(93), DIODE_BLOCK_ON(94), TRAP_DOOR(96), FENCE_GATE(107),
	TRIPWIRE_HOOK(131), TRIPWIRE(132), REDSTONE_COMPARATOR_OFF(149), REDSTONE_COMPARATOR_ON(150), ACTIVATOR_RAIL(157),
	WATER_BUCKET(326), LAVA_BUCKET(327), REDSTONE(331);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
