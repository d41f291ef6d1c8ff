/*
 * Tests how a boiler's production spreads over a pipe network to tanks and to nodes whose caps
 * hang under pipes. It checks how SteamNetworkManager.probePipe reports rate and direction, that a
 * piped but inactive boiler has its heat refreshed, and that separate engines feed separate
 * graphs. network builds pipes running west from the engine, closed in by blaze burners, with an
 * empty tank at their end. Its two fans sit two blocks below the pipes, so their caps are directly
 * under them. steamIn counts a tank's contents only when they are working steam.
 */
package com.melvatra.createsteamturbine.steam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorNodeBlockEntity;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.steam.network.SteamNetworkManager;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

import standin.Game;

/** J12: the boiler's production spread over the pipe network to its sinks and the nodes that claim it. */
class NetworkTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);
    /**
     * First pipe, just west of the engine at (0, 64, -1), so flow through it heads west.
     */
    private static final BlockPos PIPE = new BlockPos(-1, 64, -1);
    private static final BlockPos SINK = new BlockPos(-4, 64, -1);
    private static final BlockPos NODE_A = new BlockPos(-2, 62, -1);
    /**
     * The nodes at y 62 have caps at y 63, right under the pipes at x -2 and x -3.
     */
    private static final BlockPos NODE_B = new BlockPos(-3, 62, -1);

    /**
     * An unpressurized level-two boiler whose engine feeds three pipes walled in by burners: an
     * empty tank at their end, and two axial fans, one placed before the boiler and one after, whose
     * caps sit under the last two pipes.
     */
    private static Game network() {
        Game game = new Game();
        game.set(NODE_A, ModBlocks.AXIAL_FAN_MK1.get().defaultBlockState());
        Boilers.levelTwo(game, ORIGIN);
        for (int x = -1; x >= -3; x--) {
            game.set(new BlockPos(x, 64, -1), AllBlocks.FLUID_PIPE.getDefaultState());
            // Burners above, north and south of each pipe leave it open only along the run and
            // downward to the caps.
            for (BlockPos wall : List.of(new BlockPos(x, 65, -1), new BlockPos(x, 64, -2), new BlockPos(x, 64, 0))) {
                game.set(wall, AllBlocks.BLAZE_BURNER.getDefaultState());
            }
        }
        // Closes the first pipe's underside, which has no cap below it.
        game.set(new BlockPos(-1, 63, -1), AllBlocks.BLAZE_BURNER.getDefaultState());
        game.set(SINK, AllBlocks.FLUID_TANK.getDefaultState());
        game.set(NODE_B, ModBlocks.AXIAL_FAN_MK1.get().defaultBlockState());
        return game;
    }

    private static int steamIn(Game game, BlockPos tank) {
        FluidStack fluid = ((FluidTankBlockEntity) game.server.getBlockEntity(tank)).getTankInventory().getFluid();
        // Empty tanks, or tanks holding any other fluid, count as 0.
        return fluid.is(ModFluids.WORKING_STEAM.get()) ? fluid.getAmount() : 0;
    }

    private static SteamGeneratorNodeBlockEntity node(Game game, BlockPos pos) {
        return (SteamGeneratorNodeBlockEntity) game.server.getBlockEntity(pos);
    }

    @Test
    void theBoilersProductionFillsTheSinksAndTheNodesClaimOneBudget() {
        Game other = new Game();
        Boilers.levelTwo(other, ORIGIN);
        Game game = network();
        SteamNetworkManager.PipeProbe before = SteamNetworkManager.probePipe(game.server, PIPE);
        // Before any tick, the probe reports the boiler's 80 mB per tick rather than a measured
        // flow.
        assertEquals(80, before.steamMbPerTick(), 1e-9, "before any tick the probe shows the boilers' production");
        for (int i = 0; i < 50; i++) {
            game.tick(1);
            other.tick(1);
        }
        // 50 ticks × 80 = 4000 mB in the tank, with one tick's 80 mB of slack.
        assertEquals(50 * 80, steamIn(game, SINK), 80);
        assertEquals(0, node(game, NODE_A).displaySteamMbTick() + node(game, NODE_B).displaySteamMbTick(), "the sink takes it all");
        SteamNetworkManager.PipeProbe probe = SteamNetworkManager.probePipe(game.server, PIPE);
        assertEquals(80, probe.steamMbPerTick(), 1e-9);
        assertEquals(Direction.WEST, probe.direction());
        // With the tank replaced by a burner, the two caps split the one 80 mB budget, so their
        // sum is 80, not 160.
        game.set(SINK, AllBlocks.BLAZE_BURNER.getDefaultState());
        game.tick(5);
        assertEquals(80, node(game, NODE_A).displaySteamMbTick() + node(game, NODE_B).displaySteamMbTick(), "the caps are the sinks left");
        assertEquals(128, Math.max(node(game, NODE_A).getSpeed(), node(game, NODE_B).getSpeed()));

        game.set(SINK, AllBlocks.FLUID_TANK.getDefaultState());
        // Tank back and boiler pressurized before the HUD check.
        Boilers.wrench(game, ORIGIN, false);
        game.tick(5);
        List<String> hud = game.renderHud(PIPE, Direction.UP).drawnText.stream().map(GuiGraphics.DrawnText::text).toList();
        assertEquals(List.of("Steam 80.0 mb/t"), hud);
        // ORIGIN is the boiler tank, not a pipe, so the HUD draws nothing there.
        assertEquals(List.of(), game.renderHud(ORIGIN, Direction.UP).drawnText, "nothing is drawn off a pipe");

        // Pipes with no burner walls and no tank. The single node still gets the full 80 mB and
        // reaches 128 RPM.
        Game open = new Game();
        Boilers.levelTwo(open, ORIGIN);
        for (int x = -1; x >= -3; x--) {
            open.set(new BlockPos(x, 64, -1), AllBlocks.FLUID_PIPE.getDefaultState());
        }
        open.set(NODE_A, ModBlocks.AXIAL_FAN_MK1.get().defaultBlockState());
        open.tick(30);
        assertEquals(80, node(open, NODE_A).displaySteamMbTick(), "steam the air takes stays the node's");
        assertEquals(128, node(open, NODE_A).getSpeed());
    }

    @Test
    void anInactiveBoilerTouchingASteamPipeHasItsHeatRefreshed() {
        Game game = new Game();
        FluidTankBlockEntity piped = Boilers.tank(game, ORIGIN, 1, 1);
        FluidTankBlockEntity bare = Boilers.tank(game, new BlockPos(10, 64, 0), 1, 1);
        // Only the tank at ORIGIN has a pipe, on its north face. After one tick its boiler has
        // active heat 1 from its kindled burner, while the bare tank stays at 0.
        game.set(ORIGIN.relative(Direction.NORTH), AllBlocks.FLUID_PIPE.getDefaultState());
        for (FluidTankBlockEntity tank : List.of(piped, bare)) {
            game.set(tank.getBlockPos().below(), AllBlocks.BLAZE_BURNER.getDefaultState().setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.KINDLED));
        }
        game.tick(1);
        assertEquals(1, piped.boiler.activeHeat);
        assertEquals(0, bare.boiler.activeHeat);
    }

    @Test
    void deferredEnginesTwoGraphsAndProbesOffTheNetwork() {
        Game game = new Game();
        Boilers.levelTwo(game, ORIGIN);
        // ORIGIN holds the boiler, not a pipe, so its probe is stalled and has no direction.
        assertTrue(SteamNetworkManager.probePipe(game.server, ORIGIN).stalled());
        assertNull(SteamNetworkManager.probePipe(game.server, ORIGIN).direction());
        game.tick(5);
        // Two blocks north of the origin lies past the engine, where there is no pipe, so the rate
        // is 0.
        assertEquals(0, SteamNetworkManager.probePipe(game.server, ORIGIN.relative(Direction.NORTH, 2)).steamMbPerTick(), "no pipes, no network");

        // A second engine on the same boiler gives two engines with separate pipes and tanks east
        // and west, walled by burners on their open sides.
        BlockPos second = Boilers.engine(game, ORIGIN.offset(1, 0, 1), Direction.SOUTH);
        BlockPos pipeA = ORIGIN.relative(Direction.NORTH).relative(Direction.WEST);
        BlockPos pipeB = second.relative(Direction.EAST);
        game.set(pipeA, AllBlocks.FLUID_PIPE.getDefaultState());
        game.set(pipeB, AllBlocks.FLUID_PIPE.getDefaultState());
        BlockPos sinkA = pipeA.relative(Direction.WEST);
        BlockPos sinkB = pipeB.relative(Direction.EAST);
        game.set(sinkA, AllBlocks.FLUID_TANK.getDefaultState());
        game.set(sinkB, AllBlocks.FLUID_TANK.getDefaultState());
        for (BlockPos pipe : List.of(pipeA, pipeB)) {
            for (Direction side : List.of(Direction.UP, Direction.DOWN, Direction.NORTH, Direction.SOUTH)) {
                if (game.server.getBlockState(pipe.relative(side)).isAir()) {
                    game.set(pipe.relative(side), AllBlocks.BLAZE_BURNER.getDefaultState());
                }
            }
        }
        game.tick(10);
        // The boiler's 80 mB per tick is split between the two engines, so each tank gets about 40
        // per tick: 400 over 10 ticks, with one tick's slack.
        assertEquals(10 * 40, steamIn(game, sinkA), 40);
        assertEquals(10 * 40, steamIn(game, sinkB), 40);

        BlockPos shaft = second.relative(Direction.SOUTH);
        // A powered shaft south of the second engine makes Create take that engine's steam. Its
        // tank then stops filling, and the first engine's tank keeps getting 40 per tick, not the
        // whole 80.
        game.set(shaft, AllBlocks.POWERED_SHAFT.getDefaultState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.Z));
        int before = steamIn(game, sinkA);
        int beforeB = steamIn(game, sinkB);
        game.tick(10);
        assertEquals(10 * 40, steamIn(game, sinkA) - before, 40, "half the production for the one engine left");
        assertEquals(beforeB, steamIn(game, sinkB), "the deferred engine's graph gets nothing");
    }
}
