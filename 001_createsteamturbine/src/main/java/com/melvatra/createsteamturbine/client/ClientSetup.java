package com.melvatra.createsteamturbine.client;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.client.screen.SteamTurbineControllerScreen;
import com.melvatra.createsteamturbine.registry.ModMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client-side joins: the controller's screen for its menu type.
 */
@EventBusSubscriber(modid = CreateSteamTurbineMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
	private ClientSetup() {}

	@SubscribeEvent
	public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
		event.register(ModMenuTypes.STEAM_TURBINE_CONTROLLER.get(), SteamTurbineControllerScreen::new);
	}
}
