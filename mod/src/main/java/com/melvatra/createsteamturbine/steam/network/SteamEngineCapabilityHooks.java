/*
 * Registers fluid handler capabilities so the Create steam engine, through its block entity and
 * through its block, exposes one tank of working steam backed by SteamEngineFluidBuffer. Neither
 * handler class stores an amount; amounts are read from and written to the shared buffer, keyed by
 * dimension and position, so both views see the same steam. Registration is skipped entirely when
 * no create:steam_engine block is registered. While EngineSteamOutletHandler reports the outlet
 * open at the engine's position, both providers return null.
 */
package com.melvatra.createsteamturbine.steam.network;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.steam.boiler.EngineSteamOutletHandler;
import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

@EventBusSubscriber(modid = CreateSteamTurbineMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public final class SteamEngineCapabilityHooks {
    private SteamEngineCapabilityHooks() {
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Without this check, the lookup below would return the block registry's default entry
        // rather than a steam engine.
        ResourceLocation steamEngineId = ResourceLocation.fromNamespaceAndPath("create", "steam_engine");
        if (!BuiltInRegistries.BLOCK.containsKey(steamEngineId)) {
            return;
        }

        Block steamEngineBlock = BuiltInRegistries.BLOCK.get(steamEngineId);

        // The side is ignored, so every face exposes the same single-tank buffer. While the
        // engine's boiler outlet is open, the outlet answers instead.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                AllBlockEntityTypes.STEAM_ENGINE.get(),
                (blockEntity, side) -> {
                    // The cast holds because this provider is registered only for the steam engine
                    // block entity type.
                    SteamEngineBlockEntity engine = (SteamEngineBlockEntity) blockEntity;
                    return engine.getLevel() != null && EngineSteamOutletHandler.isOpen(engine.getLevel(), engine.getBlockPos())
                            ? null
                            : new EngineSteamFluidHandler(engine);
                });

        // The handler built here keeps only the level and position, not the block entity, so it
        // works the same whether or not one is passed in.
        event.registerBlock(
                Capabilities.FluidHandler.BLOCK,
                (Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, Direction side) -> {
                    // Gives no handler for a state of any other block, or while the outlet is open.
                    if (!state.is(steamEngineBlock) || EngineSteamOutletHandler.isOpen(level, pos)) {
                        return null;
                    }
                    return new PosBackedEngineSteamFluidHandler(level, pos);
                },
                steamEngineBlock);
    }

    /**
     * Fluid view tied to a block entity that reads the engine's level and position on every call.
     * It reports empty or zero whenever the engine has no level.
     */
    private static final class EngineSteamFluidHandler implements IFluidHandler {
        private final SteamEngineBlockEntity steamEngine;

        private EngineSteamFluidHandler(SteamEngineBlockEntity steamEngine) {
            this.steamEngine = steamEngine;
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            // Any tank index other than 0 reads as empty.
            if (tank != 0 || steamEngine.getLevel() == null) {
                return FluidStack.EMPTY;
            }
            int amount = SteamEngineFluidBuffer.peek(steamEngine.getLevel(), steamEngine.getBlockPos());
            // An empty buffer gives FluidStack.EMPTY rather than a zero-sized stack.
            return amount > 0 ? ModFluids.stack(amount) : FluidStack.EMPTY;
        }

        @Override
        public int getTankCapacity(int tank) {
            // The capacity is the same for any tank index because the argument is not checked.
            return SteamEngineFluidBuffer.defaultCapacityMb();
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return tank == 0 && !stack.isEmpty() && stack.is(ModFluids.WORKING_STEAM.get());
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (steamEngine.getLevel() == null || resource.isEmpty()
                    || !resource.is(ModFluids.WORKING_STEAM.get())) {
                return 0;
            }

            // A negative amount counts as zero and is accepted as nothing.
            int max = Math.max(0, resource.getAmount());
            if (max == 0) {
                return 0;
            }

            int before = SteamEngineFluidBuffer.peek(steamEngine.getLevel(), steamEngine.getBlockPos());
            int cap = getTankCapacity(0);
            // Example: cap 8000, 7500 already stored and a 1000 mB offer gives canAccept =
            // min(1000, 500) = 500.
            int canAccept = Math.min(max, Math.max(0, cap - before));

            // A simulated fill computes the same amount but leaves the buffer untouched, so
            // simulate and execute return equal values.
            if (action.execute() && canAccept > 0) {
                SteamEngineFluidBuffer.fill(steamEngine.getLevel(), steamEngine.getBlockPos(), canAccept, cap);
            }

            return canAccept;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource.isEmpty() || !resource.is(ModFluids.WORKING_STEAM.get())) {
                return FluidStack.EMPTY;
            }
            // A stack request passes the fluid check, then delegates to the amount-based drain.
            return drain(resource.getAmount(), action);
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            if (steamEngine.getLevel() == null || maxDrain <= 0) {
                return FluidStack.EMPTY;
            }

            int available = SteamEngineFluidBuffer.peek(steamEngine.getLevel(), steamEngine.getBlockPos());
            // Example: 300 stored and maxDrain 1000 gives 300; with nothing stored, the result is
            // EMPTY.
            int amount = Math.min(available, maxDrain);
            if (amount <= 0) {
                return FluidStack.EMPTY;
            }

            // The buffer changes only on execute; a simulated drain still reports the amount.
            if (action.execute()) {
                SteamEngineFluidBuffer.drain(steamEngine.getLevel(), steamEngine.getBlockPos(), amount);
            }

            return ModFluids.stack(amount);
        }
    }

    /**
     * Same behaviour as the block-entity handler, but keyed on a level and position captured when
     * it is created. It has no null-level check because the provider supplies the level directly.
     */
    private static final class PosBackedEngineSteamFluidHandler implements IFluidHandler {
        private final Level level;
        private final BlockPos pos;

        private PosBackedEngineSteamFluidHandler(Level level, BlockPos pos) {
            this.level = level;
            // A copy is kept so that a mutable position reused by the caller cannot move this
            // handler.
            this.pos = pos.immutable();
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            if (tank != 0) {
                return FluidStack.EMPTY;
            }
            int amount = SteamEngineFluidBuffer.peek(level, pos);
            return amount > 0 ? ModFluids.stack(amount) : FluidStack.EMPTY;
        }

        @Override
        public int getTankCapacity(int tank) {
            return SteamEngineFluidBuffer.defaultCapacityMb();
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return tank == 0 && !stack.isEmpty() && stack.is(ModFluids.WORKING_STEAM.get());
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (resource.isEmpty() || !resource.is(ModFluids.WORKING_STEAM.get())) {
                return 0;
            }
            int max = Math.max(0, resource.getAmount());
            if (max == 0) {
                return 0;
            }

            int before = SteamEngineFluidBuffer.peek(level, pos);
            int cap = getTankCapacity(0);
            // Example: 7990 stored with cap 8000 accepts at most 10 mB.
            int canAccept = Math.min(max, Math.max(0, cap - before));

            if (action.execute() && canAccept > 0) {
                SteamEngineFluidBuffer.fill(level, pos, canAccept, cap);
            }
            return canAccept;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource.isEmpty() || !resource.is(ModFluids.WORKING_STEAM.get())) {
                return FluidStack.EMPTY;
            }
            return drain(resource.getAmount(), action);
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            // A zero or negative request returns EMPTY without touching the buffer.
            if (maxDrain <= 0) {
                return FluidStack.EMPTY;
            }
            int available = SteamEngineFluidBuffer.peek(level, pos);
            int amount = Math.min(available, maxDrain);
            if (amount <= 0) {
                return FluidStack.EMPTY;
            }
            if (action.execute()) {
                SteamEngineFluidBuffer.drain(level, pos, amount);
            }
            return ModFluids.stack(amount);
        }
    }
}
