// Stand-in for Bukkit's ChatColor: the codes that colour a chat message.
package org.bukkit;

public enum ChatColor {
    RED, YELLOW;

    @Override
    public String toString() {
        return this == RED ? "\u00a7c" : "\u00a7e";
    }
}
