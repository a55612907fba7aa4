// Stand-in (stubs/): Paper sunucu API'sindeki YAML ayar dosyası; SnakeYAML ile okunur.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    /**
     * Bukkit's YamlConfiguration has no map constructor; this one exists only in the stub.
     */
    public YamlConfiguration(Map<?, ?> map) {
        super(map);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration(Map.of());
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Map<?, ?> map = new Yaml().load(reader);
            return new YamlConfiguration(map != null ? map : Map.of());
        } catch (IOException | RuntimeException e) {
            System.err.println("YAML okunamadı (" + file + "): " + e.getMessage());
            return new YamlConfiguration(Map.of());
        }
    }
}
