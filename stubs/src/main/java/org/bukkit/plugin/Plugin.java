package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

// Stand-in for Bukkit's Plugin: what the code asks of a loaded plug-in.
public interface Plugin {
    String getName();

    Server getServer();

    FileConfiguration getConfig();

    void saveConfig();

    void reloadConfig();
}
