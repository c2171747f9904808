// Stand-in for Bukkit's PlayerBucketEmptyEvent.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * No clicked block or face.
 */
public class PlayerBucketEmptyEvent extends PlayerEvent {

	private final Material bucket;

	public PlayerBucketEmptyEvent(Player who, Material bucket) {
		super(who);
		this.bucket = bucket;
	}

	public Material getBucket() {
		return bucket;
	}
}
