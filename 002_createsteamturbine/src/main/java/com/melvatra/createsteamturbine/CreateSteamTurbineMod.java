package com.melvatra.createsteamturbine;

import com.melvatra.createsteamturbine.config.SteamTurbineConfig;
import com.melvatra.createsteamturbine.network.ModPayloads;
import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.registry.ModMenuTypes;
import com.mojang.logging.LogUtils;
import com.simibubi.create.AllCreativeModeTabs;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.slf4j.Logger;

@Mod(CreateSteamTurbineMod.MOD_ID)
public final class CreateSteamTurbineMod {
    public static final String MOD_ID = "create_steam_turbine";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Builds an id in this mod's namespace; rl("axialfan") gives create_steam_turbine:axialfan.
     */
    public static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Config and every registry are attached here, during mod construction, so they are in place
     * before the mod bus fires its registration events.
     */
    public CreateSteamTurbineMod(IEventBus modBus, ModContainer modContainer) {
        SteamTurbineConfig.register(modContainer);
        ModFluids.register(modBus);
        ModBlocks.register(modBus);
        ModBlockEntityTypes.register(modBus);
        ModMenuTypes.register(modBus);
        ModPayloads.register(modBus);

        modBus.addListener(CreateSteamTurbineMod::onCreativeTabContents);
        LOGGER.info("{} initialized", MOD_ID);
    }

    private static void onCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared with ==, which works because resource keys are interned. The same
        // nine items go into Create's base tab and into both vanilla tabs.
        if (event.getTabKey() == AllCreativeModeTabs.BASE_CREATIVE_TAB.getKey()
                || event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS
                || event.getTabKey() == CreativeModeTabs.REDSTONE_BLOCKS) {
            // Items appear in each tab in this order.
            event.accept((ItemLike) ModBlocks.STEAM_TURBINE_CONTROLLER_ITEM.get());
            event.accept((ItemLike) ModBlocks.AXIAL_FAN_MK1_ITEM.get());
            event.accept((ItemLike) ModBlocks.AXIAL_FAN_MK2_ITEM.get());
            event.accept((ItemLike) ModBlocks.AXIAL_FAN_MK3_ITEM.get());
            event.accept((ItemLike) ModBlocks.AXIAL_FAN_MK4_ITEM.get());
            event.accept((ItemLike) ModBlocks.TURBINE_NODE_MK1_ITEM.get());
            event.accept((ItemLike) ModBlocks.TURBINE_NODE_MK2_ITEM.get());
            event.accept((ItemLike) ModBlocks.TURBINE_NODE_MK3_ITEM.get());
            event.accept((ItemLike) ModBlocks.TURBINE_NODE_MK4_ITEM.get());
        }
    }
}
