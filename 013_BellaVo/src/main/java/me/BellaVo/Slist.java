/*
 * Handles /slist <playername>, showing every address recorded for a name. The argument is
 * lowercased to match the keys registerIp writes, so /slist Alex reads list.alex. A missing key
 * yields a not-registered reply; otherwise the name is echoed and SimpleIp.sendListToSender prints
 * the addresses four per line. Players need simpleip.list or simpleip.*; the console needs none.
 */
package me.BellaVo;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Slist implements CommandExecutor {

	private SimpleIp si;

	public Slist(SimpleIp si) {
		this.si = si;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			if (args.length == 0) {
				sender.sendMessage("[SimpleIp]: /slist <playername>");
			}
			if (args.length == 1) {
				// A non-null value means the key exists; its text is not used, and the addresses
				// come from getList.
				String target = si.getConfig().getString("list." + args[0].toLowerCase());
				if (target != null) {
					sender.sendMessage("[SimpleIp]: " + args[0].toLowerCase());
					si.sendListToSender(sender, si.getList(args[0].toLowerCase()));
				} else
					sender.sendMessage("[SimpleIp]: " + args[0].toLowerCase() + " is not registered.");
			}
			if (args.length > 1) {
				sender.sendMessage(si.consoleUnknown);
			}
		} else {
			if (args.length == 0) {
				// Either node is enough; a player holding neither gets the permission message for
				// both the usage line and the lookup.
				if (!sender.hasPermission("simpleip.list") && !sender.hasPermission("simpleip.*")) {
					sender.sendMessage(si.perm);
				} else {
					sender.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.RED + "/slist <playername>");
				}
			}
			if (args.length == 1) {
				if (!sender.hasPermission("simpleip.list") && !sender.hasPermission("simpleip.*")) {
					sender.sendMessage(si.perm);
				} else {
					String target = si.getConfig().getString("list." + args[0].toLowerCase());
					if (target != null) {
						sender.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.GREEN + args[0].toLowerCase());
						si.sendListToSender(sender, si.getList(args[0].toLowerCase()));
					} else
						sender.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.GREEN + args[0].toLowerCase()
								+ ChatColor.RED + " is not registered.");
				}
			}
			if (args.length > 1) {
				sender.sendMessage(si.playerUnknown);
			}
		}
		return false;
	}
}
