// Stand-in for the Bukkit API: a plug-in's main class, with its config.yml in plugins/NAME/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	public String name;
	private YamlConfiguration config;

	public void onEnable() {}

	File configFile() {
		return new File("plugins/" + name, "config.yml");
	}

	/** Copies the jar's config.yml to plugins/NAME/ unless it is there. */
	public void saveDefaultConfig() {
		configFile().getParentFile().mkdirs();
		if (configFile().exists()) return;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, configFile().toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public YamlConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/**
	 * Unlike Bukkit, the jar's config.yml is not set as defaults, so a key missing from the file
	 * reads as null, 0 or false.
	 */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile());
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Command getCommand(String name) {
		return Bukkit.commands.get(name.toLowerCase());
	}
}
