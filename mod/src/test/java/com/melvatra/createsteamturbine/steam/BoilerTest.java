/*
 * Covers the pressurized mode that the wrench adds to Create's formed fluid tanks. The helpers
 * read the boiler attachment's pressurized flag, the steam tank's amount through BoilerSteamAccess
 * and the goggle tooltip lines, and the Boilers builders supply tanks, a level-two boiler, fills
 * and wrench uses. The tests follow the mode through toggling and syncing, steam made per tick
 * against the storage cap, the two-tank fluid handler of a pressurized tank, the goggle lines,
 * saving, reloading and tanks merging.
 */
package com.melvatra.createsteamturbine.steam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.createsteamturbine.config.SteamTurbineConfig;
import com.melvatra.createsteamturbine.registry.ModAttachmentTypes;
import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamAccess;
import com.melvatra.createsteamturbine.steam.boiler.PreferSteamFluidHandler;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

import standin.Game;

/** J6 to J8, J15 and J17: the pressurized boiler's mode, steam, tank handler, goggles and saves. */
class BoilerTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    private static boolean pressurized(Level level, BlockPos pos) {
        // The attachment is read from any part's block entity, so each part of a tank can be
        // checked on its own.
        return ((FluidTankBlockEntity) level.getBlockEntity(pos)).getData(ModAttachmentTypes.BOILER_DATA).isPressurized();
    }

    private static int steam(FluidTankBlockEntity tank) {
        // Reads whichever tank block entity is passed, so the tests pass the controller, where the
        // boiler's steam gathers.
        return BoilerSteamAccess.steamTankOf(tank).getFluidAmount();
    }

    private static List<String> goggles(Level level, BlockPos pos) {
        List<Component> lines = new ArrayList<>();
        ((FluidTankBlockEntity) level.getBlockEntity(pos)).addToGoggleTooltip(lines, false);
        // Spaces at both ends are stripped so lines can be compared as plain text.
        return lines.stream().map(c -> c.getString().strip()).toList();
    }

    @Test
    void wrenchingAFormedTankTogglesPressurizedModeOnEveryPart() {
        Game game = new Game();
        FluidTankBlockEntity controller = Boilers.tank(game, ORIGIN, 2, 1);
        List<BlockPos> parts = List.of(ORIGIN, ORIGIN.offset(1, 0, 0), ORIGIN.offset(0, 0, 1), ORIGIN.offset(1, 0, 1));
        // Wrenching a corner that is not the controller must still flip the mode on all four
        // parts, on both server and client.
        Boilers.wrench(game, ORIGIN.offset(1, 0, 1), false);
        for (BlockPos part : parts) {
            assertTrue(pressurized(game.server, part));
            assertTrue(pressurized(game.client, part));
        }
        // Each part's capability is invalidated, so the fluid handler is looked up again after the
        // mode change.
        assertTrue(game.server.invalidatedCapabilities.containsAll(parts));
        assertEquals(SoundEvents.COPPER_BULB_TURN_ON, game.server.sounds.get(game.server.sounds.size() - 1).sound());

        // 500 mB of the mod's steam fills the steam tank directly, and turning the mode off
        // empties it back to 0.
        Boilers.fill(game, ORIGIN, ModFluids.stack(500));
        assertEquals(500, steam(controller));
        Boilers.wrench(game, ORIGIN, false);
        assertFalse(pressurized(game.server, ORIGIN.offset(1, 0, 0)));
        assertEquals(0, steam(controller));
        assertEquals(SoundEvents.COPPER_BULB_TURN_OFF, game.server.sounds.get(game.server.sounds.size() - 1).sound());
    }

    @Test
    void sneakingACreativeTankOrAnUnformedTankKeepCreatesWrench() {
        Game game = new Game();
        Boilers.tank(game, ORIGIN, 2, 1);
        // Sneaking leaves the wrench to Create, which removes the part instead of toggling the
        // mode.
        Boilers.wrench(game, ORIGIN.offset(1, 0, 0), true);
        assertTrue(game.server.getBlockState(ORIGIN.offset(1, 0, 0)).isAir(), "Create's sneak-wrench picks the tank up");
        assertFalse(pressurized(game.server, ORIGIN));

        BlockPos creative = new BlockPos(10, 64, 0);
        game.set(creative, AllBlocks.CREATIVE_FLUID_TANK.getDefaultState());
        game.tick(1);
        Boilers.wrench(game, creative, false);
        assertFalse(pressurized(game.server, creative));
        // On a creative tank the plain wrench does Create's window toggle, so hasWindows goes
        // false while the mode stays off.
        assertFalse(((FluidTankBlockEntity) game.server.getBlockEntity(creative)).hasWindows(), "Create's wrench toggles the windows");

        BlockPos unformed = new BlockPos(20, 64, 0);
        game.set(unformed, AllBlocks.FLUID_TANK.getDefaultState());
        // No tick has run since this tank was placed, so it has not formed, and the wrench leaves
        // it unpressurized.
        Boilers.wrench(game, unformed, false);
        game.tick(1);
        assertFalse(pressurized(game.server, unformed));
    }

    @Test
    void aPressurizedActiveBoilerMakesItsLevelTimesTheBaseRateEachTick() {
        Game game = new Game();
        FluidTankBlockEntity controller = Boilers.levelTwo(game, ORIGIN);
        // Three ticks of a working boiler with the mode off must leave the steam at 0.
        game.tick(3);
        assertEquals(0, steam(controller), "an unpressurized boiler makes no steam");
        Boilers.wrench(game, ORIGIN, false);
        game.tick(10);
        // Level two at 40 mB per level gives 80 mB per tick, so ten ticks make 800, and the
        // client's copy must show the same amount.
        assertEquals(10 * 80, steam(controller));
        assertEquals(10 * 80, steam((FluidTankBlockEntity) game.client.getBlockEntity(ORIGIN)));
    }

    @Test
    void noSteamWithoutEngineOrWaterAndNeverPastTheConfiguredCapacity() {
        Game game = new Game();
        // Three boilers: one with water but no engine, one with an engine but no water, and one at
        // level two.
        FluidTankBlockEntity idle = Boilers.tank(game, new BlockPos(10, 64, 0), 2, 2);
        Boilers.fill(game, idle.getBlockPos(), new FluidStack(Fluids.WATER, 2000));
        Boilers.wrench(game, idle.getBlockPos(), false);
        FluidTankBlockEntity dry = Boilers.tank(game, new BlockPos(20, 64, 0), 2, 2);
        Boilers.engine(game, dry.getBlockPos(), Direction.NORTH);
        Boilers.wrench(game, dry.getBlockPos(), false);
        FluidTankBlockEntity controller = Boilers.levelTwo(game, ORIGIN);
        Boilers.wrench(game, ORIGIN, false);
        try {
            // The capacity is a shared static config value, so the finally block puts 16000 back
            // for the other tests.
            SteamTurbineConfig.SERVER.maxSteamStorageMb.set(1000);
            game.tick(20);
            assertEquals(0, steam(idle));
            assertEquals(0, steam(dry));
            // Twenty ticks at 80 would make 1600, but the amount stops at the 1000 cap.
            assertEquals(1000, steam(controller));
            SteamTurbineConfig.SERVER.maxSteamStorageMb.set(16000);
            game.tick(1);
            // With the cap raised, one more tick adds 80: 1000 + 80 = 1080.
            assertEquals(1080, steam(controller));
            SteamTurbineConfig.SERVER.maxSteamStorageMb.set(1000);
            game.tick(1);
            assertEquals(1000, steam(controller), "a lowered capacity cuts the stored steam");
        } finally {
            SteamTurbineConfig.SERVER.maxSteamStorageMb.set(16000);
        }
    }

    @Test
    void thePressurizedTankOffersItsSteamTankFirstAndDrainsCreatesFluid() {
        Game game = new Game();
        Boilers.tank(game, ORIGIN, 1, 1);
        Boilers.fill(game, ORIGIN, new FluidStack(Fluids.WATER, 3000));
        // Before the wrench, the tank offers Create's own handler.
        assertFalse(game.server.getCapability(Capabilities.FluidHandler.BLOCK, ORIGIN, Direction.UP) instanceof PreferSteamFluidHandler);
        Boilers.wrench(game, ORIGIN, false);
        IFluidHandler handler = assertInstanceOf(PreferSteamFluidHandler.class, game.server.getCapability(Capabilities.FluidHandler.BLOCK, ORIGIN, Direction.UP));
        // Tank 0 is the steam tank and tank 1 is Create's fluid, as the next checks show.
        assertEquals(2, handler.getTanks());
        assertEquals(700, handler.fill(ModFluids.stack(700), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(700, handler.getFluidInTank(0).getAmount());
        assertTrue(handler.getFluidInTank(1).is(Fluids.WATER));
        // Draining by amount takes Create's fluid, here water, and never the steam.
        FluidStack drained = handler.drain(500, IFluidHandler.FluidAction.EXECUTE);
        assertTrue(drained.is(Fluids.WATER));
        assertEquals(500, drained.getAmount());
        assertTrue(handler.drain(ModFluids.stack(100), IFluidHandler.FluidAction.EXECUTE).isEmpty(), "steam is not drained by stack");

        BlockPos boiler = new BlockPos(0, 64, 10);
        FluidTankBlockEntity controller = Boilers.tank(game, boiler, 2, 2);
        Boilers.wrench(game, boiler, false);
        BlockPos part = boiler.offset(1, 1, 1);
        // Part (1, 1, 1) is the corner farthest from the controller, and its fill lands in the
        // controller's steam tank at once.
        assertEquals(300, game.server.getCapability(Capabilities.FluidHandler.BLOCK, part, Direction.UP).fill(ModFluids.stack(300), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(300, BoilerSteamAccess.steamTankOf(controller).getFluidAmount(), "a part's steam is the boiler's at once");

        BlockPos creative = new BlockPos(10, 64, 0);
        game.set(creative, AllBlocks.CREATIVE_FLUID_TANK.getDefaultState());
        game.tick(1);
        ((FluidTankBlockEntity) game.server.getBlockEntity(creative)).setData(ModAttachmentTypes.BOILER_DATA, new com.melvatra.createsteamturbine.data.BoilerDataAttachment());
        ((FluidTankBlockEntity) game.server.getBlockEntity(creative)).getData(ModAttachmentTypes.BOILER_DATA).setPressurized(true);
        assertFalse(game.server.getCapability(Capabilities.FluidHandler.BLOCK, creative, Direction.UP) instanceof PreferSteamFluidHandler);
    }

    @Test
    void gogglesShowThePressurizedHeaderSteamLineAndBarInPlaceOfTheEngineLines() {
        Game game = new Game();
        Boilers.levelTwo(game, ORIGIN);
        List<String> vanilla = goggles(game.client, ORIGIN);
        assertTrue(vanilla.contains("Vanilla Boiler"));
        assertTrue(vanilla.stream().anyMatch(l -> l.contains("via")));

        Boilers.wrench(game, ORIGIN, false);
        game.tick(2);
        List<String> lines = goggles(game.client, ORIGIN);
        assertTrue(lines.contains("Pressurized Steam Boiler"));
        // The rate line follows the Steam label: 80.0 mb/t for a level-two boiler.
        assertTrue(lines.get(lines.indexOf("Steam") + 1).equals("80.0 mb/t"));
        int heat = lines.indexOf(lines.stream().filter(l -> l.startsWith("Heat")).findFirst().orElseThrow());
        assertTrue(lines.get(heat + 1).startsWith("Steam..."), "the steam bar sits right under the heat bar");
        assertFalse(lines.stream().anyMatch(l -> l.contains("via") || l.contains("used")));
        // Exactly one line may remain in the form of digits with commas followed by su.
        assertEquals(1, lines.stream().filter(l -> l.matches("[0-9,]+ su")).count());
    }

    @Test
    void steamAndModeSurviveASaveAndGatherOnTheControllerWhenTanksJoin() {
        Game game = new Game();
        Boilers.levelTwo(game, ORIGIN);
        Boilers.wrench(game, ORIGIN, false);
        game.tick(5);
        FluidTankBlockEntity reloaded = (FluidTankBlockEntity) game.reload(ORIGIN);
        // Five ticks at 80 mB make 400, which must come back after the reload along with the mode.
        assertEquals(400, steam(reloaded));
        assertTrue(reloaded.getData(ModAttachmentTypes.BOILER_DATA).isPressurized());

        BlockPos low = new BlockPos(10, 64, 0);
        BlockPos high = low.offset(0, 2, 0);
        Boilers.tank(game, low, 1, 1);
        Boilers.tank(game, high, 1, 1);
        Boilers.wrench(game, high, false);
        Boilers.fill(game, high, ModFluids.stack(10000));
        // Filling the gap between the two single tanks joins them into one tank three blocks tall,
        // with its controller at the bottom.
        game.set(low.above(), AllBlocks.FLUID_TANK.getDefaultState());
        game.tick(2);
        FluidTankBlockEntity joined = (FluidTankBlockEntity) game.server.getBlockEntity(low);
        assertEquals(3, joined.getHeight());
        // The mode of the pressurized upper tank spreads to lower parts that were never wrenched.
        assertTrue(pressurized(game.server, low) && pressurized(game.server, low.above()));
        // The upper tank's 10000 mB of steam moves to the new controller at low.
        assertEquals(10000, steam(joined));

        BlockPos other = new BlockPos(20, 64, 0);
        Boilers.tank(game, other, 1, 1);
        Boilers.tank(game, other.offset(0, 2, 0), 1, 1);
        Boilers.wrench(game, other, false);
        Boilers.wrench(game, other.offset(0, 2, 0), false);
        Boilers.fill(game, other, ModFluids.stack(10000));
        Boilers.fill(game, other.offset(0, 2, 0), ModFluids.stack(10000));
        game.set(other.above(), AllBlocks.FLUID_TANK.getDefaultState());
        game.tick(2);
        // Two tanks of 10000 each would make 20000, so the merged steam is cut to the 16000
        // capacity.
        assertEquals(16000, steam((FluidTankBlockEntity) game.server.getBlockEntity(other)), "a merge that overfills is cut to the capacity");
    }
}
