/* Stand-in for Bukkit's entity (stubs/). */
package org.bukkit.entity;

public class Entity {
}
