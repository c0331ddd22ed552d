// Stand-in for the Bukkit API and a Minecraft server: loads the plug-ins in plugins/, runs the scheduler
// at 20 ticks a second and reads the console lines of the README from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupArrowEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	public static PrintStream out = System.out;
	public static final Map<String, Player> players = new HashMap<>();
	public static final Map<String, Command> commands = new HashMap<>();
	static final PluginManager pluginManager = new PluginManager();
	static final CommandSender console = text -> out.println("[console] " + text);
	record Task(long due, Runnable run) {}
	static final List<Task> tasks = new ArrayList<>();
	static long now;

	public static void main(String[] args) throws Exception {
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Bukkit.class.getClassLoader()));
		Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> tick(1), 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				if (!line.isBlank()) console(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		System.exit(0);
	}

	/** Reads plugin.yml through the loader, creates the main class and enables it. */
	@SuppressWarnings("unchecked")
	public static synchronized void load(ClassLoader loader) throws Exception {
		Map<String, Object> desc = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) desc.get("main")).getConstructor().newInstance();
		plugin.name = (String) desc.get("name");
		Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) desc.getOrDefault("commands", Map.of());
		cmds.forEach((name, c) -> commands.put(name.toLowerCase(), new Command(name, c == null ? null : (String) c.get("usage"))));
		plugin.onEnable();
		out.println(plugin.name + " is enabled");
	}

	/**
	 * Bukkit has no such method. Here time moves only when this is called, and each tick runs,
	 * once, every task whose due tick has come, in the order they were scheduled.
	 */
	public static synchronized void tick(int ticks) {
		for (; ticks > 0; ticks--) {
			now++;
			for (Task t : new ArrayList<>(tasks)) {
				if (t.due <= now && tasks.remove(t)) {
					try {
						t.run.run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static synchronized void schedule(Runnable run, long delay) {
		tasks.add(new Task(now + Math.max(delay, 1), run));
	}

	/**
	 * Bukkit has no such method. The first word picks the action and the second names the player,
	 * so "join J1 a b" joins J1 with permissions a and b.
	 */
	public static synchronized void console(String line) {
		line = line.trim();
		String[] w = line.split("\\s+");
		Player p = w.length > 1 ? players.get(w[1]) : null;
		switch (w[0]) {
			case "join" -> {
				p = new Player(w[1], Arrays.copyOfRange(w, 2, w.length));
				players.put(w[1], p);
				pluginManager.callEvent(new PlayerJoinEvent(p));
			}
			case "quit" -> p.quit();
			case "chat" -> {
				String text = line.split("\\s+", 3)[2];
				if (text.startsWith("/")) {
					if (!pluginManager.callEvent(new PlayerCommandPreprocessEvent(p, text)).isCancelled()) command(p, text.substring(1));
				} else if (!pluginManager.callEvent(new PlayerChatEvent(p, text)).isCancelled()) out.println("<" + w[1] + "> " + text);
			}
			case "move" -> {
				Location to = new Location(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
				if (!report(w, new PlayerMoveEvent(p, p.location, to))) p.location = to;
			}
			case "place" -> report(w, new BlockPlaceEvent(p));
			case "break" -> report(w, new BlockBreakEvent(p));
			case "interact" -> report(w, new PlayerInteractEvent(p));
			case "drop" -> report(w, new PlayerDropItemEvent(p));
			case "pickup" -> report(w, new PlayerPickupItemEvent(p));
			case "pickuparrow" -> report(w, new PlayerPickupArrowEvent(p));
			case "attack" -> report(w, new EntityDamageByEntityEvent(p, players.get(w[2])));
			case "damage" -> report(w, new EntityDamageEvent(p));
			default -> command(console, line);
		}
	}

	static boolean report(String[] w, Event e) {
		boolean cancelled = pluginManager.callEvent(e).isCancelled();
		out.println(w[1] + " " + w[0] + ": " + (cancelled ? "cancelled" : "allowed"));
		return cancelled;
	}

	/** Runs "label args..." as a plug-in's command. */
	static void command(CommandSender sender, String line) {
		String[] w = line.split("\\s+");
		Command c = commands.get(w[0].toLowerCase());
		if (c == null || !c.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length))) out.println("Unknown command");
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		Player online = players.get(name);
		return online != null ? online : new OfflinePlayer(name);
	}
}
