// Stand-in (stubs/): Paper sunucu API'sindeki bir varlığın başka bir varlığa verdiği hasar olayı.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;

public class EntityDamageByEntityEvent extends EntityDamageEvent {

    private final Entity damager;

    /**
     * Cause is derived from the damager; Bukkit's constructor takes it.
     */
    public EntityDamageByEntityEvent(Entity damager, Entity entity) {
        super(entity, damager instanceof Projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
