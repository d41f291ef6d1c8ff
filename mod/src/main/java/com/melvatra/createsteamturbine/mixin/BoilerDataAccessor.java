package com.melvatra.createsteamturbine.mixin;

import com.simibubi.create.content.fluids.tank.BoilerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the {@code maxValue} field on Create's {@link BoilerData}.
 */
@Mixin(BoilerData.class)
public interface BoilerDataAccessor {
    /**
     * The name must match Create's private maxValue field exactly, or the accessor fails to apply.
     */
    @Accessor("maxValue")
    int create_steam_turbine$getMaxValue();
}
