// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create;

import java.util.function.Supplier;

import com.simibubi.create.content.fluids.pipes.FluidPipeBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.kinetics.simpleRelays.ShaftBlock;
import com.simibubi.create.content.kinetics.steamEngine.PoweredShaftBlock;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;
import com.simibubi.create.content.kinetics.waterwheel.LargeWaterWheelBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class AllBlocks {
    static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(Create.ID);
    public static final BlockEntry<FluidTankBlock> FLUID_TANK = block("fluid_tank", () -> new FluidTankBlock(props(), false));
    public static final BlockEntry<FluidTankBlock> CREATIVE_FLUID_TANK = block("creative_fluid_tank", () -> new FluidTankBlock(props(), true));
    public static final BlockEntry<FluidPipeBlock> FLUID_PIPE = block("fluid_pipe", () -> new FluidPipeBlock(props()));
    public static final BlockEntry<SteamEngineBlock> STEAM_ENGINE = block("steam_engine", () -> new SteamEngineBlock(props()));
    public static final BlockEntry<PoweredShaftBlock> POWERED_SHAFT = block("powered_shaft", () -> new PoweredShaftBlock(props()));
    public static final BlockEntry<ShaftBlock> SHAFT = block("shaft", () -> new ShaftBlock(props()));
    public static final BlockEntry<LargeWaterWheelBlock> LARGE_WATER_WHEEL = block("large_water_wheel", () -> new LargeWaterWheelBlock(props()));
    public static final BlockEntry<BlazeBurnerBlock> BLAZE_BURNER = block("blaze_burner", () -> new BlazeBurnerBlock(props()));

    private AllBlocks() {
    }

    /**
     * Every block here shares one strength and a metal sound, whereas Create gives each block its
     * own settings, such as a wooden sound for the water wheel.
     */
    private static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.of().strength(1.5F, 6.0F).sound(SoundType.METAL);
    }

    private static <T extends Block> BlockEntry<T> block(String name, Supplier<T> factory) {
        return new BlockEntry<>(BLOCKS.register(name, factory).getKey());
    }
}
