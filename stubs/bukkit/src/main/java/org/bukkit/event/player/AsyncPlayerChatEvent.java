// Stand-in for Bukkit's AsyncPlayerChatEvent: a chat line, shown to all as String.format(format, name, message).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {

	private final String message;
	private String format = "<%1$s> %2$s";

	public AsyncPlayerChatEvent(Player who, String message) {
		super(who);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		// Any format is kept here; Bukkit's throws on null or on one String.format rejects.
		this.format = format;
	}
}
