package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

// Stand-in for Bukkit's scheduler: delayed tasks run on the main thread when their tick comes.
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(plugin, task, currentTick + Math.max(delay, 1), ++lastId));
        return lastId;
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    // Moves on one tick and runs every task that is due, in the order they were scheduled
    public void tick() {
        currentTick++;
        List<Task> due = new ArrayList<>();
        for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
            Task task = it.next();
            if (task.tick <= currentTick) {
                due.add(task);
                it.remove();
            }
        }
        for (Task task : due) {
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().logError("Task " + task.id + " of " + task.plugin.getName() + " failed", e);
            }
        }
    }

    private static class Task {
        final Plugin plugin;
        final Runnable runnable;
        final long tick;
        final int id;

        Task(Plugin plugin, Runnable runnable, long tick, int id) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.tick = tick;
            this.id = id;
        }
    }
}
