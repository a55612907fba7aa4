// Stand-in (stubs/): Paper sunucu API'sindeki partikül türlerinden projenin kullandıkları.
package org.bukkit;

public enum Particle {
    FLAME, SOUL_FIRE_FLAME, HEART, NOTE, HAPPY_VILLAGER, ENCHANT, PORTAL, CLOUD, END_ROD, DRAGON_BREATH
}
