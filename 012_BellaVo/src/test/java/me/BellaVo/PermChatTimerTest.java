/*
 * Checks that PermChatTimer blocks a new player's chat for the configured timer of 1 second unless
 * they hold pct.bypass, then tells them chat is open. wait 1.5 runs due scheduled tasks while
 * sleeping, so the notice prints during it.
 */
package me.BellaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.bukkit.Console;
import org.junit.jupiter.api.Test;

class PermChatTimerTest {

	@Test
	void newPlayersWaitBeforeTheyChat() throws IOException {
		Console.clean();
		Console.write("plugins/PermChatTimer/config.yml", "config:\n  timer: 1\n");
		Console server = Console.start("PermChatTimer");
		String transcript = """
				join Steve -> done
				perm Boss pct.bypass -> done
				join Boss -> done
				[Steve] §cYou must wait before you can chat.
				chat Steve hi -> cancelled
				[Steve] <Boss> hello
				[Boss] <Boss> hello
				[console] <Boss> hello
				chat Boss hello -> done
				[Steve] §aYou may chat now.
				wait 1.5 -> done
				[Steve] <Steve> hi again
				[Boss] <Steve> hi again
				[console] <Steve> hi again
				chat Steve hi again -> done
				""";
		assertEquals(transcript, server.finish(transcript));
	}
}
