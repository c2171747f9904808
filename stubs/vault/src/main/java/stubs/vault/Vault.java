// Stand-in for the Vault plugin: registers an Economy that keeps each player's balance in memory; the console's "money NAME [AMOUNT]" sets or shows one.
package stubs.vault;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {

	private final Map<String, Double> balances = new ConcurrentHashMap<String, Double>();

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, this);
	}

	@Override
	public double getBalance(String playerName) {
		return balances.getOrDefault(playerName.toLowerCase(), 0.0);
	}

	@Override
	public void withdrawPlayer(String playerName, double amount) {
		// No funds check here, so balances can go negative; Vault's withdrawPlayer instead returns
		// a response that can report failure.
		balances.put(playerName.toLowerCase(), getBalance(playerName) - amount);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player || args.length < 1 || args.length > 2) {
			return false;
		}
		if (args.length == 2) {
			balances.put(args[0].toLowerCase(), Double.parseDouble(args[1]));
		}
		sender.sendMessage(args[0] + " has " + getBalance(args[0]));
		return true;
	}
}
