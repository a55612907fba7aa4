// Stand-in (stubs/): Paper sunucu API'sindeki zamanlayıcı. Görevler sunucunun tikleriyle ilerler;
// eşzamansız olanlar tik iş parçacığının dışında, ayrı bir iş parçacığında çalışır.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
    /**
     * A single thread runs the async tasks one after another in submission order, whereas Bukkit
     * uses a pool that can run them at the same time.
     */
    private final ExecutorService asyncPool = Executors.newSingleThreadExecutor(r -> new Thread(r, "Eşzamansız Görevler"));
    private long currentTick;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(new BukkitTask(plugin, task, currentTick + Math.max(1, delay), period, false));
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(new BukkitTask(plugin, task, currentTick + Math.max(1, delay), period, true));
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        BukkitTask scheduled = new BukkitTask(plugin, task, currentTick, 0, true);
        asyncPool.execute(task);
        return scheduled;
    }

    private BukkitTask schedule(BukkitTask task) {
        tasks.add(task);
        return task;
    }

    public void cancelTasks(Plugin plugin) {
        tasks.stream().filter(t -> t.plugin == plugin).forEach(BukkitTask::cancel);
    }

    /** Sunucuyu verilen tik kadar ilerletir, sonra bu sürede başlayan eşzamansız işleri bekler. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : tasks) {
                if (task.isCancelled() || task.nextTick > currentTick) {
                    continue;
                }
                if (task.async) {
                    asyncPool.execute(task.task);
                } else {
                    try {
                        task.task.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                // A zero period makes the task run once here, whereas Bukkit turns a zero period
                // into one tick and repeats the task.
                if (task.period > 0) {
                    task.nextTick = currentTick + task.period;
                } else {
                    task.cancel();
                }
            }
            tasks.removeIf(BukkitTask::isCancelled);
        }
        awaitAsync();
    }

    /** Şu ana kadar sıraya giren eşzamansız işlerin bitmesini bekler. */
    public void awaitAsync() {
        try {
            asyncPool.submit(() -> { }).get(30, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | java.util.concurrent.TimeoutException e) {
            throw new IllegalStateException(e);
        }
    }

    public void shutdown() {
        awaitAsync();
        asyncPool.shutdown();
    }
}
