// Stand-in (stubs/): Paper sunucu API'sindeki envanter; yuvaları ve başlığı bellekte tutar.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/**
 * A class here, whereas Bukkit's Inventory is an interface; describe() has no Bukkit counterpart.
 */
public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] contents;
    private final Component title;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    /** Başlığı ve adı boş olmayan yuvaları "yuva: EŞYA «ad» | açıklama" biçiminde yazar. */
    public String describe() {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        StringBuilder sb = new StringBuilder(plain.serialize(title));
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            String name = item == null || item.getDisplayName() == null ? "" : plain.serialize(item.getDisplayName());
            if (!name.isBlank()) {
                sb.append("\n    ").append(i).append(": ").append(item.getType()).append(" «").append(name).append('»');
                item.getLore().stream().map(plain::serialize).filter(l -> !l.isBlank()).forEach(l -> sb.append(" | ").append(l));
            }
        }
        return sb.toString();
    }
}
