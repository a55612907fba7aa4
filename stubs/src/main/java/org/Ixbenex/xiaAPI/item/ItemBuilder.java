// Stand-in (stubs/): XiaAPI'nin eşya kurucusu; ad ve açıklamalar MiniMessage ile.
package org.Ixbenex.xiaAPI.item;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemBuilder {

    private final ItemStack item;

    public ItemBuilder(Material material) {
        this.item = new ItemStack(material);
    }

    public ItemBuilder name(String miniMessage) {
        return name(MiniMessage.miniMessage().deserialize(miniMessage));
    }

    public ItemBuilder name(Component name) {
        item.setDisplayName(name);
        return this;
    }

    public ItemBuilder addLore(String miniMessage) {
        item.getLore().add(MiniMessage.miniMessage().deserialize(miniMessage));
        return this;
    }

    public ItemStack build() {
        return item;
    }
}
