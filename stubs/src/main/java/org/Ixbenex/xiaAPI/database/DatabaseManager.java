// Stand-in (stubs/): XiaAPI'nin veritabanı yöneticisi; JDBC ile SQLite dosyasına (veri klasöründe) ya da
// MySQL/MariaDB sunucusuna (mariadb-java-client) bağlanır. Her getConnection yeni bir bağlantı açar.
package org.Ixbenex.xiaAPI.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.Ixbenex.xiaAPI.utils.LoggerUtils;
import org.bukkit.plugin.java.JavaPlugin;

public class DatabaseManager {

    private final JavaPlugin plugin;
    private final DatabaseConfig config;
    private final LoggerUtils logger;
    private volatile boolean open;

    public DatabaseManager(JavaPlugin plugin, DatabaseConfig config, LoggerUtils logger) {
        this.plugin = plugin;
        this.config = config;
        this.logger = logger;
    }

    public boolean connect() {
        plugin.getDataFolder().mkdirs();
        try {
            Class.forName(config.getType() == DatabaseType.SQLITE ? "org.sqlite.JDBC" : "org.mariadb.jdbc.Driver");
            open = true;
            getConnection().close();
            logger.success("Veritabanına bağlanıldı ({0}).", config.getType());
            return true;
        } catch (SQLException | ClassNotFoundException e) {
            open = false;
            logger.error("Veritabanı bağlantısı kurulamadı: " + e.getMessage());
            return false;
        }
    }

    public Connection getConnection() throws SQLException {
        if (!open) {
            throw new SQLException("Veritabanı bağlantısı kapalı");
        }
        return DriverManager.getConnection(config.getJdbcUrl(plugin.getDataFolder()), config.getUsername(), config.getPassword());
    }

    public void close() {
        open = false;
    }
}
