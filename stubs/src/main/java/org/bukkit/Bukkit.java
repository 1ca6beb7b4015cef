package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

// Stand-in for Bukkit's static entry point to the running server.
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Overwrites any set server; Bukkit throws on a second set
     */
    public static void setServer(Server running) {
        server = running;
    }

    public static String getVersion() {
        return server.getVersion();
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
