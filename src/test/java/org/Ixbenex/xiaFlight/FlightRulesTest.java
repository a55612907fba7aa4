/*
 * Covers the time-based and event-driven flight rules: the per-second countdown, safe-fall after
 * flight is cut, combat cutoff, blacklisted worlds, restoring state on join, saving on quit, trail
 * particles and the xiaflight placeholders. Time passes only through the test scheduler's tick
 * calls, at 20 ticks per second. Damage goes through server.damage, whose result fall() passes on;
 * as safeFallCancelsNextFallDamage shows, true means the fall damage was not cancelled.
 */
package org.Ixbenex.xiaFlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import org.Ixbenex.xiaFlight.model.FlightTrail;
import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.junit.jupiter.api.Test;

/** Uçuş saati, düşüş koruması, savaş, dünya değişimi, giriş/çıkış, izler ve yer tutucular. */
class FlightRulesTest extends ServerTest {

    /**
     * Joins, sets the seconds and runs /fly, so a player with time or xiaflight.fly comes back
     * already flying.
     */
    Player flying(String name, long seconds, String... permissions) {
        Player player = join(name, permissions);
        data(player).setRemainingSeconds(seconds);
        run(player, "fly");
        return player;
    }

    boolean fall(Player player) {
        return server.damage(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL));
    }

    @Test
    void clockCountsDownOnlyWhileFlying() throws Exception {
        start(null);
        // Alice flies with 2 seconds; the admin flies on permission with 0; the builder flies only
        // through creative mode, not through the plugin.
        Player alice = flying("Alice", 2);
        Player admin = flying("Admin", 0, "xiaflight.fly");
        Player builder = join("Builder");
        data(builder).setRemainingSeconds(5);
        builder.setGameMode(GameMode.CREATIVE);
        builder.setFlying(true);

        // After 19 ticks no full second has passed; the 20th tick takes Alice from 2 to 1 and
        // updates the action bar.
        server.getScheduler().tick(19);
        assertEquals(2, data(alice).getRemainingSeconds());
        server.getScheduler().tick(1);
        assertEquals(1, data(alice).getRemainingSeconds());
        assertEquals("✦ UÇUŞ ✦ Kalan: 1sn", alice.getLastActionBar());

        // Another 20 ticks bring her to 0, which cuts flight, sends time-expired and arms
        // safe-fall, while the permanent admin keeps flying and the creative flyer's 5 seconds are
        // never charged.
        server.getScheduler().tick(20);
        assertFalse(alice.getAllowFlight());
        assertEquals(text("flight.time-expired"), last(alice));
        assertTrue(data(alice).isSafeFallActive());
        assertTrue(admin.isFlying());
        assertEquals(5, data(builder).getRemainingSeconds());
    }

    @Test
    void safeFallCancelsNextFallDamage() throws Exception {
        start(null);
        Player alice = join("Alice");
        // Without safe-fall the fall damage goes through.
        assertTrue(fall(alice));
        // Passing true arms safe-fall, which cancels exactly one following fall.
        plugin().getFlightManager().disableFlight(alice, true);
        assertFalse(fall(alice));
        assertTrue(fall(alice));
    }

    @Test
    void combatCutsFlightOfBothPlayers() throws Exception {
        start(null);
        Player alice = flying("Alice", 60);
        Player bob = flying("Bob", 60);
        Player guard = flying("Guard", 60, "xiaflight.bypass");

        // Bob hitting Alice cuts both flights, tells the attacker combat-disabled and gives the
        // victim safe-fall.
        server.damage(new EntityDamageByEntityEvent(bob, alice));
        assertFalse(alice.isFlying());
        assertFalse(bob.isFlying());
        assertEquals(text("flight.combat-disabled"), last(bob));
        assertTrue(data(alice).isSafeFallActive());

        run(alice, "fly");
        // A projectile counts as the hit of its shooter, so Alice loses flight again, while the
        // guard with xiaflight.bypass keeps flying.
        server.damage(new EntityDamageByEntityEvent(new Projectile(alice), guard));
        assertFalse(alice.isFlying());
        assertTrue(guard.isFlying());

        config("XiaFlight", "combat:\n  disable-in-combat: false\n");
        console("fly reload");
        // The seconds are set again because the reload replaced her in-memory data.
        data(alice).setRemainingSeconds(60);
        run(alice, "fly");
        // With disable-in-combat false after the reload, a hit no longer cuts flight.
        server.damage(new EntityDamageByEntityEvent(guard, alice));
        assertTrue(alice.isFlying());
    }

    @Test
    void blacklistedWorldCutsFlight() throws Exception {
        start("restrictions:\n  blacklisted-worlds: [world_nether]\n");
        Player alice = flying("Alice", 60);
        Player guard = flying("Guard", 60, "xiaflight.bypass");
        // A world not on the list leaves flight alone.
        server.changeWorld(alice, "world_the_end");
        assertTrue(alice.isFlying());
        alice.setFlying(false); // yere indi, uçma izni duruyor
        // Entering the blacklisted world removes allow-flight even for a player on the ground; the
        // bypass holder keeps flying.
        server.changeWorld(alice, "world_nether");
        server.changeWorld(guard, "world_nether");
        assertFalse(alice.getAllowFlight());
        assertEquals(text("flight.world-disabled"), last(alice));
        assertTrue(guard.isFlying());
    }

    @Test
    void joinRestoresSavedFlightAndSpeed() throws Exception {
        start(null);
        Player alice = flying("Alice", 60);
        run(alice, "flyspeed 3");
        // Bob joins without time; both quit so their data is saved before the restart.
        join("Bob");
        server.quit(alice);
        server.quit(server.getPlayer("Bob"));
        restart();

        alice = join("Alice");
        // Alice gets allow-flight back after restart, and her level 3 becomes fly speed 0.3 again.
        assertTrue(alice.getAllowFlight());
        assertEquals(0.3f, alice.getFlySpeed(), 1e-6);
        assertFalse(join("Bob").getAllowFlight());
        // Joining with xiaflight.fly sets the permanent flag.
        join("Admin", "xiaflight.fly");
        assertTrue(data(server.getPlayer("Admin")).isPermanent());
    }

    @Test
    void quitSavesPlayer() throws Exception {
        start(null);
        Player alice = flying("Alice", 60);
        server.quit(alice);
        // Saving on quit runs asynchronously, so the test waits for async tasks before reading
        // storage.
        server.getScheduler().awaitAsync();
        assertEquals(60, stored(alice).getRemainingSeconds());
        assertTrue(stored(alice).isFlying());
    }

    @Test
    void flyingPlayersLeaveTrailEveryFiveTicks() throws Exception {
        start(null);
        Player alice = flying("Alice", 60);
        data(alice).setTrail(FlightTrail.FLAME);
        // Bob has a trail but is not flying, so he draws nothing.
        data(join("Bob")).setTrail(FlightTrail.HEART);
        List<Particle> particles = alice.getWorld().particles;

        // No particle in the first 4 ticks; by tick 10 the trail task has run at ticks 5 and 10,
        // drawing one FLAME each time.
        server.getScheduler().tick(4);
        assertEquals(List.of(), particles);
        server.getScheduler().tick(6);
        assertEquals(List.of(Particle.FLAME, Particle.FLAME), particles);
    }

    @Test
    void placeholdersResolve() throws Exception {
        start(null);
        // 95400 seconds are 86400 + 7200 + 1800, so the time reads "1g 2sa 30dk".
        Player alice = flying("Alice", 95400);
        data(alice).setSpeed(2);
        data(alice).setTrail(FlightTrail.CLOUD);
        // An unknown parameter such as x is left as literal text.
        String text = "%xiaflight_status%|%xiaflight_time%|%xiaflight_seconds%|%xiaflight_speed%|%xiaflight_trail%|%xiaflight_x%";
        assertEquals("Aktif|1g 2sa 30dk|95400|2|Beyaz Bulutlar|%xiaflight_x%", PlaceholderAPI.setPlaceholders(alice, text));
        Player admin = join("Admin", "xiaflight.fly");
        // A permanent player who is not flying shows Pasif, and their time shows as Sınırsız.
        assertEquals("Pasif|Sınırsız", PlaceholderAPI.setPlaceholders(admin, "%xiaflight_status%|%xiaflight_time%"));
    }
}
