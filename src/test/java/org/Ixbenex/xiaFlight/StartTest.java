/*
 * Checks the plugin lifecycle. A normal start creates the config and message files, the
 * xia_flight_players table and the three command executors. Stopping disables the plugin, clears
 * its instance and makes the database unusable. An unreachable MySQL leaves the plugin disabled,
 * so its commands are unknown.
 */
package org.Ixbenex.xiaFlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void startEnablesPluginAndStopDisablesIt() throws Exception {
        start(null);
        XiaFlight plugin = plugin();
        assertTrue(plugin.isEnabled());
        assertTrue(Files.exists(dir.resolve("plugins/XiaFlight/config.yml")));
        assertTrue(Files.exists(dir.resolve("plugins/XiaFlight/messages.yml")));
        try (Connection conn = plugin.getDatabaseManager().getConnection();
             ResultSet tables = conn.getMetaData().getTables(null, null, "xia_flight_players", null)) {
            assertTrue(tables.next());
        }
        for (String command : new String[] {"fly", "tempfly", "flyspeed"}) {
            assertNotNull(server.getCommand(command).getExecutor());
        }
        // The console has no player to toggle, so bare /fly gets the console usage text.
        assertEquals("Konsol için kullanım: /fly <oyuncu>", console("fly"));

        server.stop();
        assertFalse(plugin.isEnabled());
        assertNull(XiaFlight.getInstance());
        // Getting a connection throws after stop, so the database manager is shut down with the
        // plugin.
        assertThrows(SQLException.class, () -> plugin.getDatabaseManager().getConnection());
    }

    @Test
    void unreachableDatabaseLeavesPluginDisabled() throws Exception {
        // Nothing is expected to listen on port 1, so the database connection fails during enable.
        start("database:\n  type: MYSQL\n  host: localhost\n  port: 1\n");
        assertFalse(server.getPluginManager().isPluginEnabled("XiaFlight"));
        assertEquals("Bilinmeyen komut: fly", console("fly"));
    }
}
