/*
 * Registers the controller's menu type in a deferred register bound to the mod event bus.
 */
package com.melvatra.createsteamturbine.registry;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.menu.SteamTurbineControllerMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, CreateSteamTurbineMod.MOD_ID);

    /**
     * IMenuTypeExtension.create takes a constructor that also receives a buffer, so the server can
     * send extra data to the client's menu when it opens.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<SteamTurbineControllerMenu>> STEAM_TURBINE_CONTROLLER =
            MENU_TYPES.register("steam_turbine_controller", () -> IMenuTypeExtension.create(SteamTurbineControllerMenu::new));

    private ModMenuTypes() {
    }

    public static void register(IEventBus modBus) {
        MENU_TYPES.register(modBus);
    }
}
