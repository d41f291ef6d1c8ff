// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.client.renderer;

public final class RenderType {
}
