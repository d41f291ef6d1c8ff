/*
 * Declares the mod's blocks and block items through two deferred registers and binds both to the
 * mod event bus. The controller and cap blocks are declared directly. Eight fan and turbine-node
 * tiers go through one helper, which gives them identical properties, and a second helper pairs
 * each one with a SteamNodeBlockItem of the same name. The controller gets a plain BlockItem, and
 * no item is declared here for the cap. Holder fields are filled in declaration order, but the
 * block and item suppliers run only when the registry events fire.
 */
package com.melvatra.createsteamturbine.registry;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.content.block.SteamGeneratorCapBlock;
import com.melvatra.createsteamturbine.content.block.SteamGeneratorNodeBlock;
import com.melvatra.createsteamturbine.content.block.SteamTurbineControllerBlock;
import com.melvatra.createsteamturbine.content.item.SteamNodeBlockItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * Both registers use the mod id as namespace, so every name below becomes an id of the form
     * modid:name.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(CreateSteamTurbineMod.MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(CreateSteamTurbineMod.MOD_ID);

    /**
     * Hardness 3.5 and blast resistance 6.0. With requiresCorrectToolForDrops, breaking it drops
     * nothing unless the correct tool is used.
     */
    public static final DeferredBlock<SteamTurbineControllerBlock> STEAM_TURBINE_CONTROLLER =
            BLOCKS.register("steam_turbine_controller",
                    () -> new SteamTurbineControllerBlock(BlockBehaviour.Properties.of()
                            .strength(3.5F, 6.0F)
                            .requiresCorrectToolForDrops()
                            .sound(SoundType.COPPER)));

    /**
     * The cap takes its properties from its own class's factory rather than from a builder here,
     * so any change to its strength or sound belongs there.
     */
    public static final DeferredBlock<SteamGeneratorCapBlock> STEAM_GENERATOR_CAP =
            BLOCKS.register("steam_generator_cap",
                    () -> new SteamGeneratorCapBlock(SteamGeneratorCapBlock.defaultProperties()));

    /**
     * Shares the block's name so that the item and block ids match. The item is made from the
     * block holder and resolves the block at item registration.
     */
    public static final DeferredItem<BlockItem> STEAM_TURBINE_CONTROLLER_ITEM =
            ITEMS.registerSimpleBlockItem("steam_turbine_controller", STEAM_TURBINE_CONTROLLER, new Item.Properties());

    /**
     * All eight tiers get the same block class and properties; the name alone tells them apart.
     */
    public static final DeferredBlock<SteamGeneratorNodeBlock> AXIAL_FAN_MK1 = registerNodeBlock("axial_fan_mk1");
    public static final DeferredBlock<SteamGeneratorNodeBlock> AXIAL_FAN_MK2 = registerNodeBlock("axial_fan_mk2");
    public static final DeferredBlock<SteamGeneratorNodeBlock> AXIAL_FAN_MK3 = registerNodeBlock("axial_fan_mk3");
    public static final DeferredBlock<SteamGeneratorNodeBlock> AXIAL_FAN_MK4 = registerNodeBlock("axial_fan_mk4");
    public static final DeferredBlock<SteamGeneratorNodeBlock> TURBINE_NODE_MK1 = registerNodeBlock("turbine_node_mk1");
    public static final DeferredBlock<SteamGeneratorNodeBlock> TURBINE_NODE_MK2 = registerNodeBlock("turbine_node_mk2");
    public static final DeferredBlock<SteamGeneratorNodeBlock> TURBINE_NODE_MK3 = registerNodeBlock("turbine_node_mk3");
    public static final DeferredBlock<SteamGeneratorNodeBlock> TURBINE_NODE_MK4 = registerNodeBlock("turbine_node_mk4");

    /**
     * Each item name must match its block's name so the two ids line up; a mismatch would leave
     * the block with no item of its own id.
     */
    public static final DeferredItem<BlockItem> AXIAL_FAN_MK1_ITEM = registerNodeItem("axial_fan_mk1", AXIAL_FAN_MK1);
    public static final DeferredItem<BlockItem> AXIAL_FAN_MK2_ITEM = registerNodeItem("axial_fan_mk2", AXIAL_FAN_MK2);
    public static final DeferredItem<BlockItem> AXIAL_FAN_MK3_ITEM = registerNodeItem("axial_fan_mk3", AXIAL_FAN_MK3);
    public static final DeferredItem<BlockItem> AXIAL_FAN_MK4_ITEM = registerNodeItem("axial_fan_mk4", AXIAL_FAN_MK4);
    public static final DeferredItem<BlockItem> TURBINE_NODE_MK1_ITEM = registerNodeItem("turbine_node_mk1", TURBINE_NODE_MK1);
    public static final DeferredItem<BlockItem> TURBINE_NODE_MK2_ITEM = registerNodeItem("turbine_node_mk2", TURBINE_NODE_MK2);
    public static final DeferredItem<BlockItem> TURBINE_NODE_MK3_ITEM = registerNodeItem("turbine_node_mk3", TURBINE_NODE_MK3);
    public static final DeferredItem<BlockItem> TURBINE_NODE_MK4_ITEM = registerNodeItem("turbine_node_mk4", TURBINE_NODE_MK4);

    private ModBlocks() {
    }

    /**
     * Blocks and items are attached together. The registry events, not the order of these two
     * calls, put block registration before item registration.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
    }

    /**
     * Node blocks are harder than the controller (4.5 against 3.5, blast resistance 7.0 against
     * 6.0). noOcclusion marks them as not occluding, so neighbouring faces stay drawn next to
     * them.
     */
    private static DeferredBlock<SteamGeneratorNodeBlock> registerNodeBlock(String name) {
        return BLOCKS.register(name,
                () -> new SteamGeneratorNodeBlock(BlockBehaviour.Properties.of()
                        .strength(4.5F, 7.0F)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.COPPER)
                        .noOcclusion()));
    }

    /**
     * block.get() sits inside the supplier, so it runs at item registration, after the block
     * exists. Calling it at field initialisation would fail because the holder would not yet be
     * bound.
     */
    private static DeferredItem<BlockItem> registerNodeItem(String name, DeferredBlock<? extends Block> block) {
        return ITEMS.register(name, () -> new SteamNodeBlockItem(block.get(), new Item.Properties()));
    }
}
