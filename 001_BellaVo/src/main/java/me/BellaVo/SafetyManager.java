/*
 * Cancels or undoes actions of players that GrayApi.isLogged reports as restricted, with one
 * handler per kind of action. Each handler rereads its flag from the configuration on every event,
 * so values changed by a reload apply at once. When config.sendMessages is true, the text under
 * messages.<key> is sent through errorMessage. The chat handler also re-evaluates the bypass
 * permissions to update the logged set, and it may prefix the chat format with a tag.
 */
package me.BellaVo;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class SafetyManager implements Listener {

	private GreyList gl;
	private GrayApi Api;
	private Configur Yaml;

	/**
	 * Each handler overwrites the flags it uses before reading them, so these hold only the latest
	 * value read and carry no state between events.
	 */
	private boolean blockPlace;
	private boolean blockBreak;
	private boolean itemPickup;
	private boolean itemDrop;
	private boolean playerChat;
	private boolean playerMove;
	private boolean sendMessages;
	private boolean blockCommands;
	private boolean manageChat;
	private boolean woodenDoor;
	private boolean ironDoor;
	private boolean lever;
	private boolean trapDoor;
	private boolean button;

	public SafetyManager(GreyList gl, GrayApi Api, Configur Yaml) {
		this.gl = gl;
		this.Api = Api;
		this.Yaml = Yaml;
	}

	/**
	 * The lookup defaults to an empty string, so a missing or empty messages entry sends nothing;
	 * '&' colour codes are translated before sending.
	 */
	private void errorMessage(Player player, String event)
	{

		if(Yaml.config().getString("messages." + event, "").length() > 0)
		{
			String message = ChatColor.translateAlternateColorCodes('&', Yaml.config().getString("messages." + event, ""));
			player.sendMessage(message);
		}   

	}

	@EventHandler 
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {

		if(Api.isLogged(event.getPlayer())) {

			blockCommands = Yaml.config().getBoolean("config.blockCommands");
			sendMessages = Yaml.config().getBoolean("config.sendMessages");

			// Here true means blocked, whereas the allowed keys below block when false.
			if(blockCommands) {
				event.setCancelled(true);
				if(sendMessages) {
					errorMessage(event.getPlayer(), "commands");
				}
			}
		}
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {

		if(Api.isLogged(event.getPlayer())) {

			blockPlace = Yaml.config().getBoolean("allowed.blockPlace");
			sendMessages = Yaml.config().getBoolean("config.sendMessages");

			// An allowed key absent from both the file and the bundled defaults reads as false and
			// so blocks the action.
			if(!blockPlace) {
				event.setCancelled(true);
				if(sendMessages) {
					errorMessage(event.getPlayer(), "place");
				}
			}
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {

		if(Api.isLogged(event.getPlayer())) {

			blockBreak = Yaml.config().getBoolean("allowed.blockBreak");
			sendMessages = Yaml.config().getBoolean("config.sendMessages");

			if(!blockBreak) {
				event.setCancelled(true);
				if(sendMessages) {
					errorMessage(event.getPlayer(), "break");
				}
			}
		}
	}

	@EventHandler
	public void onPlayerPickupItem(PlayerPickupItemEvent event) {

		if(Api.isLogged(event.getPlayer())) {

			itemPickup = Yaml.config().getBoolean("allowed.itemPickup");
			sendMessages = Yaml.config().getBoolean("config.sendMessages");

			if(!itemPickup) {
				event.setCancelled(true);
				if(sendMessages) {
					errorMessage(event.getPlayer(), "pickup");
				}
			}
		}
	}

	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent event) {

		if(Api.isLogged(event.getPlayer())) {

			itemDrop = Yaml.config().getBoolean("allowed.itemDrop");
			sendMessages = Yaml.config().getBoolean("config.sendMessages");

			if(!itemDrop) {
				event.setCancelled(true);
				if(sendMessages) {
					errorMessage(event.getPlayer(), "drop");
				}
			}
		}
	}

	@EventHandler
	public void onPlayerChat(PlayerChatEvent event) {
		
		// Permissions are re-evaluated on every chat message: a player lacking both bypass
		// permissions is added, so one who lost bypass while online becomes restricted, and one
		// who holds either is removed, which happens only while the greylist is active because
		// isLogged is false otherwise.
		if(!event.getPlayer().hasPermission("greylist.bypass") && (!event.getPlayer().hasPermission("greylist.*"))) { // Recheck permissions and update the logged set
			Api.logged.add(event.getPlayer());
		}
		else if(Api.isLogged(event.getPlayer())) {
			Api.logged.remove(event.getPlayer());
		}

		// Checked after the update so the decision uses the new membership.
		if(Api.isLogged(event.getPlayer())) {

			playerChat = Yaml.config().getBoolean("allowed.playerChat");
			sendMessages = Yaml.config().getBoolean("config.sendMessages");
			manageChat = Yaml.config().getBoolean("config.manageChat");

			if(!playerChat) {

				event.setCancelled(true);

				if(sendMessages) {

					errorMessage(event.getPlayer(), "chat");

				}
			}
			else if(playerChat) {
				if(manageChat) {

					String tag = ChatColor.translateAlternateColorCodes('&', Yaml.config().getString("config.tag"));
					String bracketColor = ChatColor.translateAlternateColorCodes('&', Yaml.config().getString("config.bracketColor"));

					// With tag Guest and bracketColor &7, the prefix is a grey [, Guest, a grey ]
					// and a space, then white before the original format.
					String newTag = bracketColor + "[" + tag + bracketColor + "] " + ChatColor.WHITE;

					// Tested on the translated tag, so an empty tag leaves the format unchanged.
					if(tag.length() > 0) {
						event.setFormat(newTag + event.getFormat());
					}

				}
			}
		}
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {

		if(Api.isLogged(event.getPlayer())) {

			playerMove = Yaml.config().getBoolean("allowed.playerMove");
			sendMessages = Yaml.config().getBoolean("config.sendMessages");

			if(!playerMove) {
				// Resetting the destination to the origin keeps the player in place; the message
				// goes out on every blocked move event.
				event.setTo(event.getFrom());
				if(sendMessages) {
					errorMessage(event.getPlayer(), "move");
				}
			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {

		if(Api.isLogged(event.getPlayer())) {

			final Block block = event.getClickedBlock();

			sendMessages = Yaml.config().getBoolean("config.sendMessages");

			woodenDoor = Yaml.config().getBoolean("allowed.woodenDoor");
			ironDoor = Yaml.config().getBoolean("allowed.ironDoor");
			lever = Yaml.config().getBoolean("allowed.lever");
			trapDoor = Yaml.config().getBoolean("allowed.trapDoor");
			button = Yaml.config().getBoolean("allowed.button");

			// The clicked block is only dereferenced under these two block-click actions.
			if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK)
			{
				// A block has one type, so at most one of these checks fires; only these exact
				// materials are matched, and other door or button materials pass.
				if(!woodenDoor && block.getType() == Material.WOODEN_DOOR) {

					event.setCancelled(true);
					if(sendMessages) {
						errorMessage(event.getPlayer(), "woodenDoor");
					}

				}
				if(!ironDoor && block.getType() == Material.IRON_DOOR_BLOCK) {

					event.setCancelled(true);
					if(sendMessages) {
						errorMessage(event.getPlayer(), "ironDoor");
					}

				}
				if(!lever && block.getType() == Material.LEVER) {

					event.setCancelled(true);
					if(sendMessages) {
						errorMessage(event.getPlayer(), "lever");
					}

				}
				if(!trapDoor && block.getType() == Material.TRAP_DOOR) {

					event.setCancelled(true);
					if(sendMessages) {
						errorMessage(event.getPlayer(), "trapDoor");
					}

				}
				if(!button && block.getType() == Material.STONE_BUTTON) {

					event.setCancelled(true);
					if(sendMessages) {
						errorMessage(event.getPlayer(), "button");
					}

				}

			}
		}

	}
}
