// Stand-in for Bukkit's scheduler: runs each task once its delay in ticks has passed.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long tick;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.put(task, tick + delay);
    }

    public void tick() {
        tick++;
        new LinkedHashMap<>(tasks).forEach((task, due) -> {
            if (due <= tick) {
                tasks.remove(task);
                task.run();
            }
        });
    }
}
