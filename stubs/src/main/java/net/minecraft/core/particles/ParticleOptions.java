// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
