// Stand-in for Vault's Economy: the members BackOnDeath calls.
package net.milkbowl.vault.economy;

public interface Economy {

	double getBalance(String playerName);

	/**
	 * Vault's returns an EconomyResponse.
	 */
	void withdrawPlayer(String playerName, double amount);
}
