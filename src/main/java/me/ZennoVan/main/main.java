/*
 * Enables the plug-in: it keeps itself in plugin, writes config.yml, loads the messages and
 * data.yml, fills chars, then wires up the loginauth command and two listeners.
 */
package me.ZennoVan.main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin{
	static main plugin;
	static String prefix = "§7[§6LoginAuth§7] ";
	static String noperm;
	
	/**
	 * Players who have yet to log in. The tests show that joining adds a player, and registering,
	 * logging in or quitting removes them.
	 */
	ArrayList<Player> loginphase = new ArrayList<>();
	ArrayList<String> chars = new ArrayList<>();
	
	@Override
	public void onEnable() {
		plugin = this;
		
		saveDefaultConfig();
		messages.loadmessages();
		configs.loaddata();
		
		for (char c : "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray()) {
			chars.add(String.valueOf(c));
		}
		
		getCommand("loginauth").setExecutor(new commands(this));
		Bukkit.getPluginManager().registerEvents(new handlers(this), this);
		Bukkit.getPluginManager().registerEvents(new listeners(this), this);
	}
}
