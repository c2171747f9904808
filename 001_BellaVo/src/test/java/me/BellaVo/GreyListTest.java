/*
 * Checks the GreyList plugin through the Console harness: each test empties the plugins folder,
 * may write a configuration, starts a server with only this plugin, and compares a transcript with
 * what replaying it prints. Only transcript lines containing " -> " are run as actions. Every
 * other line is an expected message, and it sits above the action that caused it because a message
 * prints before that action's outcome. Players without a bypass node are treated as guests.
 */
package me.BellaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Console;
import org.junit.jupiter.api.Test;

class GreyListTest {

	@Test
	void restrictsPlayersWithoutBypass() throws IOException {
		// Cleaning first means the plugin finds no configuration or saved state left by an earlier
		// test.
		Console.clean();
		Console server = Console.start("GreyList");
		// Alex holds greylist.bypass and Ann greylist.*, so their actions all go through. The
		// blocks Alex places at z 1 to 6 are what the guest then clicks, and each kind of block
		// gives its own refusal. The chest click and the guest's move are expected to pass.
		String transcript = """
				perm Alex greylist.bypass -> done
				perm Ann greylist.* -> done
				join Steve -> done
				join Alex -> done
				join Ann -> done
				place Alex WOODEN_DOOR 0 64 1 -> done
				place Alex IRON_DOOR_BLOCK 0 64 2 -> done
				place Alex LEVER 0 64 3 -> done
				place Alex TRAP_DOOR 0 64 4 -> done
				place Alex STONE_BUTTON 0 64 5 -> done
				place Alex CHEST 0 64 6 -> done
				[Steve] §cGuests may not place blocks.
				place Steve LEVER 1 64 1 -> cancelled
				[Steve] §cGuests may not break blocks.
				break Steve 0 64 6 -> cancelled
				[Steve] §cGuests may not pick up items.
				pickup Steve -> cancelled
				[Steve] §cGuests may not drop items.
				drop Steve -> cancelled
				[Steve] §cGuests may not use commands.
				chat Steve /greylist -> cancelled
				[Steve] §cGuests may not open wooden doors.
				click Steve right 0 64 1 -> cancelled
				[Steve] §cGuests may not open iron doors.
				click Steve left 0 64 2 -> cancelled
				[Steve] §cGuests may not use levers.
				click Steve right 0 64 3 -> cancelled
				[Steve] §cGuests may not open trap doors.
				click Steve right 0 64 4 -> cancelled
				[Steve] §cGuests may not press buttons.
				click Steve right 0 64 5 -> cancelled
				click Steve right 0 64 6 -> done
				move Steve 1 64 0 -> done
				break Ann 0 64 6 -> done
				click Ann right 0 64 1 -> done
				""";
		// finish replays the actions and then stops the server, which disables the plugin before
		// the comparison.
		assertEquals(transcript, server.finish(transcript));
	}

	@Test
	void restrictsMovingAndChatSilently() throws IOException {
		Console.clean();
		// With sendMessages false, the refusals of chat and placing come back cancelled with no
		// message. The move prints done, so its event is not cancelled, yet the where line still
		// shows the spawn point 0 64 0. Console teleports to the event's destination, so the
		// refusal must put that destination back rather than cancel the move.
		Console.write("plugins/GreyList/configuration.yml", "config:\n  sendMessages: false\nallowed:\n  playerMove: false\n  playerChat: false\n");
		Console server = Console.start("GreyList");
		String transcript = """
				join Steve -> done
				move Steve 5 64 5 -> done
				Steve: world 0 64 0 SURVIVAL, allow-flight false, flying false, level 0
				where Steve -> done
				chat Steve hi -> cancelled
				place Steve LEVER 0 64 1 -> cancelled
				""";
		assertEquals(transcript, server.finish(transcript));
	}

	@Test
	void tagsChatUntilBypassIsGranted() throws IOException {
		Console.clean();
		Console server = Console.start("GreyList");
		// The Guest tag goes before the name until perm grants greylist.bypass mid-session. The
		// very next line from the same player is plain, so the tag depends on the permission at
		// the time of each message, not at join.
		String transcript = """
				join Steve -> done
				[Steve] §8[§7Guest§8] §f<Steve> hi
				[console] §8[§7Guest§8] §f<Steve> hi
				chat Steve hi -> done
				perm Steve greylist.bypass -> done
				[Steve] <Steve> ho
				[console] <Steve> ho
				chat Steve ho -> done
				""";
		assertEquals(transcript, server.finish(transcript));
	}

	@Test
	void greylistCommandTogglesAndReloads() throws IOException {
		Console.clean();
		Console server = Console.start("GreyList");
		// The on part ends with greylist off, so the file read below sees the disabled state
		// already written.
		String on = """
				perm Alex greylist.bypass -> done
				join Steve -> done
				join Alex -> done
				[console] §3The GreyList is currently enabled.
				[console] §3/greylist [on | off | reload]
				[console] /greylist [on|off|reload]
				greylist -> done
				[console] §3GreyList disabled.
				[console] /greylist [on|off|reload]
				greylist off -> done
				""";
		// While disabled, guests place and chat untagged, and a newly joined Carl is not
		// restricted either. Alex holds only greylist.bypass, which does not grant the command, so
		// every /greylist from Alex gets Insufficient Permissions whatever its arguments; the
		// console is allowed it.
		String off = """
				[console] §cThe GreyList is already disabled.
				[console] /greylist [on|off|reload]
				greylist off -> done
				place Steve LEVER 0 64 1 -> done
				join Carl -> done
				place Carl LEVER 0 64 4 -> done
				[Steve] <Steve> hi
				[Alex] <Steve> hi
				[Carl] <Steve> hi
				[console] <Steve> hi
				chat Steve hi -> done
				place Steve LEVER 0 64 5 -> done
				[console] §3GreyList enabled.
				[console] /greylist [on|off|reload]
				greylist on -> done
				[console] §cThe GreyList is already enabled.
				[console] /greylist [on|off|reload]
				greylist on -> done
				[Steve] §cGuests may not place blocks.
				place Steve LEVER 0 64 2 -> cancelled
				[console] §cUnknown command.
				[console] /greylist [on|off|reload]
				greylist foo -> done
				[console] §cToo many arguements.
				[console] /greylist [on|off|reload]
				greylist a b -> done
				[Alex] §cInsufficient Permissions.
				[Alex] /greylist [on|off|reload]
				chat Alex /greylist a b -> done
				[Alex] §cInsufficient Permissions.
				[Alex] /greylist [on|off|reload]
				chat Alex /greylist off -> done
				[Alex] §cInsufficient Permissions.
				[Alex] /greylist [on|off|reload]
				chat Alex /greylist reload -> done
				""";
		String reloaded = """
				[console] §3Configuration reloaded.
				[console] /greylist [on|off|reload]
				greylist reload -> done
				place Steve LEVER 0 64 3 -> done
				[Steve] <Steve> hi
				[Alex] <Steve> hi
				[Carl] <Steve> hi
				[console] <Steve> hi
				chat Steve hi -> done
				""";
		String out = server.replay(on);
		// Read between the parts, while the server still runs, to confirm the off command saved
		// active: false.
		boolean saved = Files.readString(Paths.get("plugins/GreyList/configuration.yml")).contains("active: false");
		out += server.replay(off);
		// The configuration is replaced while the server runs. Only after the reloaded part's
		// greylist reload do the empty tag and blockPlace true take effect, letting the guest
		// place a lever and chat untagged.
		Console.write("plugins/GreyList/configuration.yml", "config:\n  tag: ''\nallowed:\n  blockPlace: true\n");
		out += server.finish(reloaded);
		assertEquals(on + off + reloaded, out);
		assertTrue(saved);
	}
}
