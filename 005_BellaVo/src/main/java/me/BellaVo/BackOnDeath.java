/*
 * Records where each player died and lets them return there with the back command, optionally
 * charging a Vault economy price unless they hold the bypass permission. Death events put the
 * player's location into an in-memory map, a successful back command reads and removes it, and
 * quit or kick events drop it. After each change the map is written to a comma-separated file, one
 * line per entry as name, block x, y, z and world name, which load reads back by looking up the
 * player and world by name. The economy provider is looked up only when Vault is present, enabled
 * in the config and the price is above zero.
 */
package me.BellaVo;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class BackOnDeath extends JavaPlugin implements Listener,CommandExecutor {
	/**
	 * Holds the provider from Vault's service registry; stays null unless setupEconomy finds a
	 * registration.
	 */
	private static Economy eco = null;
	private File saves;
	private boolean vault;
	private int price;
	private String currency;
	/**
	 * Keyed by Player object, so an entry is found again only through an equal Player; load
	 * resolves names to players online at that moment.
	 */
	private HashMap<Player,Location> locations = new HashMap<Player,Location>();
	private Logger log = Logger.getLogger("Minecraft");
	/**
	 * Reads the vault settings, loads the save file and config defaults, registers this class as
	 * listener and as executor of back, then decides whether Vault is used.
	 */
	public void onEnable() {
		vault = getConfig().getBoolean("vault.use");
		price = getConfig().getInt("vault.price");
		currency = getConfig().getString("vault.currency");
		load();
		loadConfig();
		this.getServer().getPluginManager().registerEvents(this, this);
		this.getCommand("back").setExecutor(this);
		if(this.getServer().getPluginManager().getPlugin("Vault") != null) {
			if(vault) {
				// A price of zero or less turns Vault off and writes vault.use false back into the
				// config, so later starts skip Vault as well.
				if(price > 0) {
					log.info("[BackOnDeath]: Using Vault!");
					log.info("[BackOnDeath]: /back price = "+price);
					setupEconomy();
				} else {
					log.warning("[BackOnDeath]: Error while attempting to use Vault; could not get defined price.");
					getConfig().set("vault.use", false);
					saveConfig();
					vault = false;
				}
			} else {
				log.info("[BackOnDeath]: Vault found; not being used.");
			}
		} else {
			log.info("[BackOnDeath]: Not using Vault; could not be found.");
			vault = false;
		}
		// Clearing before saving leaves the save file empty.
		locations.clear();
		save();
	}
  	private void loadConfig(){
  		// Copies bundled default values into missing keys, then saves and reloads the config from
  		// disk.
  		this.getConfig().options().copyDefaults(true);
  		saveConfig();
  		reloadConfig();
  	}
	  private boolean setupEconomy() {
	    RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
	    if (economyProvider != null) {
	      eco = economyProvider.getProvider();
	    }
	    return (eco != null);
	  }
	  /**
	   * Console senders only get an error message; players need any one of bod.use, bod.bypass or
	   * bod.back.
	   */
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		  if(sender instanceof Player) {
			  Player player = (Player)sender;
			  
			  if(args.length == 0) {
				  if(player.hasPermission("bod.use") || player.hasPermission("bod.bypass") || player.hasPermission("bod.back")) {
					  if(!vault) {
						  //no Vault
						  if(locations.containsKey(player)) {
							  Location where = locations.get(player);
							  player.teleport(where);
							  player.sendMessage(ChatColor.GRAY+"Teleported to your death point.");
							  locations.remove(player);
							  return true;
						  } else {
							  player.sendMessage(ChatColor.RED+"You don't have a death location listed.");
						  }
					  } else {
						  //using Vault
						  if(locations.containsKey(player)) {
							  Location where = locations.get(player);
							  player.teleport(where);
							  player.sendMessage(ChatColor.GRAY+"Teleported to your death point.");
							  // Without bod.bypass the price is withdrawn only when the balance is
							  // at least the price, e.g. price 50 and balance 40 give the
							  // not-enough message and no withdrawal.
							  if(!player.hasPermission("bod.bypass")) {
								  if(eco.getBalance(player.getName()) >= price) {
									  player.sendMessage(ChatColor.GRAY+"You were charged "+currency+price+".");
									  eco.withdrawPlayer(player.getName(), price);
								  } else {
									  player.sendMessage(ChatColor.RED+"You do not have enough money.");
								  }
								  locations.remove(player);
								  return true;
							  } else {
								  player.sendMessage(ChatColor.GRAY+"Bypassed charge.");
							  }
						  } else {
							  player.sendMessage(ChatColor.RED+"You don't have a death location listed.");
						  }
					  }
				  } else {
					  player.sendMessage(ChatColor.RED+"You don't have permission to do that.");
				  }
			  }
			  // Any argument counts as too many; the permission check only picks which message is
			  // shown.
			  if(args.length > 0) {
				  if(player.hasPermission("bod.use") || player.hasPermission("bod.bypass") || player.hasPermission("bod.back")) { 
					  player.sendMessage(ChatColor.RED+"Too many arguements.");
				  } else {
					  player.sendMessage(ChatColor.RED+"You don't have permission to do that.");
				  }
			  }
		  } else {
			  if(args.length == 0) {
				  sender.sendMessage(ChatColor.RED+"Console cannot die, therefore Console cannot use /back.");
			  }
			  if(args.length > 0) {
				  sender.sendMessage(ChatColor.RED+"Too many arguements.");
			  }
		  }
		// False makes Bukkit show the command's usage text; only the two return true branches
		// above avoid it.
		return false;
	}
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player player = event.getEntity().getPlayer();
		Location loc = player.getLocation();
		// A new death replaces any earlier point, so each player keeps only the latest one.
		if(locations.containsKey(player)) {
			locations.remove(player);
			save();
		}
		locations.put(player, loc);
		// The price message puts the currency text directly before the number, with no space
		// between them.
		if(player.hasPermission("bod.bypass")) {
			player.sendMessage(ChatColor.GRAY+"You can use /back to return to your death point.");
		} else {
			if(player.hasPermission("bod.use") || player.hasPermission("bod.back")) { 
				player.sendMessage(ChatColor.GRAY+"For "+currency+price+" you can return to your death point using /back.");
			}
		}
	    save();
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Leaving the server drops the death point, so it does not carry over to the next session.
		Player player = event.getPlayer();
		if(locations.containsKey(player)) {
			locations.remove(player);
			save();
		}
	}

	@EventHandler
	public void onPlayerKick(PlayerKickEvent event) {
		Player player = event.getPlayer();
		if(locations.containsKey(player)) {
			locations.remove(player);
			save();
		}
	}

	/**
	 * Overwrites the whole file from the map on each call; coordinates are cut to block integers,
	 * so reloaded locations lose fractional position, yaw and pitch.
	 */
	private void save() {
		try{
	    	FileOutputStream out = new FileOutputStream(saves);
			PrintStream printer = new PrintStream(out);
			Iterator<Map.Entry<Player,Location>> iter = locations.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<Player,Location> entry = iter.next();
				Player p = entry.getKey();
				String player = p.getName();
				Location loc = entry.getValue();
				String w = loc.getWorld().getName();
				int x = loc.getBlockX();
				int y = loc.getBlockY();
				int z = loc.getBlockZ();
				printer.println(player+","+x+","+y+","+z+","+w);
			}
			printer.close();
	    }catch(Exception e){//Catch exception if any
			e.printStackTrace();
		}
	}

	/**
	 * Creates the plugin folder and an empty file when missing, then splits each line on commas
	 * into the five fields save writes.
	 */
	private void load() {
		try{
			saves = new File("plugins/BackOnDeath/Locations.dat");
			
			if(!saves.exists()) {
				new File("plugins/BackOnDeath").mkdir();
				saves.createNewFile();
			}
	    	FileInputStream in = new FileInputStream(saves);
            BufferedReader reader = new BufferedReader(new InputStreamReader(new DataInputStream(in)));
            String s;
            while((s = reader.readLine()) != null) {
            	String line[] = s.split(",");
            	// getPlayer only matches online players, so the key may be null for someone
            	// offline.
            	Player p = getServer().getPlayer(line[0]);
            	int x = Integer.parseInt(line[1]);
            	int y = Integer.parseInt(line[2]);
            	int z = Integer.parseInt(line[3]);
            	World w = getServer().getWorld(line[4]);
            	locations.put(p, new Location(w,x,y,z));
            	
            }
            reader.close();
	    }catch(Exception e){//Catch exception if any
			e.printStackTrace();
		}
	}
	/**
	 * Empties the map and rewrites the save file on shutdown.
	 */
	public void onDisable() {
		locations.clear();
		save();
	}
}
