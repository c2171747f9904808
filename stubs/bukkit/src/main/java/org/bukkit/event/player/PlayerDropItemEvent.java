// Stand-in for Bukkit's PlayerDropItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No dropped item.
 */
public class PlayerDropItemEvent extends PlayerEvent {

	public PlayerDropItemEvent(Player who) {
		super(who);
	}
}
