/*
 * Drives the steam turbine controller's screen the way a player would. open places the block and
 * uses it, press clicks a button by its child index, and drawn renders one frame and collects the
 * text it drew. The tests check the readouts, each setting's step size and limits, the mode cycle,
 * and that settings changed through the screen come back after a reload.
 */
package com.melvatra.createsteamturbine.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.createsteamturbine.client.screen.SteamTurbineControllerScreen;
import com.melvatra.createsteamturbine.content.blockentity.SteamTurbineControllerBlockEntity;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.steam.model.TurbineSettings;

import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

import standin.Game;

/** J5: the controller's menu and screen, its buttons, and its settings across a reload. */
class ControllerTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private static SteamTurbineControllerScreen open(Game game) {
        game.set(POS, ModBlocks.STEAM_TURBINE_CONTROLLER.get().defaultBlockState());
        game.player.setPos(0.5, 64, 2.5);
        game.use(POS, Direction.SOUTH);
        return assertInstanceOf(SteamTurbineControllerScreen.class, Minecraft.getInstance().screen);
    }

    /**
     * Child order sets the ids: 0, 2, 4 and 6 step intake, extract, pitch and governor RPM down,
     * 1, 3, 5 and 7 step them up, and 8 cycles the mode.
     */
    private static void press(SteamTurbineControllerScreen screen, int id, int times) {
        for (int i = 0; i < times; i++) {
            ((Button) screen.children().get(id)).onPress();
        }
    }

    private static List<String> drawn(SteamTurbineControllerScreen screen) throws Exception {
        GuiGraphics graphics = new GuiGraphics(427, 240);
        screen.render(graphics, 0, 0, 0);
        graphics.saveAsPng(new File("target/controller-screen.png"));
        return graphics.drawnText.stream().map(GuiGraphics.DrawnText::text).toList();
    }

    @Test
    void theScreenStepsTheSettingsShowsTheReadoutsAndTheSettingsSurviveAReload() throws Exception {
        Game game = new Game();
        SteamTurbineControllerScreen screen = open(game);
        assertTrue(drawn(screen).containsAll(List.of("Steam Turbine Controller", "Network Status", "NO PIPES", "Intake: 65%", "Extract: 40%",
                "Pitch: 55%", "Gov RPM: 160", "Mode: STANDARD", "RPM: 0", "Eff: 0%", "SteamUse mb/t: 0", "Unused mb/t: 0.0", "SU: 0",
                "Overspeed: 0%", "PipeBlocks: 0", "Boilers: 0", "PipeFill: 0%")));
        // >>> 24 keeps the alpha byte of the top-left pixel, and a second translucent backdrop
        // drawn over the first would leave it above 0x80.
        assertEquals(0x80, ImageIO.read(new File("target/controller-screen.png")).getRGB(0, 0) >>> 24, "the dimmed backdrop is drawn once");

        // From the defaults: intake 65 + 5 = 70, extract 40 - 5 = 35, pitch 55 + 2 × 5 = 65, RPM
        // 160 + 3 × 10 = 190, and one mode step takes STANDARD to AGGRESSIVE.
        press(screen, 1, 1);
        press(screen, 2, 1);
        press(screen, 5, 2);
        press(screen, 7, 3);
        press(screen, 8, 1);
        assertTrue(drawn(screen).containsAll(List.of("Intake: 70%", "Extract: 35%", "Pitch: 65%", "Gov RPM: 190", "Mode: AGGRESSIVE")));

        SteamTurbineControllerBlockEntity reloaded = (SteamTurbineControllerBlockEntity) game.reload(POS);
        assertEquals(new TurbineSettings(0.70, 0.35, 0.65, 190, TurbineSettings.GovernorMode.AGGRESSIVE), reloaded.settings());
    }

    @Test
    void stepsStopAtEachLimitAndTheModeWraps() throws Exception {
        Game game = new Game();
        SteamTurbineControllerScreen screen = open(game);
        // Twenty presses overshoot every limit, so each value must clamp: intake at 5%, extract at
        // 100%, pitch at 0% and RPM at 16. Two mode steps from STANDARD pass AGGRESSIVE and wrap
        // to OFF.
        press(screen, 0, 20);
        press(screen, 3, 20);
        press(screen, 4, 20);
        press(screen, 6, 20);
        press(screen, 8, 2);
        assertTrue(drawn(screen).containsAll(List.of("Intake: 5%", "Extract: 100%", "Pitch: 0%", "Gov RPM: 16", "Mode: OFF")));
        press(screen, 1, 30);
        press(screen, 2, 30);
        press(screen, 5, 30);
        // 250 steps of 10 from 16 would reach 2516, so RPM is held at 2048.
        press(screen, 7, 250);
        assertTrue(drawn(screen).containsAll(List.of("Intake: 100%", "Extract: 5%", "Pitch: 100%", "Gov RPM: 2048")));
    }
}
