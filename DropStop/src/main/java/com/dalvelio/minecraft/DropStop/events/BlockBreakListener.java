/*
 * Makes blocks broken in configured worlds vanish without item drops: unless the player is immune
 * or the block type is listed as an exception, the break is cancelled and the block is set to air
 * by hand, optionally releasing the break's experience.
 */
package com.dalvelio.minecraft.DropStop.events;

import com.dalvelio.minecraft.DropStop.DropStop;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {

    public final DropStop plugin;

    public BlockBreakListener(DropStop plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void blockBreak(BlockBreakEvent event) {
        World world = event.getBlock().getWorld();
        Player p = event.getPlayer();

        if (!p.hasPermission("blockdrop.immune")) {
            // Worlds with no config entry under their name are left to normal breaking.
            if (plugin.getConfig().isSet(world.getName())) {
                List<String> exceptions = plugin.getConfig().getStringList(world.getName() + ".exceptions");
                String s = event.getBlock().getType().toString();
                if (!exceptions.contains(s)) {
                    // Cancelling suppresses the normal drops and experience.
                    event.setCancelled(true);
                    if (plugin.getConfig().getBoolean(world.getName() + ".dropXP")) {
                        int exp = event.getExpToDrop();
                        // Spawns one orb per experience point, so an experience value of 3 yields
                        // three orbs of 1 each.
                        while (exp > 0) {
                            ((ExperienceOrb) world.spawnEntity(event.getBlock().getLocation(), EntityType.EXPERIENCE_ORB)).setExperience(1);
                            exp--;
                        }
                    }
                    // The cancelled break would otherwise leave the block in place.
                    event.getBlock().setType(Material.AIR);
                }
            }
        }
    }
}
