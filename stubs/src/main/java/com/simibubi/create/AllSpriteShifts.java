// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create;

import com.simibubi.create.foundation.block.connected.AllCTTypes;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.CTSpriteShifter;

/**
 * Holds only the three fluid tank shifts, unlike Create's class, which defines many more.
 */
public final class AllSpriteShifts {
    public static final CTSpriteShiftEntry FLUID_TANK = ct("fluid_tank");
    public static final CTSpriteShiftEntry FLUID_TANK_TOP = ct("fluid_tank_top");
    public static final CTSpriteShiftEntry FLUID_TANK_INNER = ct("fluid_tank_inner");

    private AllSpriteShifts() {
    }

    private static CTSpriteShiftEntry ct(String name) {
        return CTSpriteShifter.getCT(AllCTTypes.RECTANGLE, Create.asResource("block/" + name), Create.asResource("block/" + name + "_connected"));
    }
}
