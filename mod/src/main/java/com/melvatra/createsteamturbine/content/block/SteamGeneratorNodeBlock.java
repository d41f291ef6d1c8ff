/*
 * A kinetic block for the steam generator node tiers, locked to the Y axis with its only shaft on
 * the bottom face. On the server, placing it also places a cap block directly above, or breaks the
 * node if that space is blocked, and removing it removes that cap. Tiers are identified by
 * registry path: a name starting with "axial_fan_mk" or "turbine_node_mk" whose last character is
 * 1–4. Sneak-use cycles to the next tier in the family, and using a block item of another tier in
 * the same family swaps the block in place. Plain use shows the block entity's status on the
 * action bar.
 */
package com.melvatra.createsteamturbine.content.block;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorNodeBlockEntity;
import com.melvatra.createsteamturbine.integration.sable.SableSubLevelCompat;
import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class SteamGeneratorNodeBlock extends RotatedPillarKineticBlock implements IBE<SteamGeneratorNodeBlockEntity>, IWrenchable {
    /**
     * simpleCodec rebuilds the block from its Properties alone.
     */
    public static final MapCodec<SteamGeneratorNodeBlock> CODEC = simpleCodec(SteamGeneratorNodeBlock::new);

    public SteamGeneratorNodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state, getStateForPlacement and any tier replacement all set AXIS to Y, so
        // placement never yields another axis.
        registerDefaultState(defaultBlockState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.Y));
    }

    @Override
    protected MapCodec<? extends RotatedPillarKineticBlock> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState blockState) {
        // Drawn by the block entity renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // Keep output side fixed at bottom only.
        return face == Direction.DOWN;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // Reports Y whatever the AXIS property holds, matching the bottom-only shaft in
        // hasShaftTowards.
        return Direction.Axis.Y;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(AXIS, Direction.Axis.Y);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Sneak-use on the server cycles the tier within the same family, wrapping mk4 back to
        // mk1. UPDATE_ALL updates neighbours and sends the change to clients.
        if (!level.isClientSide() && player.isShiftKeyDown()) {
            // If the path is not a node path, nextTierPath returns null and the code falls through
            // to the status message. Example: "turbine_node_mk4" gives tier 4, and (4 % 4) + 1 =
            // 1, so the next path is "turbine_node_mk1".
            String current = pathOf(state);
            String next = nextTierPath(current);
            if (next != null) {
                Block nextBlock = blockByPath(next);
                // The replacement starts from the target block's default state, with the axis
                // forced back to Y.
                BlockState replacement = nextBlock.defaultBlockState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.Y);
                level.setBlock(pos, replacement, Block.UPDATE_ALL);
                return InteractionResult.CONSUME;
            }
        }

        if (!level.isClientSide()) {
            // Passing true to displayClientMessage shows the text on the action bar rather than in
            // chat. The message is only sent if a block entity of the expected class exists at
            // pos.
            withBlockEntityDo(level, pos, be ->
                    player.displayClientMessage(Component.literal(be.statusLine() + " | Shaft: bottom block | Steam inlet: top face").withStyle(ChatFormatting.AQUA), true));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (stack.getItem() instanceof BlockItem blockItem) {
            String currentPath = pathOf(state);
            // The target tier is read from the held block's registry path, so any block item is
            // considered here, not only node items.
            String targetPath = BuiltInRegistries.BLOCK.getKey(blockItem.getBlock()).getPath();

            // Non-node blocks and cross-family items, such as a turbine node item on an axial fan,
            // are handed to the default interaction unchanged.
            if (!isNodePath(currentPath) || !isNodePath(targetPath) || !sameNodeFamily(currentPath, targetPath)) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }

            // When the held item is the same tier, the use succeeds without changes, so the held
            // block is not placed against this one.
            if (currentPath.equals(targetPath)) {
                return ItemInteractionResult.sidedSuccess(level.isClientSide());
            }

            if (!level.isClientSide()) {
                BlockState replacement = blockItem.getBlock().defaultBlockState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.Y);
                level.setBlock(pos, replacement, Block.UPDATE_ALL);
                // Creative (instabuild) players keep the item, and everyone else pays one item per
                // swap.
                if (!player.getAbilities().instabuild) {
                    stack.shrink(1);
                }
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public Class<SteamGeneratorNodeBlockEntity> getBlockEntityClass() {
        return SteamGeneratorNodeBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SteamGeneratorNodeBlockEntity> getBlockEntityType() {
        return ModBlockEntityTypes.STEAM_GENERATOR_NODE.get();
    }

    private static String pathOf(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // A missing key yields "", which isNodePath rejects and tierOf maps to tier 1.
        return id == null ? "" : id.getPath();
    }

    private static boolean isNodePath(String path) {
        return path.startsWith("axial_fan_mk") || path.startsWith("turbine_node_mk");
    }

    private static String nextTierPath(String currentPath) {
        if (currentPath.startsWith("axial_fan_mk")) {
            // The modulo makes the cycle wrap: mk1→2, mk2→3, mk3→4, mk4→1.
            int next = (tierOf(currentPath) % 4) + 1;
            return "axial_fan_mk" + next;
        }
        if (currentPath.startsWith("turbine_node_mk")) {
            int next = (tierOf(currentPath) % 4) + 1;
            return "turbine_node_mk" + next;
        }
        return null;
    }

    /**
     * Only the last character is read. Anything outside '1'..'4' counts as tier 1, so a path
     * ending in '9' cycles to mk2.
     */
    private static int tierOf(String path) {
        if (path.isEmpty()) {
            return 1;
        }
        char c = path.charAt(path.length() - 1);
        if (c >= '1' && c <= '4') {
            return c - '0';
        }
        return 1;
    }

    private static Block blockByPath(String path) {
        // The path is resolved in the mod's own namespace through CreateSteamTurbineMod.rl.
        return BuiltInRegistries.BLOCK.get(CreateSteamTurbineMod.rl(path));
    }

    private static boolean sameNodeFamily(String left, String right) {
        boolean leftAxial = left.startsWith("axial_fan_mk");
        boolean rightAxial = right.startsWith("axial_fan_mk");
        boolean leftTurbine = left.startsWith("turbine_node_mk");
        boolean rightTurbine = right.startsWith("turbine_node_mk");
        // Both paths must share the same prefix, so mixed families, or any non-node path, return
        // false.
        return (leftAxial && rightAxial) || (leftTurbine && rightTurbine);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.onPlace(state, level, pos, oldState, isMoving);
        // Placement checks run only on the server, and are skipped whenever the compat helper asks
        // to defer them for this position and move.
        if (level.isClientSide() || SableSubLevelCompat.deferMultiblockPlacementChecks(level, pos, isMoving)) {
            return;
        }

        BlockPos up = pos.above();
        if (!SableSubLevelCompat.canExtendMultiblockVertically(level, up)) {
            // destroyBlock with true drops the node as an item when it cannot grow upward.
            level.destroyBlock(pos, true);
            return;
        }

        BlockState above = level.getBlockState(up);
        // An existing cap is accepted and any replaceable block is overwritten. Anything else
        // breaks the node.
        if (!above.canBeReplaced() && !above.is(ModBlocks.STEAM_GENERATOR_CAP.get())) {
            level.destroyBlock(pos, true);
            return;
        }

        // This runs even when a cap is already there, resetting it to its default state.
        level.setBlock(up, ModBlocks.STEAM_GENERATOR_CAP.get().defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a change to a different block counts. A tier swap is such a change, so the cap is
        // removed here, and if the new block is also a SteamGeneratorNodeBlock its onPlace puts a
        // fresh cap back.
        if (!state.is(newState.getBlock())) {
            BlockState above = level.getBlockState(pos.above());
            if (above.getBlock() instanceof SteamGeneratorCapBlock) {
                // The cap is removed without drops, so breaking the node yields only the node's
                // own drop.
                level.removeBlock(pos.above(), false);
            }
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }
}
