// Stand-in (stubs/): Paper sunucu API'sindeki oyuncu; bellekte tutulur, gördüklerini konsola yazar.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements Entity, OfflinePlayer, CommandSender {

    private final String name;
    private final Set<String> permissions;
    private final Set<String> defaultPermissions;
    /** Oyuncunun sohbette gördüğü düz metinler (testler ve konsol için). */
    public final List<String> messages = new ArrayList<>();
    private World world;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean online = true;
    private boolean allowFlight;
    private boolean flying;
    private float flySpeed = 0.1f;
    private Inventory openInventory;
    private String lastActionBar;

    public Player(String name, World world, Set<String> permissions, Set<String> defaultPermissions) {
        this.name = name;
        this.world = world;
        this.permissions = permissions;
        this.defaultPermissions = defaultPermissions;
    }

    private void show(String kind, String text) {
        Server.print("[" + name + "] " + kind + text);
    }

    @Override
    public UUID getUniqueId() {
        return OfflinePlayer.offlineUuid(name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Only the given set and the plugin.yml true defaults count here; Paper also resolves op
     * status and child permissions.
     */
    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission) || defaultPermissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        String plain = message.replaceAll("§.", "");
        messages.add(plain);
        show("sohbet: ", plain);
    }

    public void sendActionBar(Component message) {
        lastActionBar = PlainTextComponentSerializer.plainText().serialize(message);
        show("aksiyon çubuğu: ", lastActionBar);
    }

    public String getLastActionBar() {
        return lastActionBar;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        if (flying && !allowFlight) {
            throw new IllegalArgumentException("Uçuş izni olmayan oyuncu uçamaz");
        }
        this.flying = flying;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        if (!allowFlight) {
            flying = false;
        }
    }

    public float getFlySpeed() {
        return flySpeed;
    }

    public void setFlySpeed(float flySpeed) {
        if (flySpeed < -1f || flySpeed > 1f) {
            throw new IllegalArgumentException("Uçuş hızı -1 ile 1 arasında olmalı: " + flySpeed);
        }
        this.flySpeed = flySpeed;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        allowFlight = gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR;
        flying = gameMode == GameMode.SPECTATOR || flying && allowFlight;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    /**
     * This always gives the fixed point 0.5, 100, 0.5 in the current world, not a tracked position
     * as in Paper.
     */
    public Location getLocation() {
        return new Location(world, 0.5, 100, 0.5);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("ses: ", sound.name());
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        show("menü açıldı: ", inventory.describe());
    }

    /**
     * This returns the inventory itself, or null when no menu is open, whereas Paper returns an
     * InventoryView that is never null.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    /**
     * Unlike Paper, closing fires no InventoryCloseEvent here.
     */
    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            show("", "menü kapandı");
        }
    }
}
