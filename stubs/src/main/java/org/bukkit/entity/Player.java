// Stand-in for the Bukkit API: an online player; what it is sent is printed as "[NAME] TEXT".
package org.bukkit.entity;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerQuitEvent;

public class Player extends OfflinePlayer implements CommandSender, Entity {
	private final List<String> permissions;
	public Location location = new Location(0, 0, 0);

	public Player(String name, String... permissions) {
		super(name);
		this.permissions = Arrays.stream(permissions).map(String::toLowerCase).toList();
	}

	public void sendMessage(String text) {
		Bukkit.out.println("[" + getName() + "] " + text);
	}

	/**
	 * Only the names given at join count, ignoring case; unlike Bukkit, there are no ops and no
	 * plugin.yml permission defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission.toLowerCase());
	}

	public void kickPlayer(String reason) {
		Bukkit.out.println(getName() + " was kicked: " + reason);
		quit();
	}

	public void quit() {
		if (Bukkit.players.remove(getName(), this)) Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(this));
	}
}
