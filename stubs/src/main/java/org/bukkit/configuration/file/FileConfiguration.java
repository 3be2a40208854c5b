// Stand-in for Bukkit's FileConfiguration: the keys of config.yml, read and saved by JavaPlugin.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Objects;

public class FileConfiguration extends LinkedHashMap<String, Object> {
    // The options are the configuration itself, which always saves its defaults too.
    public FileConfiguration options() {
        return this;
    }

    public boolean copyDefaults() {
        return true;
    }

    public void set(String path, Object value) {
        put(path, value);
    }

    public int getInt(String path) {
        return (int) getDouble(path);
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }
}
