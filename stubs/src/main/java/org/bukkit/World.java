// Stand-in (stubs/): Paper sunucu API'sindeki dünya; partikülleri konsola yazar.
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void spawnParticle(Particle particle, Location loc, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        Server.print("[" + name + "] partikül " + particle + " x" + count + " @ " + loc);
    }
}
