// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerPickupArrowEvent extends Event {
	public PlayerPickupArrowEvent(Player player) {
		super(player);
	}
}
