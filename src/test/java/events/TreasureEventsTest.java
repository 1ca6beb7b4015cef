/*
 * Runs the mining treasure rules end to end. Each test builds a new console from mining.yml, with
 * text swaps applied through mining(), sends it console lines, and asserts on the printed output
 * or on the player's inventory. Every run() returns only what was printed since the previous run,
 * so one console can be driven in steps and each step checked on its own. enchantsOfFirstItem
 * reads the player through Bukkit.getServer() rather than through a console, so it is called right
 * after the run that gave the treasure.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import me.branotor.StoneTreasures.MainTreasures;
import me.branotor.StoneTreasures.ServerConsole;

// J3 to J7: treasures while mining, with the type "gem" of mining.yml at percent-chance 100
public class TreasureEventsTest {

    // The server with mining.yml, each pair of texts in it replaced
    static ServerConsole mining(String... replacements) throws Exception {
        // The whole file comes back as one string, so swaps may span several lines and keep the
        // YAML indentation.
        String config = ServerConsole.resource("mining.yml");
        // Arguments are read in pairs (old text, new text), hence the step of two. An odd count
        // makes replacements[i + 1] throw on the last pair. String.replace changes every
        // occurrence, not just the first.
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        // The edited text is written as config.yml of a fresh server in its own folder.
        return new ServerConsole(config);
    }

    /**
     * Expects slot 0 to hold the treasure that the last break gave; an empty slot would fail at
     * getItemMeta.
     */
    static Map<Enchantment, Integer> enchantsOfFirstItem(String player) {
        ItemStack item = Bukkit.getServer().getPlayer(player).getInventory().getItem(0);
        return item.getItemMeta().getEnchants();
    }

    @Test
    public void itemTreasureGoesIntoTheInventoryWithTheStandardMessage() throws Exception {
        String out = mining().run("join Steve op", "break Steve STONE", "show Steve");
        assertTrue(out, out.contains("[Steve] You got 1 Diamond Pickaxe (Lucky Pickaxe, Lucky Pickaxe)\n"));
        // The shown item carries the gem treasure's name, lore, DIG_SPEED 3 and unbreakable flag
        // exactly as mining.yml gives them.
        assertTrue(out, out.contains("  0: DIAMOND_PICKAXE x1 \"Lucky Pickaxe\" lore [Shiny] enchants {DIG_SPEED=3} unbreakable\n"));
    }

    @Test
    public void droppedTreasureCanOnlyBePickedUpByTheFinder() throws Exception {
        // With drop-to-inventory off, the treasure is dropped in the world next to the block
        // instead of being added to the inventory.
        ServerConsole console = mining("drop-to-inventory: true", "drop-to-inventory: false");
        String out = console.run("join Steve op", "join Alex", "break Steve STONE");
        assertTrue(out, out.contains("[world] dropped DIAMOND_PICKAXE x1 \"Lucky Pickaxe\""));
        assertTrue(out, out.contains(" at world 1.0, 64.0, 0.0\n[Steve] You got 1 Diamond Pickaxe (Lucky Pickaxe,"));
        // Alex tries first, so his refusal cannot come from the item already being gone.
        out = console.run("pickup Alex", "pickup Steve");
        assertTrue(out, out.startsWith("[Alex] cannot pick up DIAMOND_PICKAXE"));
        assertTrue(out, out.contains("[Steve] picked up DIAMOND_PICKAXE"));

        // Here drop-to-inventory stays on, but "fill" leaves no free slot, so the item drops at
        // another spot and the finder is told it dropped.
        out = mining().run("join Steve op", "fill Steve", "break Steve STONE");
        assertTrue(out, out.contains(" at world 0.0, 65.8, 0.0\n[Steve] Your Diamond Pickaxe dropped\n"));

        // two finders of equal treasures each pick up their own
        console = mining("drop-to-inventory: true", "drop-to-inventory: false");
        // Both players mine equal treasures. Each must pick up only the one from their own break,
        // so items with the same contents are still told apart by finder.
        console.run("join Steve op", "join Alex op", "break Steve STONE", "break Alex STONE");
        out = console.run("pickup Steve", "pickup Alex");
        assertTrue(out, out.startsWith("[Steve] picked up DIAMOND_PICKAXE"));
        assertTrue(out, out.contains("[Alex] picked up DIAMOND_PICKAXE"));
    }

    @Test
    public void commandTreasureRunsFromTheConsole() throws Exception {
        // The "\n" plus eight spaces puts the command key at the same depth as type under the
        // treasure. The expected message keeps %amount% unfilled for commands and is followed by
        // the console's own give result.
        String out = mining("type: item", "type: command\n        command: give %player% diamond")
                .run("join Steve op", "break Steve STONE", "show Steve");
        assertTrue(out, out.contains("[Steve] You got %amount% command(Lucky Pickaxe, Lucky Pickaxe)\n"
                + "Gave 1 DIAMOND to Steve\n"));
        assertTrue(out, out.contains("  0: DIAMOND x1\n"));
    }

    @Test
    public void soundParticleAndBroadcastWhenEnabled() throws Exception {
        // Only the location key changes here. The assertions then pin the sound, the broadcast and
        // the particle as they come out.
        String out = mining("location: block", "location: player").run("join Steve op", "join Alex", "break Steve STONE");
        assertTrue(out, out.contains("[Steve] sound BLOCK_NOTE_PLING volume 10.0"));
        assertTrue(out, out.contains("[Alex] Steve found Lucky Pickaxe\n"));
        // The broadcast reaches the other players but not the finder.
        assertFalse(out, out.contains("[Steve] Steve found"));
        assertTrue(out, out.contains("[world] particle FLAME x5 at 0.5, 64.5, 0.5"));

        // Because replace changes every "enabled: true", the sound, broadcast and particle are all
        // switched off at once.
        out = mining("enabled: true", "enabled: false").run("join Steve op", "join Alex", "break Steve STONE");
        assertFalse(out, out.contains("sound") || out.contains("found") || out.contains("particle"));

        // An unknown sound name gives the finder an error naming the type, yet the treasure is
        // still given and broadcast. The "$5" name checks that a dollar sign reaches both messages
        // unchanged.
        out = mining("BLOCK_NOTE_PLING", "BLOCK_NOTE_PLONG", "&bLucky Pickaxe", "&b$5 Pickaxe")
                .run("join Steve op", "join Alex", "break Steve STONE");
        assertTrue(out, out.contains("[Steve] Error: the sound specified is not valid!\n[Steve] Error at: gem\n"));
        assertTrue(out, out.contains("[Alex] Steve found $5 Pickaxe\n"));
        assertTrue(out, out.contains("[Steve] You got 1 Diamond Pickaxe ($5 Pickaxe, $5 Pickaxe)\n"));
    }

    @Test
    public void survivalOnlyAndAllowedWorlds() throws Exception {
        // One console keeps its state across runs, so game mode and world changes carry into the
        // next break. The nether is not among the allowed worlds.
        ServerConsole console = mining();
        assertFalse(console.run("join Steve op", "gamemode Steve creative", "break Steve STONE").contains("You got"));
        assertTrue(console.run("gamemode Steve survival", "break Steve STONE").contains("You got"));
        assertFalse(console.run("world Steve nether", "break Steve STONE").contains("You got"));

        String out = mining("survival-only: true", "survival-only: false")
                .run("join Steve op", "gamemode Steve creative", "break Steve STONE");
        assertTrue(out, out.contains("You got"));
    }

    // Another plug-in, such as a protection one, that cancels every break at the normal priority
    public static class Protection implements Listener {
        @EventHandler
        public void protect(BlockBreakEvent e) {
            e.setCancelled(true);
        }
    }

    @Test
    public void aBreakThatAnotherPluginCancelsGivesNothing() throws Exception {
        ServerConsole console = mining();
        // Listeners can be added while the server runs. They are bound to the plug-in instance
        // that getPlugin returns.
        Bukkit.getServer().getPluginManager().registerEvents(new Protection(), MainTreasures.getPlugin(MainTreasures.class));
        String out = console.run("join Steve op", "break Steve STONE", "show Steve");
        // Neither the treasure nor the world's own "broke" line appears, so the cancel stops the
        // whole break.
        assertFalse(out, out.contains("You got") || out.contains("broke"));
        assertTrue(out, out.endsWith("[Steve] inventory:\n"));
    }

    @Test
    public void allowedBlocksMatchTheNameAndTheDataValue() throws Exception {
        // Removing "    - STONE\n" drops plain STONE from allowed-blocks and keeps STONE:1, and
        // debug prints each decision. So STONE (data 0) and DIRT:1 are refused while STONE:1
        // passes: both the name and the data value must match.
        ServerConsole console = mining("debug: false", "debug: true", "    - STONE\n", "");
        String out = console.run("join Steve op", "break Steve STONE", "break Steve DIRT:1");
        assertTrue(out, out.contains("[Steve] Debug > Not allowed block for gem\n[world] Steve broke STONE\n"));
        assertTrue(out, out.contains("[Steve] Debug > Not allowed block for gem\n[world] Steve broke DIRT:1\n"));
        out = console.run("break Steve STONE:1");
        assertTrue(out, out.contains("[Steve] Debug > Allowed block for gem\n[Steve] Debug > Block: stone, data:1\n"));
    }

    @Test
    public void typePermissionIsNeededButOpsPass() throws Exception {
        // Alex joins without op, so only the stonetreasures.treasures.gem permission granted later
        // lets him get gem treasures.
        ServerConsole console = mining("debug: false", "debug: true");
        String out = console.run("join Alex", "break Alex STONE");
        assertTrue(out, out.contains("[Alex] Debug > No permission for gem\n"));
        assertFalse(out, out.contains("You got"));
        out = console.run("perm Alex stonetreasures.treasures.gem", "break Alex STONE");
        assertTrue(out, out.contains("[Alex] You got"));
    }

    @Test
    public void chanceMultiplierAndTheRemainingChance() throws Exception {
        // With a chance of 30 and the double multiplier: 30 × 2.0 = 60 combined, and 100 − 60 = 40
        // remaining.
        ServerConsole console = mining("debug: false", "debug: true", "percent-chance: 100", "percent-chance: 30");
        String out = console.run("join Alex", "perm Alex stonetreasures.multiplier.double", "break Alex STONE");
        assertTrue(out, out.contains("[Alex] Debug > Multiplier: 2.0\n[Alex] Debug > Treasure Type, Chance\n"
                + "[Alex] Debug > gem, 60.0\n[Alex] Debug >  Combined: 60.0 Remaining: 40.0\n"));
        // An op holding the same permission is still shown a multiplier of 1.0.
        out = console.run("join Steve op", "perm Steve stonetreasures.multiplier.double", "break Steve STONE");
        assertTrue(out, out.contains("[Steve] Debug > Multiplier: 1.0\n"));

        // At a chance of 0 nothing can be rolled, and debug says so.
        out = mining("debug: false", "debug: true", "percent-chance: 100", "percent-chance: 0")
                .run("join Steve op", "break Steve STONE");
        assertTrue(out, out.contains("[Steve] Debug > No treasures\n"));
        assertFalse(out, out.contains("You got"));
    }

    @Test
    public void randomEnchantLevels() throws Exception {
        // Levels are random, so five runs give the bounds several chances to fail. The swap puts a
        // random enchant at level 2 and DURABILITY at a random level, which must fall in 1 to 5.
        for (int run = 0; run < 5; run++) {
            mining("- DIG_SPEED:3", "- random:2\n        - DURABILITY:random").run("join Steve op", "break Steve STONE");
            for (Map.Entry<Enchantment, Integer> enchant : enchantsOfFirstItem("Steve").entrySet()) {
                int level = enchant.getValue();
                assertTrue(enchant.toString(), enchant.getKey() == Enchantment.DURABILITY ? level >= 1 && level <= 5 : level == 2);
            }
        }
        mining("- DIG_SPEED:3", "- random")
                .run("join Steve op", "break Steve STONE");
        Map.Entry<Enchantment, Integer> random = enchantsOfFirstItem("Steve").entrySet().iterator().next();
        TreasureEvents treasureEvents = new TreasureEvents();
        treasureEvents.addEnchants();
        assertEquals(treasureEvents.Enchants.get(random.getKey()), random.getValue());
    }

    @Test
    public void errorsForAnEnchantWithoutLevelAWrongTypeAndNoAmount() throws Exception {
        // Three faults at once. An enchant with no level gives an error naming the type and
        // treasure number. Amount 0 is reported and replaced by 1, which show confirms as x1.
        String out = mining("- DIG_SPEED:3", "- DIG_SPEED", "amount: 1", "amount: 0", "debug: false", "debug: true")
                .run("join Steve op", "break Steve STONE", "show Steve");
        assertTrue(out, out.contains("[Steve] Error: The Enchantment specified doesn't have a level! Please add one in"
                + " the config!  (gem, treasure 1)\n"));
        assertTrue(out, out.contains("No amount at 'treasure-types.gem.treasures.1.amount'! Amount set to 1!"));
        assertTrue(out, out.contains("  0: DIAMOND_PICKAXE x1 "));

        // An empty treasures map must not throw from the listener; Bukkit reports such throws as
        // "Could not pass event".
        out = mining("    treasures:\n", "    treasures: {}\n    unused:\n").run("join Steve op", "break Steve STONE");
        assertFalse(out, out.contains("Could not pass"));

        // Any type other than command or item is reported along with the type and treasure number.
        out = mining("type: item", "type: potion").run("join Steve op", "break Steve STONE");
        assertTrue(out, out.contains("[Steve] Error: the type specified can only be 'command' or 'item', not potion\n"
                + "[Steve] Error at: gem, treasure 1\n"));
    }
}
