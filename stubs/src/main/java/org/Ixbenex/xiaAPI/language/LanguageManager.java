// Stand-in (stubs/): XiaAPI'nin dil yöneticisi. Eklentinin mesaj dosyasını veri klasörüne kaydedip okur;
// MiniMessage metinlerindeki {ad} yerlerine verilen değerleri koyar.
package org.Ixbenex.xiaAPI.language;

import java.io.File;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class LanguageManager {

    private final JavaPlugin plugin;
    private final String fileName;
    private YamlConfiguration messages;

    public LanguageManager(JavaPlugin plugin, String fileName) {
        this.plugin = plugin;
        this.fileName = fileName;
        reload();
    }

    public void reload() {
        plugin.saveResource(fileName, false);
        messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), fileName));
    }

    /** İşlenmemiş MiniMessage metni; anahtar yoksa anahtarın kendisi. */
    public String getRawMessage(String key) {
        return messages.getString(key, key);
    }

    /** @param placeholderValuePairs "{ad}", değer, "{ad2}", değer2 … */
    public Component getMessage(String key, String... placeholderValuePairs) {
        String text = getRawMessage(key);
        for (int i = 0; i + 1 < placeholderValuePairs.length; i += 2) {
            text = text.replace(placeholderValuePairs[i], placeholderValuePairs[i + 1]);
        }
        return MiniMessage.miniMessage().deserialize(text);
    }

    public List<Component> getMessageList(String key) {
        return messages.getStringList(key).stream().map(MiniMessage.miniMessage()::deserialize).toList();
    }
}
