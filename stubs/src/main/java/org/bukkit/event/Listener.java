// Stand-in (stubs/): Paper sunucu API'sindeki olay dinleyici işareti.
package org.bukkit.event;

public interface Listener {
}
