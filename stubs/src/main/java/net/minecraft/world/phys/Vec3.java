// Stand-in for the game (Minecraft): Vec3, only what Patch Notes calls.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atLowerCornerOf(Vec3i p) { return new Vec3(p.getX(), p.getY(), p.getZ()); }

    public static Vec3 atCenterOf(Vec3i p) { return atLowerCornerOf(p).add(0.5, 0.5, 0.5); }

    public static Vec3 atBottomCenterOf(Vec3i p) { return atLowerCornerOf(p).add(0.5, 0, 0.5); }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public Vec3 add(Vec3 o) { return add(o.x, o.y, o.z); }

    public Vec3 subtract(Vec3 o) { return add(-o.x, -o.y, -o.z); }

    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }

    public double dot(Vec3 o) { return x * o.x + y * o.y + z * o.z; }

    public double lengthSqr() { return dot(this); }

    public double length() { return Math.sqrt(lengthSqr()); }

    public Vec3 normalize() {
        double l = length();
        return l < 1.0E-5 ? ZERO : scale(1 / l);
    }

    public double distanceToSqr(Vec3 o) { return subtract(o).lengthSqr(); }

    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
