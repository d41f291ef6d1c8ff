// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.client.renderer;

public final class LightTexture {
    private LightTexture() {
    }

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static int block(int packedLight) {
        return packedLight >>> 4 & 0xFFFF;
    }

    public static int sky(int packedLight) {
        return packedLight >>> 20 & 0xFFFF;
    }
}
