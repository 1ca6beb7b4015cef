/*
 * Drives the admin GUIs that "cmd Steve st" opens: the main menu, Options, Allowed Worlds,
 * Treasure Types with creating and removing types, each type's options and allowed blocks, and the
 * item editing GUIs that the last test opens by calling GUICreator directly. Each test builds its
 * own console, mostly from the default config. The outputs pin which slot opens which GUI, and
 * console.config() checks what each action saved. Chat answers, given with "chat", are sent
 * through the server's chat event, and a later console line is needed before they take effect.
 */
package me.branotor.StoneTreasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

// J8 to J13 and J15: the admin GUIs from /stonetreasures, with the default config
public class GuiTest {

    @Test
    public void mainGuiOpensOptionsAndTreasureTypesAndCloses() throws Exception {
        ServerConsole console = new ServerConsole(null);
        // In the main GUI, slot 10 opens Options, 13 opens Treasure Types and 16 closes the GUI.
        assertTrue(console.run("join Steve op", "cmd Steve st", "click Steve 10").endsWith("[Steve] opened Options\n"));
        assertTrue(console.run("cmd Steve st", "click Steve 13").endsWith("[Steve] opened Treasure Types\n"));
        String out = console.run("cmd Steve st", "put Steve 0 STONE", "click Steve 16", "show Steve");
        // No "put" line is printed, so the main GUI does not take the stone in.
        assertFalse(out, out.contains("put STONE"));
        assertTrue(out, out.contains("[Steve] closed StoneTreasures\n[Steve] no inventory open\n"));
    }

    @Test
    public void optionsToggleAndSave() throws Exception {
        ServerConsole console = new ServerConsole(null);
        // In Options, slot 10 toggles Survival Only and 12 toggles Drop items to inventory. Each
        // toggle saves config.yml at once and reopens Options with a red "DISABLED" button.
        String out = console.run("join Steve op", "cmd Steve st", "click Steve 10", "click Steve 10", "click Steve 12",
                "show Steve");
        assertTrue(out, out.contains("[Steve] GUI > Disabled Survival Only!\n[Steve] opened Options\n"));
        assertTrue(out, out.contains("  10: CONCRETE:14 x1 \"Survival Only\" lore [DISABLED]\n"
                + "  12: CONCRETE:14 x1 \"Drop items to inventory\" lore [DISABLED]\n"));
        assertFalse(console.config().getBoolean("options.survival-only"));
        assertFalse(console.config().getBoolean("options.drop-to-inventory"));

        // 10 turns Survival Only back on, 16 reloads the config, 14 opens Allowed Worlds, 37 goes
        // back to Options and 40 goes back to the main GUI.
        out = console.run("click Steve 10", "click Steve 16", "click Steve 14", "click Steve 37", "click Steve 40");
        assertTrue(out, out.startsWith("[Steve] GUI > Enabled Survival Only!\n[Steve] opened Options\n"
                + "[Steve] GUI > Reloaded config\n[Steve] opened Allowed Worlds\n[Steve] opened Options\n"
                + "[Steve] opened StoneTreasures\n"));
        assertTrue(console.config().getBoolean("options.survival-only"));

        // Reload takes in what was edited in config.yml meanwhile
        String edited = new String(Files.readAllBytes(console.configFile.toPath()), "UTF-8");
        // The file is changed behind the plug-in's back. After the toggle's save and the reload
        // that follows, debug must still read true.
        Files.write(console.configFile.toPath(), edited.replace("debug: false", "debug: true").getBytes("UTF-8"));
        console.run("click Steve 10", "click Steve 16");
        assertTrue(console.config().getBoolean("options.debug"));
    }

    @Test
    public void allowedWorldsAddRemoveAndAutoFix() throws Exception {
        ServerConsole console = new ServerConsole(null);
        // In Allowed Worlds, 40 adds the world the player is in. "world" is already present, so it
        // is refused; after moving, nether is added.
        String out = console.run("join Steve op", "cmd Steve st", "click Steve 10", "click Steve 14", "click Steve 40",
                "world Steve nether", "click Steve 40");
        assertTrue(out, out.contains("[Steve] Gui > This world is already added!\n"));
        assertTrue(out, out.contains("[Steve] Gui > Added world nether to the list of allowed worlds!\n"));
        assertEquals(Arrays.asList("world", "nether"), console.config().getStringList("options.allowed-worlds"));

        // 0 removes the first world and 43 saves, leaving only nether.
        console.run("click Steve 0", "click Steve 43");
        assertEquals(Collections.singletonList("nether"), console.config().getStringList("options.allowed-worlds"));
        // Removing the last world leaves an empty list. Saving it runs AutoFix, which puts "world"
        // back as the only entry.
        out = console.run("click Steve 0", "click Steve 43");
        assertTrue(out, out.contains("[Steve] Gui > Saved current list of worlds!\n"
                + "[Steve] StoneTreasures >> AutoFix: Fixed empty list allowed worlds in options.\n"));
        assertEquals(Collections.singletonList("world"), console.config().getStringList("options.allowed-worlds"));
    }

    @Test
    public void treasureTypesListCreateAndOpen() throws Exception {
        ServerConsole console = new ServerConsole(null);
        // Only one player at a time may create a type, so Alex is turned away while Steve's name
        // is pending. The chat name keeps its colour code in the display name, and the config key
        // is lowercased to "epic loot". Slot 2 then opens the new third type.
        String out = console.run("join Steve op", "join Alex op", "cmd Steve st", "click Steve 13", "show Steve",
                "click Steve 43", "click Steve 40", "cmd Alex st", "click Alex 13", "click Alex 40",
                "chat Steve &dEpic Loot", "click Steve 2");
        assertTrue(out, out.contains("  0: IRON_INGOT x1 \"Common\"\n  1: DIAMOND x1 \"Rare\"\n"));
        assertTrue(out, out.contains("[Steve] GUI >  This is a work in progress!"));
        assertTrue(out, out.contains("[Alex] GUI > Oops! Someone else is already creating a new treasure!"));
        assertTrue(out, out.contains("[Steve] GUI > Created treasure type epic loot\n[Steve] opened Treasure Types\n"
                + "[Steve] opened Epic Loot Options\n"));
        FileConfiguration config = console.config();
        // A new type is filled with default settings, such as a BARRIER particle and a give
        // command treasure.
        assertEquals("&dEpic Loot", config.getString("treasure-types.epic loot.GUI-display.name"));
        assertEquals("BARRIER", config.getString("treasure-types.epic loot.particle.particle"));
        assertEquals("give %player% diamond", config.getString("treasure-types.epic loot.treasures.1.command"));

        // The first 40 leaves Epic Loot Options for Treasure Types, the second starts a new type,
        // "cancel" ends it, and 37 returns to the main GUI.
        out = console.run("click Steve 40", "click Steve 40", "chat Steve cancel", "click Steve 37");
        assertTrue(out, out.contains("[Steve] GUI > Canceled!\n[Steve] opened Treasure Types\n"
                + "[Steve] opened StoneTreasures\n"));
    }

    @Test
    public void treasureOptionsToggleAndOpen() throws Exception {
        ServerConsole console = new ServerConsole(null);
        // In a type's options, 11, 12 and 13 toggle broadcast, sound and particle. Each writes its
        // enabled key and reports the new state.
        String out = console.run("join Steve op", "cmd Steve st", "click Steve 13", "click Steve 0", "click Steve 11",
                "click Steve 12", "click Steve 13", "show Steve");
        assertTrue(out, out.contains("[Steve] GUI > Broadcast enabled for common treasures!\n"));
        assertTrue(out, out.contains("[Steve] GUI > Particle disabled for common treasures!\n"));
        assertTrue(out, out.contains("  11: CONCRETE:13 x1 \"Broadcast\" lore [Enable or disable broadcast, "
                + "for common treasures, ENABLED]\n"));
        FileConfiguration config = console.config();
        assertTrue(config.getBoolean("treasure-types.common.broadcast.enabled"));
        assertFalse(config.getBoolean("treasure-types.common.playsound.enabled"));
        assertFalse(config.getBoolean("treasure-types.common.particle.enabled"));

        // 17 opens Allowed Blocks, 37 goes back to options, 40 goes to Treasure Types, 0 opens
        // common again and 15 opens its treasures.
        out = console.run("click Steve 17", "click Steve 37", "click Steve 40", "click Steve 0", "click Steve 15");
        assertEquals("[Steve] opened Common Allowed Blocks\n[Steve] opened Common Options\n[Steve] opened Treasure Types\n"
                + "[Steve] opened Common Options\n[Steve] opened Common Treasures\n", out);

        // a display item with a data value, as the treasure types GUI reads it
        out = new ServerConsole(ServerConsole.resource("config.yml").replace("item: IRON_INGOT\n      name", "item: WOOL:14\n      name"))
                .run("join Steve op", "cmd Steve st", "click Steve 13", "click Steve 0", "show Steve");
        assertTrue(out, out.contains("  15: WOOL:14 x1 \"Edit Treasures\""));
    }

    @Test
    public void chanceAndRemoveAreAskedInChat() throws Exception {
        ServerConsole console = new ServerConsole(null);
        // Slot 9 asks for a chance in chat. Text is refused, 120 and -1 are out of range, and
        // "12,5" is taken with the comma as a decimal point, giving 12.5.
        String out = console.run("join Steve op", "cmd Steve st", "click Steve 13", "click Steve 0", "click Steve 9",
                "chat Steve lots", "chat Steve 120", "chat Steve -1", "chat Steve 12,5");
        assertTrue(out, out.contains("[Steve] [ST] That is not a valid chance!"));
        assertTrue(out, out.contains("[Steve] [ST] The chance can not exceed 100 or go below 0! Please try again or "
                + "type cancel to cancel\n[Steve] [ST] The chance can not exceed 100"));
        assertTrue(out, out.endsWith("[Steve] [ST] Set change for common to 12.5\n[Steve] opened Common Options\n"));
        assertEquals(12.5, console.config().getDouble("treasure-types.common.percent-chance"), 0);
        // "cancel" leaves the chance unchanged and returns to the options.
        assertTrue(console.run("click Steve 9", "chat Steve cancel").endsWith("[Steve] opened Common Options\n"));

        // Slot 43 asks for removal. A wrong answer is refused, "cancel" goes to Treasure Types,
        // and the exact phrase removes the type. The later "hello" then reaches chat as normal, so
        // no answer is pending any more.
        out = console.run("click Steve 43", "chat Steve nope", "chat Steve cancel", "click Steve 0", "click Steve 43",
                "chat Steve remove common", "chat Steve hello");
        assertTrue(out, out.contains("[Steve] GUI > Are you sure you want to remove common? Type remove common or "
                + "cancel in chat!\n[Steve] [ST] That is not a valid response!"));
        assertTrue(out, out.contains("[Steve] [ST] Canceled!\n[Steve] opened Treasure Types\n"));
        assertTrue(out, out.contains("[Steve] [ST] Removed treasure type common\n[Steve] <Steve> hello\n"));
        assertNull(console.config().getConfigurationSection("treasure-types.common"));
        assertTrue(console.config().getConfigurationSection("treasure-types.rare") != null);

        // a type whose name holds another's is removed by its own name
        console = new ServerConsole(ServerConsole.resource("config.yml").replace("  rare:", "  commoner:"));
        console.run("join Steve op", "cmd Steve st", "click Steve 13", "click Steve 1", "click Steve 43",
                "chat Steve remove commoner");
        assertEquals(new HashSet<>(Arrays.asList("common")), console.config().getConfigurationSection("treasure-types").getKeys(false));
    }

    // The server hands chat to the plug-in on another thread: the answers are taken on the next tick
    @Test
    public void chatAnswersWaitForTheMainThread() throws Exception {
        ServerConsole console = new ServerConsole(null);
        console.run("join Steve op", "cmd Steve st", "click Steve 13", "click Steve 0", "click Steve 9");
        // The plug-in cancels the answer so it never shows as chat. The empty run() processes no
        // line and prints nothing; the empty console line that follows is what lets the answer
        // take effect.
        assertTrue(chatOnItsOwnThread("Steve", "50").isCancelled());
        assertEquals("", console.run());
        assertEquals("[Steve] [ST] Set change for common to 50.0\n[Steve] opened Common Options\n", console.run(""));

        console.run("click Steve 40", "click Steve 40");
        // A new type's name is likewise only acted on later: right after the event the type is not
        // yet in the config.
        chatOnItsOwnThread("Steve", "Gold");
        assertNull(console.config().getConfigurationSection("treasure-types.gold"));
        assertTrue(console.run("").startsWith("[Steve] GUI > Created treasure type gold\n"));
    }

    // A chat line from the player, sent to the plug-in from a thread of its own as the server does
    static AsyncPlayerChatEvent chatOnItsOwnThread(String player, String text) throws InterruptedException {
        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(Bukkit.getServer().getPlayer(player), text);
        // join() makes callEvent finish before the event is returned, so isCancelled is read after
        // every listener ran.
        Thread thread = new Thread(() -> Bukkit.getServer().getPluginManager().callEvent(chat));
        thread.start();
        thread.join();
        return chat;
    }

    @Test
    public void allowedBlocksShowSaveAndAutoFix() throws Exception {
        // NOPE is not a valid block. It is shown, and then saved, as BARRIER.
        String config = ServerConsole.resource("config.yml").replace("    - STONE:1\n", "    - STONE:1\n    - NOPE\n");
        ServerConsole console = new ServerConsole(config);
        // 17 opens common's Allowed Blocks, 0 takes out STONE, DIRT:2 goes into slot 5, and 40
        // saves.
        String out = console.run("join Steve op", "cmd Steve st", "click Steve 13", "click Steve 0", "click Steve 17",
                "show Steve", "click Steve 0", "put Steve 5 DIRT:2", "click Steve 30", "click Steve 40");
        assertTrue(out, out.contains("  0: STONE x1\n  1: STONE:1 x1\n  2: BARRIER x1\n"));
        assertTrue(out, out.endsWith("[Steve] took STONE x1 from slot 0\n[Steve] put DIRT:2 x1 in slot 5\n"));
        // Blocks are saved in slot order with gaps skipped, so slots 1, 2 and 5 become three
        // entries.
        assertEquals(Arrays.asList("STONE:1", "BARRIER", "DIRT:2"),
                console.config().getStringList("treasure-types.common.allowed-blocks"));

        // Taking out the three remaining blocks leaves the list empty. Reopening Allowed Blocks
        // later makes AutoFix put STONE back.
        out = console.run("click Steve 1", "click Steve 2", "click Steve 5", "click Steve 43", "click Steve 40",
                "click Steve 13", "click Steve 0", "click Steve 17");
        assertTrue(out, out.contains("[Steve] took DIRT:2 x1 from slot 5\n[Steve] opened Options\n"));
        assertTrue(out, out.endsWith("[Steve] StoneTreasures >> AutoFix: Fixed empty list allowed blocks for common\n"
                + "[Steve] opened Common Allowed Blocks\n"));
        assertEquals(Collections.singletonList("STONE"), console.config().getStringList("treasure-types.common.allowed-blocks"));
    }

    @Test
    public void selectItemEditItemAndItsButtons() throws Exception {
        ServerConsole console = new ServerConsole(null);
        console.run("join Steve op");
        Player steve = Bukkit.getServer().getPlayer("Steve");
        // The GUIs are opened by calling GUICreator directly, without going through the menus.
        GUICreator gui = new GUICreator();
        gui.generalAttributesGUI(steve);
        // In Select Item, clicking 0 with no item placed only warns. After a sword is put in slot
        // 4, clicking 15 opens Edit Item with the sword at 40, and 10 there opens Set Name.
        String out = console.run("click Steve 15", "click Steve 0", "put Steve 4 DIAMOND_SWORD", "click Steve 15",
                "show Steve", "click Steve 10");
        assertTrue(out, out.startsWith("[Steve] opened Select Item\n[Steve] GUI > You have to place an item to edit!\n"
                + "[Steve] put DIAMOND_SWORD x1 in slot 4\n[Steve] opened Edit Item\n[Steve] open: Edit Item\n"));
        assertTrue(out, out.contains("  40: DIAMOND_SWORD x1\n"));
        assertTrue(out, out.endsWith("[Steve] opened Set Name\n"));
        gui.generalAttributesGUI(steve);
        assertTrue(console.run("click Steve 11").endsWith("[Steve] opened Treasure Types\n"));

        // Leaving Edit Item by 37 or 43 hands the item back to the player's inventory, as the show
        // lines check: the sword, then the bow at slot 1.
        gui.editItemGUI(steve, new ItemStack(Material.DIAMOND_SWORD));
        out = console.run("click Steve 12", "click Steve 37", "show Steve");
        assertTrue(out, out.startsWith("[Steve] opened Edit Item\n[Steve] opened Treasure Types\n"));
        assertTrue(out, out.endsWith("[Steve] inventory:\n  0: DIAMOND_SWORD x1\n"));
        gui.editItemGUI(steve, new ItemStack(Material.BOW));
        assertTrue(console.run("click Steve 43", "show Steve").endsWith("  0: DIAMOND_SWORD x1\n  1: BOW x1\n"));
        gui.editItemGUI(steve, new ItemStack(Material.BOW));
        assertTrue(console.run("click Steve 40", "click Steve 37").endsWith("[Steve] opened Treasure Types\n"));
        gui.editItemGUI(steve, new ItemStack(Material.BOW));
        assertTrue(console.run("click Steve 40", "click Steve 43").endsWith("[Steve] opened Treasure Types\n"));

        gui.editTreasuresGUI(steve, "rare");
        // Item 0 of rare is the pickaxe. Its DIG_SPEED 3 shows as a book with stored enchants, and
        // its random entry as a named book with "Random" lore.
        gui.displayEnchant(steve, Bukkit.getServer().getPlayer("Steve").getOpenInventory().getTopInventory().getItem(0));
        out = console.run("show Steve");
        assertTrue(out, out.contains("  0: ENCHANTED_BOOK x1 stores {DIG_SPEED=3}\n"
                + "  1: ENCHANTED_BOOK x1 \"Enchanted Book\" lore [Random]\n"));
        // Turning enchantList into a set must not shrink it, so the list holds no duplicates.
        assertEquals(new HashSet<>(gui.enchantList).size(), gui.enchantList.size());

        gui.editItemOptionsGUI(steve, new ItemStack(Material.BOW));
        gui.listEnchants(steve, new ItemStack(Material.BOW));
        // message takes a number or a text, adds the [ST] prefix, and the &a colour code does not
        // appear in the printed line.
        gui.message(steve, 5);
        gui.message(steve, "&aHi");
        assertEquals("[Steve] opened Item Options\n[Steve] opened Choose an enchant to add\n[Steve] [ST] 5\n"
                + "[Steve] [ST] Hi\n", console.run());
    }
}
