// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN(0x00AA00),
    DARK_AQUA(0x00AAAA),
    DARK_RED(0xAA0000),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
