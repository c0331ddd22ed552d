// Stand-in for the Bukkit API: the one base class of the events, each about a player and cancellable.
package org.bukkit.event;

import org.bukkit.entity.Player;

public class Event {
	protected final Player player;
	private boolean cancelled;

	public Event(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
