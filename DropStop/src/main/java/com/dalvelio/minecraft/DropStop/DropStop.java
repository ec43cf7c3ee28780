package com.dalvelio.minecraft.DropStop;

import com.dalvelio.minecraft.DropStop.events.BlockBreakListener;

import org.bukkit.plugin.java.JavaPlugin;

public class DropStop extends JavaPlugin {

    @Override
    public void onEnable() {
        // Writes the bundled config only when none exists yet.
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new BlockBreakListener(this), this);
    }
}
