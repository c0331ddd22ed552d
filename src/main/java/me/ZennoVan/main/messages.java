/*
 * Builds the plugin's message texts from plugins/LoginAuthentication/messages.yml. loadmessages
 * creates the file when absent, loads it, adds a default for every key without a value, and writes
 * it back. It then caches two colour-translated texts in other classes' static fields. Other
 * classes read messagesfile directly, so it must be loaded before they use it, and the reload
 * subcommand calls it again to pick up edits.
 */
package me.ZennoVan.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class messages{
	static main plugin;

	/**
	 * Fills the static plugin field from main.plugin; loadmessages itself does not use it.
	 */
	public messages(main plugin) {
		// the static field "messages" hides the class name, so the class is named in full
		me.ZennoVan.main.messages.plugin = main.plugin;
	}

	static File messages = null;
	static YamlConfiguration messagesfile = null;
	
	public static void loadmessages() {
		// The path is relative to the server's working directory rather than taken from the
		// plugin's data folder.
		messages = new File("plugins/LoginAuthentication", "messages.yml");
		if (!messages.exists()) { 
		try {
			// A failed creation is only printed, and loading proceeds regardless.
			messages.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		
		messagesfile = YamlConfiguration.loadConfiguration(messages);

		// Each default is set only when its key is missing, so texts edited by the server owner
		// survive every load. For example, a file holding only a custom KickMSG keeps it and gains
		// the other fifteen keys.
		if (messagesfile.get("NoPerms") == null) messagesfile.set("NoPerms", "&cYou dont have Permissions to do that!");
		if (messagesfile.get("ReloadMSG") == null) messagesfile.set("ReloadMSG", "&aSuccessfully reloaded the Plugin!");
		if (messagesfile.get("NotRegistered") == null) messagesfile.set("NotRegistered", "&cYou are not registered! Please Register with /Register <password> <password>");
		if (messagesfile.get("AlreadyLogedIn") == null) messagesfile.set("AlreadyLogedIn", "&cYou are already logged in!");
		if (messagesfile.get("WrongPassword") == null) messagesfile.set("WrongPassword", "&cWrong Password! Please try again!");
		if (messagesfile.get("SuccessLogin") == null) messagesfile.set("SuccessLogin", "&aSuccessfully logged in! Have fun :)");
		if (messagesfile.get("StartPassword") == null) messagesfile.set("StartPassword", "&6Your start Password is &c&l&o%password%! Please logg in with /Login <Password>");
		if (messagesfile.get("JoinMessageLogin") == null) messagesfile.set("JoinMessageLogin", "&6Please Loggin! /Login <Password>");
		if (messagesfile.get("KickMSG") == null) messagesfile.set("KickMSG", "&cYou have taken too long!");
		if (messagesfile.get("AlreadyRegistered") == null) messagesfile.set("AlreadyRegistered", "&cYou are already registered! Please Loggin! /Login <Password>");
		if (messagesfile.get("SamePasswordFail") == null) messagesfile.set("SamePasswordFail", "&cIf you want to register, please enter the password two times.");
		if (messagesfile.get("SuccessRegister") == null) messagesfile.set("SuccessRegister", "&aSuccessfully registered! Your Password is: &6&l&o%password%");
		if (messagesfile.get("BlockedThings") == null) messagesfile.set("BlockedThings", "&cYou are not allowed to do this while you are logging in!");
		if (messagesfile.get("PWChanged") == null) messagesfile.set("PWChanged", "&aSuccessfully changed your password to &6&l&o%password%");
		if (messagesfile.get("PWOChanged") == null) messagesfile.set("PWOChanged", "&aSuccessfully changed the password from &6%player% &ato &6&l&o%password%");
		if (messagesfile.get("DeleteSuccess") == null) messagesfile.set("DeleteSuccess", "&aSuccessfully deleted data of &6%player%");
		
		
		
		
		try {
			// Saving writes the filled-in defaults back, so they appear in the file for editing.
			messagesfile.save(messages);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// These two texts are cached already translated for use on every refusal; the other texts
		// are read and translated where they are sent.
		main.noperm = ChatColor.translateAlternateColorCodes('&', messagesfile.getString("NoPerms"));
		listeners.notallowed = ChatColor.translateAlternateColorCodes('&', messagesfile.getString("BlockedThings"));
	}
}
