// Stand-in for the Bukkit API: registers listeners and hands each event to their handlers in priority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	record Handler(Method method, Listener listener) {}
	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(m, listener));
		}
		handlers.sort(Comparator.comparing(h -> h.method.getAnnotation(EventHandler.class).priority()));
	}

	/** A cancelled event still reaches the later handlers. */
	public <T extends Event> T callEvent(T event) {
		for (Handler h : handlers) {
			if (h.method.getParameterTypes()[0].isInstance(event)) {
				try {
					h.method.invoke(h.listener, event);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return event;
	}
}
