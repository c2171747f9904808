package me.BellaVo;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point and handler for the greylist command; holds the in-memory active flag
 * mirrored from config.active.
 */
public class GreyList extends JavaPlugin implements CommandExecutor {

	/**
	 * These are built during construction, before onEnable, so Configur must not touch the data
	 * folder until config() is first called.
	 */
	private GrayApi Api = new GrayApi(this);                              // Init classes.
	private Configur Config = new Configur(this);
	private SafetyManager Safety = new SafetyManager(this, Api, Config);
	boolean active;                                                       // Start with active == false as default;

	public void onEnable() { 

		Api.logged.clear();                                               // Clean logged array on enable.

		// Copying defaults then saving writes any keys missing from the user's file, and the
		// reload picks up the merged file.
		Config.config().options().copyDefaults(true);                     // Config setup.
		Config.save();
		Config.load();

		// Read once here; later changes only take effect through the on, off or reload
		// subcommands.
		active = Config.config().getBoolean("config.active");                    // Set active to value from config.

		getServer().getPluginManager().registerEvents(Api, this);         // Register events.
		getServer().getPluginManager().registerEvents(Safety, this);
		getCommand("greylist").setExecutor(this);                         // Register command.

		// Players already online when the plugin starts fire no login event, so they are added
		// here with the same permission rule.
		for (Player p : getServer().getOnlinePlayers()) {                 // Go through all online players, checking permissions before adding to array.
			if ((!p.hasPermission("greylist.bypass")) && (!p.hasPermission("greylist.*"))) {
				Api.logged.add(p);                                        // Add player to array if the player doesn't greylist.* or greylist.bypass.
			}
		}

	}

	/**
	 * Always returns false, which makes the server also show the command's usage text after these
	 * messages.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {

		if (args.length == 0) { // if no arguements

			if (((sender.hasPermission("greylist.help")) || (sender.hasPermission("greylist.*")))) 
			{ // if player has permission
				// The else-if repeats the test and always matches when reached.
				if (!active) { // if active == false
					sender.sendMessage(ChatColor.DARK_AQUA +"The GreyList is currently disabled.");
					sender.sendMessage(ChatColor.DARK_AQUA +"/greylist [on | off | reload]");
				}
				else if (active) { // if active == true

					sender.sendMessage(ChatColor.DARK_AQUA +"The GreyList is currently enabled.");
					sender.sendMessage(ChatColor.DARK_AQUA +"/greylist [on | off | reload]");

				}
			} else { // if no permission
				sender.sendMessage(ChatColor.RED + "Insufficient Permissions.");
			}

		}

		if (args.length == 1) { // if 1 arguement

			if(args[0].equalsIgnoreCase("off")) { // if arguement is "off"
				if (((sender.hasPermission("greylist.toggle")) || (sender.hasPermission("greylist.*")))) 
				{ // if player has permission
					// Checks the stored value, not the active field, so an edited but unreloaded
					// file decides the answer.
					if(Config.config().getBoolean("config.active")) { // if active == true
						sender.sendMessage(ChatColor.DARK_AQUA +"GreyList disabled.");
						Config.config().set("config.active", false);
						Config.save();
						active = false;
						// Restrictions lift with the active flag, which the listeners consult
						// through isLogged; the set is emptied too.
						Api.logged.clear(); // clean array of players while config.active is false
					}
					else if(!Config.config().getBoolean("config.active")) { // if active == false
						sender.sendMessage(ChatColor.RED +"The GreyList is already disabled.");				
					}
				} else { // if no permission
					sender.sendMessage(ChatColor.RED + "Insufficient Permissions.");
				}

			}

			if(args[0].equalsIgnoreCase("on")) { // if arguement is "on"
				if (((sender.hasPermission("greylist.toggle")) || (sender.hasPermission("greylist.*")))) {	// if player has permission
					if(!Config.config().getBoolean("config.active")) { // if active == false
						sender.sendMessage(ChatColor.DARK_AQUA +"GreyList enabled.");
						Config.config().set("config.active", true);
						Config.save();
						active = true;
						// Re-adds online players because turning off emptied the set.
						for (Player p : getServer().getOnlinePlayers()) { // add the players to the greylist on the say the plugin is enabled
							if ((!p.hasPermission("greylist.bypass")) && (!p.hasPermission("greylist.*"))) {
								Api.logged.add(p);
							}
						}

					}
					else if(Config.config().getBoolean("config.active")) { // if active == true
						sender.sendMessage(ChatColor.RED +"The GreyList is already enabled.");
					}
				} else { // if no permission
					sender.sendMessage(ChatColor.RED + "Insufficient Permissions.");
				}
			}

			if(args[0].equalsIgnoreCase("reload")) { // if arguement is "reload"
				if (((sender.hasPermission("greylist.reload")) || (sender.hasPermission("greylist.*")))) 
				{ // if player has permission
					// Reload rereads the file but leaves the logged set untouched; setting
					// config.active to false here lifts restrictions through the active flag.
					Config.load();
					Config.save();
					active = Config.config().getBoolean("config.active");
					sender.sendMessage(ChatColor.DARK_AQUA + "Configuration reloaded.");
				} else { // if no permission
					sender.sendMessage(ChatColor.RED + "Insufficient Permissions.");
				}
			}

			// Each known word is matched by its own block above; this catches everything else.
			if(!args[0].equalsIgnoreCase("off") && !args[0].equalsIgnoreCase("on") && !args[0].equalsIgnoreCase("reload")) { // if unknown command
				sender.sendMessage(ChatColor.RED + "Unknown command.");
			}

		}


		if (args.length > 1) { // if more than 1 arguement
			// The help permission decides whether an over-long command gets an error or a
			// permission message.
			if(((sender.hasPermission("greylist.help")) || (sender.hasPermission("greylist.*")))) { // if player has permission
				sender.sendMessage(ChatColor.RED + "Too many arguements.");
			}
			else { // if no permission
				sender.sendMessage(ChatColor.RED + "Insufficient Permissions.");
			}
		}

		return false;

	}

	/**
	 * The set is cleared on both enable and disable so a plugin reload starts from fresh
	 * permission checks.
	 */
	public void onDisable() {

		Api.logged.clear(); // clean logged array on disable.

	}
}
