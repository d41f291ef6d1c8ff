// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create;

import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** Create's content for the stand-in game: tanks and boilers, pipes, steam engines, shafts, water wheels, the wrench. */
@Mod(Create.ID)
public class Create {
    public static final String ID = "create";

    /**
     * Only these four registers and the capability listener are hooked up here; Create's
     * constructor also sets up configs, sounds and network packets.
     */
    public Create(IEventBus modBus, ModContainer container) {
        AllBlocks.BLOCKS.register(modBus);
        AllItems.ITEMS.register(modBus);
        AllBlockEntityTypes.TYPES.register(modBus);
        AllCreativeModeTabs.TABS.register(modBus);
        modBus.addListener(RegisterCapabilitiesEvent.class, Create::registerCapabilities);
    }

    public static ResourceLocation asResource(String path) {
        return ResourceLocation.fromNamespaceAndPath(ID, path);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, AllBlockEntityTypes.FLUID_TANK.get(), (be, side) -> be.handlerForCapability());
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, AllBlockEntityTypes.CREATIVE_FLUID_TANK.get(), (be, side) -> be.handlerForCapability());
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, AllBlockEntityTypes.FLUID_PIPE.get(), (pipe, side) -> new PipeContent(pipe));
    }

    /** A pipe shows what passes through it; nothing goes in or out through this view. */
    private record PipeContent(FluidPipeBlockEntity pipe) implements IFluidHandler {
        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return pipe.getContent();
        }

        @Override
        public int getTankCapacity(int tank) {
            return FluidPipeBlockEntity.TRANSFER_PER_TICK;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return false;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            return 0;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            return FluidStack.EMPTY;
        }
    }
}
