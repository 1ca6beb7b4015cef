/*
 * Checks the plug-in's start-up, reload and GUI command by driving a ServerConsole with script
 * lines and matching the text it prints. With null, the config file it writes must equal the
 * bundled config.yml byte for byte; with given text, the file must still hold exactly that text.
 */
package me.branotor.StoneTreasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

// J1 and J2: the plug-in as the stand-in server loads it
public class StartTest {

    @Test
    public void loadWritesTheDefaultConfigAndReloadClosesTheGuis() throws Exception {
        ServerConsole console = new ServerConsole(null);
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), "UTF-8"),
                new String(Files.readAllBytes(console.configFile.toPath()), "UTF-8"));
        assertEquals(5.0, console.config().getDouble("treasure-types.common.percent-chance"), 0);

        String out = console.run("join Steve op", "cmd Steve st", "reload", "show Steve", "cmd Steve st");
        // The close must be printed before the disable, so reload shuts Steve's open GUI first.
        assertTrue(out, out.contains("[Steve] closed StoneTreasures\nDisabled StoneTreasures\nEnabled StoneTreasures"));
        // After the reload, Steve's view is gone.
        assertTrue(out, out.contains("[Steve] no inventory open"));
        // The command works again once the plug-in is enabled anew.
        assertTrue(out, out.endsWith("[Steve] opened StoneTreasures\n"));
    }

    @Test
    public void anExistingConfigIsKept() throws Exception {
        String own = "options:\n  debug: true\ntreasure-types: {}\n";
        ServerConsole console = new ServerConsole(own);
        assertEquals(own, new String(Files.readAllBytes(console.configFile.toPath()), "UTF-8"));
    }

    @Test
    public void commandOpensTheGuiForAdminsOnly() throws Exception {
        ServerConsole console = new ServerConsole(null);
        String out = console.run("join Steve op", "join Alex", "cmd Steve stonetreasures", "show Steve", "cmd Alex st",
                "console st");
        // The listing must show these three items in slots 10, 13 and 16, in that order.
        assertTrue(out, out.contains("[Steve] open: StoneTreasures\n  10: REDSTONE_COMPARATOR x1 \"Options\"\n"
                + "  13: COMPASS x1 \"Edit treasures\"\n  16: WOOD_DOOR x1 \"Close GUI\"\n"));
        assertTrue(out, out.contains("[Alex] You do not have permission"));
        assertFalse(out, out.contains("[Alex] opened"));
        // The console's refusal must be the last line printed.
        assertTrue(out, out.endsWith("\nThe StoneTreasures GUI can only be opened by a player!\n"));
    }
}
