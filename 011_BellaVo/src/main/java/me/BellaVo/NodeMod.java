/*
 * Lets players without the mod permission stay on the server only while a moderator is online. A
 * list of moderator names is built on enable and kept current by the login, quit and kick
 * handlers. An empty list blocks other logins, and emptying it kicks everyone else with the
 * configured message. The command rereads and rewrites the config.
 */
package me.BellaVo;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class NodeMod extends JavaPlugin implements Listener {
	
	/**
	 * Holds names rather than Player objects; empty means no moderator is present.
	 */
	private ArrayList<String> mods = new ArrayList<String>();
	
	@Override
    public void onEnable() {
		mods.clear();
		// Writes missing default keys, including the kick message every handler reads, before
		// reading the file back.
		this.getConfig().options().copyDefaults(true);
    	this.saveConfig();
		this.reloadConfig();
        this.getServer().getPluginManager().registerEvents(this, this);
        this.getCommand("nodemod").setExecutor(this);
        
        // Rebuilds the list for players already online when the plugin is enabled.
        for (Player player : this.getServer().getOnlinePlayers()) {
        	if (player.hasPermission("nodemod.mod"))
        		mods.add(player.getName());
        	if (this.getServer().getOnlinePlayers().length > 0) {
				if (!mods.contains(player.getName())) {
					player.kickPlayer(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("message")));
				}
        	}
        }
        
    }
	
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent event) {
		Player player = event.getPlayer();
		if (player.hasPermission("nodemod.mod")) {
			mods.add(player.getName());
		} else if (mods.isEmpty()){
			// No moderator online: non-moderators may not join
			event.disallow(PlayerLoginEvent.Result.KICK_OTHER, ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("message")));
		}
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		
		// Taken before removal, so it records whether the leaving player was a moderator.
		boolean mod = mods.contains(player.getName());
		if (mod) {
			mods.remove(player.getName());
		}
		
		// Last moderator gone: kick everyone else still online. Only a moderator's departure
		// does this, so the kicks it makes do not kick again.
		if (mod && mods.isEmpty()) {
			// The leaving player may still be listed as online during this event, so it is skipped
			// by identity.
			for (Player p : this.getServer().getOnlinePlayers())
				if (this.getServer().getOnlinePlayers().length > 0 && p != player)
					p.kickPlayer(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("message")));
		} else {
			return;
		}
		
	}
	
	@EventHandler
	public void onPlayerKick(PlayerKickEvent event) {
		Player player = event.getPlayer();
		
		boolean mod = mods.contains(player.getName());
		if (mod) {
			mods.remove(player.getName());
		}
		
		// Last moderator gone: kick everyone else still online
		if (mod && mods.isEmpty()) {
			// Each kick here raises this handler again, but for a non-moderator mod is false and
			// it returns at once.
			for (Player p : this.getServer().getOnlinePlayers())
				if (this.getServer().getOnlinePlayers().length > 0 && p != player)
					p.kickPlayer(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("message")));
		} else {
			return;
		}
		
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[]args) {
		
		// The console and other non-player senders reload without a permission check.
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (p.hasPermission("nodemod.reload")) {
				p.sendMessage(ChatColor.DARK_AQUA + "Config reloaded.");
				this.reloadConfig();
            	this.saveConfig();
			} else {
				p.sendMessage(ChatColor.RED + "You don't have permission.");
			}			
		} else {
			sender.sendMessage(ChatColor.DARK_AQUA + "Config reloaded.");
			this.reloadConfig();
        	this.saveConfig();
		}
		// Returning false makes Bukkit also show the command's usage text.
		return false;
	}
	
	@Override
	public void onDisable() {
		mods.clear();
	}
	
}
