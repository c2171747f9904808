package me.BellaVo;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit plugin that puts each player with no PermissionsBukkit user entry into the group named by
 * config.rank when they log in. Needs PermissionsBukkit loaded.
 */
public class AutoRank extends JavaPlugin implements Listener {

	private Plugin permissionsBukkit;
	private String logPrefix = "[PbAutoRank] ";

	/**
	 * Called when plugin is enabled by the server
	 */
	public void onEnable() {
		// register the listener
		getServer().getPluginManager().registerEvents(this, this);

		// create the default config
		getConfig().options().copyDefaults(true);
		// Saving and then reloading writes the bundled defaults to disk, so config.rank can be
		// read on the first run too.
		saveConfig();
		reloadConfig();

		// fetch PermissionsBukkit
		permissionsBukkit = getServer().getPluginManager().getPlugin(
				"PermissionsBukkit");

		// make sure PermissionsBukkit exists
		if (permissionsBukkit == null) {

			// disable plugin
			getLogger().severe(
					logPrefix + "PermissionsBukkit not found, disabling.");
			// Stop here when PermissionsBukkit is absent, because the login handler reads its
			// config without a null check.
			getServer().getPluginManager().disablePlugin(this);
		} else {

			// enable the plugin
			getLogger().info(
					logPrefix + "PermissionsBukkit found, enabling.");
			getLogger().info(
					logPrefix + "AutoRanking to "
							+ getConfig().getString("config.rank"));
		}
	}

	/**
	 * Runs last, at MONITOR, so a login that another plugin refuses is seen as refused.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerLogin(PlayerLoginEvent e) {

		// get the player
		Player p = e.getPlayer();

		// get PermissionsBukkit
		permissionsBukkit = getServer().getPluginManager().getPlugin(
				"PermissionsBukkit");

		// get the rank
		String rank = getConfig().getString("config.rank");

		// get the player's PermissionsBukkit profile
		String userSection = permissionsBukkit.getConfig().getString(
				"users/" + p.getName());

		// see if the profile exists or not
		if (e.getResult().equals(PlayerLoginEvent.Result.ALLOWED) && userSection == null) {

			// add the player to the rank
			List<String> group = new ArrayList<String>();
			// The rank is stored as a one-element groups list, so a new player belongs to exactly
			// one group.
			group.add(rank);
			permissionsBukkit.getConfig().set("users/" + p.getName() + "/groups",
					group);
			// Saving and then reloading makes PermissionsBukkit take up the new group now;
			// otherwise it would only be written to memory.
			permissionsBukkit.saveConfig();
			permissionsBukkit.reloadConfig();

			// broadcast the player's new rank
			String message = getConfig().getString("config.message");

			// An empty message turns the broadcast off.
			if (message.length() > 0) {
				// ".player" is replaced before ".rank"; a player name containing ".rank" would
				// then also be replaced.
				message = message.replace(".player", p.getName());
				message = message.replace(".rank", rank);
				// '&' codes become colour codes, e.g. "&aWelcome" shows "Welcome" in green.
				getServer().broadcastMessage(
						ChatColor.translateAlternateColorCodes('&', message));
			}
		}
	}

	/**
	 * Called when plugin is disabled by the server
	 */
	public void onDisable() {
	}
}
