/*
 * Tests how a turbine controller links steam generator nodes and turns a large water wheel with
 * their combined SU, and how Create steam engines are kept off their shafts. The run helper fills
 * 100 mB of steam per tick into the node's cap, which is the block above the node and takes steam
 * from its UP side. It then ticks the Game once, so every tick of a test gets steam first. bridge
 * lays out one node, one controller and a wheel; the later tests build their own layouts.
 */
package com.melvatra.createsteamturbine.steam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorNodeBlockEntity;
import com.melvatra.createsteamturbine.content.blockentity.SteamTurbineControllerBlockEntity;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.steam.integration.SteamEngineKineticSuppression;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlockEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

import standin.Game;

/** J13 and J14: the controller's bridge to a large water wheel, and steam engines kept off their shafts. */
class BridgeTest {
    private static final BlockPos NODE = new BlockPos(0, 64, 0);
    private static final BlockPos CONTROLLER = new BlockPos(10, 64, 10);
    /**
     * Three blocks east of the controller, which is the wheel the controller bridges to.
     */
    private static final BlockPos WHEEL = CONTROLLER.offset(3, 0, 0);

    /** Ticks the game while 100 mB of steam a tick goes into the node's cap. */
    private static void run(Game game, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Looked up on every tick, because the cap may be missing on an early tick or removed
            // later; a null capability means that tick gets no steam.
            IFluidHandler cap = game.server.getCapability(Capabilities.FluidHandler.BLOCK, NODE.above(), Direction.UP);
            if (cap != null) {
                cap.fill(ModFluids.stack(100), IFluidHandler.FluidAction.EXECUTE);
            }
            game.tick(1);
        }
    }

    private static Game bridge() {
        Game game = new Game();
        game.set(NODE, ModBlocks.AXIAL_FAN_MK1.get().defaultBlockState());
        game.set(CONTROLLER, ModBlocks.STEAM_TURBINE_CONTROLLER.get().defaultBlockState());
        // The X axis lines the wheel's axle up with the east offset from the controller.
        game.set(WHEEL, AllBlocks.LARGE_WATER_WHEEL.getDefaultState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.X));
        return game;
    }

    @Test
    void theControllerClaimsTheNodesAndTurnsTheWheelWithTheirSu() {
        Game game = bridge();
        run(game, 45);
        SteamGeneratorNodeBlockEntity node = (SteamGeneratorNodeBlockEntity) game.server.getBlockEntity(NODE);
        SteamTurbineControllerBlockEntity controller = (SteamTurbineControllerBlockEntity) game.server.getBlockEntity(CONTROLLER);
        KineticBlockEntity wheel = (KineticBlockEntity) game.server.getBlockEntity(WHEEL);
        assertEquals(1, controller.linkedNodes());
        // 100 mB per tick at 4000 SU per mB gives 400000 SU, the same factor GenerationTest uses
        // (80 × 4000).
        assertEquals(100 * 4000, controller.suOutput(), 1e-6);
        assertTrue(node.isClaimedByController());
        // Only the wheel carries the steam's SU, through the controller, while the node is
        // claimed.
        assertEquals(0f, node.calculateAddedStressCapacity(), "a claimed node gives its shaft no su");
        assertEquals(32, wheel.getSpeed());
        assertTrue(wheel.calculateAddedStressCapacity() >= 100 * 4000);

        // The player stands two blocks south of the controller, so using its south face opens the
        // controller's screen on the client.
        game.player.setPos(10.5, 64, 12.5);
        game.use(CONTROLLER, Direction.SOUTH);
        Screen screen = Minecraft.getInstance().screen;
        GuiGraphics graphics = new GuiGraphics(427, 240);
        screen.render(graphics, 0, 0, 0);
        // Only the strings are kept, so the check below can match the readings in any order.
        List<String> text = graphics.drawnText.stream().map(GuiGraphics.DrawnText::text).toList();
        // The expected readings repeat the numbers checked above: 32 RPM, 100 × 4000 = 400000 SU,
        // and one linked node.
        assertTrue(text.containsAll(List.of("RPM: 32", "Eff: 100%", "SU: 400000", "Boilers: 1")), text.toString());
        // orElseThrow fails the test if the NO PIPES label is never drawn; its colour is then
        // compared as a packed RGB value.
        assertEquals(0x66FF99, graphics.drawnText.stream().filter(t -> t.text().equals("NO PIPES")).findFirst().orElseThrow().color());

        game.server.removeBlock(WHEEL, false);
        // One tick after the wheel is gone, the controller has dropped its link and released the
        // node.
        run(game, 1);
        assertEquals(0, controller.linkedNodes());
        assertFalse(node.isClaimedByController());
        // The node's own stress capacity is back only on the tick after its release.
        run(game, 1);
        assertTrue(node.calculateAddedStressCapacity() > 0, "the node drives its own shaft again");
    }

    @Test
    void aCloserControllerWinsAndAPublishLapsesWithoutItsController() {
        // other is a separate Game with its own controller and wheel. It is ticked alongside to
        // show that its turbine's publish does not keep this wheel turning.
        Game other = bridge();
        Game game = new Game();
        game.set(NODE, ModBlocks.AXIAL_FAN_MK1.get().defaultBlockState());
        BlockPos near = new BlockPos(5, 64, 0);
        // The node is at the origin, so near is 5 blocks away and far is 50; only the nearer
        // controller may claim it.
        BlockPos far = new BlockPos(50, 64, 0);
        for (BlockPos pos : List.of(near, far)) {
            game.set(pos, ModBlocks.STEAM_TURBINE_CONTROLLER.get().defaultBlockState());
            // Each controller gets a wheel three blocks south, on the wheel's default axis.
            game.set(pos.offset(0, 0, 3), AllBlocks.LARGE_WATER_WHEEL.getDefaultState());
        }
        run(game, 5);
        assertEquals(1, ((SteamTurbineControllerBlockEntity) game.server.getBlockEntity(near)).linkedNodes());
        assertEquals(0, ((SteamTurbineControllerBlockEntity) game.server.getBlockEntity(far)).linkedNodes());

        KineticBlockEntity wheel = (KineticBlockEntity) game.server.getBlockEntity(near.offset(0, 0, 3));
        assertEquals(32, wheel.getSpeed());
        game.server.removeBlock(near, false);
        // 40 interleaved ticks after near is removed, still inside the time its last publish
        // holds.
        for (int i = 0; i < 40; i++) {
            run(game, 1);
            run(other, 1);
        }
        assertEquals(32, wheel.getSpeed(), "a publish holds for 40 ticks, while another dimension's turbine publishes");
        // 11 more ticks bring the total to 51 since removal, past the 40-tick hold, so the wheel
        // stops.
        run(game, 11);
        assertEquals(0, wheel.getSpeed());
    }

    @Test
    void anEngineGivesItsShaftNothingWhileItsBoilerIsPressurizedOrItsPipesReachAGenerator() {
        Game game = new Game();
        BlockPos origin = new BlockPos(0, 64, 20);
        // Engine one block north of the boiler origin, and a powered shaft north of the engine
        // along X.
        Boilers.levelTwo(game, origin);
        BlockPos engine = origin.relative(Direction.NORTH);
        BlockPos shaft = engine.relative(Direction.NORTH);
        game.set(shaft, AllBlocks.POWERED_SHAFT.getDefaultState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.X));
        game.tick(2);
        KineticBlockEntity shaftBe = (KineticBlockEntity) game.server.getBlockEntity(shaft);
        // With the boiler unpressurized and no pipes, Create's engine drives the shaft at 16 RPM.
        assertEquals(16, shaftBe.getSpeed());
        // The wrench toggles pressurizing: the first use stops the shaft and the second brings it
        // back to 16.
        Boilers.wrench(game, origin, false);
        game.tick(2);
        assertEquals(0, shaftBe.getSpeed());
        Boilers.wrench(game, origin, false);
        game.tick(2);
        assertEquals(16, shaftBe.getSpeed());

        BlockPos pipe = origin.relative(Direction.WEST);
        game.set(pipe, AllBlocks.FLUID_PIPE.getDefaultState());
        // The fan sits two blocks below the pipe, so its cap (one above the fan) is right under
        // the pipe.
        game.set(pipe.offset(0, -2, 0), ModBlocks.AXIAL_FAN_MK1.get().defaultBlockState());
        game.tick(2);
        assertEquals(0, shaftBe.getSpeed(), "the boiler's pipes touch a generator cap");

        // The engine's pipe ends at a tank whose far side is piped to a generator: two networks.
        Game apart = new Game();
        // The tank is two blocks west of the engine. Its east pipe touches the engine and its west
        // pipe reaches the generator cap, so the tank splits the pipes into two networks.
        BlockPos between = engine.offset(-2, 0, 0);
        Boilers.tank(apart, between, 1, 1);
        apart.set(between.relative(Direction.WEST), AllBlocks.FLUID_PIPE.getDefaultState());
        apart.set(between.relative(Direction.WEST).offset(0, -2, 0), ModBlocks.AXIAL_FAN_MK1.get().defaultBlockState());
        apart.set(between.relative(Direction.EAST), AllBlocks.FLUID_PIPE.getDefaultState());
        Boilers.levelTwo(apart, origin);
        apart.set(shaft, AllBlocks.POWERED_SHAFT.getDefaultState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.X));
        apart.tick(2);
        assertEquals(16, ((KineticBlockEntity) apart.server.getBlockEntity(shaft)).getSpeed(), "the engine's own network reaches no generator");

        BlockPos lone = new BlockPos(40, 64, 40);
        game.set(lone, AllBlocks.STEAM_ENGINE.getDefaultState());
        // With no boiler tank under it, the engine is never zeroed, even in a world that already
        // has a piped generator.
        assertFalse(SteamEngineKineticSuppression.shouldZeroCreateShaft((SteamEngineBlockEntity) game.server.getBlockEntity(lone)), "an engine on no tank");
    }
}
