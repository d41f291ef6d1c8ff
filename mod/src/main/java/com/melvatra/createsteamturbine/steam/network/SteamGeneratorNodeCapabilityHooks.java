/*
 * Registers a fluid capability on the generator cap block entity that accepts only working steam
 * and passes it to the generator node reached through that cap. A handler is returned for the top
 * face and for side-less queries. The handler reports one slot filled to the node's displayed
 * steam rate and never drains. Each call on the handler asks the cap for its node again, and every
 * method treats a missing node as empty storage.
 */
package com.melvatra.createsteamturbine.steam.network;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorCapBlockEntity;
import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorNodeBlockEntity;
import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;
import com.melvatra.createsteamturbine.registry.ModFluids;

import net.minecraft.core.Direction;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Expose receive-only steam forwarding on {@link ModBlockEntityTypes#STEAM_GENERATOR_CAP}.
 */
@EventBusSubscriber(modid = CreateSteamTurbineMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public final class SteamGeneratorNodeCapabilityHooks {

    private SteamGeneratorNodeCapabilityHooks() {
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntityTypes.STEAM_GENERATOR_CAP.get(),
                (blockEntity, context) -> {
                    // The cast holds because the provider is registered for this block entity type
                    // only.
                    SteamGeneratorCapBlockEntity cap = (SteamGeneratorCapBlockEntity) blockEntity;
                    // Only the top face (or side-less queries) accepts steam.
                    if (context != null && context != Direction.UP) {
                        return null;
                    }
                    // A new handler is made per query and holds the cap, not the node.
                    return new CapInboundSteamHandler(cap);
                }
        );
    }

    /**
     * Resolves the node through the cap on every call instead of capturing it once.
     */
    private static final class CapInboundSteamHandler implements IFluidHandler {
        private final SteamGeneratorCapBlockEntity cap;

        private CapInboundSteamHandler(SteamGeneratorCapBlockEntity cap) {
            this.cap = cap;
        }

        /**
         * A null node makes the methods report an empty stack and capacity 0, and makes fill
         * accept 0.
         */
        private SteamGeneratorNodeBlockEntity node() {
            return cap.node();
        }

        @Override
        public int getTanks() {
            // Exactly one slot is exposed, whichever node sits behind the cap.
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            if (tank != 0) {
                return FluidStack.EMPTY;
            }
            SteamGeneratorNodeBlockEntity node = node();
            if (node == null) {
                return FluidStack.EMPTY;
            }
            // The reported contents are the node's display rate clamped to 0..1000, e.g. 1500
            // shows 1000 and -5 shows 0.
            return ModFluids.stack(Math.min(1000, Math.max(0, node.displaySteamMbTick())));
        }

        @Override
        public int getTankCapacity(int tank) {
            SteamGeneratorNodeBlockEntity node = node();
            // Capacity ignores the slot index and is at least 1000; e.g. a throughput of 250.7
            // truncates to 250 and reports 1000, while 4000 reports 4000.
            return node == null ? 0 : Math.max(1000, (int) node.maxThroughputMbPerTick());
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            // Only slot 0 is valid, and only for non-empty working steam.
            return tank == 0 && !stack.isEmpty() && stack.is(ModFluids.WORKING_STEAM.get());
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            SteamGeneratorNodeBlockEntity node = node();
            if (node == null || resource.isEmpty() || !resource.is(ModFluids.WORKING_STEAM.get())) {
                return 0;
            }
            // The node decides how much to accept; passing action.simulate() lets it tell a trial
            // fill from a real one.
            return node.acceptSteamFluid(resource.getAmount(), action.simulate());
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            // Both drain methods always return empty, so the cap only receives steam.
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            return FluidStack.EMPTY;
        }
    }
}
