/*
 * Checks AtAdmin's admin chat: text sent with /at, with a leading @, or from the console reaches
 * holders of atadmin.admin and the console under the sender's name.
 */
package me.BellaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.bukkit.Console;
import org.junit.jupiter.api.Test;

class AtAdminTest {

	@Test
	void atCommandReachesAdminsAndConsole() throws IOException {
		Console.clean();
		Console server = Console.start("AtAdmin");
		// /at at hi sends only hi, so a leading at word is dropped. An empty /at gets the usage
		// line. Bob, lacking atadmin.admin, gets the permission error.
		String transcript = """
				perm Ann atadmin.admin -> done
				join Ann -> done
				join Bob -> done
				[console] §8[§2@§8]§9Ann§f: hello all
				[Ann] §8[§2@§8]§9Ann§f: hello all
				chat Ann /at hello all -> done
				[console] §8[§2@§8]§9Ann§f: hi
				[Ann] §8[§2@§8]§9Ann§f: hi
				chat Ann /at at hi -> done
				[Ann] §cPlease specify a message.
				[Ann] /at <message>
				chat Ann /at -> done
				[Bob] §cYou do not have permission to do that.
				[Bob] /at <message>
				chat Bob /at hi -> done
				""";
		assertEquals(transcript, server.finish(transcript));
	}

	@Test
	void symbolChatFromAdminsOnlyWhileSymbolIsOn() throws IOException {
		Console.clean();
		Console server = Console.start("AtAdmin");
		// With the default config, an admin's @ line is cancelled as public chat and goes to
		// admins instead, and a lone @ gets the empty-message error. A non-admin's @ line is
		// ordinary chat.
		String transcript = """
				perm Ann atadmin.admin -> done
				join Ann -> done
				join Bob -> done
				[console] §8[§2@§8]§9Ann§f: secret
				[Ann] §8[§2@§8]§9Ann§f: secret
				chat Ann @secret -> cancelled
				[Ann] §cPlease specify a message.
				chat Ann @ -> cancelled
				[Ann] <Bob> @public
				[Bob] <Bob> @public
				[console] <Bob> @public
				chat Bob @public -> done
				""";
		String out = server.finish(transcript);
		// The first server is already stopped. The second one starts with symbol: false, and an
		// admin's @ line is then plain chat.
		Console.write("plugins/AtAdmin/config.yml", "symbol: false\n");
		server = Console.start("AtAdmin");
		String off = """
				perm Ann atadmin.admin -> done
				join Ann -> done
				[Ann] <Ann> @plain
				[console] <Ann> @plain
				chat Ann @plain -> done
				""";
		out += server.finish(off);
		assertEquals(transcript + off, out);
	}

	@Test
	void consoleSendsAdminChat() throws IOException {
		Console.clean();
		Console server = Console.start("AtAdmin");
		// Both @ and AT send from the console under an italic Console name. An empty @ from the
		// console gets the error without colour.
		String transcript = """
				perm Ann atadmin.admin -> done
				join Ann -> done
				join Bob -> done
				[console] §8[§2@§8]§9§oConsole§r§f: from console
				[Ann] §8[§2@§8]§9§oConsole§r§f: from console
				@ from console -> done
				[console] §8[§2@§8]§9§oConsole§r§f: what now
				[Ann] §8[§2@§8]§9§oConsole§r§f: what now
				AT what now -> done
				[console] Please specify a message.
				@ -> done
				""";
		assertEquals(transcript, server.finish(transcript));
	}
}
