// Stand-in for the Bukkit API: what can hit or be hit.
package org.bukkit.entity;

public interface Entity {}
