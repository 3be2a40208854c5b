/*
 * Handles four commands that share the plugin config and an in-memory cooldown map. One command
 * stores the sender's coordinates and world name in the config, and two others store an integer
 * delay in seconds and a cooldown in minutes. The spawn command reads those values, checks how
 * long ago this player last teleported, and schedules a delayed teleport. That teleport only
 * happens if the player is still at the exact starting coordinates. A successful teleport is the
 * only place the cooldown map is written, keyed by the player's UUID.
 */
package me.melbefen.spawnwarp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class SpawnWarp extends JavaPlugin implements Listener {
    @Override
    public void onEnable() {
        // Plugin startup logic
        getConfig().options().copyDefaults();
        // Writes the bundled config file only when none exists yet, so settings saved by earlier
        // commands are kept across restarts.
        saveDefaultConfig();
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // This is null for console senders, so the delay and cooldown branches below do nothing
        // when run from the console.
        Player player = sender instanceof Player ? (Player) sender : null;

        if (command.getName().equals("setspawn")) {
            if (sender instanceof Player){
                if (player.hasPermission("SpawnWarp.setspawn")) {
                    double newSpawnX = player.getLocation().getX();
                    double newSpawnY = player.getLocation().getY();
                    double newSpawnZ = player.getLocation().getZ();
                    String spawnWorld = player.getWorld().getName();
                    // Only x, y, z and the world name are stored, so the facing direction at the
                    // time of the command is not kept.
                    getConfig().set("spawnX", newSpawnX);
                    getConfig().set("spawnY", newSpawnY);
                    getConfig().set("spawnZ", newSpawnZ);
                    getConfig().set("spawnWorld", spawnWorld);
                    saveConfig();
                    // The rounding affects only this message, and the config keeps full precision:
                    // 12.7 is shown as 13.
                    player.sendMessage("World spawn set to " + Math.round(newSpawnX) + ", " + Math.round(newSpawnY) + ", " + Math.round(newSpawnZ));
                } else {
                    player.sendMessage(ChatColor.RED + "You don't have permission to set the world spawn.");
                }
            } else {
                System.out.println("Player only command!");
            }
        }

        if (command.getName().equals("spawn")) {
            if (sender instanceof Player) {
                // Elapsed time since the last successful teleport. A player with
                // no entry gets 0, so the elapsed time is huge and the check below passes.
                long elapsedTime = System.currentTimeMillis() - getCooldown(player.getUniqueId());

                // The conversion truncates to whole minutes, so with a cooldown of 2, an elapsed 1
                // minute 50 seconds counts as 1 and the request is refused.
                if (TimeUnit.MILLISECONDS.toMinutes(elapsedTime) >= getConfig().getInt("spawnCooldown")) {
                    int spawnDelay = getConfig().getInt("spawnDelay");
                    double spawnX = getConfig().getDouble("spawnX");
                    double spawnY = getConfig().getDouble("spawnY");
                    double spawnZ = getConfig().getDouble("spawnZ");
                    // These values are read now and captured by the task, so config changes during
                    // the wait do not affect this teleport.
                    String spawnWorld = getConfig().getString("spawnWorld");

                    player.sendMessage(ChatColor.YELLOW + "Teleporting to world spawn in " + spawnDelay + " seconds... Don't move.");

                    // The start position is recorded so the task can check after the delay whether
                    // the player has moved.
                    double playerStartX = player.getLocation().getX();
                    double playerStartY = player.getLocation().getY();
                    double playerStartZ = player.getLocation().getZ();

                    Bukkit.getScheduler().runTaskLater(this, new Runnable() {
                        public void run() {
                            // The doubles are compared exactly, so any change of position cancels
                            // the teleport, while turning the head does not.
                            if (playerStartX == player.getLocation().getX() && playerStartY == player.getLocation().getY() && playerStartZ == player.getLocation().getZ()) {
                                player.teleport(new Location(Bukkit.getWorld(spawnWorld), spawnX, spawnY, spawnZ));
                                player.sendMessage(ChatColor.YELLOW + "Teleported to world spawn.");

                                // The cooldown starts only after a successful teleport, so a
                                // cancelled attempt leaves the old timestamp in place and the
                                // player can retry at once.
                                setCooldown(player.getUniqueId(), System.currentTimeMillis());
                            } else {
                                player.sendMessage(ChatColor.RED + "Teleportation failed. Player moved.");
                            }
                        }
                    }, spawnDelay *20L);
                } else {
                    // The remaining time uses the truncated elapsed minutes: with a cooldown of 5
                    // and 3 minutes 40 seconds elapsed, the message says 2 minutes.
                    player.sendMessage(ChatColor.RED + "This command is on cooldown! " +
                            (getConfig().getInt("spawnCooldown") - TimeUnit.MILLISECONDS.toMinutes(elapsedTime)) +
                            " minutes until it can be used again.");
                }
            } else {
                System.out.println("Player only command.");
            }
        }

        if (command.getName().equals("setspawndelay")){
            // A sender without the permission gets no reply at all.
            if (player != null && player.hasPermission("SpawnWarp.setspawndelay")) {
                if (args.length == 1) {
                    try {
                        getConfig().set("spawnDelay", Integer.parseInt(args[0]));
                    } catch (NumberFormatException e) {
                        // Returning false makes Bukkit show the command's usage text, and nothing
                        // is stored because the parse failed before the set. Negative numbers
                        // parse and are accepted.
                        return false;
                    }
                    saveConfig();
                    player.sendMessage(ChatColor.YELLOW + "Spawn delay set to " + args[0] + " seconds.");
                } else if (args.length > 1) {
                    player.sendMessage(ChatColor.RED + "Too many arguments!");
                    player.sendMessage(ChatColor.RED + "Usage: /setspawndelay [time in seconds]");
                } else {
                    player.sendMessage(ChatColor.RED + "No argument!");
                    player.sendMessage(ChatColor.RED + "Usage: /setspawndelay [time in seconds]");
                }
            }
        }
        if (command.getName().equals("setspawncooldown")){
            if (player != null && player.hasPermission("SpawnWarp.setspawncooldown")) {
                if (args.length == 1) {
                    try {
                        getConfig().set("spawnCooldown", Integer.parseInt(args[0]));
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    saveConfig();
                    player.sendMessage(ChatColor.YELLOW + "Spawn cooldown set to " + args[0] + " minutes.");
                } else if (args.length > 1) {
                    player.sendMessage(ChatColor.RED + "Too many arguments!");
                    player.sendMessage(ChatColor.RED + "Usage: /setspawncooldown [time in minutes]");
                } else {
                    player.sendMessage(ChatColor.RED + "No argument!");
                    player.sendMessage(ChatColor.RED + "Usage: /setspawncooldown [time in minutes]");
                }
            }
        }
        // Returning true tells Bukkit the command was handled, which suppresses the usage message,
        // including for unmatched or refused cases.
        return true;
    }

    /**
     * Holds each player's last successful teleport time in milliseconds. It is kept only in
     * memory, so a restart clears every cooldown.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public void setCooldown(UUID player, long time) {
        // Any time below 1 removes the entry, so the player reads back as never having teleported.
        if (time < 1) {
            cooldowns.remove(player);
        } else {
            cooldowns.put(player, time);
        }
    }

    public long getCooldown(UUID player) {
        // A missing player yields 0, which the spawn command treats as an expired cooldown.
        return cooldowns.getOrDefault(player, 0L);
    }

}
