/*
 * Builds client-side sprite-shift entries that map Create's fluid tank, tank window and boiler
 * gauge textures onto this mod's pressurized textures. bootstrap fills the static fields, and
 * client setup queues it. remap also calls bootstrap first, so callers get filled entries even
 * before setup. remap then swaps Create's three connected-texture tank entries for their
 * pressurized entries by identity and passes every other entry through unchanged.
 */
package com.melvatra.createsteamturbine.client;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.simibubi.create.AllSpriteShifts;
import com.simibubi.create.foundation.block.connected.AllCTTypes;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.CTSpriteShifter;

import net.createmod.catnip.render.SpriteShiftEntry;
import net.createmod.catnip.render.SpriteShifter;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-side sprite shift entries mapping Create's fluid-tank textures onto
 * their pressurized variants.
 */
@EventBusSubscriber(modid = CreateSteamTurbineMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PressurizedTankSprites {

	/**
	 * All six fields stay null until bootstrap runs. FLUID_TANK, which is assigned first, doubles
	 * as the marker that bootstrap has already run.
	 */
	public static CTSpriteShiftEntry FLUID_TANK;
	public static CTSpriteShiftEntry FLUID_TANK_TOP;
	public static CTSpriteShiftEntry FLUID_TANK_INNER;
	public static SpriteShiftEntry FLUID_TANK_WINDOW;
	public static SpriteShiftEntry FLUID_TANK_WINDOW_SINGLE;
	public static SpriteShiftEntry BOILER_GAUGE;

	private PressurizedTankSprites() {}

	@SubscribeEvent
	public static void onClientSetup(FMLClientSetupEvent event) {
		// enqueueWork defers bootstrap to the main client thread, off the parallel setup thread.
		event.enqueueWork(PressurizedTankSprites::bootstrap);
	}

	/**
	 * Populate the pressurized shift entries. Idempotent.
	 */
	public static void bootstrap() {
		// A second call returns at once, so the shifters are asked for each entry only the first
		// time.
		if (FLUID_TANK != null) return;
		// Connected-texture entries use the RECTANGLE type, and the target name gets "_connected"
		// appended. For example, create:block/fluid_tank maps to
		// create_steam_turbine:block/pressurized_fluid_tank_connected.
		FLUID_TANK           = ct("fluid_tank",        "pressurized_fluid_tank");
		FLUID_TANK_TOP       = ct("fluid_tank_top",    "pressurized_fluid_tank_top");
		FLUID_TANK_INNER     = ct("fluid_tank_inner",  "pressurized_fluid_tank_inner");
		// Plain shifts keep the given name as is: create:block/boiler_gauge maps to
		// create_steam_turbine:block/pressurized_boiler_gauge.
		FLUID_TANK_WINDOW        = shift("fluid_tank_window",        "pressurized_fluid_tank_window");
		FLUID_TANK_WINDOW_SINGLE = shift("fluid_tank_window_single", "pressurized_fluid_tank_window_single");
		BOILER_GAUGE             = shift("boiler_gauge",             "pressurized_boiler_gauge");
	}

	/**
	 * Return the pressurized replacement CT entry for {@code vanilla}, or the input
	 * unchanged if no replacement is registered.
	 */
	public static CTSpriteShiftEntry remap(CTSpriteShiftEntry vanilla) {
		bootstrap();
		if (vanilla == null) return null;
		// Matching is by reference against Create's own static entries. The window and gauge
		// shifts are never returned from here, only read from the fields.
		if (vanilla == AllSpriteShifts.FLUID_TANK)       return FLUID_TANK;
		if (vanilla == AllSpriteShifts.FLUID_TANK_TOP)   return FLUID_TANK_TOP;
		if (vanilla == AllSpriteShifts.FLUID_TANK_INNER) return FLUID_TANK_INNER;
		return vanilla;
	}

	private static CTSpriteShiftEntry ct(String createName, String pressurizedBase) {
		return CTSpriteShifter.getCT(
				AllCTTypes.RECTANGLE,
				createBlock(createName),
				modBlock(pressurizedBase + "_connected")
		);
	}

	private static SpriteShiftEntry shift(String createName, String pressurizedName) {
		return SpriteShifter.get(
				createBlock(createName),
				modBlock(pressurizedName)
		);
	}

	private static ResourceLocation createBlock(String path) {
		return ResourceLocation.fromNamespaceAndPath("create", "block/" + path);
	}

	private static ResourceLocation modBlock(String path) {
		return ResourceLocation.fromNamespaceAndPath(CreateSteamTurbineMod.MOD_ID, "block/" + path);
	}
}
