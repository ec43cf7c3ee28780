/* Stand-in for Bukkit's plug-in (stubs/). */
package org.bukkit.plugin;

public interface Plugin {

	String getName();
}
