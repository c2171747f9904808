// Stand-in for Bukkit's PlayerChangedWorldEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No previous world.
 */
public class PlayerChangedWorldEvent extends PlayerEvent {

	public PlayerChangedWorldEvent(Player who) {
		super(who);
	}
}
