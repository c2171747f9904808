/*
 * Enforces permission nodes on a Bukkit server by cancelling or undoing player actions (breaking,
 * placing, chat, movement, interacting, item pickup and drop, buckets, PvP, ignition) that the
 * player has no node for. Every handler accepts the wildcard "NodeGuard.*" in place of the
 * specific node. When an action is refused, the player is sent a message read from the "messages."
 * section of the config, with '&' turned into the '§' formatting character. The plugin only
 * registers its listeners and command if one of four permissions plugins, looked up by name, is
 * installed; otherwise it disables itself.
 */
package me.BellaVo;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class NodeGuard extends JavaPlugin implements Listener, CommandExecutor {

	private Logger log = Logger.getLogger("Minecraft");
	private String prefix = "[NodeGuard] ";


	public void onEnable() {
		// Permissions plugin used
		Plugin PermissionsBukkit = this.getServer().getPluginManager().getPlugin("PermissionsBukkit");
		Plugin PermissionsEx = this.getServer().getPluginManager().getPlugin("PermissionsEx");
		Plugin Permissions = this.getServer().getPluginManager().getPlugin("Permissions");
		Plugin bPermissions = this.getServer().getPluginManager().getPlugin("bPermissions");

		// Disabling here skips registerEvents and setExecutor, so no check runs at all on a server
		// without one of these plugins.
		if ((PermissionsBukkit == null) && (PermissionsEx == null) && (Permissions == null) && (bPermissions == null)) {
			log.warning(prefix+"Disabled due to no permissions plugin found");
			log.warning(prefix+"If you have a permissions plugin installed that is not;");
			log.warning(prefix+"PermissionsBukkit, PermissionsEx, Permissions, bPermissions,");
			log.warning(prefix+"then leave a comment with the name of the permissions plugin on;");
			log.warning(prefix+"http://plugins.example/nodeguard/");
			this.getServer().getPluginManager().disablePlugin(this);

		} else { 
			log.info(prefix+"permissions plugin found, loading..");

			// Enable events
			getServer().getPluginManager().registerEvents(this, this);

			// Enable command
			getCommand("nodeguard").setExecutor(this);

			// Copy default values to config
			FileConfiguration config = getConfig();
			// copyDefaults followed by saveConfig writes any message keys missing from the file on
			// disk, taken from the bundled defaults, before the config is reloaded from disk.
			config.options().copyDefaults(true);
			saveConfig();

			// Reload config
			reloadConfig();

			log.info(prefix+"Enabling logging...");
			log.info(prefix+"Logging enabled!");

		}

	} // END ONENABLE

	/**
	 * A player needs "NodeGuard.reload" to reload, but the console or any other non-player sender
	 * reloads without a permission check. Any argument at all is refused. Returning true in every
	 * branch keeps Bukkit from printing the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender instanceof Player) {

			if (args.length == 0) {
				if (sender.hasPermission("NodeGuard.reload")) {
					reloadConfig();
					// Saving right after reloading writes the freshly read values back to the file
					// unchanged.
					saveConfig();
					sender.sendMessage(ChatColor.GRAY + "Configuration reloaded.");
				} else {
					sender.sendMessage(ChatColor.RED + "You do not have permission.");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "Too many arguements.");
			}
		} else {
			if (args.length == 0) {
				reloadConfig();
				saveConfig();
				sender.sendMessage(ChatColor.GRAY + "Configuration reloaded.");
			} else {
				sender.sendMessage(ChatColor.RED + "Too many arguements.");
			}
		}
		return true;
	}
	/**
	 * LOWEST priority makes these handlers run before other listeners, so later listeners already
	 * see the cancelled state.
	 */
	@EventHandler (priority = EventPriority.LOWEST)
	public void onBlockBreak(BlockBreakEvent event) {
		Player p = event.getPlayer();
		if (!(p.hasPermission("NodeGuard.break.*")) && !(p.hasPermission("NodeGuard.*"))) {
			// A block is allowed by its Material name or by its numeric id, so both
			// "NodeGuard.break.STONE" and "NodeGuard.break." followed by the id grant breaking
			// stone.
			if (!(p.hasPermission("NodeGuard.break." + event.getBlock().getType())) && !(p.hasPermission("NodeGuard.break." + event.getBlock().getType().getId()))) {
				event.setCancelled(true);
				Material type = event.getBlock().getType();
				if (getConfig().getString("messages.break").length() > 0) {
					// The message is sent only if it contains the "+block" placeholder. For
					// example, "&cYou cannot break +block" with stone becomes "§cYou cannot break
					// stone".
					if (getConfig().getString("messages.break").contains("+block")) {
						String msg1 = getConfig().getString("messages.break");
						String msg2 = msg1.replace("+block", type.toString().toLowerCase());
						String msg3 = msg2.replace('&', '§');
						p.sendMessage(msg3);
					}
				}
			}
		}
	}
	@EventHandler (priority = EventPriority.LOWEST)
	public void onBlockPlace(BlockPlaceEvent event){
		Player p = event.getPlayer();
		if (!(p.hasPermission("NodeGuard.place.*")) && !(p.hasPermission("NodeGuard.*"))) {
			// Uses the same name-or-id rule as block breaking, but with the "NodeGuard.place."
			// prefix.
			if (!(p.hasPermission("NodeGuard.place." + event.getBlock().getType())) && !(p.hasPermission("NodeGuard.place." + event.getBlock().getType().getId()))) {
				event.setCancelled(true);
				Material type = event.getBlock().getType();
				if (getConfig().getString("messages.place").length() > 0) {
					if (getConfig().getString("messages.place").contains("+block")) {
						String msg1 = getConfig().getString("messages.place");
						String msg2 = msg1.replace("+block", type.toString().toLowerCase());
						String msg3 = msg2.replace('&', '§');
						p.sendMessage(msg3);
					}
				}
			}
		}
	}
	@EventHandler (priority = EventPriority.LOWEST)
	public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
		Player p = event.getPlayer();
		if (!(p.hasPermission("NodeGuard.chat")) && !(p.hasPermission("NodeGuard.*"))) {
			// Chat is cancelled without a reply to the sender other than the configured "chat"
			// message.
			event.setCancelled(true);
			message(p, "chat");
		}
	}  
	@EventHandler (priority = EventPriority.LOWEST)
	public void onPlayerMove(PlayerMoveEvent event) {
		Player p = event.getPlayer();
		if (!(p.hasPermission("NodeGuard.move")) && !(p.hasPermission("NodeGuard.*"))) {
			// Setting the destination back to the starting location holds the player in place
			// rather than cancelling the event. The "move" message is therefore sent on every
			// movement attempt.
			event.setTo(event.getFrom());
			message(p, "move");
		}
	}
	@EventHandler (priority = EventPriority.LOWEST)
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player p = event.getPlayer();
		Block block = event.getClickedBlock();

		// Only clicks on a block are checked. For these two actions getClickedBlock is the block
		// that was clicked, and clicks in the air fall through untouched.
		if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK) {

			if (block.getType() == Material.LEVER || block.getType() == Material.STONE_BUTTON || 
					block.getType() == Material.CHEST || block.getType() == Material.FURNACE || block.getType() == Material.WORKBENCH ||
					block.getType() == Material.TRAP_DOOR || block.getType() == Material.FENCE_GATE ||
					block.getType() == Material.WOODEN_DOOR || block.getType() == Material.IRON_DOOR_BLOCK) {
				// Interaction is limited only for the listed switch, container, door and gate
				// types. Clicks on any other block are allowed.
				if (!(p.hasPermission("NodeGuard.interact")) && !(p.hasPermission("NodeGuard.*"))) {
					event.setCancelled(true);
					message(p, "interact");
				}

			}
		}
	}            

	@EventHandler (priority = EventPriority.LOWEST)
	public void onPlayerPickupitem(PlayerPickupItemEvent event) {
		Player p = event.getPlayer();
		// Cancelling leaves the item on the ground, so the event fires again on the next pickup
		// attempt, and the message repeats.
		if (!(p.hasPermission("NodeGuard.pickup")) && !(p.hasPermission("NodeGuard.*"))) {
			event.setCancelled(true);
			message(p, "pickup");
		}
	}


	@EventHandler (priority = EventPriority.LOWEST)
	public void onPlayerDropItem(PlayerDropItemEvent event) {
		Player p = event.getPlayer();
		if (!(p.hasPermission("NodeGuard.drop")) && !(p.hasPermission("NodeGuard.*"))) {
			event.setCancelled(true);
			message(p, "drop");
		}
	}    	 


	@EventHandler (priority = EventPriority.LOWEST)
	public void onPlayerBucketFill(PlayerBucketFillEvent event) {
		Player p = event.getPlayer();
		// The bucket used to fill is the empty one; the filled bucket is the item it becomes.
		int bucket = event.getItemStack().getTypeId();
		// Water and lava are checked independently. A stack whose id matches neither is allowed.
		if (bucket == 326) {//water bucket
			if (!(p.hasPermission("NodeGuard.bucket.water")) && !(p.hasPermission("NodeGuard.*"))) {
				event.setCancelled(true);
				message(p , "water-bucket-pickup");
			}
		}
		if (bucket == 327) {//lava bucket
			// Negating the OR means the action is refused only when both nodes are missing, which
			// matches the && form used for water.
			if (!(p.hasPermission("NodeGuard.bucket.lava") | p.hasPermission("NodeGuard.*"))) {
				event.setCancelled(true);
				message(p, "lava-bucket-pickup");
			}

		}
	} 

	@EventHandler (priority = EventPriority.LOWEST)
	public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
		Player p = event.getPlayer();
		// Here the id comes from getBucket, the bucket being emptied, and the same two ids are
		// compared as when filling.
		int bucket = event.getBucket().getId();
		if (bucket == 326) {//water bucket
			if (!(p.hasPermission("NodeGuard.bucket.water")) && !(p.hasPermission("NodeGuard.*"))) {
				event.setCancelled(true);
				message(p, "water-bucket-place");
			}
		}
		if ( bucket == 327) {//lava bucket
			if  (!(p.hasPermission("NodeGuard.bucket.lava") | p.hasPermission("NodeGuard.*"))) {
				event.setCancelled(true);
				message(p, "lava-bucket-place");
			}
		}
	}    	 

	@EventHandler (priority = EventPriority.LOWEST)
	public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {

		Entity dmgr = event.getDamager();
		Entity target = event.getEntity();
		// An arrow or other projectile counts as a hit by whoever shot it.
		if (dmgr instanceof Projectile) {
			// If a projectile's shooter is not a player, the check below returns, so hits from
			// non-player shooters are never blocked.
			dmgr = ((Projectile) dmgr).getShooter();
		}
		if (!(dmgr instanceof Player))	{
			return;
		}
		Player d = (Player)dmgr;
		if (!(target instanceof Player)) {
			return;
		}
		Player p = (Player)target;

		// The attacker is checked first and is the only one told why. If the attacker may fight
		// but the target lacks "NodeGuard.pvp", the hit is cancelled silently, which protects
		// players who have not opted into PvP.
		if (!(d.hasPermission("NodeGuard.pvp")) && !(d.hasPermission("NodeGuard.*"))) {
			event.setCancelled(true);
			message(d , "pvp");
		} else { 
			if (!(p.hasPermission("NodeGuard.pvp")) && !(p.hasPermission("NodeGuard.*"))) {
				event.setCancelled(true);
			}
		}
	}

	@EventHandler (priority = EventPriority.LOWEST)
	public void onBlockIgnite(BlockIgniteEvent event) {
		Player p = event.getPlayer();
		// The cause is tested first so the permission checks run only for flint-and-steel
		// ignitions by a player; a dispenser's has none.
		if ((event.getCause() == BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL) && (p != null)
				&& !(p.hasPermission("NodeGuard.ignite"))
				&& !(p.hasPermission("NodeGuard.*"))) {
			event.setCancelled(true);
			message(p, "ignite");
		}
	}

	/**
	 * A missing key falls back to "", so an absent or empty message sends nothing. For example,
	 * "&aHi" is sent as "§aHi".
	 */
	private void message(Player player, String eventName){  
		if (getConfig().getString("messages." + eventName, "").length() > 0) {
			String message = getConfig().getString("messages." + eventName, "").replace('&', '§');
			player.sendMessage(message);
		}

	}  


	/**
	 * Only writes a log line. The listeners are not unregistered here.
	 */
	public void onDisable() {
		log.info("Logging disabled.");
	}
}
