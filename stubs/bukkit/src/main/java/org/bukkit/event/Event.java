// Stand-in for Bukkit's Event and Cancellable: every event here can be cancelled, and the server then leaves the action undone.
package org.bukkit.event;

public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
