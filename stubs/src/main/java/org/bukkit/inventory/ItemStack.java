// Stand-in (stubs/): Paper sunucu API'sindeki eşya; adı ve açıklama satırlarını (ItemMeta yerine) doğrudan tutar.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import org.bukkit.Material;

public class ItemStack {

    private final Material type;
    private Component displayName;
    private final List<Component> lore = new ArrayList<>();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public void setDisplayName(Component displayName) {
        this.displayName = displayName;
    }

    /**
     * Live, never-null list that callers mutate directly; Paper's lore getters return copies or
     * null.
     */
    public List<Component> getLore() {
        return lore;
    }
}
