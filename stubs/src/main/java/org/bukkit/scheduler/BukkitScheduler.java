// Stand-in for Bukkit's scheduler: not the real API. The server calls tick() 20 times a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int lastId;
    private long now;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        tasks.put(++lastId, new Task(runnable, now + delay, period));
        return lastId;
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    public boolean isQueued(int id) {
        return tasks.containsKey(id);
    }

    /** Runs each task that is due and still scheduled. */
    public void tick() {
        now++;
        for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
            Task task = entry.getValue();
            if (tasks.get(entry.getKey()) == task && task.next <= now) {
                task.next += task.period;
                // An exception from a task leaves tick() and skips the later tasks, while Bukkit's
                // scheduler logs it and keeps running.
                task.runnable.run();
            }
        }
    }

    private static class Task {
        final Runnable runnable;
        final long period;
        long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}
