package me.BellaVo;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Tracks players subject to the greylist restrictions; membership is decided by permissions at
 * login and never rechecked here.
 */
public class GrayApi implements Listener {

	private GreyList gl;

	public GrayApi(GreyList gl) {
		this.gl = gl;
	}
	                                                               // API & listener for api players list.

	public Set<Player> logged = new HashSet<Player>();

	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent event) {

		Player player = event.getPlayer();

		// Lacking both bypass and the wildcard permission puts the player under restriction.
		if ((!player.hasPermission("greylist.bypass")) && (!player.hasPermission("greylist.*"))) // If player doesn't have greylist.* or greylist.bypass.
			logged.add(player);                                                                  //	we add the player to the logged array.
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {

		Player player = event.getPlayer();

		// Quit and kick both remove the entry so the set does not keep references to players who
		// left.
		if (logged.contains(player)) // If player left and the player is in the logged array we remove the player from the array.
			logged.remove(player);
	}

	@EventHandler
	public void onPlayerKick(PlayerKickEvent event) {

		Player player = event.getPlayer();

		if (logged.contains(player)) // If player was kicked and the player is in the logged array we remove the player from the array.
			logged.remove(player);
	}

	/**
	 * Other listeners gate every restriction on this check, so a player absent from the set, or any
	 * player while the greylist is disabled, is unrestricted.
	 */
	public boolean isLogged(Player player) {

		return gl.active && logged.contains(player); // API for checking whether the player is in the logged array while the greylist is active.

	}

}
