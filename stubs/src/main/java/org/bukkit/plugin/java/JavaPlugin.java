// Stand-in for Bukkit's JavaPlugin: a plug-in's main class, with config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final FileConfiguration config = new FileConfiguration();
    private File file;
    private String defaults;

    // Called by the server before onEnable: the saved config.yml is read over the jar's.
    public void init(File dataFolder) throws IOException {
        dataFolder.mkdirs();
        file = new File(dataFolder, "config.yml");
        defaults = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
        // The defaults become ordinary values here, so saveConfig always writes them; Bukkit keeps
        // them apart and saves them only when copyDefaults is set.
        config.putAll(new Yaml().load(defaults));
        if (file.exists()) {
            config.putAll(new Yaml().load(Files.readString(file.toPath())));
        }
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void saveDefaultConfig() {
        if (!file.exists()) {
            write(defaults);
        }
    }

    public void saveConfig() {
        write(new Yaml().dumpAsMap(config));
    }

    private void write(String text) {
        try {
            Files.writeString(file.toPath(), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
