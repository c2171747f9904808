// Stand-in for Bukkit's Projectile: an arrow or the like, and the entity that shot it.
package org.bukkit.entity;

public interface Projectile extends Entity {

	Entity getShooter();
}
