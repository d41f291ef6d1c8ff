/*
 * Tests the engine's fluid capability, which sides pipes join on, and generation from piped steam.
 * A node turning at 128 RPM is checked on the server, on the client, in its renderer and in its
 * goggle tooltip. pipedGenerator builds a pressurized level-two boiler whose engine pipe rises and
 * runs north to sit on top of the cap, the block above the node. A plain shaft sits under the node
 * to show the rotation passing on. fluidAt queries one side's capability, and goggles reads the
 * client node's tooltip as stripped strings so lines compare without padding.
 */
package com.melvatra.createsteamturbine.steam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.createsteamturbine.client.SteamGeneratorGeoBlockRenderer;
import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorNodeBlockEntity;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamAccess;
import com.melvatra.createsteamturbine.steam.boiler.EngineSteamOutletHandler;
import com.melvatra.createsteamturbine.steam.source.CreateSteamEngineLocator;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.fluids.FluidPropagator;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.renderer.GeoBlockRenderer;
import standin.Game;

/** J9 to J11 and J16: the engine's capability, pipe joins, generation from piped steam and the node's goggles. */
class GenerationTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);
    private static final BlockPos ENGINE = ORIGIN.relative(Direction.NORTH);
    private static final BlockPos NODE = new BlockPos(0, 64, -5);
    /**
     * The cap is the block above the node; the last pipe at (0, 66, -5) sits on top of it.
     */
    private static final BlockPos CAP = NODE.above();

    private static IFluidHandler fluidAt(Level level, BlockPos pos, Direction side) {
        // Side-specific lookup; a side without a handler gives null, which the cap test relies on
        // for NORTH.
        return level.getCapability(Capabilities.FluidHandler.BLOCK, pos, side);
    }

    /** A pressurized level-two boiler whose engine is piped to the top of an axial fan's cap. */
    private static Game pipedGenerator() {
        Game game = new Game();
        Boilers.levelTwo(game, ORIGIN);
        Boilers.wrench(game, ORIGIN, false);
        // The path leaves the engine's north face at (0, 64, -2), rises to y 66 and runs north to
        // z -5, directly above the cap.
        for (BlockPos pipe : List.of(new BlockPos(0, 64, -2), new BlockPos(0, 65, -2), new BlockPos(0, 66, -2), new BlockPos(0, 66, -3),
                new BlockPos(0, 66, -4), new BlockPos(0, 66, -5))) {
            game.set(pipe, AllBlocks.FLUID_PIPE.getDefaultState());
        }
        game.set(NODE.below(), AllBlocks.SHAFT.getDefaultState());
        game.set(NODE, ModBlocks.AXIAL_FAN_MK1.get().defaultBlockState());
        return game;
    }

    private static List<String> goggles(Level level) {
        List<Component> lines = new ArrayList<>();
        ((SteamGeneratorNodeBlockEntity) level.getBlockEntity(NODE)).addToGoggleTooltip(lines, false);
        // strip drops the padding the tooltip puts around each line.
        return lines.stream().map(c -> c.getString().strip()).toList();
    }

    @Test
    void theEngineOffersTheBoilerOutletWhilePressurizedAndItsBufferOtherwise() {
        // A second world's engine, used below to show that the buffer filled here is not shared
        // with it.
        Game other = new Game();
        Boilers.levelTwo(other, ORIGIN);
        Game game = new Game();
        FluidTankBlockEntity controller = Boilers.levelTwo(game, ORIGIN);
        IFluidHandler buffer = fluidAt(game.server, ENGINE, Direction.UP);
        assertFalse(buffer instanceof EngineSteamOutletHandler);
        // The buffer is capped at 8000 mB: of 9000 offered, 8000 are taken.
        assertEquals(8000, buffer.fill(ModFluids.stack(9000), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(8000, buffer.getTankCapacity(0));
        assertEquals(500, fluidAt(other.server, ENGINE, Direction.UP).fill(ModFluids.stack(500), IFluidHandler.FluidAction.EXECUTE), "another dimension's engine");
        // Draining 1000 from the DOWN side takes from the same buffer the UP side filled, leaving
        // 7000.
        assertEquals(1000, fluidAt(game.server, ENGINE, Direction.DOWN).drain(1000, IFluidHandler.FluidAction.EXECUTE).getAmount());
        assertEquals(7000, buffer.getFluidInTank(0).getAmount());

        Boilers.wrench(game, ORIGIN, false);
        // Once pressurized, the engine's capability becomes the boiler outlet, which refuses fills
        // and drains the boiler's steam tank.
        game.tick(5);
        IFluidHandler outlet = assertInstanceOf(EngineSteamOutletHandler.class, fluidAt(game.server, ENGINE, Direction.UP));
        assertEquals(0, outlet.fill(ModFluids.stack(100), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(100, outlet.drain(100, IFluidHandler.FluidAction.EXECUTE).getAmount());
        // Five ticks at 80 mB produce 400 mB; the 100 drained leaves 300.
        assertEquals(5 * 80 - 100, BoilerSteamAccess.steamTankOf(controller).getFluidAmount());
    }

    @Test
    void pipesJoinEnginesOnEverySideAndTheCapFromAboveOnly() {
        Game game = pipedGenerator();
        for (Direction side : Direction.values()) {
            // Engines accept a pipe and report a capability on all six sides.
            assertTrue(FluidPipeBlock.canConnectTo(game.server, ENGINE, game.server.getBlockState(ENGINE), side));
            assertTrue(FluidPropagator.hasFluidCapability(game.server, ENGINE, side));
            // For the cap, the pipe test passes only for DOWN and the capability only for UP, so
            // steam can enter it only through a pipe above.
            assertEquals(side == Direction.DOWN, FluidPipeBlock.canConnectTo(game.server, CAP, game.server.getBlockState(CAP), side));
            assertEquals(side == Direction.UP, FluidPropagator.hasFluidCapability(game.server, CAP, side));
        }
    }

    @Test
    void pipedSteamTurnsTheNodeAt128RpmAndItWindsDownWhenTheSteamStops() {
        Game game = pipedGenerator();
        // 60 ticks give the steam time to cross the six pipes and bring the node up to speed.
        game.tick(60);
        SteamGeneratorNodeBlockEntity node = (SteamGeneratorNodeBlockEntity) game.server.getBlockEntity(NODE);
        SteamGeneratorNodeBlockEntity clientNode = (SteamGeneratorNodeBlockEntity) game.client.getBlockEntity(NODE);
        assertEquals(128, node.getSpeed());
        assertEquals(128, ((KineticBlockEntity) game.server.getBlockEntity(NODE.below())).getSpeed(), "the shaft below turns with it");
        assertEquals(128, clientNode.getSpeed());
        // At most one tick's production (80 mB) stays in the boiler, since the pipes carry the
        // rest away.
        assertTrue(BoilerSteamAccess.steamTankOf((FluidTankBlockEntity) game.server.getBlockEntity(ORIGIN)).getFluidAmount() <= 80, "the pipes carry the steam away");
        assertTrue(fluidAt(game.server, new BlockPos(0, 66, -5), Direction.UP).getFluidInTank(0).is(ModFluids.WORKING_STEAM.get()));
        // The node counts the boiler's 80 mB per tick once, not once per pipe.
        assertEquals(80, node.displaySteamMbTick(), "the node uses the boiler's production once");
        double su = node.potentialSuOutput();
        assertEquals(80 * 4000, su, 1e-6);
        // 80 × 4000 = 320000 SU at 128 RPM gives about 2500 stress capacity; a tolerance of 1
        // allows for float rounding.
        assertEquals((float) (su / 128), node.calculateAddedStressCapacity(), 1f);
        assertTrue(game.server.particles.stream().anyMatch(p -> p.type() == ParticleTypes.CLOUD));
        assertTrue(game.server.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.NOTE_BLOCK_BASS.value()));
        assertTrue(game.server.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.BEACON_AMBIENT));
        SteamGeneratorGeoBlockRenderer renderer = new SteamGeneratorGeoBlockRenderer();
        renderer.render(clientNode, 0, new PoseStack(), null, 0, 0);
        GeoBlockRenderer.Frame frame = renderer.lastFrame();
        assertEquals("animation", frame.playing().getAnimationStages().get(0).animationName());
        // Animation speed is the RPM over 60, here 128 / 60 ≈ 2.133.
        assertEquals(128 / 60.0, frame.speed(), 1e-6);
        List<String> running = goggles(game.client);
        assertEquals("Axial Fan Mk1 - 100% efficiency", running.get(0));
        assertTrue(running.contains("128 RPM"));
        // Index 0 is the title line, and index 1 is the use bar.
        assertTrue(running.get(1).startsWith("Steam....."), "the use bar");
        assertTrue(running.stream().anyMatch(l -> l.endsWith(" / 294.9 mb/t")));
        assertTrue(running.stream().anyMatch(l -> l.endsWith("su at current speed") && !l.startsWith("0 ")));
        assertFalse(running.stream().anyMatch(l -> l.startsWith("No STEAM")));

        // Removing the engine cuts the steam. After 20 ticks the held output still turns the node,
        // and by 45 ticks the 40-tick hold has run out.
        game.server.removeBlock(ENGINE, false);
        game.tick(20);
        assertEquals(128, node.getSpeed(), "output is held over 40 ticks");
        game.tick(25);
        assertEquals(0, node.getSpeed());
        assertEquals(0, clientNode.getSpeed());
        renderer.render(clientNode, 0, new PoseStack(), null, 0, 0);
        // With the node stopped, the renderer plays no animation.
        assertNull(renderer.lastFrame().playing());
        assertTrue(goggles(game.client).contains("No STEAM — pipe into the TOP of the cap (block above)"));
    }

    @Test
    void theCapTakesSteamFromAboveIntoOneTicksBufferAndASimulatedFillChangesNothing() {
        Game game = new Game();
        game.set(NODE, ModBlocks.AXIAL_FAN_MK1.get().defaultBlockState());
        // The cap has no handler on its sides, only on UP.
        assertNull(fluidAt(game.server, CAP, Direction.NORTH));
        IFluidHandler cap = fluidAt(game.server, CAP, Direction.UP);
        // Water is refused; only the mod's working steam is accepted.
        assertEquals(0, cap.fill(new FluidStack(net.minecraft.world.level.material.Fluids.WATER, 10), IFluidHandler.FluidAction.EXECUTE));
        // A simulated fill reports up to 295 mB per tick. The next tick's reading of 0 shows that
        // it stored nothing.
        assertEquals(295, cap.fill(ModFluids.stack(1000), IFluidHandler.FluidAction.SIMULATE));
        game.tick(1);
        SteamGeneratorNodeBlockEntity node = (SteamGeneratorNodeBlockEntity) game.server.getBlockEntity(NODE);
        assertEquals(0, node.displaySteamMbTick(), "a simulated fill leaves the node unchanged");
        assertEquals(295, cap.fill(ModFluids.stack(1000), IFluidHandler.FluidAction.EXECUTE));
        // A second executed fill in the same tick gets 0, because the 295 mB buffer holds one
        // tick's steam.
        assertEquals(0, cap.fill(ModFluids.stack(1000), IFluidHandler.FluidAction.EXECUTE));
        game.tick(1);
        assertEquals(295, node.displaySteamMbTick());

        cap.fill(ModFluids.stack(100), IFluidHandler.FluidAction.EXECUTE);
        // Replacing the cap with a shaft stops the node drawing. After the shaft is removed, the
        // 100 mB buffered before is not recovered.
        game.set(CAP, AllBlocks.SHAFT.getDefaultState());
        game.tick(1);
        assertEquals(0, node.displaySteamMbTick(), "without its cap the node draws nothing");
        game.server.removeBlock(CAP, false);
        game.tick(1);
        assertEquals(0, node.displaySteamMbTick(), "and its buffered steam is gone");
    }

    @Test
    void anEngineWhoseShaftTakesItsSteamIsLeftToCreate() {
        Game game = new Game();
        Boilers.levelTwo(game, ORIGIN);
        BlockPos shaft = ENGINE.relative(Direction.NORTH);
        // Without a shaft the engine's steam is not deferred. A powered shaft on its north face
        // makes it defer, and Create then drives that shaft at 16 RPM.
        assertFalse(CreateSteamEngineLocator.shouldDeferSteamToCreateKinetics(game.server, ENGINE, game.server.getBlockState(ENGINE)));
        game.set(shaft, AllBlocks.POWERED_SHAFT.getDefaultState().setValue(com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock.AXIS, Direction.Axis.X));
        assertTrue(CreateSteamEngineLocator.shouldDeferSteamToCreateKinetics(game.server, ENGINE, game.server.getBlockState(ENGINE)));
        game.tick(2);
        assertEquals(16, ((KineticBlockEntity) game.server.getBlockEntity(shaft)).getSpeed(), "Create's engine drives its shaft");
    }
}
