/*
 * Handles /sreload by rereading the plugin config from disk and writing it back, for the console
 * without a check and for players holding simpleip.reload or simpleip.*.
 */
package me.BellaVo;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Sreload implements CommandExecutor {

	private SimpleIp si;

	public Sreload(SimpleIp si) {
		this.si = si;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			if (args.length == 0) {
				// Reloading before saving keeps edits made to the file; saving first would
				// overwrite them with the in-memory values.
				si.reloadConfig();
				si.saveConfig();
				sender.sendMessage("[SimpleIp]: Reloaded.");
			}
			if (args.length > 0) {
				sender.sendMessage(si.consoleUnknown);
			}
		} else {
			if (args.length == 0) {
				if (!sender.hasPermission("simpleip.reload") && !sender.hasPermission("simpleip.*")) {
					sender.sendMessage(si.perm);
				} else {
					si.reloadConfig();
					si.saveConfig();
					sender.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.GREEN + "Reloaded.");
				}
			}
			if (args.length > 0)
				sender.sendMessage(si.playerUnknown);
		}
		return false;
	}
}
