/*
 * Offers five flight speeds, 1x to 5x, as buttons in a three-row menu and applies the chosen one
 * through the flight manager's setPlayerSpeed. Each click also plays a sound whose pitch depends
 * on the level, sends a message and refreshes, so the selected marker moves at once. The back
 * button reopens the main panel.
 */
package org.Ixbenex.xiaFlight.gui;

import org.Ixbenex.xiaAPI.item.ItemBuilder;
import org.Ixbenex.xiaAPI.menu.MenuButton;
import org.Ixbenex.xiaAPI.menu.XiaMenu;
import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class FlightSpeedMenu extends XiaMenu {

    private final XiaFlight plugin;

    public FlightSpeedMenu(XiaFlight plugin) {
        super(3, plugin.getConfig().getString("gui.speed-title", "<gradient:#00f2fe:#4facfe><b>✦ UÇUŞ HIZI SEÇİMİ ✦</b></gradient>"));
        this.plugin = plugin;
    }

    @Override
    public void setupItems(Player player) {
        // Çerçeve doldur
        fillBorder(new ItemBuilder(Material.LIGHT_BLUE_STAINED_GLASS_PANE).name(" ").build());

        FlightData data = plugin.getFlightManager().getOrCreate(player.getUniqueId());
        // The stored speed is truncated to int, so only a whole value from 1 to 5 marks a button
        // as selected. For example, 2.5 becomes 2 and marks the 2x button, while 0.5 becomes 0 and
        // marks none.
        int currentSpeed = (int) data.getSpeed();

        // Hız Seçenekleri Slotları (11, 12, 13, 14, 15)
        int[] slots = {11, 12, 13, 14, 15};
        Material[] icons = {
                Material.LEATHER_BOOTS,
                Material.CHAINMAIL_BOOTS,
                Material.IRON_BOOTS,
                Material.DIAMOND_BOOTS,
                Material.NETHERITE_BOOTS
        };

        // slots and icons are parallel arrays, and index i stands for speed i+1. For example, i=3
        // is slot 14, diamond boots, 4x.
        for (int i = 0; i < slots.length; i++) {
            int speedLevel = i + 1;
            boolean isSelected = currentSpeed == speedLevel;

            ItemStack speedItem = new ItemBuilder(icons[i])
                    .name((isSelected ? "<green><bold>" : "<yellow>") + speedLevel + "x Uçuş Hızı" + (isSelected ? " (SEÇİLİ)" : ""))
                    .addLore("<gray>Hız katsayısını <aqua>" + speedLevel + "x</aqua> yapar.</gray>")
                    .addLore("")
                    .addLore(isSelected ? "<green>Şu an bu hızı kullanıyorsunuz.</green>" : "<yellow>Seçmek için tıklayın!</yellow>")
                    .build();

            setButton(slots[i], MenuButton.of(speedItem, e -> {
                // Hız seviyesini kaydet ve oyuncuya uygula
                plugin.getFlightManager().setPlayerSpeed(player, speedLevel);

                // The pitch rises by 0.1 per level, from 1.3 at 1x to 1.7 at 5x.
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.7f, 1.2f + (speedLevel * 0.1f));
                player.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.speed-updated", "{speed}", String.valueOf(speedLevel)));

                // Ekranı anında yenile
                refresh(player);
            }));
        }

        // Geri Dön Butonu (Slot 22)
        ItemStack back = new ItemBuilder(Material.ARROW)
                .name(plugin.getXiaLanguageManager().getMessage("gui.back"))
                .build();
        // Opens a fresh FlightMainMenu, so its labels show the newly chosen speed.
        setButton(22, MenuButton.of(back, e -> new FlightMainMenu(plugin).open(player)));
    }

    /**
     * Rebuilding after a click moves the SEÇİLİ marker and the bold green name to the new level.
     */
    public void refresh(Player player) {
        buttons.clear();
        setupItems(player);
        render();
    }
}
