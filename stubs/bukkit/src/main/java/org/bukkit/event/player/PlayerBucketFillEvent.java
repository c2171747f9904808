// Stand-in for Bukkit's PlayerBucketFillEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerBucketFillEvent extends PlayerEvent {

	private final ItemStack itemStack;

	public PlayerBucketFillEvent(Player who, ItemStack itemStack) {
		super(who);
		this.itemStack = itemStack;
	}

	/** The filled bucket that the empty one becomes. */
	public ItemStack getItemStack() {
		return itemStack;
	}
}
