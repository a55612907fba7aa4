// Stand-in (stubs/): Paper sunucu API'sindeki eşya türlerinden projenin kullandıkları ve matchMaterial.
package org.bukkit;

import java.util.Locale;

public enum Material {
    BARRIER, BLAZE_POWDER, SOUL_TORCH, POPPY, NOTE_BLOCK, EMERALD, ENCHANTING_TABLE, OBSIDIAN, WHITE_WOOL, END_ROD,
    DRAGON_BREATH, FEATHER, PHANTOM_MEMBRANE, SUGAR, CLOCK, ARROW, LEATHER_BOOTS, CHAINMAIL_BOOTS, IRON_BOOTS,
    DIAMOND_BOOTS, NETHERITE_BOOTS, LIGHT_BLUE_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE;

    public static Material matchMaterial(String name) {
        // Bukkit also collapses whitespace runs and drops non-word characters; this stub does not.
        String key = name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_');
        for (Material m : values()) {
            if (m.name().equals(key)) {
                return m;
            }
        }
        return null;
    }
}
