/*
 * Records each address a player name logs in from, under list.<lowercased name> in the plugin
 * config, and alerts permitted players when a login shares an address with someone online.
 * onEnable hands this instance to the four command executors, so they share its config and message
 * strings, and registers it as the login listener. Each login runs registerIp, which saves
 * straight away, and the lookup commands read the lists back through getList.
 */
package me.BellaVo;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleIp extends JavaPlugin implements Listener {

	public String perm = ChatColor.BLUE + "[SimpleIp]: " + ChatColor.RED + "You do not have permission.";
	public String consoleUnknown = "[SimpleIp]: Unknown command.";
	public String playerUnknown = ChatColor.BLUE + "[SimpleIp]: " + ChatColor.RED + "Unknown command.";
	/**
	 * Re-read on every registerIp call, so a /sreload takes effect at the next login.
	 */
	private static boolean debug;
	private static boolean verbose;

	/**
	 * Sends entries four per message, each followed by a comma and space, so six addresses give
	 * messages of four and two. Players see them in red.
	 */
	public void sendListToSender(CommandSender sender, String[] list) {
		if (!(sender instanceof Player)) {
			for (int i = 0; i < list.length; i += 4) {
				String send = "";
				for (int y = 0; y < 4; y++)
					if ((i + y) < list.length)
						send += list[i + y] + ", ";
					else
						break;
				sender.sendMessage(send);
			}
		} else {
			for (int i = 0; i < list.length; i += 4) {
				String send = "";
				for (int y = 0; y < 4; y++)
					if ((i + y) < list.length)
						send += list[i + y] + ", ";
					else
						break;
				sender.sendMessage(ChatColor.RED + send);
			}
		}
	}

	// Get list of ips registered to a name
	public String[] getList(String name) {
		// getString only tests that the key exists; callers must pass a lowercased name, since
		// registerIp stores keys that way.
		String value = this.getConfig().getString("list." + name);
		List<String> list = this.getConfig().getStringList("list." + name);
		if (value != null)
			return list.toArray(new String[0]);
		else
			return new String[0];
	}

	// Register a name & ip
	public void registerIp(String name, String address) {
		verbose = this.getConfig().getBoolean("config.verbose-logging");
		debug = this.getConfig().getBoolean("config.debug-mode");
		String value = this.getConfig().getString("list." + name.toLowerCase());
		List<String> list = this.getConfig().getStringList("list." + name.toLowerCase());
		// For a new name the key gets the single address, but the list read above is still empty,
		// so the block below adds it and writes the same one-item list again.
		if (value == null) {
			this.getConfig().set("list." + name.toLowerCase(), Arrays.asList(address));
			this.saveConfig();
			if (debug) {
				System.out.println("[SimpleIp]: " + name.toLowerCase() + " registered.");
			}
		}
		if (!list.contains(address)) {
			list.add(address);
			this.getConfig().set("list." + name.toLowerCase(), list);
			this.saveConfig();
			if (verbose) {
				System.out.println("[SimpleIp]: " + address + " registered to " + name.toLowerCase());
			}
			if (debug && !verbose) {
				System.out.println("[SimpleIp]: Successfully added " + address + " to " + name.toLowerCase());
			}
		}
	}

	public void onEnable() {
		this.getCommand("si").setExecutor(new Si(this));
		this.getCommand("sreload").setExecutor(new Sreload(this));
		this.getCommand("slist").setExecutor(new Slist(this));
		this.getCommand("slinked").setExecutor(new Slinked(this));
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		this.reloadConfig();
		getServer().getPluginManager().registerEvents(this, this);
	}

	public void onDisable() {

	}

	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent event) {

		// Register joining ip
		Player p = event.getPlayer();
		String address = event.getAddress().getHostAddress();
		String name = p.getName();
		registerIp(name, address);

		// Scan online players for matching ip
		for (Player player : getServer().getOnlinePlayers()) {
			// Each matching online player sends an alert to every simpleip.alert holder plus one
			// console line per holder, so two matches and three holders give six of each.
			if (player.getAddress().getAddress().getHostAddress().equals(address)) {
				// Send message to players with alert perm
				for (Player t : getServer().getOnlinePlayers()) {
					if (t.hasPermission("simpleip.alert")) {
						t.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.RED + p.getName() + ChatColor.BLUE
								+ " joined with the same ip as: " + ChatColor.RED + player.getName());
						// Log to console for each alerted player
						System.out.println("[SimpleIp]: " + p.getName() + " joined with the same ip as: "
								+ player.getName());
					}
				}
			}
		}
	}
}
