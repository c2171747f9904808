/*
 * Checks that LiquidLite cancels liquid flowing into a lever or activator rail in world but lets
 * it flood a chest there. In nether, even a lever is flooded.
 */
package me.BellaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.bukkit.Console;
import org.junit.jupiter.api.Test;

class LiquidLiteTest {

	@Test
	void liquidsSpareProtectedBlocksInListedWorlds() throws IOException {
		Console.clean();
		Console server = Console.start("LiquidLite");
		String transcript = """
				join Steve -> done
				place Steve LEVER 0 64 1 -> done
				place Steve CHEST 0 64 2 -> done
				place Steve ACTIVATOR_RAIL 0 64 3 -> done
				flow world 0 64 1 -> cancelled
				flow world 0 64 2 -> done
				flow world 0 64 3 -> cancelled
				world Steve nether -> done
				place Steve LEVER 0 64 1 -> done
				flow nether 0 64 1 -> done
				""";
		assertEquals(transcript, server.finish(transcript));
	}
}
