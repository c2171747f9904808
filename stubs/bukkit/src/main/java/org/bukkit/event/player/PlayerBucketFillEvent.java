// Stand-in for Bukkit's PlayerBucketFillEvent.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerBucketFillEvent extends PlayerEvent {

	private final Material bucket;

	public PlayerBucketFillEvent(Player who, Material bucket) {
		super(who);
		this.bucket = bucket;
	}

	public Material getBucket() {
		return bucket;
	}
}
