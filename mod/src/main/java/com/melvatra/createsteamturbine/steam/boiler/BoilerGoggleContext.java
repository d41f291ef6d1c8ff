package com.melvatra.createsteamturbine.steam.boiler;

import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

/**
 * Holds the tank controller for the current thread while boiler goggle lines are built.
 */
public final class BoilerGoggleContext {
    /**
     * Per-thread so goggle line builders read the tank being shown without extra parameters.
     * Callers should clear it when done.
     */
    private static final ThreadLocal<FluidTankBlockEntity> CONTROLLER = new ThreadLocal<>();

    private BoilerGoggleContext() {
    }

    public static void setController(FluidTankBlockEntity controller) {
        CONTROLLER.set(controller);
    }

    public static FluidTankBlockEntity getController() {
        return CONTROLLER.get();
    }

    public static void clear() {
        CONTROLLER.remove();
    }
}
