// Stand-in for Bukkit's BlockIgniteEvent.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockIgniteEvent extends Event {

	/**
	 * Only FLINT_AND_STEEL; Bukkit has more causes.
	 */
	public enum IgniteCause {
		FLINT_AND_STEEL
	}

	private final IgniteCause cause;
	private final Player player;

	public BlockIgniteEvent(IgniteCause cause, Player player) {
		this.cause = cause;
		this.player = player;
	}

	public IgniteCause getCause() {
		return cause;
	}

	public Player getPlayer() {
		return player;
	}
}
