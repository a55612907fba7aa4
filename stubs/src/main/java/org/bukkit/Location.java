// Stand-in (stubs/): Paper sunucu API'sindeki konum; dünya ve koordinatlar.
package org.bukkit;

public class Location {

    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public String toString() {
        // Bukkit prints Location{world=…,x=…,…,yaw=…}; this stub prints only name and coordinates.
        return String.format(java.util.Locale.ROOT, "%s %.1f %.1f %.1f", world.getName(), x, y, z);
    }
}
