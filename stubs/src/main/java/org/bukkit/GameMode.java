// Stand-in (stubs/): Paper sunucu API'sindeki oyun modları.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
