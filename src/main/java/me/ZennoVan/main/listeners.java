/*
 * Enforces the login phase. Each handler checks whether the player is in plugin.loginphase and
 * whether the matching WhileLoggin config switch is off. If both hold, it cancels the event, and
 * most handlers also send the cached notallowed text. registercmd and logincmd intercept the
 * configured register and login commands and pass their arguments to methodes. command blocks
 * every other command for players still logging in. Config switches are read on every event, so a
 * reload takes effect at once.
 */
package me.ZennoVan.main;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupArrowEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class listeners implements Listener{
static main plugin;

	
	public listeners(main plugin) {
		listeners.plugin = main.plugin;
	}

	/**
	 * Set by messages.loadmessages from the BlockedThings entry with colour codes translated; it
	 * is null until that runs.
	 */
	static String notallowed;
	
	@EventHandler
	public void move(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if (plugin.loginphase.contains(p) && (!(plugin.getConfig().getBoolean("WhileLoggin.EnableMove")))) {
			// Only changes of block are cancelled, so turning the head or moving within the same
			// block is still allowed while logging in.
			if (!e.getFrom().getBlock().getLocation().equals(e.getTo().getBlock().getLocation())){
			e.setCancelled(true);
			}
		}
	}
	@EventHandler
	public void blockplace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		if (plugin.loginphase.contains(p) && (!(plugin.getConfig().getBoolean("WhileLoggin.EnablePlace")))) {
			e.setCancelled(true);
			p.sendMessage(main.prefix + notallowed);
		}
	}
	
	@EventHandler
	public void blockbreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if (plugin.loginphase.contains(p) && (!(plugin.getConfig().getBoolean("WhileLoggin.EnableBreak")))) {
			e.setCancelled(true);
			p.sendMessage(main.prefix + notallowed);
		}
	}
	
	@EventHandler
	public void interact(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (plugin.loginphase.contains(p) && (!(plugin.getConfig().getBoolean("WhileLoggin.EnableInteract")))) {
			e.setCancelled(true);
			p.sendMessage(main.prefix + notallowed);
		}
	}
	
	/**
	 * Only hits whose damager entity is the player itself are checked; for projectiles Bukkit
	 * reports the projectile as the damager.
	 */
	@EventHandler
	public void attack(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player) {
			Player p = (Player) e.getDamager();
			if (plugin.loginphase.contains(p) && (!(plugin.getConfig().getBoolean("WhileLoggin.CanAttack")))) {
				e.setCancelled(true);
				p.sendMessage(main.prefix + notallowed);
			}
		}
	}
	
	@EventHandler
	public void damage(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			// Any damage cause is cancelled, including falls and fire, and no message is sent.
			if (plugin.loginphase.contains(p) && (!(plugin.getConfig().getBoolean("WhileLoggin.GetDamage")))) {
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * Runs at MONITOR, the last priority, so its cancel comes after every earlier handler.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void chat(PlayerChatEvent e) {
		Player p = e.getPlayer();
		if (plugin.loginphase.contains(p) && (!(plugin.getConfig().getBoolean("WhileLoggin.CanChat")))) {
			e.setCancelled(true);
			p.sendMessage(main.prefix + notallowed);
		}
	}
	
	/**
	 * Runs at MONITOR, after registercmd and logincmd at the default NORMAL priority have already
	 * handled those two commands.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void command(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		if (plugin.loginphase.contains(p) && (!(plugin.getConfig().getBoolean("WhileLoggin.CanUseCommands")))) {
			ArrayList<String> allowedcommands = new ArrayList<>();
			ArrayList<String> args = new ArrayList<>();
			
			// The configured strings are compared with the lowercased first word, which keeps its
			// leading slash. They must therefore be lowercase with the slash: "/login" matches
			// "/Login secret", but "Login" does not.
			allowedcommands.add(plugin.getConfig().getString("RegisterCommand"));
			allowedcommands.add(plugin.getConfig().getString("LoginCommand"));
			
			String message = e.getMessage();
			
			if (message.contains(" ")) {
				// String.split drops trailing empty strings, so "/login " yields just ["/login"],
				// while doubled spaces inside produce empty words.
				String[] messagesplit = message.split(" ");
				for (String s : messagesplit) {
					args.add(s.replace(" ", ""));
				}
			}
			else {
				args.add(message);
			}
			
			if (!(allowedcommands.contains(args.get(0).toLowerCase()))) {
				e.setCancelled(true);
				p.sendMessage(main.prefix + notallowed);
			}
		}
	}
	
	
	@EventHandler
	public void dropitem(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		if (plugin.loginphase.contains(p) && (!(plugin.getConfig().getBoolean("WhileLoggin.CanDropItem")))) {
			e.setCancelled(true);
			p.sendMessage(main.prefix + notallowed);
		}
	}
	
	@EventHandler
	public void pickupitem(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		if (plugin.loginphase.contains(p) && (!(plugin.getConfig().getBoolean("WhileLoggin.CanPickUpItem")))) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void pickuparrow(PlayerPickupArrowEvent e) {
		Player p = e.getPlayer();
		// Arrow pickups reuse the CanPickUpItem switch.
		if (plugin.loginphase.contains(p) && (!(plugin.getConfig().getBoolean("WhileLoggin.CanPickUpItem")))) {
			e.setCancelled(true);
		}
	}
	
	
	@EventHandler
	public void registercmd(PlayerCommandPreprocessEvent e) {
		String tempcommand = e.getMessage().toLowerCase();
		
		// A quick prefix test on the lowercased message; the exact first-word comparison below
		// then rejects longer commands such as "/registerme".
		if (tempcommand.startsWith(plugin.getConfig().getString("RegisterCommand"))) {
		
			Player p = e.getPlayer();
			String message = e.getMessage();
			ArrayList<String> args = new ArrayList<String>();
			
			if (message.contains(" ")) {
				String[] messagesplit = message.split(" ");
				for (String s : messagesplit) {
					args.add(s.replace(" ", ""));
				}
			}
			else {
				args.add(message);
			}
			if (args.get(0).equalsIgnoreCase(plugin.getConfig().getString("RegisterCommand"))) {
				// Only exactly two words after the command reach methodes.register. "/register pw
				// pw" splits into three words, but a doubled space adds an empty word and changes
				// the count.
				if (args.size() == 1) p.sendMessage("§cWrong Usage! " + plugin.getConfig().getString("RegisterCommand") + " <Password> <Password>");
				else if (args.size() == 2) p.sendMessage("§cWrong Usage! " + plugin.getConfig().getString("RegisterCommand") + " <Password> <Password>");
				else if (args.size() == 3) methodes.register(p, args.get(1), args.get(2));
				else p.sendMessage("§cWrong Usage! " + plugin.getConfig().getString("RegisterCommand") + " <Password> <Password>");
				
				// Cancelled in every matching case, so the server does not go on to run it as a
				// normal command.
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void logincmd(PlayerCommandPreprocessEvent e) {
		String tempcommand = e.getMessage().toLowerCase();
		if (tempcommand.startsWith(plugin.getConfig().getString("LoginCommand"))) {
			
			Player p = e.getPlayer();
			String message = e.getMessage();
			ArrayList<String> args = new ArrayList<String>();
			
			
			
			if (message.contains(" ")) {
				String[] messagesplit = message.split(" ");
				for (String s : messagesplit) {
					args.add(s.replace(" ", ""));
				}
			}
			else {
				args.add(message);
			}
			
			
			if (args.get(0).equalsIgnoreCase(plugin.getConfig().getString("LoginCommand"))) { // Wenn Login Command kommt!
				// Exactly one word after the command is passed to methodes.login as the password;
				// any other count gets the usage line.
				if (args.size() == 1) p.sendMessage("§cWrong Usage! " + plugin.getConfig().getString("LoginCommand") + " <Password>");
				else if (args.size() == 2) methodes.login(p, args.get(1));
				else p.sendMessage("§cWrong Usage! " + plugin.getConfig().getString("LoginCommand") + " <Password>");
				
				
				
				e.setCancelled(true);
			}
		}
	}
}
