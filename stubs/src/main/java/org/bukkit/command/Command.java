package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for a plug-in's command as its plugin.yml declares it.
public class Command {
    private final String permission;
    private final JavaPlugin plugin;

    public Command(String permission, JavaPlugin plugin) {
        this.permission = permission;
        this.plugin = plugin;
    }

    public String getPermission() {
        return permission;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
