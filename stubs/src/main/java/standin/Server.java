// Stand-in for a Bukkit server: loads a plug-in and runs console lines while ticking 20 times a second.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final JavaPlugin plugin;
    private final Map<String, Map<String, String>> commands;
    private final Map<String, Player> players = new HashMap<>();

    public Server(ClassLoader loader, File plugins) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        commands = (Map<String, Map<String, String>>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(plugins, (String) description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        URL[] jar = {new File(args[0]).toURI().toURL()};
        Server server = new Server(new URLClassLoader(jar, Server.class.getClassLoader()), new File("plugins"));
        var ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> {
            synchronized (server) {
                Bukkit.getScheduler().tick();
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::line);
        ticker.shutdownNow();
    }

    // A player joins at world 0 64 0 when first named.
    public Player player(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, new Location(new World("world"), 0, 64, 0)));
    }

    public synchronized void line(String line) {
        String[] words = line.trim().split(" +");
        // Op status lives only in memory and is lost with this Server, while a real server's op
        // command also records it in ops.json.
        if (words[0].equals("op")) {
            player(words[1]).op = true;
        } else if (words[0].startsWith("/")) {
            command(System.out::println, words, 0);
        } else if (words[1].equals("move")) {
            Player player = player(words[0]);
            World world = words.length > 5 ? new World(words[5]) : player.getWorld();
            player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
        } else {
            command(player(words[0]), words, 1);
        }
    }

    private void command(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        Map<String, String> command = commands.get(label);
        // Only commands listed in plugin.yml are known here, unlike a Bukkit server, whose own
        // commands such as help also answer.
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, at + 1, words.length))) {
            sender.sendMessage(command.get("usage").replace("<command>", label));
        }
    }
}
