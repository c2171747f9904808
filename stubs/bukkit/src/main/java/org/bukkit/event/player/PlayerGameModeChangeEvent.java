// Stand-in for Bukkit's PlayerGameModeChangeEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No new mode.
 */
public class PlayerGameModeChangeEvent extends PlayerEvent {

	public PlayerGameModeChangeEvent(Player who) {
		super(who);
	}
}
