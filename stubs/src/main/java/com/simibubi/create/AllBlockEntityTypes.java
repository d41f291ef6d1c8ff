// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create;

import java.util.function.Supplier;

import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;
import com.simibubi.create.content.fluids.tank.CreativeFluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.PoweredShaftBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlockEntity;
import com.simibubi.create.content.kinetics.waterwheel.LargeWaterWheelBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class AllBlockEntityTypes {
    /**
     * Types are registered through a plain DeferredRegister, whereas Create builds them with
     * Registrate, which also attaches their renderers.
     */
    static final DeferredRegister<BlockEntityType<?>> TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, Create.ID);
    public static final BlockEntityEntry<FluidTankBlockEntity> FLUID_TANK = type("fluid_tank",
            () -> BlockEntityType.Builder.of((pos, state) -> new FluidTankBlockEntity(AllBlockEntityTypes.FLUID_TANK.get(), pos, state), AllBlocks.FLUID_TANK.get()).build(null));
    public static final BlockEntityEntry<CreativeFluidTankBlockEntity> CREATIVE_FLUID_TANK = type("creative_fluid_tank",
            () -> BlockEntityType.Builder.of((pos, state) -> new CreativeFluidTankBlockEntity(AllBlockEntityTypes.CREATIVE_FLUID_TANK.get(), pos, state), AllBlocks.CREATIVE_FLUID_TANK.get()).build(null));
    public static final BlockEntityEntry<FluidPipeBlockEntity> FLUID_PIPE = type("fluid_pipe",
            () -> BlockEntityType.Builder.of((pos, state) -> new FluidPipeBlockEntity(AllBlockEntityTypes.FLUID_PIPE.get(), pos, state), AllBlocks.FLUID_PIPE.get()).build(null));
    public static final BlockEntityEntry<SteamEngineBlockEntity> STEAM_ENGINE = type("steam_engine",
            () -> BlockEntityType.Builder.of((pos, state) -> new SteamEngineBlockEntity(AllBlockEntityTypes.STEAM_ENGINE.get(), pos, state), AllBlocks.STEAM_ENGINE.get()).build(null));
    public static final BlockEntityEntry<PoweredShaftBlockEntity> POWERED_SHAFT = type("powered_shaft",
            () -> BlockEntityType.Builder.of((pos, state) -> new PoweredShaftBlockEntity(AllBlockEntityTypes.POWERED_SHAFT.get(), pos, state), AllBlocks.POWERED_SHAFT.get()).build(null));
    /**
     * Create also names this type simple_kinetic, but it binds it to shafts and cogwheels and
     * builds a bracketed kinetic block entity; here the type serves the shaft alone, with a plain
     * KineticBlockEntity.
     */
    public static final BlockEntityEntry<KineticBlockEntity> SHAFT = type("simple_kinetic",
            () -> BlockEntityType.Builder.of((pos, state) -> new KineticBlockEntity(AllBlockEntityTypes.SHAFT.get(), pos, state), AllBlocks.SHAFT.get()).build(null));
    public static final BlockEntityEntry<LargeWaterWheelBlockEntity> LARGE_WATER_WHEEL = type("large_water_wheel",
            () -> BlockEntityType.Builder.of((pos, state) -> new LargeWaterWheelBlockEntity(AllBlockEntityTypes.LARGE_WATER_WHEEL.get(), pos, state), AllBlocks.LARGE_WATER_WHEEL.get()).build(null));

    private AllBlockEntityTypes() {
    }

    private static <T extends BlockEntity> BlockEntityEntry<T> type(String name, Supplier<BlockEntityType<T>> factory) {
        return new BlockEntityEntry<>(TYPES.register(name, factory).getKey());
    }
}
