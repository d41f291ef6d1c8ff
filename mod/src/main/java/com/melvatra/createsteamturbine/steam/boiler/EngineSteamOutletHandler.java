/*
 * Provides a fluid handler at a steam engine that lets pipes draw Steam straight from the
 * connected boiler's buffer. It holds only the world and engine position and resolves the tank
 * controller on every call, so it tracks boiler activity, mode and reconnection without caching.
 * While no active, pressurized boiler is connected, it reports an empty tank of capacity 0 and
 * drains nothing. Filling is always refused.
 */
package com.melvatra.createsteamturbine.steam.boiler;

import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.steam.source.CreateSteamEngineLocator;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Drain-only fluid handler at a steam engine position that exposes the steam tank of the
 * connected, active and pressurized boiler.
 */
public final class EngineSteamOutletHandler implements IFluidHandler {
    private final Level level;
    private final BlockPos enginePos;

    public EngineSteamOutletHandler(Level level, BlockPos enginePos) {
        this.level = level;
        this.enginePos = enginePos.immutable();
    }

    private FluidTank steamTank() {
        // Returns null when no tank controller is connected, the boiler is missing or inactive, or
        // the tank is in vanilla mode.
        FluidTankBlockEntity controller = CreateSteamEngineLocator.resolveConnectedTankController(level, enginePos);
        if (controller == null) {
            return null;
        }
        if (controller.boiler == null || !controller.boiler.isActive() || !BoilerSteamMode.isPressurized(controller)) {
            return null;
        }
        return BoilerSteamAccess.steamTankOf(controller);
    }

    /**
     * True while the engine's boiler is active and pressurized, the only time this outlet stands
     * for the engine's fluid capability; otherwise the engine buffer answers for it.
     */
    public static boolean isOpen(Level level, BlockPos enginePos) {
        // Builds a short-lived handler only to run the same lookup.
        return new EngineSteamOutletHandler(level, enginePos).steamTank() != null;
    }

    @Override
    public int getTanks() {
        // One slot is reported even when closed; it then holds nothing and has capacity 0.
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        if (tank != 0) {
            return FluidStack.EMPTY;
        }
        FluidTank steam = steamTank();
        return steam == null ? FluidStack.EMPTY : steam.getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        if (tank != 0) {
            return 0;
        }
        FluidTank steam = steamTank();
        return steam == null ? 0 : steam.getCapacity();
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return tank == 0 && !stack.isEmpty() && stack.is(ModFluids.WORKING_STEAM.get());
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // Drain-only: every fill, simulated or executed, accepts 0.
        return 0;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        // Only the working steam fluid matches; its requested amount then goes through the
        // amount-based drain.
        if (resource.isEmpty() || !resource.is(ModFluids.WORKING_STEAM.get())) {
            return FluidStack.EMPTY;
        }
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        // Drains only on the server; client calls and amounts of zero or below get an empty stack.
        if (level.isClientSide || maxDrain <= 0) {
            return FluidStack.EMPTY;
        }
        FluidTank steam = steamTank();
        if (steam == null) {
            return FluidStack.EMPTY;
        }
        FluidStack drained = steam.drain(maxDrain, action);
        // Only an executed, non-empty drain marks the controller changed and sends it to clients;
        // simulations leave it untouched.
        if (!action.simulate() && !drained.isEmpty()) {
            FluidTankBlockEntity controller = CreateSteamEngineLocator.resolveConnectedTankController(level, enginePos);
            if (controller != null) {
                controller.setChanged();
                controller.sendData();
            }
        }
        return drained;
    }
}
