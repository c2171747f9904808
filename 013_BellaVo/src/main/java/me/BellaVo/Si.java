/*
 * Answers the /si help command with a list of the plugin's other commands. Console senders get the
 * plain list with no permission check. Players need simpleip.help or simpleip.* and get coloured
 * lines. Any argument gets the unknown-command text stored on the plugin.
 */
package me.BellaVo;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Si implements CommandExecutor {

	private SimpleIp si;

	public Si(SimpleIp si) {
		this.si = si;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-player senders such as the console skip the permission check and get uncoloured
		// text.
		if (!(sender instanceof Player)) {
			if (args.length == 0) {
				sender.sendMessage("[SimpleIp]: Commands list.");
				sender.sendMessage("[SimpleIp]: /sreload");
				sender.sendMessage("[SimpleIp]: /slist <playername>");
				sender.sendMessage("[SimpleIp]: /slinked <playername>");
			}
			if (args.length > 0) {
				sender.sendMessage(si.consoleUnknown);
			}
		} else {
			if (args.length == 0) {
				// Either the specific node or the wildcard node is enough; only a player holding
				// neither is refused.
				if (!sender.hasPermission("simpleip.help") && !sender.hasPermission("simpleip.*")) {
					sender.sendMessage(si.perm);
				} else {
					sender.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.GREEN + "Commands list.");
					sender.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.GREEN + "/sreload");
					sender.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.GREEN + "/slist <playername>");
					sender.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.GREEN + "/slinked <playername>");
				}
			}
			if (args.length > 0) {
				sender.sendMessage(si.playerUnknown);
			}
		}
		// Every case has its reply, so Bukkit prints no usage text from plugin.yml after it.
		return true;
	}
}
