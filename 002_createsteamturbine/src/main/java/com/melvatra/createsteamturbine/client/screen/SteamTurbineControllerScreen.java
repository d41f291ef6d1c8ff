package com.melvatra.createsteamturbine.client.screen;

import com.melvatra.createsteamturbine.menu.SteamTurbineControllerMenu;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Displays 15 synced data slots. Slots 0-4 are control settings, 5-12 and 14 are telemetry, and 13
 * is the steam-connected flag (1 means connected).
 */
public class SteamTurbineControllerScreen extends AbstractContainerScreen<SteamTurbineControllerMenu> {

    public SteamTurbineControllerScreen(SteamTurbineControllerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 262;
        this.imageHeight = 214;
        // The inventory label sits the same distance above the bottom as on vanilla container
        // screens, at 120 px here.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        int x = leftPos;
        int y = topPos;

        // Button ids come in minus/plus pairs: intake 0/1, extract 2/3, pitch 4/5, governor RPM
        // 6/7. Id 8 cycles the mode. Each row sits 12 px below its label. Only the id reaches the
        // server-side menu, so these ids must match how the menu handles button clicks.
        addRenderableWidget(Button.builder(Component.literal("-"), b -> click(0))
                .bounds(x + 10, y + 52, 20, 20).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> click(1))
                .bounds(x + 34, y + 52, 20, 20).build());

        addRenderableWidget(Button.builder(Component.literal("-"), b -> click(2))
                .bounds(x + 10, y + 78, 20, 20).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> click(3))
                .bounds(x + 34, y + 78, 20, 20).build());

        addRenderableWidget(Button.builder(Component.literal("-"), b -> click(4))
                .bounds(x + 10, y + 104, 20, 20).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> click(5))
                .bounds(x + 34, y + 104, 20, 20).build());

        addRenderableWidget(Button.builder(Component.literal("-"), b -> click(6))
                .bounds(x + 10, y + 130, 20, 20).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> click(7))
                .bounds(x + 34, y + 130, 20, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Mode"), b -> click(8))
                .bounds(x + 10, y + 156, 44, 20).build());
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xD0131313);
        guiGraphics.fill(leftPos + 4, topPos + 4, leftPos + imageWidth - 4, topPos + imageHeight - 4, 0xD02A2A2A);

        // Left controls zone
        guiGraphics.fill(leftPos + 8, topPos + 32, leftPos + 82, topPos + 188, 0x55202020);
        // Right telemetry zone
        guiGraphics.fill(leftPos + 90, topPos + 32, leftPos + imageWidth - 8, topPos + 188, 0x55202020);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, "Steam Turbine Controller", 10, 8, 0xFFFFFF, false);
        guiGraphics.drawString(font, "Network Status", 10, 20, 0xCFCFCF, false);
        // The colour comes from slot 13 alone, while the text also checks the pipe and boiler
        // counts.
        guiGraphics.drawString(font, statusText(), 106, 20, menu.getData(13) == 1 ? 0x66FF99 : 0xFF8A8A, false);

        drawMetric(guiGraphics, "Intake", percent(menu.getData(0)), 10, 40);
        drawMetric(guiGraphics, "Extract", percent(menu.getData(1)), 10, 66);
        drawMetric(guiGraphics, "Pitch", percent(menu.getData(2)), 10, 92);
        drawMetric(guiGraphics, "Gov RPM", Integer.toString(menu.getData(3)), 10, 118);
        drawMetric(guiGraphics, "Mode", modeName(menu.getData(4)), 10, 144);

        drawMetric(guiGraphics, "RPM", Integer.toString(menu.getData(5)), 94, 40);
        drawMetric(guiGraphics, "Eff", percent(menu.getData(6)), 94, 54);
        drawMetric(guiGraphics, "SteamUse mb/t", Integer.toString(menu.getData(7)), 94, 68);
        // Slot 8 holds tenths of mb/t, so 37 shows "3.7". Locale.ROOT keeps the dot as the decimal
        // separator.
        drawMetric(guiGraphics, "Unused mb/t", String.format(Locale.ROOT, "%.1f", menu.getData(8) / 10.0), 94, 82);
        drawMetric(guiGraphics, "SU", Integer.toString(menu.getData(9)), 94, 96);
        drawMetric(guiGraphics, "Overspeed", percent(menu.getData(10)), 94, 110);
        drawMetric(guiGraphics, "PipeBlocks", Integer.toString(menu.getData(11)), 94, 124);
        drawMetric(guiGraphics, "Boilers", Integer.toString(menu.getData(12)), 94, 138);
        drawMetric(guiGraphics, "PipeFill", percent(menu.getData(14)), 94, 152);
    }

    /**
     * Sends only the button id to the server. Nothing is sent while there is no game mode.
     */
    private void click(int id) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    private static void drawMetric(GuiGraphics g, String label, String value, int x, int y) {
        g.drawString(Minecraft.getInstance().font, label + ": " + value, x, y, 0xDADADA, false);
    }

    private static String percent(int scaled) {
        // Slots already hold whole percentages. Dividing by 1 leaves the value unchanged, so 85
        // prints "85%".
        return String.format(Locale.ROOT, "%d%%", Math.floorDiv(scaled, 1));
    }

    private static String modeName(int mode) {
        // floorMod keeps any value in the range 0-2. For example, -1 shows AGGRESSIVE and 4 shows
        // STANDARD.
        return switch (Math.floorMod(mode, 3)) {
            case 0 -> "OFF";
            case 1 -> "STANDARD";
            default -> "AGGRESSIVE";
        };
    }

    /**
     * Checks run in priority order: no pipes outranks no boiler, which outranks the steam flag.
     */
    private String statusText() {
        if (menu.getData(11) <= 0) {
            return "NO PIPES";
        }
        if (menu.getData(12) <= 0) {
            return "NO BOILER";
        }
        return menu.getData(13) == 1 ? "CONNECTED" : "NO STEAM";
    }
}
