package org.Ixbenex.xiaFlight.sync;

import com.google.gson.JsonObject;

import java.util.UUID;

import org.Ixbenex.xiaAPI.XiaAPI;
import org.Ixbenex.xiaFlight.XiaFlight;

/**
 * Redis Pub/Sub üzerinden ağdaki diğer sunuculara çoklu sunucu uyumlu
 * uçuş yetkinlik ve senkronizasyon güncellemeleri gönderen mesajlaşma modülü.
 */
public class FlightRedisMessenger {

    private final XiaFlight plugin;
    private final String channel;
    // Bu sunucunun mesajlarını tanımak için her açılışta üretilen kimlik (tüm Paper sunucularının adı aynıdır)
    private final String serverId = UUID.randomUUID().toString();

    public FlightRedisMessenger(XiaFlight plugin) {
        this.plugin = plugin;
        // The channel is read once. The subscriber re-reads redis.channel for every message, so a
        // later config change reaches only the subscriber's check.
        this.channel = plugin.getConfig().getString("redis.channel", "xia:flight:sync");
    }

    /**
     * Oyuncunun kalan uçuş saniyesini artır işlemini ağdaki diğer sunuculara iletir.
     */
    public void publishAddSeconds(UUID uuid, long seconds) {
        // This is relative. Each receiver adds the amount to its own cached value.
        JsonObject json = new JsonObject();
        json.addProperty("action", "ADD_SECONDS");
        json.addProperty("uuid", uuid.toString());
        json.addProperty("seconds", seconds);
        publish(json);
    }

    /**
     * Oyuncunun kalan uçuş saniyesini tam olarak belirler işlemini iletir.
     */
    public void publishSetSeconds(UUID uuid, long seconds) {
        // This is absolute. Receivers overwrite their value and store negatives as 0.
        JsonObject json = new JsonObject();
        json.addProperty("action", "SET_SECONDS");
        json.addProperty("uuid", uuid.toString());
        json.addProperty("seconds", seconds);
        publish(json);
    }

    /**
     * Oyuncunun sınırsız/kalıcı uçuş yetkisini güncelleme işlemini iletir.
     */
    public void publishSetPermanent(UUID uuid, boolean permanent) {
        JsonObject json = new JsonObject();
        json.addProperty("action", "SET_PERMANENT");
        json.addProperty("uuid", uuid.toString());
        json.addProperty("permanent", permanent);
        publish(json);
    }

    /**
     * Oyuncunun verisinde genel bir değişiklik olduğunu bildirir.
     */
    public void publishUpdate(UUID uuid) {
        // No values are sent. Receivers reload the player from the repository, so the save must be
        // finished before this is published.
        JsonObject json = new JsonObject();
        json.addProperty("action", "UPDATE_FLIGHT");
        json.addProperty("uuid", uuid.toString());
        publish(json);
    }

    public String getServerId() {
        return serverId;
    }

    private void publish(JsonObject json) {
        // When sync is off or Redis is not connected, the message is dropped with no queue or
        // retry.
        if (!plugin.getConfig().getBoolean("redis.sync", true)) return;
        XiaAPI api = XiaAPI.getInstance();
        if (api == null || api.getRedisMessenger() == null || api.getRedisManager() == null
                || !api.getRedisManager().isConnected()) return;

        // The sender id is stamped on every action so receivers can skip their own messages.
        json.addProperty("senderServer", serverId);
        api.getRedisMessenger().publish(channel, json.toString());
    }
}
