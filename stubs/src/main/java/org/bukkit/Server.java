/*
 * The only commands known are those given to registerCommand and a built-in give, and the console
 * sender passes every permission check.
 */
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

// Stand-in for a Minecraft 1.12.2 server: its players, worlds, plug-ins, commands and scheduler.
// What players receive and what happens in the worlds is printed to one stream.
public class Server {
    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public boolean isOp() {
            return true;
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public void sendMessage(String message) {
            log(ChatColor.stripColor(message));
        }
    };

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    /**
     * Always this fixed text, unlike Bukkit, where it reports the running server's build.
     */
    public String getVersion() {
        return "git-Spigot-standin (MC: 1.12.2)";
    }

    public void log(String line) {
        out.println(line);
    }

    // Prints an error thrown by a plug-in, with the line it came from
    public void logError(String what, Throwable error) {
        StackTraceElement[] trace = error.getStackTrace();
        log(what + ": " + error + (trace.length > 0 ? " at " + trace[0] : ""));
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public void addPlayer(Player player) {
        players.put(player.getName(), player);
    }

    public void removePlayer(Player player) {
        players.remove(player.getName());
    }

    // The world of that name, made the first time it is asked for
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * The owner is ignored and the size is not checked, while CraftBukkit refuses chest sizes that
     * are not a multiple of 9.
     */
    public Inventory createInventory(Player owner, int size, String title) {
        return new Inventory(title, size, InventoryType.CHEST);
    }

    public Inventory createInventory(Player owner, InventoryType type, String title) {
        return new Inventory(title, type.getDefaultSize(), type);
    }

    // Registers a plug-in command under its name or an alias
    public void registerCommand(String label, Command command) {
        commands.put(label.toLowerCase(), command);
    }

    // Runs a command line (no slash): a plug-in's command, the server's own give, or an unknown command
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = commands.get(label);
        if (command != null) {
            if (command.getPermission() != null && !sender.hasPermission(command.getPermission())) {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
                return true;
            }
            try {
                // The return value of onCommand is dropped, so a false brings no usage message,
                // which Bukkit would send.
                command.getPlugin().onCommand(sender, command, label, args);
            } catch (RuntimeException e) {
                logError("Could not run /" + label + " in " + command.getPlugin().getName(), e);
            }
            return true;
        }
        if (label.equals("give") && args.length >= 2) {
            Player target = getPlayer(args[0]);
            Material material = Material.getMaterial(args[1].toUpperCase());
            int amount = args.length > 2 ? Integer.parseInt(args[2]) : 1;
            if (target == null || material == null) {
                sender.sendMessage("No player " + args[0] + " or no item " + args[1]);
                return false;
            }
            target.getInventory().addItem(new ItemStack(material, amount));
            sender.sendMessage("Gave " + amount + " " + material + " to " + target.getName());
            return true;
        }
        sender.sendMessage("Unknown command: " + label);
        return false;
    }
}
