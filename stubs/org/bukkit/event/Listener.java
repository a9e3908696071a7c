package org.bukkit.event;

/**
 * Stand-in for Bukkit's listener: a holder of @EventHandler methods.
 */
public interface Listener
{
}
