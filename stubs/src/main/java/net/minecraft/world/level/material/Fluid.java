// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.level.material;

import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    public FluidType getFluidType() {
        return null;
    }
}
