/*
 * Shared base for the plugin tests. Each test writes config files into a JUnit temporary folder
 * and starts a Server on it that loads the plugins. Short helpers then join players, run commands
 * and read back chat lines, live flight data and stored rows. The server is stopped after every
 * test if one is still running.
 */
package org.Ixbenex.xiaFlight;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Testlerin ortak tabanı: her test, geçici bir klasörde stand-in sunucuyu başlatır;
 * sunucu XiaAPI, PlaceholderAPI ve XiaFlight'ı bir Paper sunucusu gibi yükler.
 */
abstract class ServerTest {

    /**
     * Settings for a local MySQL/MariaDB database, used by StorageTest.
     */
    static final String MYSQL = "database:\n  type: MYSQL\n  host: localhost\n  port: 3306\n"
            + "  database: xiaflight_test\n  username: xiaflight\n  password: xiaflight\n";
    /**
     * Points the XiaAPI Redis client at localhost:6379; RedisTest writes it into XiaAPI's config.
     */
    static final String REDIS = "redis:\n  host: localhost\n  port: 6379\n";

    @TempDir
    Path dir;
    Server server;

    /** Bir eklentinin config.yml'ini yazar; verilmeyen anahtarlar kodun varsayılanını alır. */
    void config(String plugin, String yaml) throws Exception {
        Path file = dir.resolve("plugins/" + plugin + "/config.yml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, yaml);
    }

    /**
     * Null keeps whatever config.yml is already on disk, or the plugin's defaults if there is
     * none.
     */
    Server start(String flightConfig) throws Exception {
        if (flightConfig != null) {
            config("XiaFlight", flightConfig);
        }
        server = new Server(dir.toFile());
        server.start();
        return server;
    }

    /**
     * Restarts on the same folder, so files and SQLite data survive and the config is not
     * rewritten.
     */
    void restart() throws Exception {
        server.stop();
        start(null);
    }

    @AfterEach
    void stopServer() {
        // A test may already have stopped the server, as StartTest does.
        if (Bukkit.getServer() != null) {
            server.stop();
        }
    }

    static XiaFlight plugin() {
        return XiaFlight.getInstance();
    }

    /**
     * Live in-memory data, created if the player has no entry.
     */
    static FlightData data(OfflinePlayer player) {
        return plugin().getFlightManager().getOrCreate(player.getUniqueId());
    }

    /**
     * Reads storage directly, so it shows only what was saved; autoSaveWritesChangesAfterInterval
     * expects null before the first save.
     */
    static FlightData stored(OfflinePlayer player) {
        return plugin().getRepository().loadPlayer(player.getUniqueId());
    }

    Player join(String name, String... permissions) {
        return server.join(name, List.of(permissions));
    }

    void run(CommandSender sender, String line) {
        server.dispatchCommand(sender, line);
    }

    /**
     * Returns the console's latest chat line.
     */
    String console(String line) {
        run(server.getConsole(), line);
        return last(server.getConsole().messages);
    }

    /**
     * Throws IndexOutOfBoundsException if nothing was sent.
     */
    static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    static String last(Player player) {
        return last(player.messages);
    }

    /** Mesaj dosyasındaki bir metnin oyuncunun gördüğü düz hali. */
    static String text(String key, String... placeholderValuePairs) {
        // Pairs are placeholder then value, e.g. "{speed}", "3"; plain serialization drops
        // formatting so the result compares with the recorded chat lines.
        return PlainTextComponentSerializer.plainText().serialize(
                plugin().getXiaLanguageManager().getMessage(key, placeholderValuePairs));
    }
}
