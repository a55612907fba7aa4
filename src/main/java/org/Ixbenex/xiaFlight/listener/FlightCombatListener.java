/*
 * Takes flight away from players caught in entity-versus-entity damage. The damaged player and the
 * player who hit (directly or with a shot projectile) are each checked separately. Grounding goes
 * through the flight manager with safe-fall enabled, so neither side takes fall damage from losing
 * flight mid-air.
 */
package org.Ixbenex.xiaFlight.listener;

import org.Ixbenex.xiaFlight.XiaFlight;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class FlightCombatListener implements Listener {

    private final XiaFlight plugin;

    public FlightCombatListener(XiaFlight plugin) {
        this.plugin = plugin;
    }

    /**
     * MONITOR with ignoreCancelled means this runs last and only for damage that other handlers
     * let through.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onCombat(EntityDamageByEntityEvent event) {
        // The config switch defaults to true, so combat grounding is on unless explicitly turned
        // off.
        if (!plugin.getConfig().getBoolean("combat.disable-in-combat", true)) {
            return;
        }

        // A non-player victim leaves victim null, yet a player hitting a mob is still grounded as
        // the attacker.
        Player victim = event.getEntity() instanceof Player victimPlayer ? victimPlayer : null;
        Player attacker = null;

        if (event.getDamager() instanceof Player damagerPlayer) {
            attacker = damagerPlayer;
        } else if (event.getDamager() instanceof Projectile proj && proj.getShooter() instanceof Player shooter) {
            attacker = shooter;
        }

        // Kurbanın uçuşunu iptal et
        if (victim != null && victim.isFlying() && !victim.hasPermission("xiaflight.bypass")) {
            // Passing true starts the safe-fall window; disableFlight also sends its own safe-fall
            // and disabled messages before the combat message below.
            plugin.getFlightManager().disableFlight(victim, true);
            victim.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.combat-disabled"));
        }

        // Saldırganın uçuşunu iptal et
        if (attacker != null && attacker.isFlying() && !attacker.hasPermission("xiaflight.bypass")) {
            plugin.getFlightManager().disableFlight(attacker, true);
            attacker.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.combat-disabled"));
        }
    }
}
