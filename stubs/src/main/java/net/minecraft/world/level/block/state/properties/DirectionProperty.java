// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name) {
        super(name);
    }

    public static DirectionProperty create(String name) {
        return new DirectionProperty(name);
    }
}
