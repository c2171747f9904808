// Stand-in for Bukkit's PlayerBucketFillEvent.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerBucketFillEvent extends PlayerEvent {

	private final Material bucket;
	private final ItemStack itemStack;

	public PlayerBucketFillEvent(Player who, Material bucket, ItemStack itemStack) {
		super(who);
		this.bucket = bucket;
		this.itemStack = itemStack;
	}

	/** The bucket used, the empty one. */
	public Material getBucket() {
		return bucket;
	}

	/** The item the bucket becomes. */
	public ItemStack getItemStack() {
		return itemStack;
	}
}
