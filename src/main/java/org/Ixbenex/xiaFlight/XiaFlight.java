/*
 * Starts the flight plugin in a fixed order: it connects to the database and stops the plugin if
 * that fails, prepares tables, optionally subscribes to a Redis sync channel, then loads flight
 * data into the managers before their tasks start. A repeating asynchronous timer saves all flight
 * data, and listeners, commands and an optional PlaceholderAPI expansion are registered last.
 * Shutdown runs roughly in reverse: it cancels the timer, stops tasks, does a final save, stops
 * trails and closes the database. Other classes reach the shared managers through the static
 * instance and the getters.
 */
package org.Ixbenex.xiaFlight;

import org.Ixbenex.xiaAPI.XiaAPI;
import org.Ixbenex.xiaAPI.api.XiaPlugin;
import org.Ixbenex.xiaAPI.database.DatabaseConfig;
import org.Ixbenex.xiaAPI.database.DatabaseManager;
import org.Ixbenex.xiaFlight.command.FlyCommand;
import org.Ixbenex.xiaFlight.command.FlySpeedCommand;
import org.Ixbenex.xiaFlight.command.TempFlyCommand;
import org.Ixbenex.xiaFlight.database.FlightRepository;
import org.Ixbenex.xiaFlight.hook.XiaFlightExpansion;
import org.Ixbenex.xiaFlight.listener.FlightCombatListener;
import org.Ixbenex.xiaFlight.listener.FlightConnectionListener;
import org.Ixbenex.xiaFlight.listener.FlightMovementListener;
import org.Ixbenex.xiaFlight.manager.FlightManager;
import org.Ixbenex.xiaFlight.manager.FlightTrailManager;
import org.Ixbenex.xiaFlight.sync.FlightRedisMessenger;
import org.Ixbenex.xiaFlight.sync.FlightRedisSubscriber;
import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

/**
 * XiaFlight eklentisinin ana sınıfı: veritabanı, Redis senkronizasyonu,
 * yöneticiler, dinleyiciler ve komutları başlatır.
 */
public final class XiaFlight extends XiaPlugin {

    /**
     * Set at the very start of enable and cleared at the end of disable, so getInstance returns
     * null outside that window.
     */
    private static XiaFlight instance;

    private DatabaseManager databaseManager;
    private FlightRepository repository;
    
    private FlightRedisSubscriber redisSubscriber;
    private FlightRedisMessenger redisMessenger;

    private FlightManager flightManager;
    private FlightTrailManager trailManager;

    private BukkitTask autoSaveTask;

    @Override
    public void onXiaEnable() {
        instance = this;

        // Veritabanı Bağlantısını Kur
        DatabaseConfig dbConfig = DatabaseConfig.fromConfig(getConfig().getConfigurationSection("database"));
        databaseManager = new DatabaseManager(this, dbConfig, getXiaLogger());

        // On a failed connection the method returns early, so the repository, managers and
        // auto-save task stay null; the null checks in onXiaDisable allow for this.
        if (!databaseManager.connect()) {
            getXiaLogger().error("Veritabanına bağlanılamadı! Eklenti durduruluyor.");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // Repository ve Tabloları Hazırla
        repository = new FlightRepository(databaseManager, dbConfig, getXiaLogger());
        // Tables are created before the FlightManager exists, so its later loadAll reads from
        // tables that are already there.
        repository.initTables();

        // Redis Eşzamanlı Senkronizasyon
        redisMessenger = new FlightRedisMessenger(this);
        // The API instance may be null, so each link in the chain below is checked before the
        // subscription is made.
        XiaAPI api = XiaAPI.getInstance();
        // The subscriber is only created when "redis.sync" is true (default true) and the shared
        // Redis connection is up; otherwise redisSubscriber stays null, although redisMessenger is
        // always created above.
        if (getConfig().getBoolean("redis.sync", true) && api != null && api.getRedisMessenger() != null 
                && api.getRedisManager() != null && api.getRedisManager().isConnected()) {
            String channel = getConfig().getString("redis.channel", "xia:flight:sync");
            redisSubscriber = new FlightRedisSubscriber(this);
            api.getRedisMessenger().subscribe(channel, redisSubscriber);
            getXiaLogger().success("Redis uçuş senkronizasyon ağına abone olundu: " + channel);
        }

        // Temel Yöneticileri Başlat
        flightManager = new FlightManager(this, repository);
        trailManager = new FlightTrailManager(this);

        // Verileri Belleğe Yükle
        flightManager.loadAll();
        flightManager.startTasks();
        trailManager.start();

        // Otomatik Kayıt Görevini Başlat
        int intervalMins = getConfig().getInt("settings.auto-save-interval-minutes", 5);
        // Minutes are converted to ticks at 20 ticks per second. The default of 5 gives 5 × 60 ×
        // 20 = 6000 ticks, and a configured 0 or negative value is clamped to 1 minute, giving
        // 1200 ticks.
        long intervalTicks = Math.max(1, intervalMins) * 60L * 20L;
        // The first save happens only after one full interval rather than at startup, and saveAll
        // runs off the main server thread.
        autoSaveTask = Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> flightManager.saveAll(),
                intervalTicks, intervalTicks);

        // Olay Dinleyicilerini Kaydet
        registerListener(new FlightCombatListener(this));
        registerListener(new FlightMovementListener(this));
        registerListener(new FlightConnectionListener(this));

        // Komutları Kaydet
        registerCommand("fly", new FlyCommand(this));
        registerCommand("tempfly", new TempFlyCommand(this));
        registerCommand("flyspeed", new FlySpeedCommand(this));

        // XiaFlight PlaceholderAPI Genişletmesini Kaydet
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new XiaFlightExpansion(this).register();
            getXiaLogger().info("PlaceholderAPI genişletmesi (%xiaflight_...%) başarıyla kaydedildi.");
        }

        getXiaLogger().success("XiaFlight kurumsal uçuş motoru başarıyla aktif edildi!");
    }

    @Override
    public void onXiaDisable() {
        // The timer is cancelled first so that a scheduled asynchronous save cannot overlap the
        // final save below.
        if (autoSaveTask != null && !autoSaveTask.isCancelled()) {
            autoSaveTask.cancel();
        }

        if (flightManager != null) {
            flightManager.stopTasks();
            // Tasks are stopped before this last save, so the save is the final write before the
            // database is closed.
            flightManager.saveAll();
        }

        if (trailManager != null) {
            trailManager.stop();
        }

        // Closed last, because the save and the trail shutdown above may still need the
        // connection.
        if (databaseManager != null) {
            databaseManager.close();
        }

        instance = null;
        getXiaLogger().info("XiaFlight devre dışı bırakıldı.");
    }

    @Override
    public void onXiaReload() {
        // The parent reload runs first, then flight data is re-read from storage and the flight
        // and trail tasks are started again.
        super.onXiaReload();
        if (flightManager != null) {
            flightManager.loadAll();
            flightManager.startTasks();
        }
        if (trailManager != null) {
            trailManager.start();
        }
        getXiaLogger().info("XiaFlight yapılandırmaları ve uçuş süreleri yenilendi.");
    }

    public static XiaFlight getInstance() {
        return instance;
    }

    public FlightManager getFlightManager() {
        return flightManager;
    }

    public FlightTrailManager getTrailManager() {
        return trailManager;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public FlightRepository getRepository() {
        return repository;
    }

    public FlightRedisMessenger getRedisMessenger() {
        return redisMessenger;
    }
}
