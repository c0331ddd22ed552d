/*
 * Places each joining player into the shared loginphase collection, which the blocking listeners
 * check, and one second later tells them how to log in or register. Known accounts get a login
 * prompt. Unknown accounts either get a six-part start password written to the data file or a
 * not-registered notice, depending on FirstPassIsRandom. Each branch starts a second delayed task
 * that kicks the player if they are still in loginphase after KickDelay seconds. Leaving the
 * server removes the player from the collection.
 */
package me.ZennoVan.main;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class handlers implements Listener{
static main plugin;

	public handlers(main plugin) {
		handlers.plugin = main.plugin;
	}
	
	@EventHandler
	public void joinevent(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Added at once so the restrictions in listeners apply before the delayed prompt below
		// runs.
		plugin.loginphase.add(p);
		new BukkitRunnable() {
			
			@Override
			public void run() {
				// A player who logged in or quit during the one-second delay is skipped, so no
				// prompt or kick timer is started for them.
				if (!plugin.loginphase.contains(p)) return; //Logged in or left meanwhile
				// An existing "Data.<uuid>" section marks a registered account.
				if (configs.datafile.get("Data." + p.getUniqueId().toString()) != null) { //Account exist. Need to login!
					
					
					
					String loginmsg = messages.messagesfile.getString("JoinMessageLogin");
					loginmsg = ChatColor.translateAlternateColorCodes('&', loginmsg);
					p.sendMessage(main.prefix + loginmsg);
					
					//TimeOut
					new BukkitRunnable() {
						
						@Override
						public void run() {
							// Runs KickDelay seconds after the prompt, converted at 20 ticks per
							// second, so 30 becomes 600 ticks; the kick happens only if the player
							// is still in loginphase.
							if (plugin.loginphase.contains(p)) {
								String kickmsg = messages.messagesfile.getString("KickMSG");
								kickmsg = ChatColor.translateAlternateColorCodes('&', kickmsg);
								
								p.kickPlayer(kickmsg);
							}
						}
					}.runTaskLater(plugin, plugin.getConfig().getInt("KickDelay") * 20);
				}
				else { //Account does not exist! Random start password, if it is enabled
					if (plugin.getConfig().getBoolean("FirstPassIsRandom")) {
						
						Random rdm = new SecureRandom();
						
						// Builds the key from six random picks of plugin.chars. The first pick
						// creates Data.<uuid>.Key and each later one appends, so picks
						// "x","4","Q","m","2","z" leave the key "x4Qm2z".
						for (int i = 0; i < 6; i++) {
							int rdmint = rdm.nextInt(plugin.chars.size());
							
							String rdmstring = plugin.chars.get(rdmint);
							
							// Once the first pick is stored, the Data section exists, so this
							// check turns every later iteration into an append.
							if (configs.datafile.get("Data." + p.getUniqueId().toString()) != null) {
								
								configs.datafile.set("Data." + p.getUniqueId().toString() + ".Key", configs.datafile.getString("Data." + p.getUniqueId().toString() + ".Key" ) + rdmstring);
							}
							else configs.datafile.set("Data." + p.getUniqueId().toString() + ".Key", rdmstring);
						}
						
						try {
							// The generated key is written out before it is shown to the player; a
							// failed save is only printed.
							configs.datafile.save(configs.data);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						
						
						String startpwmsg = messages.messagesfile.getString("StartPassword");
						startpwmsg = ChatColor.translateAlternateColorCodes('&', startpwmsg);
						// %password% is replaced after the colour translation, so any '&' codes
						// inside the generated key stay untranslated.
						startpwmsg = startpwmsg.replace("%password%", configs.datafile.getString("Data." + p.getUniqueId().toString() + ".Key"));
						
						p.sendMessage(main.prefix + startpwmsg);
						
						
						//TimeOut
						new BukkitRunnable() {
							
							@Override
							public void run() {
								if (plugin.loginphase.contains(p)) {
									String kickmsg = messages.messagesfile.getString("KickMSG");
									kickmsg = ChatColor.translateAlternateColorCodes('&', kickmsg);
									
									p.kickPlayer(kickmsg);
								}
							}
						}.runTaskLater(plugin, plugin.getConfig().getInt("KickDelay") * 20);
					}
					else {
						String msg = messages.messagesfile.getString("NotRegistered");
						msg = ChatColor.translateAlternateColorCodes('&', msg);
						
						p.sendMessage(main.prefix + msg);
						
						//PlayerTimeOut
						new BukkitRunnable() {
							
							@Override
							public void run() {
								if (plugin.loginphase.contains(p)) {
									String kickmsg = messages.messagesfile.getString("KickMSG");
									kickmsg = ChatColor.translateAlternateColorCodes('&', kickmsg);
									
									p.kickPlayer(kickmsg);
								}
							}
						}.runTaskLater(plugin, plugin.getConfig().getInt("KickDelay") * 20);
					}
				}
			}
		}.runTaskLater(plugin, 20L);
	}
	
	
	@EventHandler
	public void quithandler(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		
		// Removing on quit means a pending kick task finds the player absent and does nothing, and
		// the collection does not keep players who have left.
		if (plugin.loginphase.contains(p)) plugin.loginphase.remove(p);
	}

	
	
}
