/*
 * Entry point that NeoForge builds through the @Mod annotation for this mod. The constructor
 * registers the config on the mod container, then registers fluids, blocks, block entity types,
 * menus, network payloads and attachment types on the mod event bus, and subscribes a creative-tab
 * listener. That listener adds the same nine block items to three tabs whenever one of them is
 * being filled.
 */
package com.melvatra.createsteamturbine;

import com.melvatra.createsteamturbine.config.SteamTurbineConfig;
import com.melvatra.createsteamturbine.network.ModPayloads;
import com.melvatra.createsteamturbine.registry.ModAttachmentTypes;
import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.registry.ModMenuTypes;
import com.mojang.logging.LogUtils;
import com.simibubi.create.AllCreativeModeTabs;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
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
	 * Builds a resource location in this mod's namespace, so rl("steam") yields
	 * create_steam_turbine:steam.
	 */
	public static ResourceLocation rl(String path) {
		return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
	}

	/**
	 * The loader passes in the mod bus and the container. Every registration helper here gets them
	 * before any registry or tab events fire on that bus.
	 */
	public CreateSteamTurbineMod(IEventBus modBus, ModContainer modContainer) {
		SteamTurbineConfig.register(modContainer);
		ModFluids.register(modBus);
		ModBlocks.register(modBus);
		ModBlockEntityTypes.register(modBus);
		ModMenuTypes.register(modBus);
		ModPayloads.register(modBus);
		ModAttachmentTypes.register(modBus);
		modBus.addListener(CreateSteamTurbineMod::onCreativeTabContents);
		LOGGER.info("{} initialized", MOD_ID);
	}

	/**
	 * Runs once for each creative tab being built. Tab keys are compared with ==, and only
	 * Create's base tab, functional blocks and redstone blocks match. Each of the three gets the
	 * controller, fans Mk1 to Mk4 and nodes Mk1 to Mk4.
	 */
	private static void onCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
		if (event.getTabKey() == AllCreativeModeTabs.BASE_CREATIVE_TAB.getKey()
				|| event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS
				|| event.getTabKey() == CreativeModeTabs.REDSTONE_BLOCKS) {
			// Items appear in the tab in this order.
			event.accept(ModBlocks.STEAM_TURBINE_CONTROLLER_ITEM.get());
			event.accept(ModBlocks.AXIAL_FAN_MK1_ITEM.get());
			event.accept(ModBlocks.AXIAL_FAN_MK2_ITEM.get());
			event.accept(ModBlocks.AXIAL_FAN_MK3_ITEM.get());
			event.accept(ModBlocks.AXIAL_FAN_MK4_ITEM.get());
			event.accept(ModBlocks.TURBINE_NODE_MK1_ITEM.get());
			event.accept(ModBlocks.TURBINE_NODE_MK2_ITEM.get());
			event.accept(ModBlocks.TURBINE_NODE_MK3_ITEM.get());
			event.accept(ModBlocks.TURBINE_NODE_MK4_ITEM.get());
		}
	}
}
