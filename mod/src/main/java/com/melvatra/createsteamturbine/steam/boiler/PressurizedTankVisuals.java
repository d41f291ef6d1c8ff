package com.melvatra.createsteamturbine.steam.boiler;

import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.function.Consumer;

/**
 * Replaceable hook for remeshing a tank multiblock; does nothing by default.
 */
public final class PressurizedTankVisuals {

    /**
     * Callers may invoke this unconditionally; until it is reassigned, it does nothing.
     */
    public static Consumer<FluidTankBlockEntity> remeshMultiblock = tank -> {
    };

    private PressurizedTankVisuals() {
    }
}
