/*
 * Persists each player's flight state in the xia_flight_players table, one row per player keyed by
 * the UUID string. The constructor picks the SQL dialect once from the database config. initTables
 * must run before the load, save and delete methods, and migrateFromYaml seeds the table from a
 * players.yml file only while the table has no rows. Each method borrows its own connection from
 * the manager and closes it with try-with-resources. SQL errors are logged, not thrown, so callers
 * get a partial map, null or no effect instead.
 */
package org.Ixbenex.xiaFlight.database;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.Ixbenex.xiaAPI.database.DatabaseConfig;
import org.Ixbenex.xiaAPI.database.DatabaseManager;
import org.Ixbenex.xiaAPI.database.DatabaseType;
import org.Ixbenex.xiaAPI.utils.LoggerUtils;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.Ixbenex.xiaFlight.model.FlightTrail;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class FlightRepository {

    private final DatabaseManager dbManager;
    private final DatabaseConfig config;
    private final LoggerUtils logger;
    /**
     * True for any configured type other than SQLite, so every non-SQLite backend gets the MySQL
     * upsert syntax; a null config counts as SQLite.
     */
    private final boolean isMySQL;

    public FlightRepository(DatabaseManager dbManager, DatabaseConfig config, LoggerUtils logger) {
        this.dbManager = dbManager;
        this.config = config;
        this.logger = logger;
        this.isMySQL = config != null && config.getType() != DatabaseType.SQLITE;
    }

    /**
     * Veritabanı tablolarını oluşturur (Jenerik dialekt uyumlu).
     */
    public void initTables() {
        // The column types and defaults are written to parse under both SQLite and MySQL.
        // updated_at has no default, so every insert must supply it, which savePlayer does.
        String createTableSql = "CREATE TABLE IF NOT EXISTS xia_flight_players ("
                + "uuid VARCHAR(36) PRIMARY KEY, "
                + "remaining_seconds BIGINT NOT NULL DEFAULT 0, "
                + "speed FLOAT NOT NULL DEFAULT 1.0, "
                + "trail VARCHAR(32) NOT NULL DEFAULT 'none', "
                + "permanent BOOLEAN NOT NULL DEFAULT 0, "
                + "flying BOOLEAN NOT NULL DEFAULT 0, "
                + "updated_at BIGINT NOT NULL"
                + ");";

        try (Connection conn = dbManager.getConnection();
             Statement stmt = conn.createStatement()) {
            stmt.execute(createTableSql);
            logger.success("XiaFlight veritabanı tabloları başarıyla doğrulandı ({0}).", isMySQL ? "MySQL" : "SQLite");
        } catch (SQLException e) {
            logger.error("XiaFlight veritabanı tabloları oluşturulurken hata: " + e.getMessage(), e);
        }
    }

    /**
     * Tüm uçuş verilerini veritabanından yükler.
     */
    public Map<UUID, FlightData> loadAll() {
        // The result is a concurrent map. If the query fails partway, the rows already read stay
        // in it and it is still returned.
        Map<UUID, FlightData> map = new ConcurrentHashMap<>();
        String sql = "SELECT * FROM xia_flight_players";

        try (Connection conn = dbManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql);
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                FlightData data = mapResultSet(rs);
                // A row with a null uuid column makes mapResultSet return null, and that row is
                // skipped.
                if (data != null) {
                    map.put(data.getUuid(), data);
                }
            }
            logger.info("Veritabanından toplam {0} oyuncunun uçuş verisi yüklendi.", map.size());
        } catch (SQLException e) {
            logger.error("Uçuş verileri yüklenirken hata oluştu: " + e.getMessage(), e);
        }
        return map;
    }

    /**
     * Belirli bir oyuncunun uçuş verisini yükler.
     */
    public FlightData loadPlayer(UUID uuid) {
        // Returns null for a null uuid, a missing row or an SQL error alike, so a null result does
        // not say which of these happened.
        if (uuid == null) return null;
        String sql = "SELECT * FROM xia_flight_players WHERE uuid = ?";

        try (Connection conn = dbManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, uuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    return mapResultSet(rs);
                }
            }
        } catch (SQLException e) {
            logger.error("Oyuncu uçuş verisi çekilemedi (" + uuid + "): " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds a FlightData from the current row by column name; updated_at is never read back. A
     * malformed uuid string makes UUID.fromString throw IllegalArgumentException, which propagates
     * out of loadAll and loadPlayer because they catch only SQLException.
     */
    private FlightData mapResultSet(ResultSet rs) throws SQLException {
        String uuidStr = rs.getString("uuid");
        if (uuidStr == null) return null;

        UUID uuid = UUID.fromString(uuidStr);
        FlightData data = new FlightData(uuid);
        data.setRemainingSeconds(rs.getLong("remaining_seconds"));
        data.setSpeed(rs.getFloat("speed"));
        data.setTrail(FlightTrail.fromString(rs.getString("trail")));
        data.setPermanent(rs.getBoolean("permanent"));
        data.setFlying(rs.getBoolean("flying"));
        return data;
    }

    /**
     * Bir oyuncunun uçuş verisini güvenli bir şekilde veritabanına kaydeder (INSERT OR UPDATE).
     */
    public void savePlayer(FlightData data) {
        if (data == null || data.getUuid() == null) return;

        String sql;
        // MySQL uses ON DUPLICATE KEY UPDATE with VALUES(col), and SQLite uses ON CONFLICT(uuid)
        // with excluded.col. Both forms overwrite every column except uuid, so a save replaces the
        // whole row instead of merging fields.
        if (isMySQL) {
            sql = "INSERT INTO xia_flight_players (uuid, remaining_seconds, speed, trail, permanent, flying, updated_at) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?) ON DUPLICATE KEY UPDATE "
                    + "remaining_seconds = VALUES(remaining_seconds), "
                    + "speed = VALUES(speed), "
                    + "trail = VALUES(trail), "
                    + "permanent = VALUES(permanent), "
                    + "flying = VALUES(flying), "
                    + "updated_at = VALUES(updated_at);";
        } else {
            sql = "INSERT INTO xia_flight_players (uuid, remaining_seconds, speed, trail, permanent, flying, updated_at) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT(uuid) DO UPDATE SET "
                    + "remaining_seconds = excluded.remaining_seconds, "
                    + "speed = excluded.speed, "
                    + "trail = excluded.trail, "
                    + "permanent = excluded.permanent, "
                    + "flying = excluded.flying, "
                    + "updated_at = excluded.updated_at;";
        }

        try (Connection conn = dbManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            // The parameter order must match the column list of both statements: uuid,
            // remaining_seconds, speed, trail, permanent, flying, updated_at.
            ps.setString(1, data.getUuid().toString());
            ps.setLong(2, data.getRemainingSeconds());
            ps.setFloat(3, data.getSpeed());
            // A null trail is stored as 'none', the same value as the column default.
            ps.setString(4, data.getTrail() != null ? data.getTrail().getId() : "none");
            ps.setBoolean(5, data.isPermanent());
            ps.setBoolean(6, data.isFlying());
            // updated_at gets the wall-clock time of the save, not a value taken from FlightData.
            ps.setLong(7, System.currentTimeMillis());
            ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("Oyuncu uçuş verisi kaydedilemedi (" + data.getUuid() + "): " + e.getMessage(), e);
        }
    }

    /**
     * Toplu kaydet.
     */
    public void saveAll(Collection<FlightData> list) {
        // Each entry is saved through savePlayer with its own connection and statement, with no
        // surrounding transaction. A failing entry is logged and the remaining ones are still
        // written.
        if (list == null || list.isEmpty()) return;
        for (FlightData data : list) {
            savePlayer(data);
        }
    }

    /**
     * Oyuncunun verisini veritabanından siler.
     */
    public void deletePlayer(UUID uuid) {
        if (uuid == null) return;
        String sql = "DELETE FROM xia_flight_players WHERE uuid = ?";

        try (Connection conn = dbManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, uuid.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("Oyuncu uçuş verisi silinirken hata: " + e.getMessage(), e);
        }
    }

    /**
     * players.yml dosyasındaki verileri tablo boşsa veritabanına otomatik olarak göç ettirir.
     */
    public void migrateFromYaml(File yamlFile) {
        // Migration goes ahead only when the file exists and the row count is zero. An SQL error
        // during the count ends migration without logging it.
        if (yamlFile == null || !yamlFile.exists()) return;

        // Tablo boş mu kontrol et
        String checkSql = "SELECT COUNT(*) FROM xia_flight_players";
        try (Connection conn = dbManager.getConnection();
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery(checkSql)) {
            if (rs.next() && rs.getInt(1) > 0) {
                return; // Zaten veriler var, göç ettirmeye gerek yok
            }
        } catch (SQLException e) {
            return;
        }

        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(yamlFile);
        ConfigurationSection sec = yaml.getConfigurationSection("players");
        // The YAML needs a players section whose keys are UUID strings, each holding seconds,
        // speed, trail and permanent.
        if (sec == null || sec.getKeys(false).isEmpty()) return;

        logger.info("players.yml dosyasından veritabanına otomatik göç başlatılıyor...");
        int count = 0;
        for (String key : sec.getKeys(false)) {
            try {
                // A key that is not a valid UUID throws here; the catch below logs it as skipped
                // and the loop moves on to the next key.
                UUID uuid = UUID.fromString(key);
                ConfigurationSection pSec = sec.getConfigurationSection(key);
                if (pSec == null) continue;

                FlightData data = new FlightData(uuid);
                // The YAML key seconds maps to remaining_seconds. Missing values fall back to 0
                // seconds, speed 1.0, trail none and not permanent, and flying is not read from
                // YAML.
                data.setRemainingSeconds(pSec.getLong("seconds", 0));
                data.setSpeed((float) pSec.getDouble("speed", 1.0));
                data.setTrail(FlightTrail.fromString(pSec.getString("trail", "none")));
                data.setPermanent(pSec.getBoolean("permanent", false));

                // savePlayer catches and logs its own SQL errors, so count also includes entries
                // whose insert failed.
                savePlayer(data);
                count++;
            } catch (Exception e) {
                this.logger.warn("Uçuş verisi göç edilirken atlandı ({0}): {1}", key, e.getMessage());
            }
        }

        // players.yml dosyasını yedekle
        File backup = new File(yamlFile.getParentFile(), "players.yml.migrated_bak");
        // The file is renamed to players.yml.migrated_bak in the same folder, so on later calls
        // the existence check at the top returns right away.
        yamlFile.renameTo(backup);
        logger.success("Başarıyla {0} oyuncunun uçuş verisi veritabanına aktarıldı ve players.yml yedeklendi.", count);
    }
}
