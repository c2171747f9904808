package me.BellaVo;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ExpCmd extends JavaPlugin implements Listener {
	public void onEnable(){
		 this.getConfig().options().copyDefaults(true);
		 saveConfig();
		 reloadConfig();
		 getServer().getPluginManager().registerEvents(this, this);
	}
    @EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent event){
    	Player user = event.getPlayer();
    	if (!user.hasPermission("expcmd.exempt")){
    		int level = user.getLevel();
    		String t = event.getMessage().replaceFirst("/", "");
    		String[] args = t.split(" ");
    		int needed = levelCost(args);
    		// A cost of 0, from a missing key or a configured 0, lets the command through free.
    		if (needed != 0){
    			if (level >= needed){
    				user.setLevel(user.getLevel() - needed);
    				user.sendMessage(ChatColor.BLUE + "You've been charged " + needed + " level(s).");
    			}
    			else{
    				// Cancelling stops the command from running, so no levels are taken.
    				event.setCancelled(true);
    				user.sendMessage(ChatColor.RED + "You do not have enough exp to do that.");
    			}	
    		}
    	}
	}
	
	// Looks up the configured level cost for a command, preferring the last matching
	// "command+argument" key over the plain command key.
	private int levelCost(String[] words){
		String base = words[0].toLowerCase();
		int ret = 0;
		String prev = "";
		String matched = "";
		for (int i = 0; i < words.length;i++){
			String word = words[i].toLowerCase();
			if (i > 0){
				
				// The probe key is base, "+", then the accumulated prev and this word; prev holds
				// every earlier argument, so a later probe reads like "cmd+word+next".
				if (getConfig().getString(base + "+" + prev + word) != null){
					matched += " " + base + "+" + prev + word;
				}
				prev += word + "+";
			}
		}
		// Only the last key that matched is used; e.g. " a+b a+b+c" splits to ["", "a+b", "a+b+c"]
		// and picks "a+b+c".
		if (matched.length() > 0){
			String[] keys = matched.split(" ");
			ret = getConfig().getInt(keys[keys.length - 1]);
		}
		// The plain command cost applies only when no argument key matched at all.
		if (ret == 0 && matched.length() == 0){
			if (getConfig().getString(base) != null){
				ret = getConfig().getInt(base);
			}
		}
		return ret;
	}
}
