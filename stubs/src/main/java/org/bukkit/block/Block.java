// Stand-in for the Bukkit API: the block at a place.
package org.bukkit.block;

import org.bukkit.Location;

public record Block(Location getLocation) {}
