// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
