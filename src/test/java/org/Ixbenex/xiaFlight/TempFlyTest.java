/*
 * Tests /tempfly: showing your own or another player's remaining time, admin commands that change
 * time for online and offline players, and the duration parser and formatter.
 */
package org.Ixbenex.xiaFlight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.Ixbenex.xiaFlight.manager.FlightManager;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /tempfly ve süre biçimleri. */
class TempFlyTest extends ServerTest {

    @Test
    void balanceShowsOwnAndOthersTime() throws Exception {
        start(null);
        Player alice = join("Alice");
        data(alice).setRemainingSeconds(90);
        run(alice, "tempfly balance");
        assertEquals(text("tempfly.balance", "{time}", "1dk 30sn"), last(alice));
        // With no subcommand, /tempfly shows the balance.
        run(alice, "tempfly");
        assertEquals(text("tempfly.balance", "{time}", "1dk 30sn"), last(alice));

        assertEquals(text("tempfly.balance-other", "{player}", "Alice", "{time}", "1dk 30sn"), console("tempfly balance Alice"));
        join("Bob", "xiaflight.fly");
        // A player with xiaflight.fly has unlimited time, shown as Sınırsız.
        assertEquals(text("tempfly.balance-other", "{player}", "Bob", "{time}", "Sınırsız"), console("tempfly balance Bob"));
    }

    @Test
    void adminManagesTimeOfOnlineAndOfflinePlayers() throws Exception {
        start(null);
        Player alice = join("Alice");
        // 10m is 600 seconds, and the change reaches storage at once.
        assertEquals(text("tempfly.time-given", "{player}", "Alice", "{time}", "10dk"), console("tempfly give Alice 10m"));
        assertEquals(600, stored(alice).getRemainingSeconds());
        console("tempfly take Alice 1m");
        assertEquals(540, stored(alice).getRemainingSeconds());
        // take and remove both subtract: 600 − 60 = 540, then 540 − 3600 stops at 0 rather than
        // going negative.
        console("tempfly remove Alice 1h");
        assertEquals(0, data(alice).getRemainingSeconds());
        assertEquals(text("tempfly.time-set", "{player}", "Alice", "{time}", "2sa"), console("tempfly set Alice 2h"));
        assertEquals(7200, stored(alice).getRemainingSeconds());

        OfflinePlayer carol = Bukkit.getOfflinePlayer("Carol");
        // Carol is offline, so the seconds are written to her stored row.
        console("tempfly add Carol 30s");
        assertEquals(30, stored(carol).getRemainingSeconds());

        assertEquals("Geçersiz süre formatı! (Örn: 10m, 2h, 1d)", console("tempfly give Alice abc"));
        // Without a duration the reply lists example durations.
        assertEquals("Örnek süreler: 10m, 2h, 1d, 30s", console("tempfly give Alice"));
        // Alice has no admin permission, so her attempt is refused and her 7200 seconds are
        // unchanged.
        run(alice, "tempfly give Alice 1d");
        assertEquals(text("admin.no-perm"), last(alice));
        assertEquals(7200, data(alice).getRemainingSeconds());
    }

    @Test
    void durationRules() throws Exception {
        start(null);
        FlightManager manager = plugin().getFlightManager();
        // Units add up: 1d2h30m = 86400 + 7200 + 1800 = 95400.
        assertEquals(95400, manager.parseDuration("1d2h30m"));
        assertEquals("1g 2sa 30dk", manager.formatDuration(95400));
        // Unit letters ignore case, and a trailing number without a unit counts as seconds: 1W45 =
        // 604800 + 45.
        assertEquals(604800 + 45, manager.parseDuration("1W45"));
        // Unparseable input gives 0 rather than an error.
        assertEquals(0, manager.parseDuration("abc"));
        assertEquals("0sn", manager.formatDuration(0));
        // Zero parts are left out, so 3601 prints as "1sa 1sn"; 0 alone still prints "0sn".
        assertEquals("1sa 1sn", manager.formatDuration(3601));
    }
}
