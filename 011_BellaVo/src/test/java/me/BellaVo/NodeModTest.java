/*
 * Checks that NodeMod lets players join only while someone with nodemod.mod is online, kicks the
 * others when the last such player leaves, and rereads its message with /nodemod.
 */
package me.BellaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.bukkit.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NodeModTest {

	private Console server;

	@BeforeEach
	void start() throws IOException {
		Console.clean();
		server = Console.start("NodeMod");
	}

	private void check(String transcript) {
		assertEquals(transcript, server.finish(transcript));
	}

	@Test
	void playersJoinOnlyWhileAModeratorIsOnline() {
		// A refused login prints the kick message and cancels the join.
		check("""
				[Bob] refused: §cA moderator must be online for you to join.
				join Bob -> cancelled
				perm Mod nodemod.mod -> done
				join Mod -> done
				join Bob -> done
				""");
	}

	@Test
	void lastModeratorLeavingKicksEveryone() {
		// When Mod quits, Ann is still a moderator, so nobody is kicked. Kicking Ann, the last
		// one, kicks Bob and Carl. When a moderator leaves, players who are not moderators are
		// kicked.
		check("""
				perm Mod nodemod.mod -> done
				perm Ann nodemod.mod -> done
				join Mod -> done
				join Ann -> done
				join Bob -> done
				join Carl -> done
				quit Mod -> done
				[Ann] kicked: Kicked by an operator.
				[Bob] kicked: §cA moderator must be online for you to join.
				[Carl] kicked: §cA moderator must be online for you to join.
				kick Ann -> done
				join Mod -> done
				join Bob -> done
				[Bob] kicked: §cA moderator must be online for you to join.
				quit Mod -> done
				""");
	}

	@Test
	void nodemodCommandReloadsTheConfig() throws IOException {
		server.run("perm Mod nodemod.mod nodemod.reload", "join Mod", "join Bob");
		Console.write("plugins/NodeMod/config.yml", "message: '&eCome back later.'\n");
		// The reloaded message is the one Bob is kicked with when Mod quits.
		check("""
				[Bob] §cYou don't have permission.
				[Bob] /nodemod
				chat Bob /nodemod -> done
				[Mod] §3Config reloaded.
				[Mod] /nodemod
				chat Mod /nodemod -> done
				[Bob] kicked: §eCome back later.
				quit Mod -> done
				[console] §3Config reloaded.
				[console] /nodemod
				nodemod -> done
				""");
	}
}
