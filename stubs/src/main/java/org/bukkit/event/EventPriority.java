/* Stand-in for Bukkit's event priorities (stubs/), in the order the handlers are called. */
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
