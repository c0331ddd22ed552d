/*
 * Loads plugins/LoginAuthentication/data.yml into the static datafile, first creating an empty
 * file if none exists.
 */
package me.ZennoVan.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class configs{
	static File data = null;
	static YamlConfiguration datafile = null;
	
	public static void loaddata() {
		data = new File("plugins/LoginAuthentication", "data.yml");
		if (!data.exists()) { 
		try {
			// This needs the folder to exist already; main calls saveDefaultConfig, which makes
			// it, before this runs.
			data.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		
		datafile = YamlConfiguration.loadConfiguration(data);
	}
}
