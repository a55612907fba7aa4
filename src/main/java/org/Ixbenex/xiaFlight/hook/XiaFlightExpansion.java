/*
 * Serves PlaceholderAPI placeholders under the "xiaflight" prefix. Each request is answered from
 * the requesting player's live flight state or from the FlightData that the flight manager holds
 * for them.
 */
package org.Ixbenex.xiaFlight.hook;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XiaFlightExpansion extends PlaceholderExpansion {

    private final XiaFlight plugin;

    public XiaFlightExpansion(XiaFlight plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "xiaflight";
    }

    @Override
    public @NotNull String getAuthor() {
        return "Skywright";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public @Nullable String onPlaceholderRequest(Player player, @NotNull String params) {
        // Offline or absent players get null, so the placeholder stays unresolved.
        if (player == null) return null;

        // Lowercasing makes the keys case-insensitive, so "%xiaflight_TIME%" and
        // "%xiaflight_time%" give the same result.
        String key = params.toLowerCase();
        // getOrCreate adds a map entry for any player whose placeholder is read, even one with no
        // stored data.
        FlightData data = plugin.getFlightManager().getOrCreate(player.getUniqueId());

        if (key.equals("status")) {
            return player.isFlying() ? "Aktif" : "Pasif";
        }

        if (key.equals("time")) {
            return data.isPermanent() ? "Sınırsız" : plugin.getFlightManager().formatDuration(data.getRemainingSeconds());
        }

        if (key.equals("seconds")) {
            return String.valueOf(data.getRemainingSeconds());
        }

        if (key.equals("speed")) {
            // The cast truncates the speed, so a stored 2.7 is shown as "2".
            return String.valueOf((int) data.getSpeed());
        }

        if (key.equals("trail")) {
            return data.getTrail().getDisplayName();
        }

        // Any key outside the five handled ones returns null.
        return null;
    }
}
