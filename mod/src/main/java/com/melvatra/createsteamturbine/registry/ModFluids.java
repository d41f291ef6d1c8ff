/*
 * Registers one steam fluid type plus its source and flowing variants, and offers a helper for
 * building stacks of it. The type and both fluids reference one another through a single shared
 * properties builder made from their holders. Because each holder resolves only when used, these
 * mutual references work even though no value exists at class initialisation.
 */
package com.melvatra.createsteamturbine.registry;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModFluids {
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, CreateSteamTurbineMod.MOD_ID);
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, CreateSteamTurbineMod.MOD_ID);

    /**
     * Steam cannot hydrate, cannot put out fire, and cannot form new source blocks from flowing
     * ones. The density, viscosity and temperature values feed the fluid-type queries made by
     * other code.
     */
    public static final DeferredHolder<FluidType, FluidType> WORKING_STEAM_TYPE =
            FLUID_TYPES.register("working_steam_type",
                    () -> new FluidType(FluidType.Properties.create()
                            .descriptionId("fluid_type.create_steam_turbine.working_steam")
                            .temperature(450)
                            .density(50)
                            .viscosity(80)
                            .canHydrate(false)
                            .canExtinguish(false)
                            .canConvertToSource(false)));

    /**
     * Source and flowing variants each build their own properties instance but point at the same
     * three holders.
     */
    public static final DeferredHolder<Fluid, FlowingFluid> WORKING_STEAM =
            FLUIDS.register("working_steam", () -> new BaseFlowingFluid.Source(sharedProperties()));

    public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_WORKING_STEAM =
            FLUIDS.register("flowing_working_steam", () -> new BaseFlowingFluid.Flowing(sharedProperties()));

    private ModFluids() {
    }

    public static void register(IEventBus modBus) {
        FLUID_TYPES.register(modBus);
        FLUIDS.register(modBus);
    }

    /**
     * Negative amounts clamp to zero, so stack(-20) yields an empty stack and stack(250) holds 250
     * mB. It must not be called before fluid registration, since WORKING_STEAM.get() needs a bound
     * holder.
     */
    public static FluidStack stack(int amountMb) {
        return new FluidStack(WORKING_STEAM.get(), Math.max(0, amountMb));
    }

    /**
     * The flowing fluid advances every 5 ticks, looks up to 3 blocks away for a downhill path, and
     * loses 1 level per block travelled.
     */
    private static BaseFlowingFluid.Properties sharedProperties() {
        return new BaseFlowingFluid.Properties(WORKING_STEAM_TYPE, WORKING_STEAM, FLOWING_WORKING_STEAM)
                .tickRate(5)
                .slopeFindDistance(3)
                .levelDecreasePerBlock(1);
    }
}
