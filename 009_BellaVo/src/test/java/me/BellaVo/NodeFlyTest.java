/*
 * Checks NodeFly's /fly. It covers your own flight with nfly.use and another player's with
 * nfly.other, refusal in disabled worlds, the console's reload, and stored flight coming back
 * after join, respawn, game mode change and world change.
 */
package me.BellaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.bukkit.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NodeFlyTest {

	private Console server;

	@BeforeEach
	void worlds() throws IOException {
		Console.clean();
		// nether refuses /fly. end is kept enabled, which storedFlightComesBack shows as flight
		// surviving a move to end while a move to other drops it.
		Console.write("plugins/NodeFly/config.yml", "disabled-worlds: [nether]\nkeep-enabled: [end]\n");
		server = Console.start("NodeFly");
	}

	private void check(String transcript) {
		assertEquals(transcript, server.finish(transcript));
	}

	@Test
	void flyTogglesOwnFlight() {
		check("""
				perm Steve nfly.use -> done
				join Steve -> done
				join Bob -> done
				[Steve] §3Enabled flying.
				chat Steve /fly -> done
				Steve: world 0 64 0 SURVIVAL, allow-flight true, flying false, level 0
				where Steve -> done
				[Steve] §3Disabled flying.
				chat Steve /fly -> done
				Steve: world 0 64 0 SURVIVAL, allow-flight false, flying false, level 0
				where Steve -> done
				[Steve] §4Unknown command.
				chat Steve /fly a b -> done
				[Bob] §4You don't have permission.
				chat Bob /fly -> done
				world Steve nether -> done
				[Steve] §4I can't let you do that.
				chat Steve /fly -> done
				Steve: nether 0 64 0 SURVIVAL, allow-flight false, flying false, level 0
				where Steve -> done
				""");
	}

	@Test
	void flyNameTogglesAnotherPlayersFlight() {
		// /fly ste reaches Steve, so a name prefix is enough. Targeting oneself gets the shorter
		// messages. Bob, in nether, cannot be given flight, and where confirms allow-flight stays
		// false.
		check("""
				perm Alex nfly.other -> done
				join Alex -> done
				join Steve -> done
				join Bob -> done
				[Alex] §3Enabled flying for Steve
				[Steve] §3Alex enabled your flying.
				chat Alex /fly ste -> done
				[Alex] §3Flying enabled.
				chat Alex /fly Alex -> done
				[Alex] §3Flying disabled.
				chat Alex /fly Alex -> done
				[Alex] §4Sorry, i could not find Nobody
				chat Alex /fly Nobody -> done
				world Bob nether -> done
				[Alex] §4I can't let you do that.
				chat Alex /fly Bob -> done
				Bob: nether 0 64 0 SURVIVAL, allow-flight false, flying false, level 0
				where Bob -> done
				""");
	}

	@Test
	void consoleFlyRereadsTheConfig() throws IOException {
		// The config is rewritten after start. The console's fly rereads it, so sky becomes
		// disabled and Steve, already in sky, is refused.
		server.run("perm Steve nfly.use", "join Steve", "world Steve sky");
		Console.write("plugins/NodeFly/config.yml", "disabled-worlds: [sky]\n");
		check("""
				[console] [NodeFly] Console cannot fly, unless you plan to throw it.
				[console] [NodeFly] Btw this command also reloads the config.
				fly -> done
				[Steve] §4I can't let you do that.
				chat Steve /fly -> done
				[console] [NodeFly] Unknown command.
				fly x -> done
				""");
	}

	@Test
	void storedFlightComesBack() throws IOException {
		// users stores Steve and Ann as flying, and the console fly rereads this before anyone
		// joins.
		Console.write("plugins/NodeFly/config.yml", "users:\n  Steve: true\n  Ann: true\ndisabled-worlds: [nether]\nkeep-enabled: [end]\n");
		server.run("fly");
		// Console's respawn resets flight to the game mode's own, so allow-flight true after wait
		// 0.3 comes from the plugin. wait runs due scheduled tasks while it sleeps. The same holds
		// after switching to CREATIVE and back.
		check("""
				join Steve -> done
				Steve: world 0 64 0 SURVIVAL, allow-flight true, flying true, level 0
				where Steve -> done
				place Steve CHEST 0 63 0 -> done
				join Ann -> done
				Ann: world 0 64 0 SURVIVAL, allow-flight true, flying false, level 0
				where Ann -> done
				respawn Steve -> done
				wait 0.3 -> done
				Steve: world 0 64 0 SURVIVAL, allow-flight true, flying false, level 0
				where Steve -> done
				gamemode Steve CREATIVE -> done
				gamemode Steve SURVIVAL -> done
				wait 0.1 -> done
				Steve: world 0 64 0 SURVIVAL, allow-flight true, flying false, level 0
				where Steve -> done
				world Steve end -> done
				Steve: end 0 64 0 SURVIVAL, allow-flight true, flying false, level 0
				where Steve -> done
				world Steve other -> done
				Steve: other 0 64 0 SURVIVAL, allow-flight false, flying false, level 0
				where Steve -> done
				""");
	}
}
