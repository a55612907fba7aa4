// Stand-in (stubs/): Paper sunucu API'sindeki PlayerChangedWorldEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerChangedWorldEvent extends Event {

    private final Player player;

    /**
     * Lacks Bukkit's getFrom() origin world.
     */
    public PlayerChangedWorldEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
