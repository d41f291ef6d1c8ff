/*
 * Client screen for the steam turbine controller menu. It draws a dark panel with two columns and
 * reads integer slots 0 to 14 from the menu's synced data. The left column shows five settings
 * with button rows under them, and the right column shows live readings and a status line. Button
 * presses go to the server as ids 0 to 8 through the container button-click path.
 */
package com.melvatra.createsteamturbine.client.screen;

import com.melvatra.createsteamturbine.menu.SteamTurbineControllerMenu;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class SteamTurbineControllerScreen extends AbstractContainerScreen<SteamTurbineControllerMenu> {
	public SteamTurbineControllerScreen(SteamTurbineControllerMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		// The panel is 262 by 214 pixels, so inventoryLabelY becomes 214 - 94 = 120. renderLabels
		// below does not call super, so the default title and inventory labels are not drawn.
		this.imageWidth = 262;
		this.imageHeight = 214;
		this.inventoryLabelY = this.imageHeight - 94;
	}

	@Override
	protected void init() {
		super.init();
		int x = leftPos;
		int y = topPos;
		// Ids 0/1, 2/3, 4/5 and 6/7 form "-"/"+" pairs, one pair per row. The rows sit 12 px under
		// the intake, extraction, pitch and governor labels (label y 40, 66, 92, 118; button y 52,
		// 78, 104, 130). Id 8 is the wider mode button at y 156, under the mode label at y 144.
		addRenderableWidget(Button.builder(Component.literal("-"), b -> click(0)).bounds(x + 10, y + 52, 20, 20).build());
		addRenderableWidget(Button.builder(Component.literal("+"), b -> click(1)).bounds(x + 34, y + 52, 20, 20).build());
		addRenderableWidget(Button.builder(Component.literal("-"), b -> click(2)).bounds(x + 10, y + 78, 20, 20).build());
		addRenderableWidget(Button.builder(Component.literal("+"), b -> click(3)).bounds(x + 34, y + 78, 20, 20).build());
		addRenderableWidget(Button.builder(Component.literal("-"), b -> click(4)).bounds(x + 10, y + 104, 20, 20).build());
		addRenderableWidget(Button.builder(Component.literal("+"), b -> click(5)).bounds(x + 34, y + 104, 20, 20).build());
		addRenderableWidget(Button.builder(Component.literal("-"), b -> click(6)).bounds(x + 10, y + 130, 20, 20).build());
		addRenderableWidget(Button.builder(Component.literal("+"), b -> click(7)).bounds(x + 34, y + 130, 20, 20).build());
		addRenderableWidget(Button.builder(Component.translatable("create_steam_turbine.controller.mode"), b -> click(8)).bounds(x + 10, y + 156, 44, 20).build());
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
		// Layers are a near-opaque dark border, a lighter body inset by 4 px, and two translucent
		// column panels spanning y 32 to 188. The left panel covers x 8 to 82 and the right one
		// runs from x 90 to 8 px short of the right edge.
		guiGraphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xD0131313);
		guiGraphics.fill(leftPos + 4, topPos + 4, leftPos + imageWidth - 4, topPos + imageHeight - 4, 0xD02A2A2A);
		guiGraphics.fill(leftPos + 8, topPos + 32, leftPos + 82, topPos + 188, 0x55202020);
		guiGraphics.fill(leftPos + 90, topPos + 32, leftPos + imageWidth - 8, topPos + 188, 0x55202020);
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		super.render(guiGraphics, mouseX, mouseY, partialTick);
		// Drawn after super.render, so the tooltip sits above the widgets and slots.
		renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(font, Component.translatable("screen.create_steam_turbine.steam_turbine_controller"), 10, 8, 0xFFFFFF, false);
		guiGraphics.drawString(font, Component.translatable("create_steam_turbine.controller.blueprint"), 10, 20, 0xF0C060, false);
		// Text is green only when slot 13 is 1, and red otherwise. Coordinates here are relative
		// to the panel's top-left corner.
		guiGraphics.drawString(font, statusText(), 106, 20, menu.getData(13) == 1 ? 0x66FF99 : 0xFF8A8A, false);
		// Slots 0 to 4 hold settings: intake, extraction, pitch, governor and mode. Slots 5 to 12
		// and 14 are readings: rpm, efficiency, steam, pressure drop, stress units, overspeed,
		// pipe blocks, boilers and pipe fill. Slot 13 is the connection flag.
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.intake"), percent(menu.getData(0)), 10, 40);
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.extraction"), percent(menu.getData(1)), 10, 66);
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.pitch"), percent(menu.getData(2)), 10, 92);
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.governor"), Integer.toString(menu.getData(3)), 10, 118);
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.controller.mode"), modeName(menu.getData(4)), 10, 144);

		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.rpm"), Integer.toString(menu.getData(5)), 94, 40);
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.efficiency"), percent(menu.getData(6)), 94, 54);
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.steam"), Integer.toString(menu.getData(7)), 94, 68);
		// Pressure drop arrives in tenths, so a slot value of 25 prints as "2.5".
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.pressure_drop"), String.format(Locale.ROOT, "%.1f", menu.getData(8) / 10.0), 94, 82);
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.su"), Integer.toString(menu.getData(9)), 94, 96);
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.overspeed"), percent(menu.getData(10)), 94, 110);
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.pipe_blocks"), Integer.toString(menu.getData(11)), 94, 124);
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.boilers"), Integer.toString(menu.getData(12)), 94, 138);
		drawMetric(guiGraphics, Component.translatable("create_steam_turbine.metric.pipe_fill"), percent(menu.getData(14)), 94, 152);
	}

	/**
	 * Sends this menu's container id with the button id to the server. This does nothing when
	 * there is no game mode, for example outside a world.
	 */
	private void click(int id) {
		if (minecraft != null && minecraft.gameMode != null) {
			minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
		}
	}

	/**
	 * Resolves the label to plain text and prints one line in the form "label: value" in light
	 * grey.
	 */
	private void drawMetric(GuiGraphics g, Component label, String value, int x, int y) {
		g.drawString(font, label.getString() + ": " + value, x, y, 0xDADADA, false);
	}

	private static String percent(int scaled) {
		// The slot already holds a whole percentage, e.g. 85 is shown as "85%".
		return String.format(Locale.ROOT, "%d%%", scaled);
	}

	private static String modeName(int mode) {
		// floorMod maps any int into 0 to 2, so 4 shows STANDARD and -1 shows AGGRESSIVE. These
		// names are literal text and are not translated.
		return switch (Math.floorMod(mode, 3)) {
			case 0 -> "OFF";
			case 1 -> "STANDARD";
			default -> "AGGRESSIVE";
		};
	}

	private String statusText() {
		// Checks run in order: pipes, then boilers, then the slot 13 flag. With 0 pipes and 0
		// boilers the line reads "NO PIPES".
		if (menu.getData(11) <= 0) {
			return "NO PIPES";
		}
		if (menu.getData(12) <= 0) {
			return "NO BOILER";
		}
		return menu.getData(13) == 1 ? "CONNECTED" : "NO STEAM";
	}
}
