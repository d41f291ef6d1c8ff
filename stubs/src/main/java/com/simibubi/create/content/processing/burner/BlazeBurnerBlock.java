// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.processing.burner;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A heater for boilers above it. */
public class BlazeBurnerBlock extends Block {
    public static final EnumProperty<HeatLevel> HEAT_LEVEL = EnumProperty.create("blaze", HeatLevel.class);

    public BlazeBurnerBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(HEAT_LEVEL, HeatLevel.NONE));
    }

    public enum HeatLevel {
        NONE, SMOULDERING, KINDLED, SEETHING
    }
}
