/*
 * Drives per-tick steam generation for a Create boiler controller. On both sides it publishes the
 * buffer and rate to a BoilerSteamDisplay boiler. On the server it also fills the controller's
 * steam tank while the boiler is pressurized and active. The rate is the effective boiler level
 * times a configured per-level base. Before the tick's work, the tank's capacity is matched to the
 * configured maximum.
 */
package com.melvatra.createsteamturbine.steam.boiler;

import com.melvatra.createsteamturbine.config.SteamTurbineConfig;
import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.steam.source.CreateBoilerSteamAdapter;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public final class BoilerSteamProducer {
    private BoilerSteamProducer() { }

    public static void tickController(FluidTankBlockEntity controller, FluidTank steamTank) {
        if (controller.getLevel() == null || !controller.isController()) {
            return;
        }
        if (controller.boiler == null || steamTank == null) {
            return;
        }

        // Clients only refresh the display values; capacity sync and filling happen on the server.
        boolean server = !controller.getLevel().isClientSide;
        if (server) {
            syncCapacity(steamTank);
        }

        boolean pressurized = BoilerSteamMode.isPressurized(controller);
        boolean createBoilerActive = pressurized && controller.boiler.isActive();
        int level = createBoilerActive ? CreateBoilerSteamAdapter.effectiveBoilerLevel(controller) : 0;
        double mbPerTick = level <= 0 ? 0.0 : level * SteamTurbineConfig.SERVER.baseSteamMbPerTickPerLevel.get();

        if (controller.boiler instanceof BoilerSteamDisplay display) {
            // In vanilla mode the display shows a 0 of 0 buffer and a 0 rate, because inactive
            // production forces the level to 0.
            display.create_steam_turbine$setSteamDisplay(
                    pressurized ? steamTank.getFluidAmount() : 0,
                    pressurized ? steamTank.getCapacity() : 0,
                    mbPerTick
            );
        }

        if (!server || !pressurized || !createBoilerActive || level <= 0) {
            return;
        }

        // Stops only when water supply is near zero and there is also no active heat; either one
        // alone keeps production going.
        if (controller.boiler.waterSupply <= 0.01F && controller.boiler.activeHeat <= 0) {
            return;
        }

        // Fractions are dropped, so 7.9 mB per tick fills 7 and any rate below 1 fills nothing.
        int produceMb = (int) Math.floor(mbPerTick);
        if (produceMb <= 0) {
            return;
        }

        int space = steamTank.getCapacity() - steamTank.getFluidAmount();
        if (space <= 0) {
            return;
        }

        // With capacity 1000, 990 stored and 40 to produce, only 10 is filled.
        int toMake = Math.min(produceMb, space);
        if (toMake <= 0) {
            return;
        }

        steamTank.fill(ModFluids.stack(toMake), IFluidHandler.FluidAction.EXECUTE);
        controller.setChanged();
        controller.sendData();

        // Published again so the display shows the amount after this tick's fill rather than
        // before it.
        if (controller.boiler instanceof BoilerSteamDisplay display) {
            display.create_steam_turbine$setSteamDisplay(steamTank.getFluidAmount(), steamTank.getCapacity(), mbPerTick);
        }
    }

    public static void syncCapacity(FluidTank steamTank) {
        int cap = SteamTurbineConfig.SERVER.maxSteamStorageMb.get();
        // When the configured maximum changes, the stored steam is kept but clamped: 5000 mB under
        // a new cap of 4000 keeps 4000.
        if (steamTank.getCapacity() != cap) {
            FluidStack remaining = steamTank.getFluid().copy();
            steamTank.setCapacity(cap);
            if (!remaining.isEmpty()) {
                remaining.setAmount(Math.min(remaining.getAmount(), cap));
                steamTank.setFluid(remaining);
            }
        }
    }
}
