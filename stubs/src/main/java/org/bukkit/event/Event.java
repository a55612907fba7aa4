// Stand-in (stubs/): Paper sunucu API'sindeki olay tabanı.
package org.bukkit.event;

public abstract class Event {
}
