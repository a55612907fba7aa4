/*
 * Takes flight sync messages published by other servers and applies them to this server's
 * FlightData. A message must be on the configured channel, parse as JSON, carry a uuid and come
 * from a different serverId. It is then routed by its case-insensitive action. Seconds and
 * permanent changes are applied at once, while UPDATE_FLIGHT reloads the player from the
 * repository asynchronously. Any parse or field error is caught and logged as a warning.
 */
package org.Ixbenex.xiaFlight.sync;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

import org.Ixbenex.xiaAPI.database.redis.RedisMessageListener;
import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Ağ üzerinden senkronize uçuş bilgileri dinler ve sunucuya yansıtır (Cross-Server Sync).
 */
public class FlightRedisSubscriber implements RedisMessageListener {

    private final XiaFlight plugin;

    public FlightRedisSubscriber(XiaFlight plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onMessage(String channel, String message) {
        String expectedChannel = plugin.getConfig().getString("redis.channel", "xia:flight:sync");
        // The channel name is read from config again for each message, and the comparison ignores
        // case.
        if (!expectedChannel.equalsIgnoreCase(channel)) return;

        try {
            JsonObject json = JsonParser.parseString(message).getAsJsonObject();
            // A missing action becomes "", which matches no branch, so the message is dropped
            // after the checks that follow.
            String action = json.has("action") ? json.get("action").getAsString() : "";
            if (!json.has("uuid")) return;
            // Kendi yayınladığımız mesaj: değişiklik bu sunucuda zaten uygulandı
            if (json.has("senderServer") && json.get("senderServer").getAsString().equals(plugin.getRedisMessenger().getServerId())) return;

            // Malformed uuid text throws an exception here, which the catch below logs.
            UUID uuid = UUID.fromString(json.get("uuid").getAsString());

            if ("ADD_SECONDS".equalsIgnoreCase(action)) {
                // If "seconds" is missing, get returns null and the call throws, which the catch
                // below logs.
                long seconds = json.get("seconds").getAsLong();
                // getOrCreate means a record is made and changed even when the player is offline
                // here.
                FlightData data = plugin.getFlightManager().getOrCreate(uuid);
                data.addSeconds(seconds);
                
                // Oyuncu bu sunucudaysa ve artık uçabiliyorsa uçuşu aç
                Player online = Bukkit.getPlayer(uuid);
                // Flight is enabled only if it is not already allowed, so players who are already
                // flying are not re-enabled.
                if (online != null && online.isOnline() && !online.getAllowFlight() && data.canFly()) {
                    plugin.getFlightManager().enableFlight(online);
                }
            } 
            else if ("SET_SECONDS".equalsIgnoreCase(action)) {
                long seconds = json.get("seconds").getAsLong();
                FlightData data = plugin.getFlightManager().getOrCreate(uuid);
                // setRemainingSeconds clamps the value, so -5 is stored as 0.
                data.setRemainingSeconds(seconds);
                
                Player online = Bukkit.getPlayer(uuid);
                if (online != null && online.isOnline()) {
                    // The raw value decides. For example, 0 or -5 disables flight unless the
                    // player is permanent, and 30 enables flight if it is not already allowed.
                    if (seconds <= 0 && !data.isPermanent()) {
                        plugin.getFlightManager().disableFlight(online, false);
                    } else if (!online.getAllowFlight() && data.canFly()) {
                        plugin.getFlightManager().enableFlight(online);
                    }
                }
            } 
            else if ("SET_PERMANENT".equalsIgnoreCase(action)) {
                boolean perm = json.get("permanent").getAsBoolean();
                FlightData data = plugin.getFlightManager().getOrCreate(uuid);
                // Only the flag changes here, and online players' flight is not toggled.
                data.setPermanent(perm);
            } 
            else if ("UPDATE_FLIGHT".equalsIgnoreCase(action)) {
                // Güncel verileri asenkron olarak yükle ve önbelleği yenile
                plugin.getXiaScheduler().runAsync(() -> {
                    // If loadPlayer returns null, the cached data stays as it is.
                    if (plugin.getRepository() != null) {
                        FlightData updated = plugin.getRepository().loadPlayer(uuid);
                        if (updated != null) {
                            plugin.getFlightManager().updateDataInCache(updated);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            plugin.getXiaLogger().warn("Redis uçuş senkronizasyon mesajı işlenemedi: " + e.getMessage());
        }
    }
}
