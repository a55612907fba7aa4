/*
 * Handles two flight side effects. It absorbs the first fall damage a player takes while a
 * safe-fall window is active, and it strips flight from players who arrive in a blacklisted world.
 * The safe-fall window is opened by FlightManager.disableFlight(…, true) and consumed here.
 */
package org.Ixbenex.xiaFlight.listener;

import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class FlightMovementListener implements Listener {

    private final XiaFlight plugin;

    public FlightMovementListener(XiaFlight plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGHEST with ignoreCancelled lets this cancel fall damage after most other handlers, and
     * skips damage that is already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFallDamage(EntityDamageEvent event) {
        // Sadece düşme hasarlarını denetle
        if (event.getCause() != EntityDamageEvent.DamageCause.FALL) {
            return;
        }

        if (event.getEntity() instanceof Player player) {
            FlightData data = plugin.getFlightManager().getOrCreate(player.getUniqueId());
            
            // Düşüş koruması aktifse hasarı iptal et
            if (data.isSafeFallActive()) {
                event.setCancelled(true);
                // Clearing the window after one absorbed fall stops a second fall inside the same
                // window from also being cancelled.
                data.setSafeFall(0); // Süresini sıfırla ki başka hasarlar etkilenmesin
            }
        }
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        
        // Uçma izni varken yasaklı bir dünyaya ışınlandıysa (yerde dursa bile)
        if (player.getAllowFlight() && plugin.getFlightManager().isWorldBlacklisted(player.getWorld().getName())) {
            if (!player.hasPermission("xiaflight.bypass")) {
                // Safe-fall is granted in case the player arrives mid-air. Creative and spectator
                // players keep native flight, because disableFlight leaves those modes alone.
                plugin.getFlightManager().disableFlight(player, true);
                player.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.world-disabled"));
            }
        }
    }
}
