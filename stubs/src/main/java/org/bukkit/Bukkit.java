// Stand-in for Bukkit's static entry point: the stand-in server's worlds and scheduler.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final BukkitScheduler scheduler = new BukkitScheduler();

    // Every world exists; two worlds of the same name are equal.
    public static World getWorld(String name) {
        return new World(name);
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }
}
