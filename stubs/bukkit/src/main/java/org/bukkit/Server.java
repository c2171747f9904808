// Stand-in for Bukkit's Server: the worlds, the players online, the permission nodes granted to each name, and the plugins.
package org.bukkit;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final Map<String, World> worlds = new ConcurrentHashMap<String, World>();
	private final List<Player> players = new CopyOnWriteArrayList<Player>();
	private final Map<String, Set<String>> permissions = new ConcurrentHashMap<String, Set<String>>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final CommandSender console = new CommandSender() {

		@Override
		public void sendMessage(String message) {
			print("[console] " + message);
		}

		/** The console holds every permission. */
		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Player[] getOnlinePlayers() {
		return players.toArray(new Player[0]);
	}

	public Player getPlayerExact(String name) {
		return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	/** The player of that name, else the first whose name starts with it, in any case. */
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		return exact != null ? exact : players.stream()
				.filter(player -> player.getName().toLowerCase().startsWith(name.toLowerCase())).findFirst().orElse(null);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** The world of that name, made empty when it does not exist yet. */
	public World world(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	/**
	 * Returns nothing, unlike Bukkit, which returns how many received the message.
	 */
	public void broadcastMessage(String message) {
		players.forEach(player -> player.sendMessage(message));
		console.sendMessage(message);
	}

	/** The nodes granted to a name, online or not, in lower case. */
	public Set<String> getPermissions(String name) {
		return permissions.computeIfAbsent(name.toLowerCase(), key -> ConcurrentHashMap.newKeySet());
	}

	public void print(String line) {
		System.out.println(line);
	}

	public void join(Player player) {
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	/** A player leaves once, though kicked again while leaving. */
	public void quit(Player player) {
		if (player.leave()) {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(player);
		}
	}

	/** Runs "name args" through the enabled plugin that declares the command. */
	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			Command command = plugin.getCommand(words[0]);
			if (command != null && plugin.isEnabled()) {
				try {
					command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException ex) {
					Logger.getLogger("Minecraft").log(Level.SEVERE, "Unhandled exception executing command '" + words[0] + "' in plugin " + plugin.getName(), ex);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}
}
