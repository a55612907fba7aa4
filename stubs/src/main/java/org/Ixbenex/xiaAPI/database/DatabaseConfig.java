// Stand-in (stubs/): XiaAPI'nin veritabanı ayarları; "database" bölümünden okunur, varsayılanı SQLite'tır.
package org.Ixbenex.xiaAPI.database;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class DatabaseConfig {

    private final DatabaseType type;
    private final ConfigurationSection section;

    private DatabaseConfig(DatabaseType type, ConfigurationSection section) {
        this.type = type;
        this.section = section;
    }

    public static DatabaseConfig fromConfig(ConfigurationSection section) {
        ConfigurationSection values = section != null ? section : new ConfigurationSection(Map.of());
        return new DatabaseConfig(DatabaseType.valueOf(values.getString("type", "SQLITE").toUpperCase(Locale.ROOT)), values);
    }

    public DatabaseType getType() {
        return type;
    }

    String getJdbcUrl(File dataFolder) {
        if (type == DatabaseType.SQLITE) {
            return "jdbc:sqlite:" + new File(dataFolder, section.getString("file", "database.db")).getPath();
        }
        return "jdbc:mariadb://" + section.getString("host", "localhost") + ":" + section.getInt("port", 3306)
                + "/" + section.getString("database", "minecraft");
    }

    String getUsername() {
        return section.getString("username", "root");
    }

    String getPassword() {
        return section.getString("password", "");
    }
}
