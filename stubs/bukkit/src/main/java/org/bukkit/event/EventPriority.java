// Stand-in for Bukkit's EventPriority: handlers run in this order, LOWEST first.
package org.bukkit.event;

/**
 * Lacks LOW, HIGH and HIGHEST, which Bukkit has between these.
 */
public enum EventPriority {
	LOWEST, NORMAL, MONITOR
}
