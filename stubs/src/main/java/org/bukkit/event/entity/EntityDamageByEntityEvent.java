// Stand-in for the Bukkit API: the damager hits the player, who takes damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
	private final Player damager;

	public EntityDamageByEntityEvent(Player damager, Player player) {
		super(player);
		this.damager = damager;
	}

	public Entity getDamager() {
		return damager;
	}
}
