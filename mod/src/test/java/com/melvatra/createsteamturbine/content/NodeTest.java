/*
 * Exercises steam generator nodes over a floor made of a Create shaft. A node item used on the
 * floor's top face places the node one block up and a cap above it. The tests follow that pair
 * through breaking, blocked or out-of-range placement, tier changes by sneak-use or by another
 * item of the same family, and the status line and item tooltip text.
 */
package com.melvatra.createsteamturbine.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.simibubi.create.AllBlocks;

import dev.ryanhcode.sable.companion.SableCompanion;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Game;

/** J2 to J4: placing, breaking and re-tiering steam generator nodes, and the node item's tooltip. */
class NodeTest {
    private static final BlockPos FLOOR = new BlockPos(0, 64, 0);
    private static final BlockPos NODE = FLOOR.above();
    private static final BlockPos CAP = NODE.above();

    private static Game gameWithFloor() {
        Game game = new Game();
        game.set(FLOOR, AllBlocks.SHAFT.getDefaultState());
        return game;
    }

    /**
     * Puts a fresh stack in the main hand, uses the block's top face and returns the server's
     * interaction result.
     */
    private static InteractionResult useWith(Game game, BlockPos pos, Item item, int count) {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        return game.use(pos, Direction.UP);
    }

    @Test
    void placingANodePutsItsCapAboveAndBreakingItTakesTheCapAway() {
        Game game = gameWithFloor();
        assertEquals(InteractionResult.CONSUME, useWith(game, FLOOR, ModBlocks.AXIAL_FAN_MK1_ITEM.get(), 2));
        assertTrue(game.server.getBlockState(NODE).is(ModBlocks.AXIAL_FAN_MK1.get()));
        assertTrue(game.server.getBlockState(CAP).is(ModBlocks.STEAM_GENERATOR_CAP.get()));
        // The stack of two drops to one because placing used one item.
        assertEquals(1, game.player.getMainHandItem().getCount());
        assertTrue(game.client.getBlockState(CAP).is(ModBlocks.STEAM_GENERATOR_CAP.get()));

        game.server.removeBlock(CAP, false);
        // One tick is enough for the node to notice its missing cap and put it back.
        game.tick(1);
        assertTrue(game.server.getBlockState(CAP).is(ModBlocks.STEAM_GENERATOR_CAP.get()), "a node without its cap puts it back");

        game.server.destroyBlock(NODE, true);
        assertTrue(game.server.getBlockState(CAP).isAir());
    }

    @Test
    void placingIsRefusedWhenTheSpaceAboveIsTakenOrAtBuildHeightOutsideAPlot() {
        Game game = gameWithFloor();
        game.set(CAP, AllBlocks.SHAFT.getDefaultState());
        assertEquals(InteractionResult.FAIL, useWith(game, FLOOR, ModBlocks.AXIAL_FAN_MK1_ITEM.get(), 1));
        assertTrue(game.server.getBlockState(NODE).isAir());

        // Used from here, the node would sit on the top build layer with its cap one block higher,
        // outside the world, so placement fails.
        BlockPos top = new BlockPos(0, game.server.getMaxBuildHeight() - 2, 0);
        game.set(top, AllBlocks.SHAFT.getDefaultState());
        assertEquals(InteractionResult.FAIL, useWith(game, top, ModBlocks.TURBINE_NODE_MK1_ITEM.get(), 1));

        BlockPos highest = top.above();
        // Setting the block directly skips the item's check, so the node itself must find it has
        // no room for its cap and break.
        game.set(highest, ModBlocks.TURBINE_NODE_MK1.get().defaultBlockState());
        assertTrue(game.server.getBlockState(highest).isAir(), "a node with no room for its cap breaks");
        BlockPos plot = new BlockPos(100, highest.getY(), 100);
        // The marked plot runs from four blocks below the node up to its level and two blocks out
        // on each side, so the node lies inside it.
        SableCompanion.INSTANCE.markPlot(game.server, plot.offset(-2, -4, -2), plot.offset(2, 0, 2));
        game.set(plot, ModBlocks.TURBINE_NODE_MK1.get().defaultBlockState());
        assertTrue(game.server.getBlockState(plot).is(ModBlocks.TURBINE_NODE_MK1.get()), "inside a plot the build height does not count");
    }

    @Test
    void sneakUseCyclesTheTierWithinTheFamily() {
        Game game = gameWithFloor();
        useWith(game, FLOOR, ModBlocks.TURBINE_NODE_MK1_ITEM.get(), 1);
        game.player.setShiftKeyDown(true);
        // Sneak-use steps Mk1 to Mk4 and then wraps back to Mk1, keeping the cap each time.
        for (Block next : List.of(ModBlocks.TURBINE_NODE_MK2.get(), ModBlocks.TURBINE_NODE_MK3.get(), ModBlocks.TURBINE_NODE_MK4.get(), ModBlocks.TURBINE_NODE_MK1.get())) {
            assertEquals(InteractionResult.CONSUME, game.use(NODE, Direction.NORTH));
            assertTrue(game.server.getBlockState(NODE).is(next));
            assertTrue(game.server.getBlockState(CAP).is(ModBlocks.STEAM_GENERATOR_CAP.get()));
        }
    }

    @Test
    void aSameFamilyItemSwapsTheTierAndIsUsedUpOutsideCreative() {
        Game game = gameWithFloor();
        useWith(game, FLOOR, ModBlocks.AXIAL_FAN_MK1_ITEM.get(), 1);
        assertEquals(InteractionResult.CONSUME, useWith(game, NODE, ModBlocks.AXIAL_FAN_MK3_ITEM.get(), 2));
        assertTrue(game.server.getBlockState(NODE).is(ModBlocks.AXIAL_FAN_MK3.get()));
        assertEquals(1, game.player.getMainHandItem().getCount());

        game.player.getAbilities().instabuild = true;
        // With instabuild on, the Mk4 swap still happens but the stack of one is left whole.
        useWith(game, NODE, ModBlocks.AXIAL_FAN_MK4_ITEM.get(), 1);
        assertTrue(game.server.getBlockState(NODE).is(ModBlocks.AXIAL_FAN_MK4.get()));
        assertEquals(1, game.player.getMainHandItem().getCount(), "creative keeps the item");
    }

    @Test
    void theSameTierOrAnotherFamilyDoesNotSwapAndAPlainUseShowsTheStatusLine() {
        Game game = gameWithFloor();
        useWith(game, FLOOR, ModBlocks.AXIAL_FAN_MK2_ITEM.get(), 1);
        game.tick(1);
        // An item of the node's own tier changes nothing and uses nothing.
        useWith(game, NODE, ModBlocks.AXIAL_FAN_MK2_ITEM.get(), 1);
        assertEquals(1, game.player.getMainHandItem().getCount());
        useWith(game, NODE, ModBlocks.TURBINE_NODE_MK2_ITEM.get(), 1);
        assertTrue(game.server.getBlockState(NODE).is(ModBlocks.AXIAL_FAN_MK2.get()));
        assertEquals(1, game.player.getMainHandItem().getCount());
        // The turbine item is not swapped in, not used up and not placed as a block above the cap.
        assertTrue(game.server.getBlockState(CAP.above()).isAir(), "the other family's item is not placed");

        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        game.use(NODE, Direction.NORTH);
        // The newest action bar message is the status line from the empty-handed use.
        String line = game.player.actionBarMessages.get(game.player.actionBarMessages.size() - 1).getString();
        // Status of a Mk2 axial fan: no steam yet against a capacity of 589.8 mb/t, 125%
        // efficiency, and the sides used for the shaft and the steam inlet.
        assertEquals("P.Steam 0.0/589.8 mb/t | Inlet 0 mb/t | Eff 125% | 0 RPM | 0 SU | Shaft: bottom block | Steam inlet: top face", line);
        assertEquals(Blocks.AIR, game.server.getBlockState(CAP.above()).getBlock());
    }

    @Test
    void theItemTooltipShowsFamilyTierThroughputEfficiencyAndMaxOutput() {
        Item item = ModBlocks.TURBINE_NODE_MK2_ITEM.get();
        List<String> lines = new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        // The Mk2 turbine's 590 is the Mk2 fan's 589.8 mb/t rounded, and 7000 SU/mb at 175% means
        // 4000 SU/mb at 100%.
        assertEquals(List.of("Turbine Mk2 | Stand-alone steam generator", "Max Throughput: 590 mb/t", "Efficiency: 175% (7000 SU/mb)",
                "Max Output: 4128768 SU @ 128 RPM", "Right-click with another Mk block to upgrade"), lines);
    }
}
