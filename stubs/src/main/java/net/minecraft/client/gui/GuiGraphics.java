// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Draws into an image; the text drawn is also kept so it can be read back. */
public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    /** Text drawn, in order, at its final position. */
    public final List<DrawnText> drawnText = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public PoseStack pose() {
        return pose;
    }

    public int guiHeight() {
        return image.getHeight();
    }

    /**
     * Only the translation is read, so scaling or rotating the pose has no effect here, unlike
     * Minecraft, which applies the whole matrix.
     */
    private int tx() {
        return (int) pose.translation()[0];
    }

    private int ty() {
        return (int) pose.translation()[1];
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2) + tx(), Math.min(y1, y2) + ty(), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * dropShadow is ignored here; Minecraft draws a shadow when it is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return draw(font, List.of(new Part(text, color)), x, y);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        List<Part> parts = new ArrayList<>();
        collect(text, color, parts);
        return draw(font, parts, x, y);
    }

    private static void collect(Component component, int color, List<Part> parts) {
        if (component instanceof MutableComponent mutable) {
            ChatFormatting own = mutable.getColor();
            int partColor = own == null ? color : own.getColor();
            parts.add(new Part(mutable.ownText(), partColor));
            mutable.getSiblings().forEach(s -> collect(s, partColor, parts));
        } else {
            parts.add(new Part(component.getString(), color));
        }
    }

    private int draw(Font font, List<Part> parts, int x, int y) {
        g.setFont(font.awtFont());
        int left = x + tx();
        int top = y + ty();
        int cursor = left;
        StringBuilder whole = new StringBuilder();
        for (Part part : parts) {
            // Alpha is always forced opaque here, while Minecraft only adds full alpha when the
            // colour's alpha bits are near zero.
            g.setColor(new Color(0xFF000000 | part.color(), true));
            g.drawString(part.text(), cursor, top + font.lineHeight - 2);
            cursor += font.width(part.text());
            whole.append(part.text());
        }
        drawnText.add(new DrawnText(whole.toString(), left, top, parts.isEmpty() ? 0 : parts.get(0).color() & 0xFFFFFF));
        return cursor;
    }

    /** Host: saves what was drawn as a PNG. */
    public void saveAsPng(File file) throws IOException {
        ImageIO.write(image, "png", file);
    }

    private record Part(String text, int color) {
    }

    public record DrawnText(String text, int x, int y, int color) {
    }
}
