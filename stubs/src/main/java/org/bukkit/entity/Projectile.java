// Stand-in (stubs/): Paper sunucu API'sindeki mermi (ok); onu atan varlığı tutar.
package org.bukkit.entity;

/**
 * Bukkit's Projectile is an interface whose shooter is a ProjectileSource; here any object.
 */
public class Projectile implements Entity {

    private final Object shooter;

    public Projectile(Object shooter) {
        this.shooter = shooter;
    }

    public Object getShooter() {
        return shooter;
    }
}
