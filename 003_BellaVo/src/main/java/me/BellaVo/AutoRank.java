package me.BellaVo;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class AutoRank extends JavaPlugin implements Listener {
	
	private Plugin permissionsPlugin;
	private String logPrefix = "[PbAutoRank] ";
		
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);			
        getConfig().options().copyDefaults(true);
        this.saveConfig();
        this.reloadConfig();
        
        permissionsPlugin = getServer().getPluginManager().getPlugin("PermissionsBukkit");
        
        if(permissionsPlugin == null) {
        	getLogger().severe(logPrefix + "PermissionsBukkit not found, disabling.");
        	getServer().getPluginManager().disablePlugin(this);
        } else {
        	getLogger().info(logPrefix + "PermissionsBukkit found, enabling.");
        	getLogger().info(logPrefix + "AutoRanking to " + this.getConfig().getString("config.rank"));        	
        }	
	}
	
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent event) {
		Player p = event.getPlayer();
		
		// Looked up again on every login rather than trusting the field set in onEnable.
		permissionsPlugin = getServer().getPluginManager().getPlugin("PermissionsBukkit");
		
		String rank = this.getConfig().getString("config.rank");
		// PermissionsBukkit paths use '/' as separator here, so the key is "users/<name>" rather
		// than a dotted path; a null result means the player has no entry yet.
		String existingUser = permissionsPlugin.getConfig().getString("users/" + p.getName());		

		// Only players without a PermissionsBukkit entry get the default rank
		if(event.getResult().equals(PlayerLoginEvent.Result.ALLOWED) && existingUser == null) {
			List group = new ArrayList();
			group.add(rank);
			
			permissionsPlugin.getConfig().set("users/" + p.getName() + "/groups", group);
			// Saving then reloading makes PermissionsBukkit pick up the new group from disk.
			permissionsPlugin.saveConfig();
			permissionsPlugin.reloadConfig();
			
			String message = this.getConfig().getString("config.message");
								
			// An empty message turns the broadcast off.
			if(message.length() > 0) {
				// ".player" is replaced before ".rank"; a player name containing ".rank" would
				// then also be replaced.
				message = message.replace(".player", p.getName());
				message = message.replace(".rank", rank);
				// '&' codes become colour codes, e.g. "&aWelcome" shows "Welcome" in green.
				this.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
			}
		}
	}	

	public void onDisable() {}
}
