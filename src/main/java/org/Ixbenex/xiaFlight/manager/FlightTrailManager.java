package org.Ixbenex.xiaFlight.manager;

import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.Ixbenex.xiaFlight.model.FlightTrail;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Oyuncular uçarken arkalarında partikül izi bırakan iz sistemini yönetir.
 */
public class FlightTrailManager {

    private final XiaFlight plugin;
    private BukkitTask trailTask;

    public FlightTrailManager(XiaFlight plugin) {
        this.plugin = plugin;
    }

    /**
     * İz yayan senkron partikül döngüsünü başlatır.
     */
    public void start() {
        // Stopping first keeps repeated starts from running two timers.
        stop();

        // Her 5 tickte bir uçan oyuncuların izlerini çiz
        trailTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Unlike time deduction, creative fliers still get trails. Only spectators are
                // skipped.
                if (!player.isFlying() || player.getGameMode() == GameMode.SPECTATOR) continue;

                FlightData data = plugin.getFlightManager().getOrCreate(player.getUniqueId());
                FlightTrail trail = data.getTrail();

                if (trail == null || trail == FlightTrail.NONE) continue;

                // getLocation returns a new Location, so add does not move the player.
                Location loc = player.getLocation().add(0, 0.2, 0); // Ayağının 20 santim üstünde parlasın
                trail.spawn(loc);
            }
        }, 5L, 5L);
    }

    /**
     * İz yayma döngüsünü durdurur.
     */
    public void stop() {
        if (trailTask != null && !trailTask.isCancelled()) {
            trailTask.cancel();
            trailTask = null;
        }
    }
}
