/* Stand-in for Bukkit's listener (stubs/). */
package org.bukkit.event;

public interface Listener {
}
