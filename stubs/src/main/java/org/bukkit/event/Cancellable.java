// Stand-in (stubs/): Paper sunucu API'sindeki iptal edilebilir olay.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
