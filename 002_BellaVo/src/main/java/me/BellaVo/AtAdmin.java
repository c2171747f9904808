package me.BellaVo;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class AtAdmin extends JavaPlugin implements Listener{

	/**
	 * Default stays true until onEnable reads the config.
	 */
	private boolean symbol = true; // Start with symbol mode - not safe this early to read config
	
	@Override
	public void onEnable(){
		// Prep Config
		getConfig().options().copyDefaults(true);
		saveConfig();
		reloadConfig();
		
		// Hardwire default values in place if still unset 
		if (getConfig().getString("format") == null || getConfig().getString("format").length() == 0){
			getConfig().set("format", "&8[&2@&8]&9%name&f: %message"); // Change the layout of the formatting here
			saveConfig();
		}
		
		if (getConfig().getString("symbol") == null ){
			getConfig().set("symbol", true);
			saveConfig();
		}
		
		// Safe now to read from config
		symbol = getConfig().getBoolean("symbol");
		
		getCommand("at").setExecutor(this);

		getServer().getPluginManager().registerEvents(this, this);

	}
	
	@EventHandler
	public void onServerCommand(ServerCommandEvent event){ // Captures commands sent from the console
		
		CommandSender server = event.getSender();
		String message = event.getCommand();

		if( message.split(" ")[0].equalsIgnoreCase( "@" ) ){ // First word is exactly "@"
			if (!symbol){ return; } // Command Only Mode
			// split always yields at least one element, so the [0] above is never out of range
			// even for an empty command.
			if (message.length() < 1){ return; }
			
			// Replacing the command with "at" makes the console dispatch the plugin's own command;
			// it is still caught by the "at" branch on that event's text, not re-read here.
			event.setCommand("at"); // Rewrite the dispatched command to "at"
			
			// The first word is exactly "@", so the first "@" removed here is that word; an "@"
			// later in the text stays.
			String msg = message.replaceFirst("@", ""); // Cut the leading @
			msg = msg.replaceFirst(" ", ""); // cut the following space too
			
			if(msg.length() < 1){
				server.sendMessage("Please specify a message.");
				return;
			}
			
			final String m = getFormat("-CONSOLE-", msg);
			
			server.sendMessage(m); // Echo back to the console
			
			for(final Player p : getServer().getOnlinePlayers() ){
				if(p.hasPermission("atadmin.admin")){
					p.sendMessage(m);
				}
			}
			
		}else if(message.split(" ")[0].equalsIgnoreCase( "at" ) ){ // First word is "at"
				
				// replaceFirst takes a regex; anchored and case-blind, it matches the leading word
				// in whatever case the branch accepted.
				String msg = message.replaceFirst("(?i)^at", ""); // Cut the leading at
				msg = msg.replaceFirst(" ", ""); // cut the following space too
				
				if(msg.length() < 1){
					server.sendMessage("Please specify a message.");
					return;
				}
				
				final String m = getFormat("-CONSOLE-", msg);
				
				server.sendMessage(m); // Echo back to the console
				
				for(final Player p : getServer().getOnlinePlayers() ){
					if(p.hasPermission("atadmin.admin")){
						p.sendMessage(m);
					}
				}
			
		}
	}
	
	@EventHandler
	public void onAsyncPlayerChat(AsyncPlayerChatEvent event){
		
		if (!symbol){ return; } // Command Only Mode
		
		final Player player = event.getPlayer();
		final String message = event.getMessage();

		if( message.startsWith( "@" ) ){
			if (player.hasPermission("atadmin.admin")){
				// Cancelling applies to every "@" message from an admin, including a bare "@",
				// which gets only the error.
				event.setCancelled(true); // Keep the message out of public chat
				
				if(message.length() > 1){

					final String msg = message.replaceFirst("@", ""); // Cut the leading @
					
					final String m = getFormat(player.getName(), msg);
					
					getServer().getConsoleSender().sendMessage(m); // Echo to the console
					
					for(final Player p : getServer().getOnlinePlayers() ){
						if(p.hasPermission("atadmin.admin")){
							p.sendMessage(m);
						}
					}
				}else{
					player.sendMessage(ChatColor.RED + "Please specify a message.");
				}
			}
		}
	}
	
	private String getFormat(String name, String message){
		
		// Interpret alternate name strings
		if (name.equalsIgnoreCase("-CONSOLE-")){ // Server-Initiated commands
			// RESET ends the italic so the rest of the format keeps its own styling.
			name = ChatColor.ITALIC + "Console" + ChatColor.RESET; 
		}
		
		// Prepare the formatting string
		String bits = getConfig().getString("format");
		
		// Employ any dynamic formatting (replace place holders with dynamic values
		bits = bits.replace("%name", name); 
		// %name is replaced first, so a player name containing "%message" would be filled with the
		// message text too.
		bits = bits.replace("%message", message);
		
		// Apply Style
		bits = ChatColor.translateAlternateColorCodes('&', bits);
		
		// deliver the message ready for output
		return bits;
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String alias, final String[] args){
		
		if(sender instanceof Player){
		
			String parts = ""; // Holder for our assembling message
			
			for(int i = 0; i < args.length; i++){
				parts += " " + args[i]; // Rejoin the arguments with spaces
			}
			
			// The anchor and lookahead strip "at" only as a whole first word, so "attack now"
			// keeps its text while "at hello" becomes "hello".
			parts = parts.replaceFirst("^ at(?= |$)", ""); // remove what looks like our name if used as the first word
			// Arguments were joined with a leading space, so dropping the first space turns " a b"
			// into "a b".
			parts = parts.replaceFirst(" ", ""); // remove our extra space this introduces
			
			final Player user = (Player)sender;
			
			if(user.hasPermission("atadmin.admin")){
				
				if(parts.length() > 0){
					
					// Inherited name from the client
					final String msg = getFormat(user.getName(), parts);
					
					getServer().getConsoleSender().sendMessage(msg); // Echo to the console
					
					for(final Player p : getServer().getOnlinePlayers() ){
						if(p.hasPermission("atadmin.admin")){
							p.sendMessage(msg);
						}
					}
				}else{
					user.sendMessage(ChatColor.RED + "Please specify a message.");
					return false;
				}
			}else{
				user.sendMessage(ChatColor.RED + "You do not have permission to do that.");
				return false;
			}
		}else{				
			// The console's line was delivered by onServerCommand, so the server shows no usage.
			return true;
		}
		// Delivered, so the server shows no usage line.
		return true;
	}
}
