// Stand-in for Bukkit's Entity: players are the only entities here.
package org.bukkit.entity;

public interface Entity {
}
