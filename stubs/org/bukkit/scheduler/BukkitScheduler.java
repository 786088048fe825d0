// Stand-in for the Bukkit API of a Minecraft server, not the real one: the server's tasks,
// run by tick() on the server's thread. A delay of 0 runs on the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    // A period of 0 or less runs the task every tick
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    private BukkitTask schedule(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(++lastId, plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void cancelTask(int taskId) {
        tasks.removeIf(task -> task.taskId == taskId);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.owner == plugin);
    }

    // One server tick: runs each task that is due; a task that throws is logged and stays scheduled
    public void tick() {
        currentTick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            if (!tasks.contains(task) || task.nextRun > currentTick) {
                continue;
            }
            if (task.period > 0) {
                task.nextRun += task.period;
            } else {
                tasks.remove(task);
            }
            try {
                task.task.run();
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + task.taskId + " for "
                        + task.owner.getName() + " generated an exception", e);
            }
        }
    }
}
