// Stand-in (stubs/): Paper sunucu API'sindeki eklenti.
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    boolean isEnabled();
}
