// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;

/** A real 8-pixel TrueType font from the system (a sans-serif face). */
public class Font {
    public final int lineHeight = 9;
    private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final java.awt.FontMetrics metrics;

    public Font() {
        java.awt.Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        g.setFont(awtFont);
        metrics = g.getFontMetrics();
        g.dispose();
    }

    public int width(String text) {
        return metrics.stringWidth(text);
    }

    public java.awt.Font awtFont() {
        return awtFont;
    }
}
