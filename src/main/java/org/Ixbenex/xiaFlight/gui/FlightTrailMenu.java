/*
 * Lists every FlightTrail constant as a button in the two middle rows of a four-row menu, marking
 * the current trail and whether the player has its permission. Choosing a permitted trail sets it
 * on the player's FlightData, asks the flight manager to save all data, plays a sound, sends a
 * message and refreshes. A trail the player lacks permission for only gives a refusal sound and
 * message.
 */
package org.Ixbenex.xiaFlight.gui;

import org.Ixbenex.xiaAPI.item.ItemBuilder;
import org.Ixbenex.xiaAPI.menu.MenuButton;
import org.Ixbenex.xiaAPI.menu.XiaMenu;
import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.Ixbenex.xiaFlight.model.FlightTrail;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class FlightTrailMenu extends XiaMenu {

    private final XiaFlight plugin;

    public FlightTrailMenu(XiaFlight plugin) {
        super(4, plugin.getConfig().getString("gui.trails-title", "<gradient:#00f2fe:#4facfe><b>✦ UÇUŞ EFEKTLERİ ✦</b></gradient>"));
        this.plugin = plugin;
    }

    @Override
    public void setupItems(Player player) {
        // Çerçeve doldur
        fillBorder(new ItemBuilder(Material.LIGHT_BLUE_STAINED_GLASS_PANE).name(" ").build());

        FlightData data = plugin.getFlightManager().getOrCreate(player.getUniqueId());
        FlightTrail selectedTrail = data.getTrail();

        // The fourteen slots, 10 to 16 and 19 to 25, are the inner cells of rows two and three.
        // Trails past the fourteenth constant get no button, and unused slots are filled with gray
        // panes.
        FlightTrail[] trails = FlightTrail.values();
        // Efektleri iki satıra (2. ve 3. satırlar) dizelim
        int[] slots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25};

        for (int i = 0; i < slots.length; i++) {
            int slot = slots[i];
            if (i < trails.length) {
                FlightTrail trail = trails[i];
                // Permission and selection are computed once when the menu is built, and the click
                // handler captures them. A change in permission therefore takes effect only after
                // a refresh or a reopen.
                boolean hasPerm = trail.hasPermission(player);
                boolean isSelected = (selectedTrail == trail);

                // A trail without an icon is drawn as a barrier.
                Material iconMat = trail.getIcon() != null ? trail.getIcon() : Material.BARRIER;

                ItemBuilder b = new ItemBuilder(iconMat)
                        .name((isSelected ? "<green><bold>" : "<yellow><bold>") + trail.getDisplayName() + (isSelected ? " (SEÇİLİ)" : ""));

                // Locked trails show their permission node, selected ones an active note, and the
                // rest a click hint; only one of these lore lines is added.
                if (!hasPerm) {
                    b.addLore("<red>✖ Bu efekte sahip değilsiniz!</red>");
                    b.addLore("<gray>Gerekli Yetki: <dark_gray>" + trail.getPermission() + "</dark_gray></gray>");
                } else if (isSelected) {
                    b.addLore("<green>Şu an aktif olan efektiniz.</green>");
                } else {
                    b.addLore("<yellow>Kullanmak için tıklayın!</yellow>");
                }

                setButton(slot, MenuButton.of(b.build(), e -> {
                    if (!hasPerm) {
                        player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
                        player.sendMessage(plugin.getXiaLanguageManager().getMessage("admin.no-perm"));
                        return;
                    }
                    // Efekti seç ve kaydet
                    data.setTrail(trail);
                    plugin.getFlightManager().saveAll();

                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1.5f);
                    // Choosing NONE sends the trail-removed message instead of naming a trail.
                    if (trail == FlightTrail.NONE) {
                        player.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.trail-removed"));
                    } else {
                        player.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.trail-selected", "{trail}", trail.getDisplayName()));
                    }

                    // Ekranı anında yenile
                    refresh(player);
                }));
            } else {
                // Filler panes are plain items with no click action.
                setItem(slot, new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name(" ").build());
            }
        }

        // Geri Dön Butonu (Slot 31)
        ItemStack back = new ItemBuilder(Material.ARROW)
                .name(plugin.getXiaLanguageManager().getMessage("gui.back"))
                .build();
        // Opens a fresh FlightMainMenu, so its trail label shows the new selection.
        setButton(31, MenuButton.of(back, e -> new FlightMainMenu(plugin).open(player)));
    }

    /**
     * Clearing buttons before setupItems drops the handlers that captured the old permission and
     * selection values.
     */
    public void refresh(Player player) {
        buttons.clear();
        setupItems(player);
        render();
    }
}
