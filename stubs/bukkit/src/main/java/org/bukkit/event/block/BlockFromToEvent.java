// Stand-in for Bukkit's BlockFromToEvent: a liquid flowing into a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockFromToEvent extends Event {

	private final Block to;

	public BlockFromToEvent(Block to) {
		this.to = to;
	}

	public Block getToBlock() {
		return to;
	}
}
