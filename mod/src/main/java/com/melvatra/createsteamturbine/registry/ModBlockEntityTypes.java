/*
 * Declares the mod's block entity types in a deferred register keyed by the mod id, and attaches
 * that register to the mod event bus. Each type is built by a supplier that pairs a block entity
 * constructor with the blocks allowed to host it. Those blocks are looked up from ModBlocks only
 * when the supplier runs during registry registration, so the blocks must already be registered by
 * then. The holders stay empty until register has been called on the bus and the registry event
 * has fired.
 */
package com.melvatra.createsteamturbine.registry;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorCapBlockEntity;
import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorNodeBlockEntity;
import com.melvatra.createsteamturbine.content.blockentity.SteamTurbineControllerBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntityTypes {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, CreateSteamTurbineMod.MOD_ID);

    /**
     * build(null) supplies no data-fixer type, so saved data for this block entity goes through no
     * version conversion.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamTurbineControllerBlockEntity>> STEAM_TURBINE_CONTROLLER =
            BLOCK_ENTITY_TYPES.register("steam_turbine_controller",
                    () -> BlockEntityType.Builder.of(SteamTurbineControllerBlockEntity::new, ModBlocks.STEAM_TURBINE_CONTROLLER.get()).build(null));

    /**
     * One type is shared by all eight fan and turbine-node blocks, so each gets a
     * SteamGeneratorNodeBlockEntity. A new tier block must be added to this list as well as to
     * ModBlocks, or it cannot host this block entity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamGeneratorNodeBlockEntity>> STEAM_GENERATOR_NODE =
            BLOCK_ENTITY_TYPES.register("steam_generator_node",
                    () -> BlockEntityType.Builder.of(SteamGeneratorNodeBlockEntity::new,
                                    ModBlocks.AXIAL_FAN_MK1.get(),
                                    ModBlocks.AXIAL_FAN_MK2.get(),
                                    ModBlocks.AXIAL_FAN_MK3.get(),
                                    ModBlocks.AXIAL_FAN_MK4.get(),
                                    ModBlocks.TURBINE_NODE_MK1.get(),
                                    ModBlocks.TURBINE_NODE_MK2.get(),
                                    ModBlocks.TURBINE_NODE_MK3.get(),
                                    ModBlocks.TURBINE_NODE_MK4.get())
                            .build(null));

    /**
     * The steam generator cap that sits on every node.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamGeneratorCapBlockEntity>> STEAM_GENERATOR_CAP =
            BLOCK_ENTITY_TYPES.register("steam_generator_cap",
                    () -> BlockEntityType.Builder.of(SteamGeneratorCapBlockEntity::new, ModBlocks.STEAM_GENERATOR_CAP.get()).build(null));

    private ModBlockEntityTypes() {
    }

    /**
     * Only binds the register to the bus; the suppliers above run later, when the registry event
     * fires.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITY_TYPES.register(modBus);
    }
}
