// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class AllCreativeModeTabs {
    static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Create.ID);
    /**
     * Only a title is set here; Create's base tab also has an icon and items.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BASE_CREATIVE_TAB =
            TABS.register("base", () -> new CreativeModeTab(Component.translatable("itemGroup.create.base")));

    private AllCreativeModeTabs() {
    }
}
