// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = register("functional_blocks");
    public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = register("redstone_blocks");

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Names the tab "itemGroup." plus the key path, unlike Minecraft's "itemGroup.functional"
        // and "itemGroup.redstone".
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id, new CreativeModeTab(Component.translatable("itemGroup." + name)));
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
    }
}
