// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.foundation.block.connected;

import net.createmod.catnip.render.SpriteShiftEntry;

/** A connected-texture shift: the block texture and the sheet of connected variants drawn in its place. */
public class CTSpriteShiftEntry extends SpriteShiftEntry {
    private final CTType type;

    public CTSpriteShiftEntry(CTType type) {
        this.type = type;
    }
}
