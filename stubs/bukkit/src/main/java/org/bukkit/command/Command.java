// Stand-in for Bukkit's Command and PluginCommand: a command a plugin declares in its plugin.yml.
package org.bukkit.command;

public class Command {

	private final String usage;
	private CommandExecutor executor;

	public Command(String usage, CommandExecutor executor) {
		this.usage = usage == null ? "" : usage;
		this.executor = executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor, and sends the usage, label in place of <command>, when it returns false. */
	public void execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args) && usage.length() > 0) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
