// Stand-in for the server's Bukkit API: runs tasks on ticks, those due together in the order they
// were scheduled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    static class Task {
        final Runnable body;
        long due;
        final long period;
        boolean cancelled;

        Task(Runnable body, long due, long period) {
            this.body = body;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public void runTask(JavaPlugin plugin, Runnable body) {
        schedule(body, 0, -1);
    }

    // A delay or period under one tick means the next tick; a negative period runs once
    Task schedule(Runnable body, long delay, long period) {
        Task task = new Task(body, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick() {
        tick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.due > tick) {
                continue;
            }
            task.body.run();
            if (task.period < 0) {
                task.cancelled = true;
            } else {
                task.due = tick + Math.max(1, task.period);
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
