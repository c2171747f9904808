/*
 * Handles /slinked <playername>, listing the names of online players whose current connection
 * address matches that of the named online player. Names are gathered into a shared set that is
 * printed and then cleared, so each call starts empty. Console senders need no permission; players
 * need simpleip.linked or simpleip.*. A name with no online player produces no reply.
 */
package me.BellaVo;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Slinked implements CommandExecutor {

	/**
	 * Reused across calls. Because it is a set, the target appears once even though they match
	 * their own address and are also added on every pass, and the order is not fixed.
	 */
	private Set<String> linked = new HashSet<String>();
	private SimpleIp si;

	public Slinked(SimpleIp si) {
		this.si = si;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			if (args.length == 0)
				sender.sendMessage("[SimpleIp]: /slinked <playername>");
			if (args.length == 1) {
				Player p = si.getServer().getPlayerExact(args[0]);
				if (p != null) {
					String name = p.getName();
					String address = p.getAddress().getAddress().getHostAddress();
					for (Player t : si.getServer().getOnlinePlayers()) {
						linked.add(name);
						if (t.getAddress().getAddress().getHostAddress().equals(address)) {
							linked.add(t.getName());
						}
					}
					sender.sendMessage("[SimpleIp]: Players with same ip as " + name);
					sender.sendMessage("[SimpleIp]: " + linked);
					// Cleared after sending so the next command's result holds no names from this
					// one.
					linked.clear();
				}
			}
			if (args.length > 1)
				sender.sendMessage(si.consoleUnknown);
		} else {
			if (args.length == 0) {
				if (!sender.hasPermission("simpleip.linked") && !sender.hasPermission("simpleip.*"))
					sender.sendMessage(si.perm);
				else
					sender.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.RED + "/slinked <playername>");
			}
			if (args.length == 1) {
				if (!sender.hasPermission("simpleip.linked") && !sender.hasPermission("simpleip.*"))
					sender.sendMessage(si.perm);
				else {
					Player p = si.getServer().getPlayerExact(args[0]);
					if (p != null) {
						String name = p.getName();
						String address = p.getAddress().getAddress().getHostAddress();
						for (Player t : si.getServer().getOnlinePlayers()) {
							linked.add(name);
							if (t.getAddress().getAddress().getHostAddress().equals(address)) {
								linked.add(t.getName());
							}
						}
						// Players also see the shared address, which the console output leaves
						// out.
						sender.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.GRAY
								+ "Players with same ip as " + ChatColor.GREEN + name + " " + ChatColor.RED + address);
						sender.sendMessage(ChatColor.BLUE + "[SimpleIp]: " + ChatColor.RED + linked);
						linked.clear();
					}
				}
			}
		}
		// Players get the coloured unknown-command text; the console had the plain one above.
		if (args.length > 1 && sender instanceof Player) {
			sender.sendMessage(si.playerUnknown);
		}
		return false;
	}
}
