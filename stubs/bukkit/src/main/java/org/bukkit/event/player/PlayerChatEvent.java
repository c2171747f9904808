// Stand-in for Bukkit's PlayerChatEvent: fired after AsyncPlayerChatEvent, with its message, format and outcome.
package org.bukkit.event.player;

/**
 * Bukkit's PlayerChatEvent extends PlayerEvent, not AsyncPlayerChatEvent.
 */
public class PlayerChatEvent extends AsyncPlayerChatEvent {

	public PlayerChatEvent(AsyncPlayerChatEvent async) {
		super(async.getPlayer(), async.getMessage());
		setFormat(async.getFormat());
		setCancelled(async.isCancelled());
	}
}
