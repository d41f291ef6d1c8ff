/*
 * Joins a dedicated steam tank and another fluid handler into one handler. Slot 0 is the steam
 * tank, and slots from 1 upward map to the delegate's slots shifted down by one. Fills are routed
 * by fluid type, with working steam going only to the steam tank. Drains never take from the steam
 * tank.
 */
package com.melvatra.createsteamturbine.steam.boiler;

import com.melvatra.createsteamturbine.registry.ModFluids;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Exposes the steam tank first (slot {@code 0}), then delegates remaining slots to Create's
 * tank capability handler. Steam is accepted into the steam tank but never drained from it here.
 */
public final class PreferSteamFluidHandler implements IFluidHandler {

    private final FluidTank steamTank;
    private final IFluidHandler createHandler;

    public PreferSteamFluidHandler(FluidTank steamTank, IFluidHandler createHandler) {
        this.steamTank = steamTank;
        this.createHandler = createHandler;
    }

    public FluidTank steamTank() {
        return steamTank;
    }

    @Override
    public int getTanks() {
        // For example, a delegate with 2 tanks gives 3 slots here, and slot 2 maps to the
        // delegate's slot 1.
        return 1 + createHandler.getTanks();
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        if (tank == 0) {
            return steamTank.getFluid();
        }
        return createHandler.getFluidInTank(tank - 1);
    }

    @Override
    public int getTankCapacity(int tank) {
        if (tank == 0) {
            return steamTank.getCapacity();
        }
        return createHandler.getTankCapacity(tank - 1);
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        if (tank == 0) {
            // Slot 0 accepts only non-empty working steam.
            return !stack.isEmpty() && stack.is(ModFluids.WORKING_STEAM.get());
        }
        return createHandler.isFluidValid(tank - 1, stack);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) {
            return 0;
        }
        // A fill is routed by fluid type, not by slot, so steam never reaches the delegate even
        // when the steam tank is full; the caller then gets whatever steamTank.fill returns,
        // possibly 0.
        if (resource.is(ModFluids.WORKING_STEAM.get())) {
            return steamTank.fill(resource, action);
        }
        return createHandler.fill(resource, action);
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) {
            return FluidStack.EMPTY;
        }
        if (resource.is(ModFluids.WORKING_STEAM.get())) {
            // A steam drain request returns empty instead of falling through to the delegate.
            return FluidStack.EMPTY;
        }
        return createHandler.drain(resource, action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        // A non-positive amount returns empty here without calling the delegate.
        if (maxDrain <= 0) {
            return FluidStack.EMPTY;
        }
        // Amount-based drains go only to the delegate, so the steam tank is never emptied through
        // this path.
        return createHandler.drain(maxDrain, action);
    }
}
