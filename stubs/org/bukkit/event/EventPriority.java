package org.bukkit.event;

/**
 * Stand-in for Bukkit's handler priorities, in the order in which the handlers run.
 */
public enum EventPriority
{
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
