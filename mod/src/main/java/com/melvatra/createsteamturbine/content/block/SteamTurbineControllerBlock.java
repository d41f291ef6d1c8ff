/*
 * A plain-model controller block whose block entity is created here and ticked through the static
 * SteamTurbineControllerBlockEntity.tick. On the server, plain use opens the block entity's menu
 * when it is a MenuProvider. The same class also recognises node-family registry paths
 * ("axial_fan_mk…" and "turbine_node_mk…"). For those paths, use never opens a menu: sneak-use
 * cycles the tier mk1..mk4, and a held block item of another tier in the same family swaps the
 * block in place. Unlike the generator node block, replacements here use the target's plain
 * default state without setting an axis.
 */
package com.melvatra.createsteamturbine.content.block;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.content.blockentity.SteamTurbineControllerBlockEntity;
import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class SteamTurbineControllerBlock extends BaseEntityBlock implements EntityBlock, IWrenchable {
    public static final MapCodec<SteamTurbineControllerBlock> CODEC = simpleCodec(SteamTurbineControllerBlock::new);

    public SteamTurbineControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SteamTurbineControllerBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Node-tier variants cycle their tier on sneak-use instead of opening the menu.
        if (isNodeBlock(state)) {
            if (!level.isClientSide() && player.isShiftKeyDown()) {
                String current = pathOf(state);
                // nextTierPath returns null only for non-node paths, which isNodeBlock has already
                // excluded here.
                String next = nextTierPath(current);
                if (next != null) {
                    // The default state is used with no AXIS value, in contrast to
                    // SteamGeneratorNodeBlock, which forces Y.
                    level.setBlock(pos, blockByPath(next).defaultBlockState(), Block.UPDATE_ALL);
                }
            }
            return InteractionResult.CONSUME;
        }

        if (level.isClientSide()) {
            // The client reports success straight away, while only the server decides whether a
            // menu opens.
            return InteractionResult.SUCCESS;
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof MenuProvider menuProvider && player instanceof ServerPlayer serverPlayer) {
            // NeoForge's openMenu overload with a BlockPos writes the position into the open
            // packet, so the client can locate the same block.
            serverPlayer.openMenu(menuProvider, pos);
            return InteractionResult.CONSUME;
        }

        // PASS is returned when the block entity is missing or does not provide a menu.
        return InteractionResult.PASS;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (stack.getItem() instanceof BlockItem blockItem) {
            String currentPath = pathOf(state);
            // Any held block item is looked up by its registry path, and only node paths of the
            // same family as this block lead to a swap.
            String targetPath = BuiltInRegistries.BLOCK.getKey(blockItem.getBlock()).getPath();

            if (!isNodePath(currentPath) || !isNodePath(targetPath) || !sameNodeFamily(currentPath, targetPath)) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }

            // When the held item is the same tier, the use succeeds without placing or using up
            // the item.
            if (currentPath.equals(targetPath)) {
                return ItemInteractionResult.sidedSuccess(level.isClientSide());
            }

            if (!level.isClientSide()) {
                BlockState replacement = blockItem.getBlock().defaultBlockState();
                level.setBlock(pos, replacement, Block.UPDATE_ALL);
                // Creative (instabuild) players keep the item, and everyone else spends one per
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
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only for the controller's block entity type, and other types get
        // null and do not tick. There is no side check, so the ticker runs on both client and
        // server.
        return type == ModBlockEntityTypes.STEAM_TURBINE_CONTROLLER.get()
                ? (lvl, pos, st, be) -> SteamTurbineControllerBlockEntity.tick(lvl, pos, st, (SteamTurbineControllerBlockEntity) be)
                : null;
    }

    private static boolean isNodeBlock(BlockState state) {
        return isNodePath(pathOf(state));
    }

    private static String pathOf(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // A missing registry key becomes "", which fails every prefix check.
        return id == null ? "" : id.getPath();
    }

    private static boolean isNodePath(String path) {
        return path.startsWith("axial_fan_mk") || path.startsWith("turbine_node_mk");
    }

    private static String nextTierPath(String currentPath) {
        if (currentPath.startsWith("axial_fan_mk")) {
            // (tier % 4) + 1 wraps the tier: "axial_fan_mk4" → 4 → 0 + 1 → "axial_fan_mk1".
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
     * Only the final character decides the tier, and any other character, or an empty path, counts
     * as tier 1.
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
        return BuiltInRegistries.BLOCK.get(CreateSteamTurbineMod.rl(path));
    }

    private static boolean sameNodeFamily(String left, String right) {
        boolean leftAxial = left.startsWith("axial_fan_mk");
        boolean rightAxial = right.startsWith("axial_fan_mk");
        boolean leftTurbine = left.startsWith("turbine_node_mk");
        boolean rightTurbine = right.startsWith("turbine_node_mk");
        // True only when both paths are in the same family, so axial fans and turbine nodes never
        // swap into each other.
        return (leftAxial && rightAxial) || (leftTurbine && rightTurbine);
    }
}
