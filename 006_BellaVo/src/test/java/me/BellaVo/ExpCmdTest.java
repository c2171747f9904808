/*
 * Checks that ExpCmd charges experience levels for commands priced in its config.yml, charging
 * before the command is handled. A command the player cannot afford is cancelled; exempt players
 * pay nothing.
 */
package me.BellaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.bukkit.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExpCmdTest {

	private Console server;

	@BeforeEach
	void prices() throws IOException {
		Console.clean();
		// A key joined with + prices a command with those arguments, for example home+set at 5
		// against plain home at 1. The @BeforeEach runs before each test, so each starts on a
		// fresh server.
		Console.write("plugins/ExpCmd/config.yml", "spawn: 2\nhome: 1\nhome+set: 5\nhome+set+bed: 3\n");
		server = Console.start("ExpCmd");
	}

	private void check(String transcript) {
		assertEquals(transcript, server.finish(transcript));
	}

	@Test
	void chargesLevelsBeforeTheCommandRuns() {
		// With 3 levels, the first /spawn costs 2 and leaves 1. The unknown-command reply shows no
		// plugin handles /spawn, so only the charge is tested. The second /spawn is refused, /free
		// has no price, and where confirms level 1.
		check("""
				join Steve -> done
				level Steve 3 -> done
				[Steve] §9You've been charged 2 level(s).
				[Steve] Unknown command. Type "/help" for help.
				chat Steve /spawn -> done
				[Steve] §cYou do not have enough exp to do that.
				chat Steve /spawn -> cancelled
				[Steve] Unknown command. Type "/help" for help.
				chat Steve /free -> done
				Steve: world 0 64 0 SURVIVAL, allow-flight false, flying false, level 1
				where Steve -> done
				""");
	}

	@Test
	void argumentKeyReplacesTheCommandsCost() {
		// Starting at 9: /home set costs 5, leaving 4. /home away has no key of its own and falls
		// back to home at 1, leaving 3. /home set bed costs 3, leaving 0.
		check("""
				join Steve -> done
				level Steve 9 -> done
				[Steve] §9You've been charged 5 level(s).
				[Steve] Unknown command. Type "/help" for help.
				chat Steve /home set -> done
				[Steve] §9You've been charged 1 level(s).
				[Steve] Unknown command. Type "/help" for help.
				chat Steve /home away -> done
				[Steve] §9You've been charged 3 level(s).
				[Steve] Unknown command. Type "/help" for help.
				chat Steve /home set bed -> done
				Steve: world 0 64 0 SURVIVAL, allow-flight false, flying false, level 0
				where Steve -> done
				""");
	}

	@Test
	void exemptPlayersPayNothing() {
		check("""
				perm Boss expcmd.exempt -> done
				join Boss -> done
				[Boss] Unknown command. Type "/help" for help.
				chat Boss /spawn -> done
				""");
	}
}
