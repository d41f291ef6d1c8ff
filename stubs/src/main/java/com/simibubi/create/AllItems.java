// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create;

import com.simibubi.create.content.equipment.wrench.WrenchItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class AllItems {
    static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(Create.ID);
    public static final DeferredItem<WrenchItem> WRENCH = ITEMS.register("wrench", () -> new WrenchItem(new Item.Properties().stacksTo(1)));

    static {
        // These are plain block items, one per name; Create gives its tanks their own
        // FluidTankItem.
        for (String name : new String[] {"fluid_tank", "creative_fluid_tank", "fluid_pipe", "steam_engine", "shaft", "large_water_wheel", "blaze_burner"}) {
            ITEMS.registerSimpleBlockItem(name, () -> net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(Create.asResource(name)), new Item.Properties());
        }
    }

    private AllItems() {
    }
}
