/*
 * Describes the particle trails a flying player can leave behind. Each constant pairs a lookup id,
 * a display name, an icon material, a Bukkit particle and a permission node. fromString turns
 * stored or typed text into a constant, hasPermission decides whether a player may pick it, and
 * spawn draws it at a location.
 */
package org.Ixbenex.xiaFlight.model;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * Uçarken oyuncuların ardından bıraktığı parçacık (partikül) iz türleri.
 */
public enum FlightTrail {
    /**
     * NONE has a null particle and an empty permission, so hasPermission returns true for everyone
     * and spawn draws nothing.
     */
    NONE("none", "Yok (Efektsiz)", Material.BARRIER, null, ""),
    FLAME("flame", "Alev İzi", Material.BLAZE_POWDER, Particle.FLAME, "xiaflight.trail.flame"),
    SOUL_FLAME("soul_flame", "Ruh Ateşi İzi", Material.SOUL_TORCH, Particle.SOUL_FIRE_FLAME, "xiaflight.trail.soul"),
    HEART("heart", "Aşk Kalpleri", Material.POPPY, Particle.HEART, "xiaflight.trail.heart"),
    NOTE("note", "Müzik Notaları", Material.NOTE_BLOCK, Particle.NOTE, "xiaflight.trail.note"),
    EMERALD("emerald", "Mutlu Köylü (Zümrüt)", Material.EMERALD, Particle.HAPPY_VILLAGER, "xiaflight.trail.emerald"),
    ENCHANT("enchant", "Büyü Kitapları", Material.ENCHANTING_TABLE, Particle.ENCHANT, "xiaflight.trail.enchant"),
    PORTAL("portal", "Nether Portalı", Material.OBSIDIAN, Particle.PORTAL, "xiaflight.trail.portal"),
    CLOUD("cloud", "Beyaz Bulutlar", Material.WHITE_WOOL, Particle.CLOUD, "xiaflight.trail.cloud"),
    END_ROD("end_rod", "Yıldız Işıltısı", Material.END_ROD, Particle.END_ROD, "xiaflight.trail.endrod"),
    /**
     * The id "dragon" differs from the enum name, and several permission nodes differ from their
     * ids, as with soul_flame and endrod. Keep the three values apart when adding trails.
     */
    DRAGON_BREATH("dragon", "Ejderha Nefesi", Material.DRAGON_BREATH, Particle.DRAGON_BREATH, "xiaflight.trail.dragon");

    private final String id;
    private final String displayName;
    private final Material icon;
    private final Particle particle;
    private final String permission;

    FlightTrail(String id, String displayName, Material icon, Particle particle, String permission) {
        this.id = id;
        this.displayName = displayName;
        this.icon = icon;
        this.particle = particle;
        this.permission = permission;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Material getIcon() {
        return icon;
    }

    public Particle getParticle() {
        return particle;
    }

    public String getPermission() {
        return permission;
    }

    /**
     * Oyuncunun bu partikül efektini kullanma yetkisini denetler.
     * @param player Denetlenecek oyuncu
     * @return Yetkisi varsa true döner.
     */
    public boolean hasPermission(Player player) {
        // The null and empty checks come first, so an empty node never reaches
        // player.hasPermission. Otherwise any of three nodes grants access: the trail's own node,
        // the shared trails node or the admin node.
        if (permission == null || permission.isEmpty() || player.hasPermission(permission)
                || player.hasPermission("xiaflight.trails.all")
                || player.hasPermission("xiaflight.admin")) {
            return true;
        }
        return false;
    }

    /**
     * Oyuncunun konumunda bu partikül efektini yaratır.
     * @param loc Efekt başlangıç lokasyonu
     */
    public void spawn(Location loc) {
        // The particle is spawned through the location's world, so a location without a world is
        // skipped, as is NONE.
        if (particle == null || loc.getWorld() == null) return;

        // Spawns two particles, each placed randomly up to 0.1 blocks off on each axis, with an
        // extra value of 0.02.
        loc.getWorld().spawnParticle(particle, loc, 2, 0.1, 0.1, 0.1, 0.02);
    }

    public static FlightTrail fromString(String str) {
        if (str == null) return NONE;
        for (FlightTrail t : values()) {
            // Matching ignores case and accepts either the id or the enum name. So "dragon",
            // "DRAGON_BREATH" and "Flame" all resolve. Null or unknown text gives NONE, never
            // null.
            if (t.id.equalsIgnoreCase(str) || t.name().equalsIgnoreCase(str)) {
                return t;
            }
        }
        return NONE;
    }
}
