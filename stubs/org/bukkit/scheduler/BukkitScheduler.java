// Bukkit stand-in.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0L, 0L);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(delay, 1L), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick() {
        currentTick++;
        for (BukkitTask scheduled : new ArrayList<>(tasks)) {
            if (scheduled.cancelled || scheduled.nextTick != currentTick) continue;
            // A period of zero or less runs once here; Bukkit repeats a zero period every tick.
            scheduled.cancelled = scheduled.period <= 0;
            scheduled.nextTick += scheduled.period;
            scheduled.task.run();
        }
        tasks.removeIf(scheduled -> scheduled.cancelled);
    }
}
