/*
 * Drives one plug-in as if players were on a server. start builds a class loader on the jar and
 * creates the main class named in plugin.yml. It calls init before onEnable and registers each
 * command and its aliases to one shared Command. line turns each console line into a player action
 * that fires the matching Bukkit event through the plugin manager, and applies the action only
 * when no listener cancelled it. Bad names, slots or materials are logged with the usage text
 * instead of ending the loop, and the scheduler still ticks afterwards. reload pairs disable with
 * start, so the plug-in gets a new loader and a new instance.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

// Stand-in for a Minecraft 1.12.2 server's host: it loads one plug-in jar through its plugin.yml, with
// plugins/<name> under the working folder as its data folder, and takes the players' actions as console
// lines, one tick for each line.
public class StandInServer {
    static final String USAGE = "Lines: join NAME [op] | quit NAME | world NAME WORLD | gamemode NAME MODE | perm NAME PERMISSION"
            + " | break NAME MATERIAL[:DATA] | cmd NAME COMMAND... | chat NAME TEXT... | show NAME | click NAME SLOT"
            + " | put NAME SLOT MATERIAL[:DATA] | fill NAME | pickup NAME | console COMMAND... | reload | stop";

    private final Server server;
    private final File pluginFile;
    private final File workDir;
    private URLClassLoader loader;
    private JavaPlugin plugin;

    public StandInServer(File pluginFile, File workDir, PrintStream out) {
        this.server = new Server(out);
        this.pluginFile = pluginFile;
        this.workDir = workDir;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("Usage: java -jar standin-server.jar PLUGIN.jar");
            return;
        }
        StandInServer host = new StandInServer(new File(args[0]), new File("."), System.out);
        host.start();
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!host.line(line)) {
                return;
            }
        }
        host.disable();
    }

    // Loads the plug-in's main class, registers its commands and enables it
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        loader = new URLClassLoader(new URL[]{pluginFile.toURI().toURL()}, StandInServer.class.getClassLoader());
        URL description = loader.findResource("plugin.yml");
        if (description == null) {
            throw new IOException("no plugin.yml in " + pluginFile);
        }
        Map<String, Object> yml;
        try (InputStream in = description.openStream()) {
            yml = new Yaml().load(in);
        }
        String name = String.valueOf(yml.get("name"));
        plugin = (JavaPlugin) Class.forName(String.valueOf(yml.get("main")), true, loader).getDeclaredConstructor()
                .newInstance();
        plugin.init(name, server, new File(new File(workDir, "plugins"), name), loader);
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : commands.entrySet()) {
            Command command = new Command((String) entry.getValue().get("permission"), plugin);
            server.registerCommand(entry.getKey(), command);
            Object aliases = entry.getValue().get("aliases");
            if (aliases != null) {
                for (Object alias : (List<Object>) aliases) {
                    server.registerCommand(String.valueOf(alias), command);
                }
            }
        }
        server.getPluginManager().addPlugin(plugin);
        try {
            plugin.onEnable();
            server.log("Enabled " + name + " " + yml.get("version"));
        } catch (RuntimeException e) {
            server.logError("Could not enable " + name, e);
        }
    }

    // Disables the plug-in: onDisable, then its handlers and tasks are gone
    public void disable() throws IOException {
        try {
            plugin.onDisable();
        } catch (RuntimeException e) {
            server.logError("Could not disable " + plugin.getName(), e);
        }
        server.getPluginManager().removePlugin(plugin);
        server.getScheduler().cancelTasks(plugin);
        loader.close();
        server.log("Disabled " + plugin.getName());
    }

    // Runs one console line, then one tick; false after stop
    public boolean line(String line) throws Exception {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "":
                    break;
                case "join":
                    join(words[1], words.length > 2 && words[2].equals("op"));
                    break;
                case "quit":
                    quit(player(words[1]));
                    break;
                case "world":
                    player(words[1]).teleport(new Location(server.getWorld(words[2]), 0, 64, 0));
                    server.log(words[1] + " is now in " + words[2]);
                    break;
                case "gamemode":
                    player(words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
                    server.log(words[1] + " is now in " + words[2].toUpperCase() + " mode");
                    break;
                case "perm":
                    player(words[1]).addPermission(words[2]);
                    server.log(words[1] + " now has " + words[2]);
                    break;
                case "break":
                    breakBlock(player(words[1]), item(words[2]));
                    break;
                case "cmd":
                    server.dispatchCommand(player(words[1]), rest(line, 2));
                    break;
                case "chat":
                    chat(player(words[1]), rest(line, 2));
                    break;
                case "show":
                    show(player(words[1]));
                    break;
                case "click":
                    click(player(words[1]), Integer.parseInt(words[2]), null);
                    break;
                case "put":
                    click(player(words[1]), Integer.parseInt(words[2]), item(words[3]));
                    break;
                case "fill":
                    fill(player(words[1]));
                    break;
                case "pickup":
                    pickup(player(words[1]));
                    break;
                case "console":
                    server.dispatchCommand(server.getConsoleSender(), rest(line, 1));
                    break;
                case "reload":
                    disable();
                    start();
                    break;
                case "stop":
                    disable();
                    return false;
                default:
                    server.log("Unknown line. " + USAGE);
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            server.log("Cannot run '" + line.trim() + "': " + e.getMessage() + ". " + USAGE);
        }
        server.getScheduler().tick();
        return true;
    }

    private void join(String name, boolean op) {
        server.addPlayer(new Player(name, op, new Location(server.getWorld("world"), 0, 64, 0)));
        server.log(name + " joined the game" + (op ? " (op)" : ""));
    }

    private void quit(Player player) {
        server.getPluginManager().callEvent(new PlayerQuitEvent(player));
        server.removePlayer(player);
        server.log(player.getName() + " left the game");
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    // An item of MATERIAL or MATERIAL:DATA
    private static ItemStack item(String spec) {
        String[] parts = spec.toUpperCase().split(":");
        Material material = Material.getMaterial(parts[0]);
        if (material == null) {
            throw new IllegalArgumentException("no material " + parts[0]);
        }
        return new ItemStack(material, 1, parts.length > 1 ? Short.parseShort(parts[1]) : 0);
    }

    // The text after the first words of a line
    private static String rest(String line, int words) {
        return line.trim().split(" +", words + 1)[words];
    }

    private void breakBlock(Player player, ItemStack kind) {
        Block block = new Block(kind.getType(), (byte) kind.getDurability(), player.getLocation().add(1, 0, 0));
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            server.log("[" + player.getWorld().getName() + "] " + player.getName() + " broke " + kind.getType()
                    + (kind.getDurability() != 0 ? ":" + kind.getDurability() : ""));
        }
    }

    private void chat(Player player, String text) {
        // Unlike a real server, which fires AsyncPlayerChatEvent off the main thread and sends the
        // message a listener may have changed to the recipients it chose, this fires the event on
        // the console thread and sends the original text to every online player.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            for (Player online : server.getOnlinePlayers()) {
                online.sendMessage("<" + player.getName() + "> " + text);
            }
        }
    }

    private void show(Player player) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            player.sendMessage("no inventory open");
        } else {
            print(player, "open: " + ChatColor.stripColor(view.getTopInventory().getName()), view.getTopInventory());
        }
        print(player, "inventory:", player.getInventory());
    }

    private void print(Player player, String heading, Inventory inventory) {
        player.sendMessage(heading);
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                server.log("  " + slot + ": " + inventory.getItem(slot));
            }
        }
    }

    // A click on a slot of the open inventory, holding the cursor item or nothing; unless the plug-in
    // cancels it, the cursor item goes into the slot and what was there goes to the player's inventory
    private void click(Player player, int slot, ItemStack cursor) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            player.sendMessage("no inventory open");
            return;
        }
        Inventory top = view.getTopInventory();
        if (slot < 0 || slot >= top.getSize()) {
            throw new IllegalArgumentException("no slot " + slot);
        }
        ItemStack current = top.getItem(slot);
        InventoryClickEvent event = new InventoryClickEvent(view, player, slot, cursor);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        top.setItem(slot, cursor);
        if (current != null) {
            player.getInventory().addItem(current);
            player.sendMessage("took " + current + " from slot " + slot);
        }
        if (cursor != null) {
            player.sendMessage("put " + cursor + " in slot " + slot);
        }
    }

    private void fill(Player player) {
        while (player.getInventory().firstEmpty() != -1) {
            player.getInventory().addItem(new ItemStack(Material.STONE, 64));
        }
        player.sendMessage("inventory filled");
    }

    // Tries to pick up every item lying in the player's world
    private void pickup(Player player) {
        List<Item> dropped = player.getWorld().getDroppedItems();
        for (Item item : new ArrayList<>(dropped)) {
            if (player.getInventory().firstEmpty() == -1) {
                player.sendMessage("has no room for " + item.getItemStack());
                continue;
            }
            EntityPickupItemEvent event = new EntityPickupItemEvent(player, item);
            server.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                player.sendMessage("cannot pick up " + item.getItemStack());
            } else {
                dropped.remove(item);
                player.getInventory().addItem(item.getItemStack());
                player.sendMessage("picked up " + item.getItemStack());
            }
        }
    }
}
