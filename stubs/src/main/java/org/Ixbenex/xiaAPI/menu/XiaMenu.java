// Stand-in (stubs/): XiaAPI'nin envanter menüsü. Gerçek bir envanter tutar; içindeki tıklama XiaAPI'de iptal edilir
// ve o yuvanın düğmesini çalıştırır.
package org.Ixbenex.xiaAPI.menu;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public abstract class XiaMenu implements InventoryHolder {

    protected final Map<Integer, MenuButton> buttons = new HashMap<>();
    private final int rows;
    private final Inventory inventory;

    protected XiaMenu(int rows, String miniMessageTitle) {
        this.rows = rows;
        this.inventory = Bukkit.createInventory(this, rows * 9, MiniMessage.miniMessage().deserialize(miniMessageTitle));
    }

    public abstract void setupItems(Player player);

    /** İlk ve son satırı, ilk ve son sütunu doldurur. */
    public void fillBorder(ItemStack item) {
        for (int slot = 0; slot < rows * 9; slot++) {
            if (slot < 9 || slot >= (rows - 1) * 9 || slot % 9 == 0 || slot % 9 == 8) {
                inventory.setItem(slot, item);
            }
        }
    }

    public void setButton(int slot, MenuButton button) {
        buttons.put(slot, button);
        inventory.setItem(slot, button.item());
    }

    public void setItem(int slot, ItemStack item) {
        inventory.setItem(slot, item);
    }

    public void render() {
        buttons.forEach((slot, button) -> inventory.setItem(slot, button.item()));
    }

    public void open(Player player) {
        buttons.clear();
        setupItems(player);
        render();
        player.openInventory(inventory);
    }

    public void click(InventoryClickEvent event) {
        MenuButton button = buttons.get(event.getSlot());
        if (button != null) {
            button.action().accept(event);
        }
    }
}
