// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.level.block;

public class AirBlock extends Block {
    public AirBlock(Properties properties) {
        super(properties);
    }
}
