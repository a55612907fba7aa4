// Stand-in (stubs/): Paper sunucu API'sindeki zamanlanmış görev; tik sayısıyla çalışır.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit's interface, has no getTaskId, getOwner or isSync.
 */
public class BukkitTask {

    final Plugin plugin;
    final Runnable task;
    final long period;
    final boolean async;
    long nextTick;
    private volatile boolean cancelled;

    BukkitTask(Plugin plugin, Runnable task, long nextTick, long period, boolean async) {
        this.plugin = plugin;
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
        this.async = async;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
