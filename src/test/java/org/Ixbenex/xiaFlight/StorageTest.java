/*
 * Checks persistence. State set through commands survives a restart on SQLite (used when no
 * database is configured) and on MySQL/MariaDB. The auto-save task writes changed data after its
 * interval. A legacy players.yml is imported only into an empty table and then renamed.
 */
package org.Ixbenex.xiaFlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.UUID;

import org.Ixbenex.xiaFlight.model.FlightData;
import org.Ixbenex.xiaFlight.model.FlightTrail;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** SQLite ve MySQL/MariaDB'de saklama, otomatik kayıt ve players.yml aktarımı. */
class StorageTest extends ServerTest {

    /**
     * Alice gets 100 seconds from the console and then flies at level 4 with FLAME; the admin
     * joins with xiaflight.fly. No ticks run before the restart, so her seconds should still be
     * exactly 100.
     */
    void assertDataSurvivesRestart(String config) throws Exception {
        start(config);
        Player alice = join("Alice");
        console("tempfly give Alice 100s");
        run(alice, "fly");
        run(alice, "flyspeed 4");
        data(alice).setTrail(FlightTrail.FLAME);
        join("Admin", "xiaflight.fly");
        restart();

        // Read through getOrCreate after the restart, so the values come from storage.
        FlightData saved = data(Bukkit.getOfflinePlayer("Alice"));
        assertEquals(100, saved.getRemainingSeconds());
        assertEquals(4f, saved.getSpeed());
        assertEquals(FlightTrail.FLAME, saved.getTrail());
        assertTrue(saved.isFlying());
        // Alice was given time, not permanence; only the permission holder is permanent.
        assertFalse(saved.isPermanent());
        assertTrue(data(Bukkit.getOfflinePlayer("Admin")).isPermanent());
    }

    @Test
    void sqliteKeepsDataAcrossRestart() throws Exception {
        assertDataSurvivesRestart(null);
    }

    @Test
    void mysqlKeepsDataAcrossRestart() throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:mariadb://localhost:3306/xiaflight_test", "xiaflight", "xiaflight");
             Statement stmt = conn.createStatement()) {
            // Drops the table so the MySQL run starts from an empty table, as on a fresh install.
            stmt.execute("DROP TABLE IF EXISTS xia_flight_players");
        }
        assertDataSurvivesRestart(MYSQL);
    }

    @Test
    void autoSaveWritesChangesAfterInterval() throws Exception {
        start("settings:\n  auto-save-interval-minutes: 1\n");
        Player alice = join("Alice");
        data(alice).addSeconds(50);
        // One minute is 1200 ticks, so nothing is stored at 1199 and the 1200th tick writes the 50
        // seconds.
        server.getScheduler().tick(1199);
        assertNull(stored(alice));
        server.getScheduler().tick(1);
        assertEquals(50, stored(alice).getRemainingSeconds());
    }

    @Test
    void playersYmlMovesIntoEmptyTableOnly() throws Exception {
        UUID old = UUID.randomUUID();
        Path yaml = dir.resolve("plugins/XiaFlight/players.yml");
        Files.createDirectories(yaml.getParent());
        // Legacy layout: one entry per UUID with seconds, speed, a lower-case trail name and
        // permanent.
        Files.writeString(yaml, "players:\n  " + old + ":\n    seconds: 120\n    speed: 2.0\n    trail: heart\n    permanent: true\n");
        start(null);
        FlightData migrated = plugin().getFlightManager().getOrCreate(old);
        assertEquals(120, migrated.getRemainingSeconds());
        assertEquals(2f, migrated.getSpeed());
        assertEquals(FlightTrail.HEART, migrated.getTrail());
        assertTrue(migrated.isPermanent());
        assertFalse(Files.exists(yaml));
        assertTrue(Files.exists(yaml.resolveSibling("players.yml.migrated_bak")));

        UUID later = UUID.randomUUID();
        // The table now has rows, so this second file is left in place and its player is not
        // imported.
        Files.writeString(yaml, "players:\n  " + later + ":\n    seconds: 5\n");
        restart();
        assertTrue(Files.exists(yaml));
        assertNull(plugin().getRepository().loadPlayer(later));
    }
}
