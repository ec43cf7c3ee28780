/* Stand-in for Bukkit's experience orb (stubs/): it is worth no experience until one is set. */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class ExperienceOrb extends Entity {

	private final Location location;

	public ExperienceOrb(Location location) {
		this.location = location;
	}

	public void setExperience(int experience) {
		Bukkit.getServer().print(location.getWorld().getName() + ": experience orb at " + location + " worth " + experience + " experience");
	}
}
