// Stand-in (stubs/): XiaAPI'nin zamanlayıcısı; işleri sunucunun eşzamansız iş parçacığına verir.
package org.Ixbenex.xiaAPI.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class XiaScheduler {

    private final Plugin plugin;

    public XiaScheduler(Plugin plugin) {
        this.plugin = plugin;
    }

    public void runAsync(Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, task);
    }
}
