/* Stand-in for Bukkit's event (stubs/): each event goes to the handlers of its own class. */
package org.bukkit.event;

public abstract class Event {
}
