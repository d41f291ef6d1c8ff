/*
 * Three static handlers run on the mod event bus, and only on the client distribution, because the
 * subscriber annotation registers them there. Each one links a piece of client code to something
 * registered on both sides: a menu type, a block entity type, or a static hook in the tank
 * visuals.
 */
package com.melvatra.createsteamturbine.client;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.client.screen.SteamTurbineControllerScreen;
import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;
import com.melvatra.createsteamturbine.registry.ModMenuTypes;
import com.melvatra.createsteamturbine.steam.boiler.PressurizedTankVisuals;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client-side joins: the controller's screen for its menu type, the node's GeckoLib renderer, and
 * the tank remesh that a mode change arriving on the client asks for.
 */
@EventBusSubscriber(modid = CreateSteamTurbineMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
	/**
	 * The private constructor means the class is only used through its static handlers.
	 */
	private ClientSetup() {}

	@SubscribeEvent
	public static void onClientSetup(FMLClientSetupEvent event) {
		// enqueueWork runs the assignment on the main thread, because client setup handlers can
		// run in parallel with other mods.
		event.enqueueWork(() -> PressurizedTankVisuals.remeshMultiblock = PressurizedTankRemesher::remesh);
	}

	@SubscribeEvent
	public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// The renderer factory ignores its context argument and builds a new renderer each time it
		// is called.
		event.registerBlockEntityRenderer(ModBlockEntityTypes.STEAM_GENERATOR_NODE.get(), context -> new SteamGeneratorGeoBlockRenderer());
	}

	@SubscribeEvent
	public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
		event.register(ModMenuTypes.STEAM_TURBINE_CONTROLLER.get(), SteamTurbineControllerScreen::new);
	}
}
