// Stand-in (stubs/): Paper sunucu API'sindeki dünya; partikülleri konsola yazar.
package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class World {

    private final String name;
    /** Bu dünyada çıkan partiküller, sırasıyla (testler için). */
    public final List<Particle> particles = new CopyOnWriteArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void spawnParticle(Particle particle, Location loc, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        particles.add(particle);
        Server.print("[" + name + "] partikül " + particle + " x" + count + " @ " + loc);
    }
}
