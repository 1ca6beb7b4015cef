package me.branotor.StoneTreasures;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.bukkit.configuration.file.FileConfiguration;

import standin.StandInServer;

// The stand-in server with StoneTreasures loaded from target/classes, in a new working folder
public class ServerConsole {
    public final File configFile;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final StandInServer server;

    // Starts with the given config.yml, or with none (null)
    public ServerConsole(String config) throws Exception {
        // A new folder per console, so tests share no config. With null, no config.yml is written
        // and the plug-in starts from its own default.
        File dir = Files.createTempDirectory("stonetreasures").toFile();
        configFile = new File(dir, "plugins/StoneTreasures/config.yml");
        if (config != null) {
            configFile.getParentFile().mkdirs();
            Files.write(configFile.toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        // The plug-in is loaded from target/classes, so it must be compiled before the tests run.
        // Output is autoflushed in UTF-8, matching how run decodes it.
        server = new StandInServer(new File("target/classes"), dir, new PrintStream(printed, true, "UTF-8"));
        server.start();
    }

    // Runs the console lines and gives back what was printed since the last run
    public String run(String... lines) throws Exception {
        for (String line : lines) {
            server.line(line);
        }
        String out = printed.toString("UTF-8");
        // Cleared so that each run returns only its own output.
        printed.reset();
        return out;
    }

    public FileConfiguration config() throws IOException {
        // Read fresh from disk each time, so it shows what the plug-in saved.
        FileConfiguration config = new FileConfiguration();
        config.load(configFile);
        return config;
    }

    // A config from the classpath: mining.yml of the tests, config.yml of the plug-in
    public static String resource(String name) {
        // "\A" makes the whole stream one token. A missing resource gives null and Scanner throws,
        // and an empty one makes next throw.
        InputStream in = ServerConsole.class.getResourceAsStream("/" + name);
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.next();
        }
    }
}
