// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
