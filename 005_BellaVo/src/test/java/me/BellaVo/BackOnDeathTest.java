/*
 * Checks BackOnDeath's /back, which returns a player with one of its nodes to the death point
 * once. A price is charged only when the money plugin is loaded. Death points are kept in
 * Locations.dat, one name,x,y,z,world line per player.
 */
package me.BellaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import org.bukkit.Console;
import org.junit.jupiter.api.Test;

class BackOnDeathTest {

	@Test
	void backReturnsToTheDeathPointForFreeWithoutVault() throws IOException {
		Console.clean();
		// The vault setting is on with price 10, but no money plugin is started, so it logs that
		// it is not used. The death message still quotes $10, yet /back teleports without a
		// charge.
		Console.write("plugins/BackOnDeath/config.yml", "vault:\n  use: true\n  price: 10\n");
		Console server = Console.start("BackOnDeath");
		// die only fires the death event, and respawn moves the player to 0 64 0. The where line
		// at 10 70 -5 therefore proves the teleport. The second /back finds no death point left.
		String transcript = """
				[INFO] [BackOnDeath]: Not using Vault; could not be found.
				perm Steve bod.use -> done
				join Steve -> done
				join Bob -> done
				move Steve 10 70 -5 -> done
				[Steve] §7For $10 you can return to your death point using /back.
				die Steve -> done
				respawn Steve -> done
				[Steve] §7Teleported to your death point.
				chat Steve /back -> done
				Steve: world 10 70 -5 SURVIVAL, allow-flight false, flying false, level 0
				where Steve -> done
				[Steve] §cYou don't have a death location listed.
				[Steve] /back
				chat Steve /back -> done
				[Steve] §cToo many arguements.
				[Steve] /back
				chat Steve /back x -> done
				[Bob] §cYou don't have permission to do that.
				[Bob] /back
				chat Bob /back -> done
				[console] §cConsole cannot die, therefore Console cannot use /back.
				[console] /back
				back -> done
				""";
		assertEquals(transcript, server.finish(transcript));
	}

	@Test
	void backChargesThroughVault() throws IOException {
		Console.clean();
		Console.write("plugins/BackOnDeath/config.yml", "vault:\n  use: true\n  price: 10\n");
		Console server = Console.start("BackOnDeath", "Vault");
		// Rich gets 25 and pays 10, leaving 15. Poor has no money set, gets the teleport message
		// and then the shortfall message. Boss holds bod.bypass and is not charged. Both bod.use
		// and bod.back allow the command.
		String transcript = """
				[INFO] [BackOnDeath]: Using Vault!
				[INFO] [BackOnDeath]: /back price = 10
				perm Rich bod.use -> done
				perm Poor bod.back -> done
				perm Boss bod.bypass -> done
				join Rich -> done
				join Poor -> done
				join Boss -> done
				[console] Rich has 25.0
				money Rich 25 -> done
				[Rich] §7For $10 you can return to your death point using /back.
				die Rich -> done
				[Poor] §7For $10 you can return to your death point using /back.
				die Poor -> done
				[Boss] §7You can use /back to return to your death point.
				die Boss -> done
				[Rich] §7Teleported to your death point.
				[Rich] §7You were charged $10.
				chat Rich /back -> done
				[console] Rich has 15.0
				money Rich -> done
				[Poor] §7Teleported to your death point.
				[Poor] §cYou do not have enough money.
				chat Poor /back -> done
				[Boss] §7Teleported to your death point.
				[Boss] §7Bypassed charge.
				[Boss] /back
				chat Boss /back -> done
				""";
		assertEquals(transcript, server.finish(transcript));
	}

	@Test
	void locationsFileFollowsDeathsAndDepartures() throws IOException {
		Console.clean();
		Console server = Console.start("BackOnDeath");
		// run fires actions without a transcript. The file is read after both deaths, after the
		// quit and after the kick, so each player's line is seen leaving with them.
		server.run("join Steve", "join Alex", "move Steve 1 2 3", "die Steve", "die Alex");
		List<String> both = Files.readAllLines(Paths.get("plugins/BackOnDeath/Locations.dat"));
		server.run("quit Steve");
		List<String> alex = Files.readAllLines(Paths.get("plugins/BackOnDeath/Locations.dat"));
		server.run("kick Alex");
		List<String> none = Files.readAllLines(Paths.get("plugins/BackOnDeath/Locations.dat"));
		server.stop();
		// Compared as sets because the line order is not fixed. Alex died unmoved at spawn 0 64 0.
		assertEquals(Set.of("Steve,1,2,3,world", "Alex,0,64,0,world"), Set.copyOf(both));
		assertEquals(List.of("Alex,0,64,0,world"), alex);
		assertEquals(List.of(), none);
	}
}
