// Stand-in for the Bukkit API: a place in the world.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(double x, double y, double z) {
	public Block getBlock() {
		return new Block(new Location(Math.floor(x), Math.floor(y), Math.floor(z)));
	}
}
