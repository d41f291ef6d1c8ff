/*
 * Returns the controller-owned steam buffer of a Create fluid tank multiblock: any tank part maps
 * to its controller, and the tank is returned only when that controller implements this interface,
 * otherwise null.
 */
package com.melvatra.createsteamturbine.steam.boiler;

import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public interface BoilerSteamAccess {
    FluidTank create_steam_turbine$getSteamTank();

    static FluidTank steamTankOf(FluidTankBlockEntity tankPart) {
        if (tankPart == null) {
            return null;
        }
        FluidTankBlockEntity controller = tankPart.getControllerBE();
        if (controller instanceof BoilerSteamAccess access) {
            return access.create_steam_turbine$getSteamTank();
        }
        return null;
    }
}
