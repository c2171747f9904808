// Stand-in for Bukkit's PlayerPickupItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No picked item.
 */
public class PlayerPickupItemEvent extends PlayerEvent {

	public PlayerPickupItemEvent(Player who) {
		super(who);
	}
}
