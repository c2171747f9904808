/*
 * Checks SimpleIp, which records each player's login addresses in its config.yml under the
 * lower-cased name. It alerts staff when a player joins from an address another player used, and
 * answers /slist, /slinked, /si and /sreload. A join line may name an address; without one it is
 * 127.0.0.1.
 */
package me.BellaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SimpleIpTest {

	private Console server;

	@BeforeEach
	void start() throws IOException {
		Console.clean();
		server = Console.start("SimpleIp");
	}

	private void check(String transcript) {
		assertEquals(transcript, server.finish(transcript));
	}

	@Test
	void loginsRecordEachAddressOnce() throws IOException {
		// Steve logs in from .2, .3 and .2 again. The saved list keeps .2 once, in first-seen
		// order.
		server.run("join Steve 127.0.0.2", "quit Steve", "join Steve 127.0.0.3", "quit Steve", "join Steve 127.0.0.2");
		assertTrue(Files.readString(Paths.get("plugins/SimpleIp/config.yml")).endsWith("list:\n  steve:\n  - 127.0.0.2\n  - 127.0.0.3\n"));
		// The rewritten file switches on verbose-logging only after sreload, and the next new
		// address is then logged.
		Console.write("plugins/SimpleIp/config.yml", "config:\n  verbose-logging: true\n");
		check("""
				[console] [SimpleIp]: Reloaded.
				[console] /sreload
				sreload -> done
				[SimpleIp]: 127.0.0.4 registered to alex
				join Alex 127.0.0.4 -> done
				""");
	}

	@Test
	void sharedAddressAlertsStaff() {
		// Alt joins from Steve's address. Staff with simpleip.alert gets the coloured alert, and
		// the log gets a plain line.
		check("""
				perm Staff simpleip.alert -> done
				join Staff 127.0.0.9 -> done
				join Steve 127.0.0.2 -> done
				[Staff] §9[SimpleIp]: §cAlt§9 joined with the same ip as: §cSteve
				[SimpleIp]: Alt joined with the same ip as: Steve
				join Alt 127.0.0.2 -> done
				""");
	}

	@Test
	void slistShowsFourAddressesALine() {
		// Steve has five addresses.
		server.run("join Steve 127.0.0.1", "quit Steve", "join Steve 127.0.0.2", "quit Steve", "join Steve 127.0.0.3", "quit Steve",
				"join Steve 127.0.0.4", "quit Steve", "join Steve 127.0.0.5", "perm Staff simpleip.list", "join Staff");
		// slist prints four addresses per line, each followed by a comma and a space. The \s keeps
		// that trailing space in the text block.
		check("""
				[console] [SimpleIp]: steve
				[console] 127.0.0.1, 127.0.0.2, 127.0.0.3, 127.0.0.4,\s
				[console] 127.0.0.5,\s
				[console] /slist <playername>
				slist Steve -> done
				[Staff] §9[SimpleIp]: §anobody§c is not registered.
				[Staff] /slist <playername>
				chat Staff /slist Nobody -> done
				[Staff] §9[SimpleIp]: §c/slist <playername>
				[Staff] /slist <playername>
				chat Staff /slist -> done
				[Steve] §9[SimpleIp]: §cYou do not have permission.
				[Steve] /slist <playername>
				chat Steve /slist Steve -> done
				""");
	}

	@Test
	void slinkedShowsPlayersSharingAnAddress() {
		// slinked names the address, then every player seen on it, in join order.
		check("""
				perm Staff simpleip.linked -> done
				join Staff 127.0.0.9 -> done
				join Steve 127.0.0.2 -> done
				join Alt 127.0.0.2 -> done
				[Staff] §9[SimpleIp]: §7Players with same ip as §aAlt §c127.0.0.2
				[Staff] §9[SimpleIp]: §c[Steve, Alt]
				[Staff] /slinked <playername>
				chat Staff /slinked Alt -> done
				[Staff] §9[SimpleIp]: §c/slinked <playername>
				[Staff] /slinked <playername>
				chat Staff /slinked -> done
				[Steve] §9[SimpleIp]: §cYou do not have permission.
				[Steve] /slinked <playername>
				chat Steve /slinked Alt -> done
				""");
	}

	@Test
	void siListsCommandsAndSreloadRereads() {
		// simpleip.* grants every command to Staff. Steve, with no node, gets permission errors,
		// and /si with an argument is unknown.
		check("""
				perm Staff simpleip.* -> done
				join Staff -> done
				join Steve -> done
				[Staff] §9[SimpleIp]: §aCommands list.
				[Staff] §9[SimpleIp]: §a/sreload
				[Staff] §9[SimpleIp]: §a/slist <playername>
				[Staff] §9[SimpleIp]: §a/slinked <playername>
				chat Staff /si -> done
				[Staff] §9[SimpleIp]: §cUnknown command.
				chat Staff /si x -> done
				[Staff] §9[SimpleIp]: §aReloaded.
				[Staff] /sreload
				chat Staff /sreload -> done
				[Steve] §9[SimpleIp]: §cYou do not have permission.
				chat Steve /si -> done
				[Steve] §9[SimpleIp]: §cYou do not have permission.
				[Steve] /sreload
				chat Steve /sreload -> done
				""");
	}
}
