// Stand-in for Bukkit's PlayerLoginEvent: fired before the player is online; disallow refuses the login.
package org.bukkit.event.player;

import java.net.InetAddress;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {

	/**
	 * Only ALLOWED and KICK_OTHER; Bukkit also has full, banned and whitelist kicks.
	 */
	public enum Result {
		ALLOWED, KICK_OTHER
	}

	private final InetAddress address;
	private Result result = Result.ALLOWED;
	private String message = "";

	public PlayerLoginEvent(Player player, InetAddress address) {
		super(player);
		this.address = address;
	}

	public InetAddress getAddress() {
		return address;
	}

	public Result getResult() {
		return result;
	}

	public String getKickMessage() {
		return message;
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.message = message;
	}
}
