/*
 * Checks that AutoRank, started with the permissions plugin beside it, puts each new player into
 * the configured group once, announces it unless the message is empty, and writes the group into
 * that plugin's config.yml. Started alone, it disables itself.
 */
package me.BellaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Console;
import org.junit.jupiter.api.Test;

class AutoRankTest {

	@Test
	void ranksNewPlayersOnce() throws IOException {
		Console.clean();
		Console server = Console.start("AutoRank", "PermissionsBukkit");
		// Steve's second join adds no announcement and no second entry. The announcement reaches
		// online players and the console, which is why Steve, already online, sees Alex's.
		String transcript = """
				[INFO] [PbAutoRank] PermissionsBukkit found, enabling.
				[INFO] [PbAutoRank] AutoRanking to default
				[console] §6Steve§a autoranked to default
				join Steve -> done
				quit Steve -> done
				join Steve -> done
				[Steve] §6Alex§a autoranked to default
				[console] §6Alex§a autoranked to default
				join Alex -> done
				""";
		assertEquals(transcript, server.finish(transcript));
		assertEquals("""
				users:
				  Steve:
				    groups:
				    - default
				  Alex:
				    groups:
				    - default
				""", Files.readString(Paths.get("plugins/PermissionsBukkit/config.yml")));
	}

	@Test
	void emptyMessageAnnouncesNothing() throws IOException {
		Console.clean();
		// An empty message suppresses the announcement, but the player is still put in vip.
		Console.write("plugins/AutoRank/config.yml", "config:\n  rank: vip\n  message: ''\n");
		Console server = Console.start("AutoRank", "PermissionsBukkit");
		String transcript = """
				[INFO] [PbAutoRank] PermissionsBukkit found, enabling.
				[INFO] [PbAutoRank] AutoRanking to vip
				join Steve -> done
				""";
		assertEquals(transcript, server.finish(transcript));
		assertEquals("users:\n  Steve:\n    groups:\n    - vip\n", Files.readString(Paths.get("plugins/PermissionsBukkit/config.yml")));
	}

	@Test
	void disablesItselfWithoutPermissionsBukkit() throws IOException {
		Console.clean();
		// Without the permissions plugin it logs a SEVERE line, and a later join is unaffected.
		Console server = Console.start("AutoRank");
		String transcript = """
				[SEVERE] [PbAutoRank] PermissionsBukkit not found, disabling.
				join Steve -> done
				""";
		assertEquals(transcript, server.finish(transcript));
	}
}
