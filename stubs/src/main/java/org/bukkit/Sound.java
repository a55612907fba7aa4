// Stand-in (stubs/): Paper sunucu API'sindeki seslerden projenin kullandıkları.
package org.bukkit;

public enum Sound {
    ENTITY_ENDER_DRAGON_FLAP, BLOCK_BEACON_DEACTIVATE, UI_BUTTON_CLICK, ENTITY_VILLAGER_NO, ENTITY_PLAYER_LEVELUP
}
