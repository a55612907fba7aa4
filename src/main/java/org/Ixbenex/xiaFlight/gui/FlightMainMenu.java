/*
 * Builds the four-row flight control panel for one player: a border, a flight toggle, links to the
 * speed and trail menus, a remaining-time display and a close button. setupItems reads the
 * player's FlightData and live flight state each time it runs. refresh clears the buttons and runs
 * setupItems again, so the labels follow the changes the toggle button makes.
 */
package org.Ixbenex.xiaFlight.gui;

import org.Ixbenex.xiaAPI.item.ItemBuilder;
import org.Ixbenex.xiaAPI.menu.MenuButton;
import org.Ixbenex.xiaAPI.menu.XiaMenu;
import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class FlightMainMenu extends XiaMenu {

    private final XiaFlight plugin;

    public FlightMainMenu(XiaFlight plugin) {
        // The title is read from gui.title in the plugin config, with the gradient markup string
        // as fallback.
        super(4, plugin.getConfig().getString("gui.title", "<gradient:#00f2fe:#4facfe><b>✦ UÇUŞ KONTROL PANELİ ✦</b></gradient>"));
        this.plugin = plugin;
    }

    @Override
    public void setupItems(Player player) {
        // The border material is resolved in three steps: the config value, then matchMaterial on
        // it, then LIGHT_BLUE_STAINED_GLASS_PANE if the name is missing or unknown. A misspelled
        // name, for example, makes matchMaterial return null and falls back to the default.
        String borderMatStr = plugin.getConfig().getString("gui.border-material", "LIGHT_BLUE_STAINED_GLASS_PANE");
        Material borderMat = Material.matchMaterial(borderMatStr != null ? borderMatStr : "LIGHT_BLUE_STAINED_GLASS_PANE");
        if (borderMat == null) borderMat = Material.LIGHT_BLUE_STAINED_GLASS_PANE;

        // Çerçeveyi doldur
        fillBorder(new ItemBuilder(borderMat).name(" ").build());

        // Veri al
        FlightData data = plugin.getFlightManager().getOrCreate(player.getUniqueId());
        // Counts as active when the player is flying now or is merely allowed to fly, so a player
        // with flight enabled who stands on the ground still sees the active label.
        boolean isFlying = player.isFlying() || player.getAllowFlight();

        // Uçuş Aç/Kapat Butonu (Slot 11)
        ItemStack flyBtn = new ItemBuilder(isFlying ? Material.FEATHER : Material.PHANTOM_MEMBRANE)
                .name(isFlying ? "<green><bold>Uçuş Modu: AKTİF</bold></green>" : "<red><bold>Uçuş Modu: PASİF</bold></red>")
                .addLore("<gray>Uçuş modunu anında açmak veya</gray>")
                .addLore("<gray>kapatmak için tıklayın.</gray>")
                .addLore("")
                .addLore("<yellow>Durumu değiştirmek için tıklayın!</yellow>")
                .build();
        // After the toggle, refresh rebuilds the panel so the feather or membrane icon and its
        // label show the new state.
        setButton(11, MenuButton.of(flyBtn, e -> {
            plugin.getFlightManager().toggleFlight(player);
            refresh(player);
        }));

        // Hız Ayarlama Butonu (Slot 13)
        ItemStack speedBtn = new ItemBuilder(Material.SUGAR)
                .name("<yellow><bold>Uçuş Hızı Ayarı</bold></yellow>")
                .addLore("<gray>Mevcut Hız: <aqua>" + (int) data.getSpeed() + "x</aqua></gray>")
                .addLore("<gray>Uçuş hızınızı 1x ile 5x arasında</gray>")
                .addLore("<gray>ayarlamak için tıklayın.</gray>")
                .addLore("")
                .addLore("<green>Hız menüsünü açmak için tıklayın!</green>")
                .build();
        // The speed label above casts the stored speed to int, so a stored 2.7 shows as 2x.
        // Clicking opens a new FlightSpeedMenu in place of this panel.
        setButton(13, MenuButton.of(speedBtn, e -> new FlightSpeedMenu(plugin).open(player)));

        // Uçuş Efektleri (Trails) Butonu (Slot 15)
        ItemStack trailBtn = new ItemBuilder(Material.BLAZE_POWDER)
                .name("<light_purple><bold>Uçuş Efektleri (Trails)</bold></light_purple>")
                .addLore("<gray>Seçili Efekt: <yellow>" + data.getTrail().getDisplayName() + "</yellow></gray>")
                .addLore("<gray>Uçarken arkanızda beliren özel</gray>")
                .addLore("<gray>kozmetik efektleri seçin.</gray>")
                .addLore("")
                .addLore("<green>Efekt menüsünü açmak için tıklayın!</green>")
                .build();
        // The trail label calls getDisplayName on data.getTrail(), so FlightData must hold a
        // non-null trail when this menu is built.
        setButton(15, MenuButton.of(trailBtn, e -> new FlightTrailMenu(plugin).open(player)));

        // Kalan Süre Göstergesi (Slot 22)
        String timeStr = data.isPermanent()
                ? plugin.getXiaLanguageManager().getRawMessage("tempfly.infinite")
                : plugin.getFlightManager().formatDuration(data.getRemainingSeconds());

        // Permanent players see the language file's tempfly.infinite text, and others see
        // formatDuration of their remaining seconds. The clock is placed with setItem, so clicking
        // it does nothing.
        ItemStack timeInfo = new ItemBuilder(Material.CLOCK)
                .name("<gradient:#00f2fe:#4facfe><b>Uçuş Süresi Bakiyesi</b></gradient>")
                .addLore("<gray>Kalan Süreniz: <yellow>" + timeStr + "</yellow></gray>")
                .addLore("<gray>Süre yalnızca havada uçarken azalır.</gray>")
                .build();
        setItem(22, timeInfo);

        // Kapat Butonu (Slot 31)
        ItemStack close = new ItemBuilder(Material.BARRIER)
                .name(plugin.getXiaLanguageManager().getMessage("gui.close"))
                .build();
        setButton(31, MenuButton.of(close, e -> player.closeInventory()));
    }

    /**
     * Clearing buttons first drops every old click handler, which were bound to the old
     * FlightData. setupItems then re-fetches the data and render redraws the inventory.
     */
    public void refresh(Player player) {
        buttons.clear();
        setupItems(player);
        render();
    }
}
