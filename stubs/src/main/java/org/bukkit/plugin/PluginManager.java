/*
 * Stand-in for Bukkit's plug-in manager (stubs/): each @EventHandler method of a listener is called for events
 * of its parameter's class, in priority order; with ignoreCancelled it is skipped for a cancelled event.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private static class Handler {
		Plugin plugin;
		Listener listener;
		Method method;
		int priority;
		boolean ignoreCancelled;
	}

	private final List<Handler> handlers = new ArrayList<Handler>();
	private final Set<String> enabled = new HashSet<String>();

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods count here; Bukkit also registers the listener class's own
		// non-public @EventHandler methods.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler mark = method.getAnnotation(EventHandler.class);
			if (mark == null) continue;
			Handler handler = new Handler();
			handler.plugin = plugin;
			handler.listener = listener;
			handler.method = method;
			handler.priority = mark.priority().ordinal();
			handler.ignoreCancelled = mark.ignoreCancelled();
			int i = 0;
			while (i < handlers.size() && handlers.get(i).priority <= handler.priority) i++;
			handlers.add(i, handler);
		}
	}

	public void unregisterAll(Plugin plugin) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.plugin == plugin) handlers.remove(handler);
		}
	}

	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.method.getParameterTypes()[0] != event.getClass()) continue;
			if (handler.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				Bukkit.getServer().print("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getName() + ": " + e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void setEnabled(String name, boolean on) {
		if (on) enabled.add(name);
		else enabled.remove(name);
	}

	public boolean isPluginEnabled(String name) {
		return enabled.contains(name);
	}
}
