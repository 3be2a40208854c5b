package me.melbefen.spawnwarp;

import static org.bukkit.ChatColor.RED;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Server;

public class SpawnWarpTest {
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void start() throws Exception {
        System.setOut(new PrintStream(out));
        server = new Server(getClass().getClassLoader(), plugins.getRoot());
    }

    private String run(int ticks, String... lines) {
        out.reset();
        for (String line : lines) {
            server.line(line);
        }
        for (int i = 0; i < ticks; i++) {
            Bukkit.getScheduler().tick();
        }
        return out.toString();
    }

    private String config() throws Exception {
        return Files.readString(plugins.getRoot().toPath().resolve("SpawnWarp/config.yml"));
    }

    @Test
    public void enableWritesTheDefaultsAndKeepsSavedOnes() throws Exception {
        assertTrue(config().contains("spawnCooldown: 5"));
        run(0, "op Ann", "Ann /setspawncooldown 9");
        // A second Server on the same folder enables the plug-in again, and the saved 9 surviving
        // shows that enabling does not overwrite an existing config.yml.
        new Server(getClass().getClassLoader(), plugins.getRoot());
        assertTrue(config().contains("spawnCooldown: 9"));
    }

    @Test
    public void setSpawnSavesTheOpsPlaceOnly() throws Exception {
        // The chat reply rounds the coordinates, 10.4 to 10 and -3.6 to -4, while config.yml keeps
        // the exact values, with 70 stored as 70.0.
        assertTrue(run(0, "op Ann", "Ann move 10.4 70 -3.6 world_nether", "Ann /setspawn").contains("set to 10, 70, -4"));
        assertTrue(config().contains("spawnX: 10.4\nspawnY: 70.0\nspawnZ: -3.6\nspawnWorld: world_nether"));
        assertTrue(run(0, "Bo /setspawn").contains(RED + "You don't have permission"));
        // Console replies carry no name prefix, so equals pins the exact text and order of both
        // replies.
        assertTrue(run(0, "/setspawn", "/spawn").equals("Player only command!\nPlayer only command.\n"));
    }

    @Test
    public void spawnTeleportsWhoStoodStillThenCoolsDown() {
        run(0, "op Ann", "Ann move 5 70 5", "Ann /setspawn", "Ann move 0 64 0", "Ann /setspawndelay 1", "Ann /spawn", "Bo move 1 64 1", "Bo /spawn", "Cy /spawn", "Cy move 0 65 0");
        // With a delay of 1, all three requests resolve on the 20th tick: Ann and Bo stood still
        // and arrive, while Cy moved after asking and fails.
        assertTrue(run(19).isEmpty());
        String arrived = run(1);
        assertTrue(arrived.contains("Ann is at world 5.0") && arrived.contains("Bo is at world 5.0") && arrived.contains(RED + "Teleportation failed"));
        assertTrue(run(0, "Ann /spawn").contains("5 minutes until"));
        ((SpawnWarp) server.plugin).setCooldown(server.player("Ann").getUniqueId(), 0);
        // With the cooldown cleared, Ann can warp again after the full 20-tick delay.
        assertTrue(run(20, "Ann /spawn").contains("Ann is at world 5.0"));
    }

    @Test
    public void settersSaveWholeNumbersForOpsOnly() throws Exception {
        run(0, "op Ann");
        for (String setting : new String[] {"Delay", "Cooldown"}) {
            String command = " /setspawn" + setting.toLowerCase();
            String replies = run(0, "Ann" + command + " 7", "Ann" + command + " x", "Bo" + command + " 8", "Ann" + command, "Ann" + command + " 1 2");
            // The trailing newline keeps 7 from matching a longer number, and 7 surviving shows
            // that neither x nor Bo's 8 was saved.
            assertTrue(config().contains("spawn" + setting + ": 7\n"));
            assertTrue(replies.contains(RED + "No argument!") && replies.contains(RED + "Too many arguments!"));
        }
    }
}
