/*
 * Handles the /loginauth command for players. A one-word reload subcommand re-reads the config and
 * message files. Other subcommands are routed by argument count to methodes helpers or answered
 * with a usage line. Console senders are refused, and config access goes through the static plugin
 * field that the constructor fills.
 */
package me.ZennoVan.main;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class commands implements CommandExecutor{
	static main plugin;

	public commands(main plugin) {
		// Fills the static field from main.plugin; onCommand reads the config and reloads through
		// it.
		commands.plugin = main.plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("loginauth")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("§cPlease use this as an Player!");
				return true;
			}
			Player p = (Player) sender;
			// Dispatch is by argument count first. For example, "/loginauth delete Steve" reaches
			// deleteuser in the two-argument branch, while "/loginauth delete" alone gets the
			// usage line. An unknown subcommand with one to three arguments falls through to
			// return false.
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("reload")) {
					if (p.hasPermission("loginauth.reload")) {
						// The config is re-read from disk before it is saved, so the save writes
						// back what the file now holds rather than the older in-memory copy.
						plugin.reloadConfig();
						
						plugin.saveConfig();
						
						try {
							// loadmessages also refreshes the cached main.noperm and
							// listeners.notallowed texts, so a reload changes them without a
							// restart. An IOException from saving the data file is only printed,
							// and the success message is still sent.
							messages.loadmessages();
							configs.datafile.save(configs.data);
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						
						String reloadmsg = messages.messagesfile.getString("ReloadMSG");
						reloadmsg = ChatColor.translateAlternateColorCodes('&', reloadmsg);
						
						p.sendMessage(reloadmsg);
						
						return true;
					}
					else {
						p.sendMessage(main.noperm);
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("login")) {
					p.sendMessage("§cWrong Usage! /LoginAuth Login <Password>");
					return true;
				}
				if (args[0].equalsIgnoreCase("register")) {
					p.sendMessage("§cWrong Usage! /LoginAuth Register <Password> <Password>");
					return true;
				}
				if (args[0].equalsIgnoreCase("changepw")) {
					p.sendMessage("§cWrong Usage! /LoginAuth ChangePW <Old-Password> <New-Password>");
					return true;
				}
				if (args[0].equalsIgnoreCase("changepwo")) {
					p.sendMessage("§cWrong Usage! /LoginAuth ChangePWO <PLAYER> <New-Password>");
					return true;
				}
				if (args[0].equalsIgnoreCase("delete")) {
					p.sendMessage("§cWrong Usage! /LoginAuth Delete <PLAYER>");
					return true;
				}
				if (args[0].equalsIgnoreCase("help")) {
					methodes.helplist(p);
					return true;
				}
			}
			else if (args.length == 2) {
				if (args[0].equalsIgnoreCase("changepw")) {
					p.sendMessage("§cWrong Usage! /LoginAuth ChangePW <Old-Password> <New-Password>");
					return true;
				}
				if (args[0].equalsIgnoreCase("changepwo")) {
					p.sendMessage("§cWrong Usage! /LoginAuth ChangePWO <PLAYER> <New-Password>");
					return true;
				}
				if (args[0].equalsIgnoreCase("delete")) {
					methodes.deleteuser(p, args[1]);
					return true;
				}
			}
			else if (args.length == 3){
				if (args[0].equalsIgnoreCase("changepw")) {
					methodes.changepw(p, args[1], args[2]);
					return true;
				}
				if (args[0].equalsIgnoreCase("changepwo")) {
					methodes.changepwothers(p, args[1], args[2]);
					return true;
				}
			}
			else {
				// Covers zero arguments and more than three; for example, "/loginauth a b c d"
				// shows the help list.
				methodes.helplist(p);
				return true;
			}
		}
		
		
		// Returning false lets Bukkit show the command's usage text from plugin.yml.
		return false;
	}
}
