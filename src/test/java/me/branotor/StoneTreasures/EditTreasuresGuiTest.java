/*
 * Drives the Edit Treasures GUI of a type, reached from /st by Treasure Types (slot 13), a type
 * (slot 0 or 1) and then Edit Treasures (slot 15). Items are taken out of or put into the GUI, and
 * slot 40 writes them back. Each test then checks config.yml through console.config(), and reopens
 * the GUI or mines to see that what was saved is read back the same way.
 */
package me.branotor.StoneTreasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Test;

// J14: the edit treasures GUI of a type, reached from its options
public class EditTreasuresGuiTest {

    @Test
    public void treasuresAreTakenOutPutInAndSaved() throws Exception {
        // With no config file the plug-in starts from its default. There, the common type holds an
        // iron ingot and a command treasure, as the show output asserts.
        ServerConsole console = new ServerConsole(null);
        String out = console.run("join Steve op", "cmd Steve st", "click Steve 13", "click Steve 0", "click Steve 15",
                "show Steve", "click Steve 30", "click Steve 0", "put Steve 2 GOLD_INGOT:3", "click Steve 40");
        // A command treasure is shown as a paper named "Command:" with the command as its lore.
        assertTrue(out, out.contains("  0: IRON_INGOT x2 lore []\n  1: PAPER x1 \"Command:\" lore [give %player% diamond]\n"));
        assertTrue(out, out.endsWith("[Steve] took IRON_INGOT x2 lore [] from slot 0\n[Steve] put GOLD_INGOT:3 x1 in slot 2\n"));
        FileConfiguration config = console.config();
        // After saving, treasures are numbered from 1 in slot order. The paper left in slot 1
        // becomes treasure 1, the gold in slot 2 becomes treasure 2, and nothing remains at 3.
        assertEquals("command", config.getString("treasure-types.common.treasures.1.type"));
        assertEquals("give %player% diamond", config.getString("treasure-types.common.treasures.1.command"));
        assertEquals("GOLD_INGOT", config.getString("treasure-types.common.treasures.2.item"));
        // The data value 3 of GOLD_INGOT:3 is stored as damage-value, apart from the item name.
        assertEquals(3, config.getInt("treasure-types.common.treasures.2.damage-value"));
        assertNull(config.getString("treasure-types.common.treasures.3.type"));

        // Reopening shows the saved treasures in their saved order.
        out = console.run("click Steve 43", "click Steve 0", "click Steve 15", "show Steve", "click Steve 37");
        assertTrue(out, out.startsWith("[Steve] opened Treasure Types\n[Steve] opened Common Options\n"));
        assertTrue(out, out.contains("  0: PAPER x1 \"Command:\" lore [give %player% diamond]\n  1: GOLD_INGOT:3 x1 lore []\n"));
        assertTrue(out, out.endsWith("[Steve] opened Common Options\n"));
    }

    @Test
    public void itemWithRandomEnchantsAndLoreIsSavedAsItWasRead() throws Exception {
        // Adds random entries with and without levels after the default "- random". They must
        // survive a show-and-save cycle unchanged.
        String config = ServerConsole.resource("config.yml").replace("        - random\n",
                "        - random\n        - random:2\n        - random:13\n        - DURABILITY:random\n");
        ServerConsole console = new ServerConsole(config);
        String out = console.run("join Steve op", "cmd Steve st", "click Steve 13", "click Steve 1", "click Steve 15",
                "show Steve", "click Steve 40");
        // Each random entry is listed as a lore line: level 2 in roman numerals, 13 as digits, and
        // an enchant with a random level as "DURABILITY random". A blank line then sets them apart
        // from the real lore.
        assertTrue(out, out.contains("  0: DIAMOND_PICKAXE x1 \"Lucky Pickaxe\" lore [Random, Random II, Random 13, "
                + "DURABILITY random,  , Found deep in the stone] enchants {DIG_SPEED=3} unbreakable\n"));
        FileConfiguration saved = console.config();
        String path = "treasure-types.rare.treasures.1.";
        assertEquals("&bLucky Pickaxe", saved.getString(path + "name"));
        assertEquals(Arrays.asList("&7Found deep in the stone"), saved.getStringList(path + "lore"));
        assertEquals(Arrays.asList("DIG_SPEED:3", "random", "random:2", "random:13", "DURABILITY:random"),
                saved.getStringList(path + "enchants"));
        assertTrue(saved.getBoolean(path + "unbreakable"));
        assertEquals(1, saved.getInt(path + "amount"));
        assertEquals("item", saved.getString(path + "type"));
    }

    @Test
    public void itemWithADataValueIsShownSavedAndMinedWithIt() throws Exception {
        ServerConsole console = new ServerConsole(ServerConsole.resource("mining.yml").replace("DIAMOND_PICKAXE", "WOOL:14"));
        String out = console.run("join Steve op", "cmd Steve st", "click Steve 13", "click Steve 0", "click Steve 15",
                "show Steve", "click Steve 40", "break Steve STONE", "show Steve");
        assertTrue(out, out.contains("[Steve] open: Gem Treasures\n  0: WOOL:14 x1 \"Lucky Pickaxe\""));
        assertEquals("WOOL", console.config().getString("treasure-types.gem.treasures.1.item"));
        assertTrue(out, out.contains("[Steve] inventory:\n  0: WOOL:14 x1 \"Lucky Pickaxe\""));
    }

    @Test
    public void emptiedTreasuresAreSavedAndOpenAgain() throws Exception {
        // Slots 0 and 1 hold all of common's treasures, so taking both and saving leaves an empty
        // list. Reopening must then show only the pane row from slot 27 and must not throw.
        String out = new ServerConsole(null).run("join Steve op", "cmd Steve st", "click Steve 13", "click Steve 0",
                "click Steve 15", "click Steve 0", "click Steve 1", "click Steve 40", "click Steve 37", "click Steve 15",
                "show Steve", "click Steve 37");
        assertTrue(out, out.contains("[Steve] open: Common Treasures\n  27: STAINED_GLASS_PANE"));
        assertFalse(out, out.contains("Could not pass"));
        assertTrue(out, out.endsWith("[Steve] opened Common Options\n"));
    }
}
