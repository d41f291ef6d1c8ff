// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent COPPER_BULB_TURN_ON = of("block.copper_bulb.turn_on");
    public static final SoundEvent COPPER_BULB_TURN_OFF = of("block.copper_bulb.turn_off");
    public static final SoundEvent BEACON_AMBIENT = of("block.beacon.ambient");
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = Holder.direct(of("block.note_block.bass"));

    private SoundEvents() {
    }

    private static SoundEvent of(String path) {
        // Unregistered here, unlike Minecraft, which registers each sound event.
        return new SoundEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
