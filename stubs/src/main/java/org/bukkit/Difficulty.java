/* Stand-in for Bukkit's world difficulty (stubs/). */
package org.bukkit;

public enum Difficulty {
	EASY, NORMAL, HARD
}
