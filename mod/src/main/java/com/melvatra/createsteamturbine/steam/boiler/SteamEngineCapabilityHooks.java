package com.melvatra.createsteamturbine.steam.boiler;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Registers fluid-handler capabilities on Create's Steam Engine (block entity and block) backed by
 * {@link EngineSteamOutletHandler}, answering only while its boiler is active and pressurized so
 * the engine buffer answers otherwise. Skipped when the steam engine block is not registered.
 */
@EventBusSubscriber(modid = CreateSteamTurbineMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public final class SteamEngineCapabilityHooks {

    private SteamEngineCapabilityHooks() {
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("create", "steam_engine");
        // Without this check, a missing id would resolve to the registry's default block.
        // Returning early registers no capability at all.
        if (!BuiltInRegistries.BLOCK.containsKey(id)) {
            return;
        }
        Block engineBlock = BuiltInRegistries.BLOCK.get(id);

        // The engine gets both a block-entity provider and a block provider, each backed by the
        // same outlet handler.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                AllBlockEntityTypes.STEAM_ENGINE.get(),
                (blockEntity, context) -> {
                    SteamEngineBlockEntity engine = (SteamEngineBlockEntity) blockEntity;
                    // A block entity that isn't in a level yet has no level to give the handler,
                    // so no capability is exposed; nor is one while the outlet is closed.
                    if (engine.getLevel() == null || !EngineSteamOutletHandler.isOpen(engine.getLevel(), engine.getBlockPos())) {
                        return null;
                    }
                    // A new handler is built for each query and keeps only the level and position.
                    return new EngineSteamOutletHandler(engine.getLevel(), engine.getBlockPos());
                }
        );

        event.registerBlock(
                Capabilities.FluidHandler.BLOCK,
                (level, pos, state, blockEntity, context) -> {
                    // Only states of the engine block get a handler, even though the provider is
                    // registered for that block.
                    if (level == null || !state.is(engineBlock) || !EngineSteamOutletHandler.isOpen(level, pos)) {
                        return null;
                    }
                    return new EngineSteamOutletHandler(level, pos);
                },
                engineBlock
        );
    }
}
