/*
 * Drives /fly, /flyspeed and the flight menus through ServerTest's in-process server. Each test
 * checks player state (allow-flight, flying, fly speed, the holder of the open inventory) and the
 * last chat line the sender received. Expected texts mostly come from text(), so they follow
 * messages.yml; fixed strings appear only where the plugin sends literal text. Menu clicks address
 * raw slot numbers, so these tests pin the menu layouts.
 */
package org.Ixbenex.xiaFlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.Ixbenex.xiaFlight.gui.FlightMainMenu;
import org.Ixbenex.xiaFlight.gui.FlightSpeedMenu;
import org.Ixbenex.xiaFlight.gui.FlightTrailMenu;
import org.Ixbenex.xiaFlight.model.FlightTrail;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /fly, /flyspeed ve menüler. */
class CommandTest extends ServerTest {

    @Test
    void flyTogglesOwnFlight() throws Exception {
        start("restrictions:\n  blacklisted-worlds: [world_nether]\n");
        Player alice = join("Alice");
        // With no seconds and no fly permission, /fly refuses and leaves allow-flight off.
        run(alice, "fly");
        assertFalse(alice.getAllowFlight());
        assertEquals(text("flight.no-time"), last(alice));

        data(alice).setRemainingSeconds(60);
        run(alice, "fly");
        assertTrue(alice.isFlying());
        assertEquals(text("flight.enabled"), last(alice));
        // A second /fly toggles off again while time remains.
        run(alice, "fly");
        assertFalse(alice.getAllowFlight());
        assertEquals(text("flight.disabled"), last(alice));

        // World restrictions are checked before toggling: with 60 seconds left, /fly in the
        // blacklisted nether still replies world-disabled.
        server.changeWorld(alice, "world_nether");
        run(alice, "fly");
        assertFalse(alice.getAllowFlight());
        assertEquals(text("flight.world-disabled"), last(alice));

        // xiaflight.fly lets Bob fly with zero seconds, and running /fly marks his data permanent
        // again after the test cleared it.
        Player bob = join("Bob", "xiaflight.fly");
        data(bob).setPermanent(false);
        run(bob, "fly");
        assertTrue(bob.isFlying());
        assertTrue(data(bob).isPermanent());
    }

    @Test
    void flyTogglesAnotherPlayer() throws Exception {
        start(null);
        Player alice = join("Alice");
        Player mod = join("Mod", "xiaflight.others");
        data(alice).setRemainingSeconds(60);

        // Targeting another player needs xiaflight.others; without it the target is left
        // untouched.
        run(alice, "fly Mod");
        assertEquals(text("admin.no-perm"), last(alice));
        assertFalse(mod.getAllowFlight());

        // The name lookup ignores case, so "alice" finds Alice, and the reply uses her real name
        // in the placeholder.
        run(mod, "fly alice");
        assertTrue(alice.isFlying());
        assertEquals(text("flight.enabled-other", "{player}", "Alice"), last(mod));
        run(mod, "fly Alice");
        assertFalse(alice.isFlying());
        assertEquals(text("flight.disabled-other", "{player}", "Alice"), last(mod));

        // An unknown name gets a fixed Turkish text rather than a messages.yml entry.
        run(mod, "fly Nobody");
        assertEquals("Oyuncu bulunamadı veya çevrimdışı: Nobody", last(mod));
    }

    @Test
    void mainMenuButtonsWork() throws Exception {
        start(null);
        Player alice = join("Alice");
        data(alice).setRemainingSeconds(60);
        run(alice, "fly gui");
        assertInstanceOf(FlightMainMenu.class, alice.getOpenInventory().getHolder());
        // Sixty remaining seconds are rendered in the menu as "1dk".
        assertTrue(alice.getOpenInventory().describe().contains("Kalan Süreniz: 1dk"));

        // Slot 11 toggles flight, and the menu is redrawn at once, as its text now shows the
        // active status.
        server.click(alice, 11);
        assertTrue(alice.isFlying());
        assertTrue(alice.getOpenInventory().describe().contains("Uçuş Modu: AKTİF"));

        server.click(alice, 13);
        assertInstanceOf(FlightSpeedMenu.class, alice.getOpenInventory().getHolder());
        // In the speed menu slot 13 is level 3, giving fly speed 0.3; slot 22 returns to the main
        // menu, where slot 15 then opens the trail menu.
        server.click(alice, 13);
        assertEquals(0.3f, alice.getFlySpeed(), 1e-6);
        assertEquals(text("flight.speed-updated", "{speed}", "3"), last(alice));
        server.click(alice, 22);

        server.click(alice, 15);
        assertInstanceOf(FlightTrailMenu.class, alice.getOpenInventory().getHolder());
        server.click(alice, 31);
        server.click(alice, 31);
        // After the two clicks on slot 31 the player has no open inventory.
        assertNull(alice.getOpenInventory());
    }

    @Test
    void trailMenuChoosesHeldTrails() throws Exception {
        start(null);
        Player alice = join("Alice", "xiaflight.trail.flame");
        run(alice, "fly trails");

        // Slot 11 is FLAME, which Alice holds the permission for; the choice is saved to the
        // repository immediately, as stored() reads it back.
        server.click(alice, 11);
        assertEquals(FlightTrail.FLAME, data(alice).getTrail());
        assertEquals(FlightTrail.FLAME, stored(alice).getTrail());
        assertEquals(text("flight.trail-selected", "{trail}", "Alev İzi"), last(alice));

        // Slot 12 is a trail she lacks the permission for: it is refused with no-perm and FLAME
        // stays selected.
        server.click(alice, 12);
        assertEquals(text("admin.no-perm"), last(alice));
        assertEquals(FlightTrail.FLAME, data(alice).getTrail());

        // Slot 10 clears the trail back to NONE.
        server.click(alice, 10);
        assertEquals(FlightTrail.NONE, data(alice).getTrail());
        assertEquals(text("flight.trail-removed"), last(alice));
    }

    @Test
    void flySpeedSetsSpeed() throws Exception {
        start(null);
        Player alice = join("Alice");
        run(alice, "flyspeed 5");
        assertEquals(0.5f, alice.getFlySpeed(), 1e-6);
        assertEquals(text("flight.speed-updated", "{speed}", "5"), last(alice));

        // Level 6 is out of range; the reply is compared without the § colour codes the command
        // sends, and the stored level stays 5.
        run(alice, "flyspeed 6");
        assertEquals("Kullanım: /flyspeed <1-5>", last(alice));
        assertEquals(5f, data(alice).getSpeed());

        run(alice, "flyspeed");
        assertInstanceOf(FlightSpeedMenu.class, alice.getOpenInventory().getHolder());
    }

    @Test
    void reloadIsForAdminsAndReadsSettings() throws Exception {
        start(null);
        Player alice = join("Alice");
        data(alice).setRemainingSeconds(60);
        // Alice lacks the reload permission, so she gets no-perm.
        run(alice, "fly reload");
        assertEquals(text("admin.no-perm"), last(alice));

        // Both files are rewritten on disk before the console reload, so the new reply text and
        // the blacklisted world prove the config and messages are read again.
        config("XiaFlight", "restrictions:\n  blacklisted-worlds: [world]\n");
        Files.writeString(dir.resolve("plugins/XiaFlight/messages.yml"), "admin:\n  reload: 'Yenilendi'\n");
        assertEquals("Yenilendi", console("fly reload"));
        // The 60 seconds Alice got only in memory are gone after reload, so reload replaces
        // in-memory data.
        assertEquals(0, data(alice).getRemainingSeconds());
        assertTrue(plugin().getFlightManager().isWorldBlacklisted("world"));
    }

    @Test
    void helpAndTabCompletion() throws Exception {
        start(null);
        Player alice = join("Alice");
        Player admin = join("Admin", "xiaflight.admin", "xiaflight.others");
        run(alice, "fly help");
        // Help sends one chat line per entry of the admin.help list.
        assertEquals(plugin().getXiaLanguageManager().getMessageList("admin.help").size(), alice.messages.size());

        assertEquals(List.of("gui", "trails"), server.tabComplete(alice, "fly "));
        // Suggestions depend on permissions: the admin also gets reload, help and online player
        // names in join order.
        assertEquals(List.of("gui", "trails", "reload", "help", "Alice", "Admin"), server.tabComplete(admin, "fly "));
        assertEquals(List.of("balance"), server.tabComplete(alice, "tempfly "));
        assertEquals(List.of("give"), server.tabComplete(admin, "tempfly g"));
        // Player-name completion ignores case, so "ad" finds Admin.
        assertEquals(List.of("Admin"), server.tabComplete(admin, "tempfly give ad"));
        assertEquals(List.of("10m", "1h", "1d"), server.tabComplete(admin, "tempfly give Alice 1"));
        assertEquals(List.of("1", "2", "3", "4", "5"), server.tabComplete(alice, "flyspeed "));
    }
}
