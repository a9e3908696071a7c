package org.bukkit.event;

/**
 * Stand-in for Bukkit's event: what the plugin manager hands to the handlers.
 */
public abstract class Event
{
}
