// Stand-in for Bukkit's Player: a player of the stand-in server, whose messages it prints.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerKickEvent;

public class Player implements Entity, CommandSender {

	private final Server server;
	private final String name;
	private final InetAddress address;
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean allowFlight;
	private boolean flying;
	private boolean leaving;
	private int level;

	public Player(Server server, String name, InetAddress address, Location location) {
		this.server = server;
		this.name = name;
		this.address = address;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	/**
	 * The port is always 25565, unlike Bukkit, where it is the client's own port.
	 */
	public InetSocketAddress getAddress() {
		return new InetSocketAddress(address, 25565);
	}

	@Override
	public boolean hasPermission(String name) {
		return server.getPermissions(this.name).contains(name.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	/** As in the game, creative mode allows flight and the other modes take it away. */
	public void setGameMode(GameMode mode) {
		gameMode = mode;
		setAllowFlight(mode == GameMode.CREATIVE);
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
		flying &= flight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean value) {
		flying = value;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** Marks the player as leaving; true the first time, so a player leaves once. */
	public boolean leave() {
		boolean was = leaving;
		leaving = true;
		return !was;
	}

	/** As in the game, a kicked player stays online, and may be kicked again, until the kick event is over. */
	public void kickPlayer(String message) {
		if (!leaving) {
			server.print("[" + name + "] kicked: " + message);
			server.getPluginManager().callEvent(new PlayerKickEvent(this));
			server.quit(this);
		}
	}
}
