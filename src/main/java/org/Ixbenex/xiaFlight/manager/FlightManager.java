/*
 * Keeps per-player FlightData in memory, filled from a repository after migrating a legacy
 * players.yml, and writes it back in bulk or per player. Per-player saves also broadcast the
 * player's UUID through the Redis messenger when one exists. Enabling flight checks the world
 * blacklist, permissions and remaining time; disabling can grant a safe-fall window. A
 * once-per-second task charges time to non-permanent flyers, grounds them with safe-fall at zero,
 * and draws an action bar HUD. Helpers convert between seconds and compact unit strings.
 */
package org.Ixbenex.xiaFlight.manager;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.Ixbenex.xiaAPI.utils.TextUtils;
import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.database.FlightRepository;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Uçuş sürelerini, hızlarını, düşüş korumasını ve uçuş durumlarını yöneten merkez.
 * Redis mesajlaşmasını destekler.
 */
public class FlightManager {

    private final XiaFlight plugin;
    private final FlightRepository repository;
    /**
     * A concurrent map, because savePlayer runs from async tasks and updateDataInCache can replace
     * entries while the main thread reads them.
     */
    private final Map<UUID, FlightData> dataMap = new ConcurrentHashMap<>();
    /**
     * This legacy file is only read during migration in loadAll.
     */
    private final File dataFile;

    /**
     * Null whenever no timer is running.
     */
    private BukkitTask flightTickTask;

    public FlightManager(XiaFlight plugin, FlightRepository repository) {
        this.plugin = plugin;
        this.repository = repository;
        this.dataFile = new File(plugin.getDataFolder(), "players.yml");
    }

    /**
     * Verileri depodan belleğe yükler.
     */
    public synchronized void loadAll() {
        // Clearing first makes a reload replace the cache rather than merge into it. With no
        // repository, entries are only created lazily by getOrCreate.
        dataMap.clear();
        if (repository != null) {
            // Eski YAML verilerini depoya aktar
            repository.migrateFromYaml(dataFile);
            // Üstünden veritabanındaki tüm oyuncuları çek
            dataMap.putAll(repository.loadAll());
        }
    }

    /**
     * Hafızadaki tüm verileri depoya kaydeder.
     */
    public synchronized void saveAll() {
        if (repository != null) {
            repository.saveAll(dataMap.values());
        }
    }

    /**
     * Tek bir oyuncunun verilerini depoya kaydeder ve Redis üzerinden güncelleme yayınlar.
     */
    public void savePlayer(FlightData data) {
        if (data == null) return;
        if (repository != null) {
            repository.savePlayer(data);
        }
        if (plugin.getRedisMessenger() != null) {
            // Only the UUID is published; the data itself travels through the repository save
            // above.
            plugin.getRedisMessenger().publishUpdate(data.getUuid());
        }
    }

    /**
     * Diğer sunuculardan gelen güncelleme paketini yerel hafızadaki cache'e aktarır.
     */
    public void updateDataInCache(FlightData updated) {
        if (updated == null || updated.getUuid() == null) return;
        dataMap.put(updated.getUuid(), updated);
    }

    public FlightData getOrCreate(UUID uuid) {
        // computeIfAbsent is atomic on ConcurrentHashMap, so concurrent callers for the same UUID
        // get one shared instance.
        return dataMap.computeIfAbsent(uuid, FlightData::new);
    }

    /**
     * Belirli bir dünyada uçuşun yasak olup olmadığını kontrol eder.
     */
    public boolean isWorldBlacklisted(String worldName) {
        // The list is re-read on every call, and matching ignores case: "World_Nether" matches
        // "world_nether".
        List<String> list = plugin.getConfig().getStringList("restrictions.blacklisted-worlds");
        return list.stream().anyMatch(w -> w.equalsIgnoreCase(worldName));
    }

    /**
     * Oyuncunun uçuşunu değiştirir (açar veya kapatır).
     */
    public boolean toggleFlight(Player player) {
        // The branch follows getAllowFlight, not isFlying, so a player allowed to fly but standing
        // still gets turned off.
        if (player.getAllowFlight()) {
            disableFlight(player, false);
            return false;
        } else {
            return enableFlight(player);
        }
    }

    /**
     * Oyuncuda uçuşu açar.
     */
    public boolean enableFlight(Player player) {
        if (isWorldBlacklisted(player.getWorld().getName()) && !player.hasPermission("xiaflight.bypass")) {
            player.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.world-disabled"));
            return false;
        }

        FlightData data = getOrCreate(player.getUniqueId());
        
        // Eğer yetkisi varsa süresini otomatik sınırsız yap
        if (player.hasPermission("xiaflight.fly") || player.hasPermission("xiaflight.admin")) {
            // This only ever sets permanent to true; nothing in this method clears it if the
            // permission is later removed.
            data.setPermanent(true);
        }

        // Runs after the permission upgrade, so permission holders pass even with no time left.
        if (!data.canFly()) {
            player.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.no-time"));
            return false;
        }

        // Bukkit rejects setFlying(true) unless flight is allowed, so this order is required.
        player.setAllowFlight(true);
        player.setFlying(true);
        setPlayerSpeed(player, data.getSpeed());

        // The stored flag is what lets a later join restore flight.
        data.setFlying(true);

        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_FLAP, 0.8f, 1.4f);
        player.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.enabled"));
        return true;
    }

    /**
     * Oyuncunun uçuşunu devre dışı bırakır.
     */
    public void disableFlight(Player player, boolean safeFall) {
        FlightData data = getOrCreate(player.getUniqueId());
        data.setFlying(false);

        // Creative and spectator players keep native flight; for them only the stored flag is
        // cleared.
        if (player.getGameMode() != GameMode.CREATIVE && player.getGameMode() != GameMode.SPECTATOR) {
            player.setAllowFlight(false);
            player.setFlying(false);
            player.setFlySpeed(0.1f); // Sıfırla
        }

        if (safeFall) {
            // If the key is unset, the window defaults to 10 seconds.
            int duration = plugin.getConfig().getInt("combat.safe-fall-seconds", 10);
            data.setSafeFall(duration);
            player.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.safe-fall"));
        }

        player.playSound(player.getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, 0.8f, 1.2f);
        player.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.disabled"));
    }

    /**
     * Oyuncunun uçuş hızını ayarlar.
     * @param multiplier 1.0 ile 5.0 arası hız çarpanı.
     */
    public void setPlayerSpeed(Player player, float multiplier) {
        // The clamp keeps the multiplier within 1 to 5: 7 becomes 5 and 0.5 becomes 1. A
        // multiplier of 3 gives a fly speed of 0.3, and the maximum is 0.5.
        multiplier = Math.min(5.0f, Math.max(1.0f, multiplier));
        FlightData data = getOrCreate(player.getUniqueId());
        data.setSpeed(multiplier);
        
        // Bukkit'te normal uçuş hızı 0.1f'dir
        player.setFlySpeed(0.1f * multiplier);
    }

    /**
     * Uçuş zamanlayıcı döngüsünü başlatır.
     */
    public void startTasks() {
        // Stopping first keeps repeated calls from stacking several timers.
        stopTasks();

        // Her saniye uçuşu olan oyuncuların durumlarını denetle ve süreyi kes
        flightTickTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // The config is read on every run, so HUD changes apply after a config reload without
            // restarting the task.
            boolean hudEnabled = plugin.getConfig().getBoolean("actionbar-hud.enabled", true);
            boolean showInfinite = plugin.getConfig().getBoolean("actionbar-hud.show-infinite", false);
            String hudFormat = plugin.getConfig().getString("actionbar-hud.format", "<gradient:#00f2fe:#4facfe><b>✦ UÇUŞ ✦</b></gradient> <gray>Kalan:</gray> <yellow>{time}</yellow>");

            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                // Only players airborne at this moment are charged, so standing with flight
                // allowed costs no time.
                if (!onlinePlayer.isFlying() || onlinePlayer.getGameMode() == GameMode.CREATIVE || onlinePlayer.getGameMode() == GameMode.SPECTATOR) {
                    continue;
                }

                FlightData data = getOrCreate(onlinePlayer.getUniqueId());
                
                // Sınırsız değilse süreyi kes
                if (!data.isPermanent()) {
                    // With 1 second left, the deduction reaches 0, the player is grounded with
                    // safe-fall, and continue skips the HUD.
                    data.deductSecond();

                    // Süre bittiyse uçuşu iptal et (Safe Fall ile)
                    if (data.getRemainingSeconds() <= 0) {
                        disableFlight(onlinePlayer, true); // Düşüş koruması uygula!
                        onlinePlayer.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.time-expired"));
                        continue;
                    }
                }

                // HUD'ı göster
                if (hudEnabled && (!data.isPermanent() || showInfinite)) {
                    String timeStr = data.isPermanent() ? plugin.getXiaLanguageManager().getRawMessage("tempfly.infinite") : formatDuration(data.getRemainingSeconds());
                    // {speed} is truncated to an integer, as in the placeholder expansion.
                    String msg = hudFormat.replace("{time}", timeStr)
                            .replace("{speed}", String.valueOf((int) data.getSpeed()))
                            .replace("{trail}", data.getTrail().getDisplayName());
                    
                    TextUtils.sendActionBar(onlinePlayer, msg);
                }
            }
        }, 20L, 20L);
    }

    /**
     * Zamanlayıcıları durdurur.
     */
    public void stopTasks() {
        if (flightTickTask != null && !flightTickTask.isCancelled()) {
            flightTickTask.cancel();
            flightTickTask = null;
        }
    }

    /**
     * Saniyeyi okunabilir bir formata çevirir.
     */
    public String formatDuration(long seconds) {
        // Zero or negative input returns "0sn" without further work.
        if (seconds <= 0) return "0sn";

        // For 90061 seconds this gives 1 day, 1 hour, 1 minute and 1 second, which formats as "1g
        // 1sa 1dk 1sn". For 3600 it gives only "1sa", because zero units are skipped.
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;

        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("g ");
        if (hours > 0) sb.append(hours).append("sa ");
        if (minutes > 0) sb.append(minutes).append("dk ");
        if (secs > 0 || sb.length() == 0) sb.append(secs).append("sn");

        // trim removes the trailing space left when the last unit written is not seconds.
        return sb.toString().trim();
    }

    /**
     * Okunabilir süreyi (örn: 30d, 24h, 15m, 59s) saniyeye çevirir.
     */
    public long parseDuration(String input) {
        if (input == null || input.isEmpty()) return 0;

        // Lowercasing lets "2H" parse the same as "2h".
        input = input.toLowerCase().trim();
        long total = 0;
        StringBuilder num = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.isDigit(c)) {
                num.append(c);
            } else {
                // Letters or spaces with no digits before them are skipped, so "1h 30m" parses as
                // 5400.
                if (num.length() == 0) continue;
                // A digit run too long for a long makes parseLong throw NumberFormatException to
                // the caller.
                long val = Long.parseLong(num.toString());
                num.setLength(0);
                // A number followed by an unknown letter is dropped, so "5x" adds nothing.
                switch (c) {
                    case 'w': total += val * 86400 * 7; break;
                    case 'd': total += val * 86400; break;
                    case 'h': total += val * 3600; break;
                    case 'm': total += val * 60; break;
                    case 's': total += val; break;
                }
            }
        }
        if (num.length() > 0) {
            // Trailing digits with no unit count as seconds: "90" gives 90 and "1m30" gives 90.
            total += Long.parseLong(num.toString());
        }
        return total;
    }
}
