// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x;
    private int y;
    protected int width;
    protected int height;
    private Component message;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * Minecraft also checks visibility and plays the click sound here; this stub does neither.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (active && button == 0 && isMouseOver(mouseX, mouseY)) {
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    /**
     * Minecraft draws the button sprite through renderWidget and skips invisible widgets; this
     * stub fills two grey rectangles.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, 0xFF6F6F6F);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF3A3A3A);
        net.minecraft.client.gui.Font font = net.minecraft.client.Minecraft.getInstance().font;
        graphics.drawString(font, message, x + (width - font.width(message.getString())) / 2, y + (height - 8) / 2, 0xFFFFFF, true);
    }
}
