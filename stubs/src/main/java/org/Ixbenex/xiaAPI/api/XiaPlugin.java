// Stand-in (stubs/): XiaAPI'nin eklenti tabanı. Açılışta varsayılan config.yml ve messages.yml'i veri klasörüne
// kaydedip yükler; kayıtçı, zamanlayıcı, dinleyici ve komut kaydını sağlar.
package org.Ixbenex.xiaAPI.api;

import org.Ixbenex.xiaAPI.command.XiaCommand;
import org.Ixbenex.xiaAPI.language.LanguageManager;
import org.Ixbenex.xiaAPI.scheduler.XiaScheduler;
import org.Ixbenex.xiaAPI.utils.LoggerUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class XiaPlugin extends JavaPlugin {

    private LoggerUtils xiaLogger;
    private LanguageManager languageManager;
    private XiaScheduler xiaScheduler;

    @Override
    public final void onEnable() {
        xiaLogger = new LoggerUtils(getName());
        saveDefaultConfig();
        reloadConfig();
        languageManager = new LanguageManager(this, "messages.yml");
        xiaScheduler = new XiaScheduler(this);
        onXiaEnable();
    }

    @Override
    public final void onDisable() {
        onXiaDisable();
    }

    public abstract void onXiaEnable();

    public abstract void onXiaDisable();

    /** Ayarları ve mesajları diskten yeniden yükler. */
    public void onXiaReload() {
        reloadConfig();
        languageManager.reload();
    }

    public LoggerUtils getXiaLogger() {
        return xiaLogger;
    }

    public LanguageManager getXiaLanguageManager() {
        return languageManager;
    }

    public XiaScheduler getXiaScheduler() {
        return xiaScheduler;
    }

    public void registerListener(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, this);
    }

    public void registerCommand(String name, XiaCommand command) {
        PluginCommand pluginCommand = getCommand(name);
        if (pluginCommand == null) {
            xiaLogger.warn("plugin.yml içinde tanımlı olmayan komut: {0}", name);
            return;
        }
        pluginCommand.setExecutor(command);
        pluginCommand.setTabCompleter(command);
    }
}
