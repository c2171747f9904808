/*
 * Checks NodeGuard, which, with a permissions plugin loaded, needs a NodeGuard node for each kind
 * of player action and otherwise cancels it, usually with a message from its config. ENABLED holds
 * the log lines printed at start when that plugin is present, and transcripts that start with it
 * are prefixed by them.
 */
package me.BellaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.bukkit.Console;
import org.junit.jupiter.api.Test;

class NodeGuardTest {

	private static final String ENABLED = """
			[INFO] [NodeGuard] permissions plugin found, loading..
			[INFO] [NodeGuard] Enabling logging...
			[INFO] [NodeGuard] Logging enabled!
			""";

	private static void check(Console server, String transcript) {
		assertEquals(transcript, server.finish(transcript));
	}

	@Test
	void breakAndPlaceNeedTheirNodes() throws IOException {
		Console.clean();
		// Ann's place.* lets her place but not break, not even her own chest. Steve's two nodes
		// let him place and then break the lever, but neither place nor break the chest. Bob's
		// NodeGuard.* allows everything.
		Console.write("plugins/NodeGuard/config.yml", "messages:\n  break: '&cNo breaking.'\n");
		check(Console.start("NodeGuard", "PermissionsBukkit"), ENABLED + """
				perm Ann NodeGuard.place.* -> done
				perm Bob NodeGuard.* -> done
				perm Steve NodeGuard.place.LEVER NodeGuard.break.69 -> done
				join Ann -> done
				join Bob -> done
				join Steve -> done
				place Ann CHEST 0 64 1 -> done
				place Steve LEVER 0 64 2 -> done
				[Steve] §cYou may not place chest.
				place Steve CHEST 0 64 3 -> cancelled
				break Steve 0 64 2 -> done
				break Steve 0 64 1 -> cancelled
				break Ann 0 64 1 -> cancelled
				break Bob 0 64 1 -> done
				""");
	}

	@Test
	void otherActionsNeedTheirNodes() throws IOException {
		Console.clean();
		// Steve holds no nodes. His move is not cancelled, yet where shows him still at spawn.
		// Only the right click on the lever is refused; the left click on the rail passes. A hit
		// or shot is refused if either side lacks the node, while Bob hitting himself passes. The
		// dispense ignition has no player and passes. Ann's listed nodes cover each of the
		// remaining actions.
		check(Console.start("NodeGuard", "PermissionsBukkit"), ENABLED + """
				perm Bob NodeGuard.* -> done
				perm Ann NodeGuard.chat NodeGuard.move NodeGuard.interact NodeGuard.pickup NodeGuard.drop NodeGuard.bucket.water NodeGuard.bucket.lava NodeGuard.ignite -> done
				join Steve -> done
				join Ann -> done
				join Bob -> done
				place Bob LEVER 0 64 1 -> done
				place Bob RAILS 0 64 2 -> done
				[Steve] §cYou may not chat.
				chat Steve hi -> cancelled
				[Steve] §cYou may not move.
				move Steve 5 64 5 -> done
				Steve: world 0 64 0 SURVIVAL, allow-flight false, flying false, level 0
				where Steve -> done
				[Steve] §cYou may not use that.
				click Steve right 0 64 1 -> cancelled
				click Steve left 0 64 2 -> done
				[Steve] §cYou may not pick up items.
				pickup Steve -> cancelled
				[Steve] §cYou may not drop items.
				drop Steve -> cancelled
				[Steve] §cYou may not fill water buckets.
				fill Steve WATER_BUCKET -> cancelled
				[Steve] §cYou may not fill lava buckets.
				fill Steve LAVA_BUCKET -> cancelled
				[Steve] §cYou may not empty water buckets.
				empty Steve WATER_BUCKET -> cancelled
				[Steve] §cYou may not empty lava buckets.
				empty Steve LAVA_BUCKET -> cancelled
				[Steve] §cYou may not light fires.
				ignite Steve -> cancelled
				[Steve] §cYou may not hit players.
				hit Steve Bob -> cancelled
				hit Bob Steve -> cancelled
				hit Bob Bob -> done
				[Steve] §cYou may not hit players.
				shoot Steve Bob -> cancelled
				shoot Bob Steve -> cancelled
				dispense -> done
				[Steve] <Ann> hi
				[Ann] <Ann> hi
				[Bob] <Ann> hi
				[console] <Ann> hi
				chat Ann hi -> done
				move Ann 5 64 5 -> done
				click Ann right 0 64 1 -> done
				pickup Ann -> done
				drop Ann -> done
				fill Ann WATER_BUCKET -> done
				empty Ann LAVA_BUCKET -> done
				ignite Ann -> done
				""");
	}

	@Test
	void nodeguardCommandReloadsTheConfig() throws IOException {
		Console.clean();
		Console server = Console.start("NodeGuard", "PermissionsBukkit");
		// The config is rewritten while running. The console's nodeguard reloads it, and Steve's
		// refused chat then shows the new message. Only Ann holds NodeGuard.reload, and an extra
		// argument is rejected.
		server.run("join Steve", "perm Ann NodeGuard.reload", "join Ann");
		Console.write("plugins/NodeGuard/config.yml", "messages:\n  chat: '&eQuiet.'\n");
		check(server, """
				[console] §7Configuration reloaded.
				nodeguard -> done
				[Steve] §eQuiet.
				chat Steve hi -> cancelled
				[Steve] §cYou do not have permission.
				chat Steve /nodeguard -> done
				[Ann] §7Configuration reloaded.
				chat Ann /nodeguard -> done
				[Ann] §cToo many arguements.
				chat Ann /nodeguard x -> done
				""");
	}

	@Test
	void disablesItselfWithoutAPermissionsPlugin() throws IOException {
		Console.clean();
		// Without a permissions plugin it warns, turns logging off and stays inactive. The lever
		// placement passes, and /nodeguard is an unknown command.
		check(Console.start("NodeGuard"), """
				[WARNING] [NodeGuard] Disabled due to no permissions plugin found
				[WARNING] [NodeGuard] If you have a permissions plugin installed that is not;
				[WARNING] [NodeGuard] PermissionsBukkit, PermissionsEx, Permissions, bPermissions,
				[WARNING] [NodeGuard] then leave a comment with the name of the permissions plugin on;
				[WARNING] [NodeGuard] http://plugins.example/nodeguard/
				[INFO] Logging disabled.
				join Steve -> done
				place Steve LEVER 0 64 1 -> done
				[Steve] Unknown command. Type "/help" for help.
				chat Steve /nodeguard -> done
				""");
	}
}
