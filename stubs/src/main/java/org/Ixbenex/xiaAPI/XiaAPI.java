// Stand-in (stubs/): yapımcının kendi kütüphane eklentisi XiaAPI (hiçbir yerde yayımlanmıyor), projenin
// çağrılarından yazıldı. Kendi config.yml'indeki redis.host/redis.port ile Redis'e bağlanır (ayar yoksa ya da
// sunucu yanıt vermezse Redis yoktur) ve XiaMenu envanterlerindeki tıklamaları düğmelere iletir.
package org.Ixbenex.xiaAPI;

import org.Ixbenex.xiaAPI.database.redis.RedisManager;
import org.Ixbenex.xiaAPI.database.redis.RedisMessenger;
import org.Ixbenex.xiaAPI.menu.XiaMenu;
import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class XiaAPI extends JavaPlugin implements Listener {

    private static XiaAPI instance;

    private RedisManager redisManager;
    private RedisMessenger redisMessenger;

    @Override
    public void onEnable() {
        instance = this;
        String host = getConfig().getString("redis.host", null);
        if (host != null) {
            redisManager = new RedisManager(host, getConfig().getInt("redis.port", 6379));
            if (redisManager.connect()) {
                redisMessenger = new RedisMessenger(redisManager);
            }
        }
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        if (redisMessenger != null) {
            redisMessenger.close();
        }
        if (redisManager != null) {
            redisManager.close();
        }
        instance = null;
    }

    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {
        if (event.getInventory().getHolder() instanceof XiaMenu menu) {
            event.setCancelled(true);
            menu.click(event);
        }
    }

    public static XiaAPI getInstance() {
        return instance;
    }

    public RedisManager getRedisManager() {
        return redisManager;
    }

    public RedisMessenger getRedisMessenger() {
        return redisMessenger;
    }
}
