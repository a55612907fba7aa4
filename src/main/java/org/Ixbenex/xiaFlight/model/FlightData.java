package org.Ixbenex.xiaFlight.model;

import java.util.UUID;

/**
 * Oyuncu uçuş verilerini tutan sınıf.
 */
public class FlightData {

    /**
     * The two deadline fields below hold epoch milliseconds. Their default of 0 is always in the
     * past, so safe fall and the combat tag start inactive.
     */
    private final UUID uuid;
    private boolean flying;
    private long remainingSeconds;
    private float speed;
    private FlightTrail trail;
    private boolean permanent;
    private long safeFallUntil;
    private long combatTaggedUntil;

    public FlightData(UUID uuid) {
        this.uuid = uuid;
        this.speed = 1.0f;
        this.trail = FlightTrail.NONE;
        this.permanent = false;
        this.safeFallUntil = 0;
        this.combatTaggedUntil = 0;
    }

    /**
     * Karakterin uçuş yetkisi olup olmadığını kontrol eder.
     * @return Süre > 0 veya permanent ise true
     */
    public boolean canFly() {
        // A permanent player can fly even with 0 seconds. Their remaining seconds are kept but not
        // consumed.
        return permanent || remainingSeconds > 0;
    }

    /**
     * Kalan süreden 1 saniye düşürür.
     */
    public void deductSecond() {
        // This never goes below zero, and a permanent player's seconds are never consumed.
        if (!permanent && remainingSeconds > 0) {
            this.remainingSeconds--;
        }
    }

    /**
     * Uçuş süresine saniye ekler.
     * @param seconds Eklenecek saniye
     */
    public void addSeconds(long seconds) {
        this.remainingSeconds += seconds;
    }

    /**
     * Uçuş süresinden saniye çıkarır.
     * @param seconds Çıkarılacak saniye
     */
    public void takeSeconds(long seconds) {
        // The result is floored at zero. For example, 30 remaining minus 50 taken gives 0.
        this.remainingSeconds = Math.max(0, this.remainingSeconds - seconds);
    }

    /**
     * Safe Fall (Güvenli İniş) zaman aşımını kontrol eder.
     */
    public boolean isSafeFallActive() {
        return System.currentTimeMillis() < safeFallUntil;
    }

    public void setSafeFall(int seconds) {
        // The 1000L widens the value to long before multiplying, so large int arguments cannot
        // overflow. Each call replaces the deadline rather than extending it.
        this.safeFallUntil = System.currentTimeMillis() + (seconds * 1000L);
    }

    /**
     * Combat Tag zaman aşımını kontrol eder.
     */
    public boolean isCombatTagged() {
        return System.currentTimeMillis() < combatTaggedUntil;
    }

    public void tagCombat(int seconds) {
        this.combatTaggedUntil = System.currentTimeMillis() + (seconds * 1000L);
    }

    public UUID getUuid() { return uuid; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean flying) { this.flying = flying; }
    public long getRemainingSeconds() { return remainingSeconds; }
    /**
     * Negative values are stored as 0.
     */
    public void setRemainingSeconds(long remainingSeconds) { this.remainingSeconds = Math.max(0L, remainingSeconds); }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public FlightTrail getTrail() { return trail; }
    /**
     * Null becomes NONE, so getTrail never returns null.
     */
    public void setTrail(FlightTrail trail) { this.trail = trail != null ? trail : FlightTrail.NONE; }
    public boolean isPermanent() { return permanent; }
    public void setPermanent(boolean permanent) { this.permanent = permanent; }
}
