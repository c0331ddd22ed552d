/*
 * Handles the command side of a per-player password gate. Each static method checks a permission
 * or the plugin's shared loginphase set, then reads or writes the "Data.<uuid>.Key" entry in
 * configs.datafile and saves it to configs.data. It answers the player with a colour-translated
 * message from messages.messagesfile, prefixed by main.prefix. Being in loginphase marks a player
 * who has not yet logged in; login and register remove the player from it on success, and changepw
 * acts only when the player is absent from it.
 */
package me.ZennoVan.main;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class methodes {
	/**
	 * Copied once when the class initializes, so main.plugin must already be set before any method
	 * here first runs, or this field stays null.
	 */
	static main plugin = main.plugin;
	
	public static void login(Player p, String key) {
		// A non-null entry under the UUID means the player is registered. The nesting fixes which
		// message wins: NotRegistered first, then AlreadyLogedIn, then the key comparison.
		if((configs.datafile.get("Data." + p.getUniqueId().toString())) != null) {
			if(plugin.loginphase.contains(p)) {
				// equals on the stored value makes the match exact and case-sensitive, so a stored
				// "abc" with a typed "ABC" gives WrongPassword and the player stays in loginphase.
				if((configs.datafile.get("Data." + p.getUniqueId().toString() + ".Key")).equals(key)) {
					plugin.loginphase.remove(p);
					String loggedinsucc = messages.messagesfile.getString("SuccessLogin");
					loggedinsucc = ChatColor.translateAlternateColorCodes('&', loggedinsucc);
					p.sendMessage(main.prefix + loggedinsucc);
				}else {
					String msg = messages.messagesfile.getString("WrongPassword");
					msg = ChatColor.translateAlternateColorCodes('&', msg);
					p.sendMessage(main.prefix + msg);
				}
			}else {
				String msg = messages.messagesfile.getString("AlreadyLogedIn");
				msg = ChatColor.translateAlternateColorCodes('&', msg);
				p.sendMessage(main.prefix + msg);
			}
		}else{
			String msg = messages.messagesfile.getString("NotRegistered");
			msg = ChatColor.translateAlternateColorCodes('&', msg);
			p.sendMessage(main.prefix + msg);
		}
	}
	
	public static void register(Player p, String key1, String key2) {
		// A player outside loginphase is answered with AlreadyLogedIn before the registration
		// check, so a registered and logged-in player never reaches AlreadyRegistered.
		if(plugin.loginphase.contains(p)) {
			if((configs.datafile.get("Data." + p.getUniqueId().toString())) == null) {

				if(key1.equals(key2)) {
	                configs.datafile.set("Data." + p.getUniqueId().toString() + ".Key", key1);
										
					
					try {
						// An IOException is only printed, so the key set above stays in memory and
						// the player still counts as registered until the file is reloaded.
						configs.datafile.save(configs.data);
					} catch (IOException e) {
						e.printStackTrace();
					}
					String successregister = messages.messagesfile.getString("SuccessRegister");
					successregister = ChatColor.translateAlternateColorCodes('&', successregister);
                	// The placeholder is replaced after colour translation, so '&' codes inside
                	// the password are shown as typed rather than turned into colours.
                	successregister = successregister.replace("%password%", key1);
					p.sendMessage(main.prefix + successregister);
					plugin.loginphase.remove(p);
				}else {
					String msg = messages.messagesfile.getString("SamePasswordFail");
					msg = ChatColor.translateAlternateColorCodes('&', msg);
					p.sendMessage(main.prefix + msg);
				}
					
			}else {
				String msg = messages.messagesfile.getString("AlreadyRegistered");
				msg = ChatColor.translateAlternateColorCodes('&', msg);
				p.sendMessage(main.prefix + msg);
			}
		}else {
			String msg = messages.messagesfile.getString("AlreadyLogedIn");
			msg = ChatColor.translateAlternateColorCodes('&', msg);
			p.sendMessage(main.prefix + msg);
		}
	}
	
	public static void changepw(Player p, String old, String newkey) {
		if(p.hasPermission("loginauth.changepw")) {
			// A player still in loginphase gets no reply at all, because this branch has no else.
			if(!plugin.loginphase.contains(p)) {
				// old is the receiver, so a missing stored key compares as false and yields
				// WrongPassword instead of throwing.
				if(old.equals(configs.datafile.getString("Data." + p.getUniqueId().toString() + ".Key"))) {
					configs.datafile.set("Data." + p.getUniqueId().toString() + ".Key", newkey);
					try {
						configs.datafile.save(configs.data);
					} catch (IOException e) {
						e.printStackTrace();
					}
					String changedmsg = messages.messagesfile.getString("PWChanged");
					changedmsg = ChatColor.translateAlternateColorCodes('&', changedmsg);
					changedmsg = changedmsg.replace("%password%", newkey);
					p.sendMessage(main.prefix + changedmsg);
				}else {
					String msg = messages.messagesfile.getString("WrongPassword");
					msg = ChatColor.translateAlternateColorCodes('&', msg);
					p.sendMessage(main.prefix + msg);
				}
				
				
			}
		}else {
			p.sendMessage(main.noperm);
		}
	}
	
	public static void changepwothers(Player p, String other, String newkey) {
		if(p.hasPermission("loginauth.changepwo")) {
			// The name is resolved to an OfflinePlayer, whose UUID forms the data path;
			// registration is judged only by the datafile entry below.
			OfflinePlayer otherp = Bukkit.getOfflinePlayer(other);
			
			if((configs.datafile.get("Data." + otherp.getUniqueId().toString())) != null) {
				configs.datafile.set("Data." + otherp.getUniqueId().toString() + ".Key", newkey);
				try {
				configs.datafile.save(configs.data);
				} catch (IOException e) {
					e.printStackTrace();
				}
				String pwochange = messages.messagesfile.getString("PWOChanged");
				pwochange = ChatColor.translateAlternateColorCodes('&', pwochange);
				pwochange = pwochange.replace("%password%", newkey);
				pwochange = pwochange.replace("%player%", otherp.getName());
				p.sendMessage(main.prefix + pwochange);
			}else{
				p.sendMessage(main.prefix + "§cThis Player is not registered!");
			}
		}else{
			p.sendMessage(main.noperm);
		}
		
		
	}
	
	public static void deleteuser(Player p, String other) {
		if(p.hasPermission("loginauth.delete")) {
			OfflinePlayer otherp = Bukkit.getOfflinePlayer(other);
			if((configs.datafile.get("Data." + otherp.getUniqueId().toString())) != null) {
				// Deletion goes ahead only when loginphase does not contain otherp, so a user who
				// has joined but not yet logged in keeps the entry.
				if(!plugin.loginphase.contains(otherp)) {
					// Setting the UUID section to null drops it with its Key, so login and
					// register then treat the player as unregistered.
					configs.datafile.set("Data." + otherp.getUniqueId().toString() , null);
					try {
						configs.datafile.save(configs.data);
					} catch (IOException e) {
						e.printStackTrace();
					}
					String deletesucc = messages.messagesfile.getString("DeleteSuccess");
					deletesucc = ChatColor.translateAlternateColorCodes('&', deletesucc);
					deletesucc = deletesucc.replace("%player%", otherp.getName());
					p.sendMessage(main.prefix + deletesucc);
				}else {
					p.sendMessage(main.prefix + "§cYou cant delete this! The User joined and has to logg in!");
				}
			}else {
				p.sendMessage(main.prefix + "§cThis Player is not registered!");
			}
		}else {
			p.sendMessage(main.noperm);
		}
	}
	
	public static void helplist(Player p) {
		// Command names for register and login come from the plugin config, so the listed syntax
		// follows the configured commands. Holders of LoginAuth.admin also see reload, changepwo
		// and delete.
		if(!(p.hasPermission("LoginAuth.admin"))) {
		p.sendMessage("§7===================================");
		p.sendMessage("§6");
		p.sendMessage("§e§l§o" + plugin.getConfig().getString("RegisterCommand") + " <PASSWORD> <PASSWORD>");
		p.sendMessage("§6");
		p.sendMessage("§e§l§o" + plugin.getConfig().getString("LoginCommand") + " <PASSWORD>");
		p.sendMessage("§6");
		p.sendMessage("§e§l§o/LoginAuth changepw <OLD-PASSWORD> <NEW-PASSWORD>");
		p.sendMessage("§6");
		p.sendMessage("§7===================================");
		}else{
			p.sendMessage("§7===================================");
			p.sendMessage("§6");
			p.sendMessage("§e§l§o" + plugin.getConfig().getString("RegisterCommand") + " <PASSWORD> <PASSWORD>");
			p.sendMessage("§6");
			p.sendMessage("§e§l§o" + plugin.getConfig().getString("LoginCommand") + " <PASSWORD>");
			p.sendMessage("§6");
			p.sendMessage("§e§l§o/LoginAuth changepw <OLD-PASSWORD> <NEW-PASSWORD>");
			p.sendMessage("§6");
			p.sendMessage("§e§l§o/LoginAuth reload");
			p.sendMessage("§6");
			p.sendMessage("§e§l§o/LoginAuth changepwo <PLAYER> <NEW-PASSWORD>");
			p.sendMessage("§6");
			p.sendMessage("§e§l§o/LoginAuth delete <PLAYER>");
			p.sendMessage("§6");
			p.sendMessage("§7===================================");
		}
	}

}
