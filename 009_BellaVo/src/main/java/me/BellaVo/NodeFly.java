/*
 * Lets players toggle flight with /fly and keeps that choice across joins, world changes, game
 * mode changes and respawns. Each player's flag lives in the plugin config under "users.<name>",
 * which is the only shared state. Event handlers read it through hasFlying and check the world
 * name against the "disabled-worlds" and "keep-enabled" lists. They then call enableFlying or
 * disableFlying, which write the flag and save the file on every call. The command handler toggles
 * the flag for the sender or for a named online player, and console use reloads the config.
 */
package me.BellaVo;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class NodeFly extends JavaPlugin implements Listener, CommandExecutor {

	public void onEnable() {
		// Commands
		this.getCommand("fly").setExecutor(this);

		// Events
		this.getServer().getPluginManager().registerEvents(this, this);

		// Config
		Config();

	}

	/**
	 * Defaults are copied into the live config so saveConfig writes them to disk, and the saved
	 * file is then read back.
	 */
	private void Config() {
		// Build the config file
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		this.reloadConfig();
	}

	public void onDisable() {

	}

	/**
	 * Registering first means the player's key exists before anything reads it.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {

		Player p = event.getPlayer();

		registerPlayer(p);

		if (this.hasFlying(p)) {

			p.setAllowFlight(true);
			// The block at the location is the one at the player's feet, so the block one below is
			// what they stand on.
			Material underFeet = p.getLocation().getBlock()
					.getRelative(BlockFace.DOWN).getType();
			// Flight mode is switched on only over air, so a player standing on ground stays
			// grounded with flight merely allowed.
			if (underFeet == Material.AIR)
				p.setFlying(true);
		}
	}

	/**
	 * Leaving for a world not in "keep-enabled" revokes flight from non-creative players, and
	 * disableFlying stores false too. After that the player must run /fly again even after
	 * returning.
	 */
	@EventHandler
	public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {

		Player p = event.getPlayer();

		// Check if he should keep flight
		if (this.isKeepEnabledWorld(p)) {
			// Only if flight isn't disabled in the current world
			if (!(this.isDisabledWorld(p))) {
				// Check if the user is registered to be able to fly.
				if (this.hasFlying(p)) {
					enableFlying(p);
				}
			}
		} else {
			// Not a keep-enabled world
			if (p.getGameMode() != GameMode.CREATIVE) {
				disableFlying(p);
			}
		}

	}

	@EventHandler
	public void onPlayerGameModeChange(PlayerGameModeChangeEvent event) {

		// Final so the one-tick Runnable below can capture it; nothing is scheduled when the flag
		// is false or the world is disabled.
		final Player p = event.getPlayer();

		if (this.hasFlying(p)) {
			if (!(this.isDisabledWorld(p))) {
				// Stored flight is reapplied a tick after the event, which comes before the mode
				// change, because switching game mode resets allow-flight.
				getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						enableFlying(p);
					}
				}, 1L);
			}
		}

	}

	@EventHandler
	public void onPlayerRespawn(final PlayerRespawnEvent event) {
		// Wait a tick so the respawn has completed

		final Player player = event.getPlayer();
		// Runs on the main thread one tick (1L) after the respawn event, so the flight state set
		// here is applied to the respawned player and not overwritten by the respawn itself.
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			@Override
			public void run() {
				// In a disabled world a stored true is overwritten with false for non-creative
				// players.
				if (hasFlying(player)) {
					if (!(isDisabledWorld(player))) {
						enableFlying(player);
					} else {
						if (player.getGameMode() != GameMode.CREATIVE)
							disableFlying(player);
					}
				}
			}

		}, 1L);

	}

	/**
	 * getBoolean gives false for a missing key, so unregistered players count as non-flying.
	 */
	private boolean hasFlying(Player player) {
		String playerName = player.getName();
		if (!(getConfig().getBoolean("users." + playerName)))
			return false;
		return true;
	}

	/**
	 * Exact match of the world name; a missing list reads as empty, so no world is disabled.
	 */
	private boolean isDisabledWorld(Player player) {
		World world = player.getWorld();
		String worldName = world.getName();
		List<String> disabledWorlds = getConfig().getStringList(
				"disabled-worlds");
		if (disabledWorlds.contains(worldName))
			return true;
		return false;
	}

	private boolean isKeepEnabledWorld(Player player) {
		World world = player.getWorld();
		String worldName = world.getName();
		List<String> keepEnabledWorlds = getConfig().getStringList(
				"keep-enabled");
		if (keepEnabledWorlds.contains(worldName))
			return true;
		return false;
	}

	/**
	 * Allow-flight is switched off and back on, ending true with the stored flag true; each call
	 * rewrites the config file.
	 */
	private void enableFlying(Player p) {
		String playerName = p.getName();
		p.setAllowFlight(false); // Reset
		getConfig().set("users." + playerName, true);
		saveConfig();
		p.setAllowFlight(true);
	}

	private void disableFlying(Player p) {
		String playerName = p.getName();
		p.setAllowFlight(false); // Reset
		getConfig().set("users." + playerName, false);
		saveConfig();
		p.setAllowFlight(false);

	}

	/**
	 * getString is null only when the key is absent, so an existing true or false is kept and only
	 * new names are seeded with false.
	 */
	private void registerPlayer(Player p) {
		String playerName = p.getName();
		String exist = this.getConfig().getString("users." + playerName);
		if (exist == null) {
			getConfig().set("users." + playerName, false);
			saveConfig();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		// /fly command
		if (sender instanceof Player) {
			Player p = (Player) sender;
			List<String> disabledWorlds = getConfig().getStringList(
					"disabled-worlds");
			// Read before registerPlayer runs; for a new player the missing key also reads false,
			// matching what registerPlayer stores.
			boolean status = getConfig().getBoolean(
					"users." + p.getName());
			// User typed '/fly'
			if (args.length == 0) {
				if (p.hasPermission("nfly.use") || p.hasPermission("nfly.*")) {
					registerPlayer(p);
					if (!(status)) {
						// Example: flag false and world in "disabled-worlds" gives a refusal, and
						// disableFlying still rewrites false and revokes flight.
						if (disabledWorlds.contains(p.getWorld().getName())) {
							p.sendMessage(ChatColor.DARK_RED
									+ "I can't let you do that.");
							disableFlying(p);
						} else {
							enableFlying(p);
							p.sendMessage(ChatColor.DARK_AQUA
									+ "Enabled flying.");
						}
					} else {
						if (disabledWorlds.contains(p.getWorld().getName())) {
							p.sendMessage(ChatColor.DARK_RED
									+ "I can't let you do that.");
							disableFlying(p);
						} else {
							disableFlying(p);
							p.sendMessage(ChatColor.DARK_AQUA
									+ "Disabled flying.");
						}
					}
				} else {
					p.sendMessage(ChatColor.DARK_RED
							+ "You don't have permission.");
				}
			}

			// User typed '/fly player'
			if (args.length == 1) {
				if (p.hasPermission("nfly.other") || p.hasPermission("nfly.*")) {
					// Null when no online player matches the given name.
					Player target = getServer().getPlayer(args[0]);
					// Make sure the player has been found
					if (target != null) {
						registerPlayer(target);
						// Read after registerPlayer, so a newly seen target reads false and gets
						// enabled. In a disabled world only a refusal is sent here, with the
						// target's state left unchanged.
						boolean statusT = getConfig().getBoolean(
								"users." + target.getName());
						if (!(statusT)) {
							if (disabledWorlds.contains(target.getWorld().getName())) {
								p.sendMessage(ChatColor.DARK_RED
										+ "I can't let you do that.");
							} else {
								// Both branches change the flag the same way; the name comparison
								// only picks between notifying both players and a short self
								// confirmation.
								if (!(target.getName() == p.getName())) {
									enableFlying(target);
									p.sendMessage(ChatColor.DARK_AQUA
											+ "Enabled flying for "
											+ target.getName());
									target.sendMessage(ChatColor.DARK_AQUA
											+ p.getName()
											+ " enabled your flying.");
								} else {
									enableFlying(target);
									p.sendMessage(ChatColor.DARK_AQUA
											+ "Flying enabled.");
								}
							}
						} else {
							if (disabledWorlds.contains(target.getWorld().getName())) {
								p.sendMessage(ChatColor.DARK_RED
										+ "I can't let you do that.");
							} else {
								if (!(target.getName() == p.getName())) {
									disableFlying(target);
									p.sendMessage(ChatColor.DARK_AQUA
											+ "Disabled flying for "
											+ target.getName());
									target.sendMessage(ChatColor.DARK_AQUA
											+ p.getName()
											+ " disabled your flying.");
								} else {
									disableFlying(target);
									p.sendMessage(ChatColor.DARK_AQUA
											+ "Flying disabled.");
								}
							}
						}
					} else {
						// Could not find player
						p.sendMessage(ChatColor.DARK_RED
								+ "Sorry, i could not find " + args[0]);
					}
				} else {
					p.sendMessage(ChatColor.DARK_RED
							+ "You don't have permission.");
				}
			}

			if (args.length > 1) {
				// Too many args
				p.sendMessage(ChatColor.DARK_RED + "Unknown command.");
			}
		} else {
			// Not player
			String pre = "[NodeFly] ";
			// Console has no flight state, so bare /fly is reused to re-read the config from disk
			// and write it back.
			if (args.length == 0) {
				sender.sendMessage(pre
						+ "Console cannot fly, unless you plan to throw it.");
				sender.sendMessage(pre + "Btw this command also reloads the config.");
				reloadConfig();
				saveConfig();
			}

			if (args.length > 0) {
				sender.sendMessage(pre + "Unknown command.");
			}
		}

		// Every branch sends its own reply, so Bukkit prints no usage text.
		return true;
	}

}
