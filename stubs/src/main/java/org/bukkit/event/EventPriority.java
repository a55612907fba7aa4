// Stand-in (stubs/): Paper sunucu API'sindeki dinleyici öncelikleri, çağrılma sırasıyla.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
