package org.Ixbenex.xiaFlight.listener;

import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class FlightConnectionListener implements Listener {

    private final XiaFlight plugin;

    public FlightConnectionListener(XiaFlight plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        FlightData data = plugin.getFlightManager().getOrCreate(player.getUniqueId());

        // Yetki sahibiyse süreyi sınırsız yap
        if (player.hasPermission("xiaflight.fly") || player.hasPermission("xiaflight.admin")) {
            data.setPermanent(true);
        }

        // Kayıtta uçuyor görünüyorsa ve uçabiliyorsa uçuş iznini ve hızını geri ver
        if (data.canFly() && data.isFlying()) {
            player.setAllowFlight(true);
            plugin.getFlightManager().setPlayerSpeed(player, data.getSpeed());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Çıkan oyuncunun verisini ana iş parçacığının dışında kaydet (diğer sunuculara da duyurulur)
        FlightData data = plugin.getFlightManager().getOrCreate(event.getPlayer().getUniqueId());
        plugin.getXiaScheduler().runAsync(() -> plugin.getFlightManager().savePlayer(data));
    }
}
