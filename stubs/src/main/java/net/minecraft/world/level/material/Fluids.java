// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace("empty"), new Fluid() {
    });
    /**
     * Unlike Minecraft's water, this fluid is a plain Fluid whose getFluidType gives null.
     */
    public static final Fluid WATER = Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace("water"), new Fluid() {
    });

    private Fluids() {
    }
}
