// Stand-in for Bukkit's ItemStack: an item of one material.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

	private final Material type;

	public ItemStack(Material type) {
		this.type = type;
	}

	public int getTypeId() {
		return type.getId();
	}
}
