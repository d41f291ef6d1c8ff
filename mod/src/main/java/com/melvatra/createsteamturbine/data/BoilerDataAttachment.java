/*
 * Holds a single boolean, whether a boiler is in pressurized steam mode. The map codec saves it
 * under the "is_pressurized" field, and the stream codec syncs it as one boolean. Both decode
 * through the private constructor, which goes through setPressurized. An instance built with the
 * public no-argument constructor starts unpressurized.
 */
package com.melvatra.createsteamturbine.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Per-controller Create boiler steam mode.
 */
public class BoilerDataAttachment {
    /**
     * Encodes only the flag, as one boolean, so it must stay in step with the single field of
     * CODEC.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BoilerDataAttachment> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL,
                    BoilerDataAttachment::isPressurized,
                    BoilerDataAttachment::new
            );

    public static final MapCodec<BoilerDataAttachment> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.BOOL.fieldOf("is_pressurized").forGetter(BoilerDataAttachment::isPressurized)
            ).apply(instance, BoilerDataAttachment::new));

    /**
     * False until a setter call or a decode says otherwise.
     */
    private boolean isPressurized = false;

    private BoilerDataAttachment(boolean isPressurized) {
        this.setPressurized(isPressurized);
    }

    public BoilerDataAttachment() {
    }

    public boolean isPressurized() {
        return isPressurized;
    }

    public void setPressurized(boolean value) {
        isPressurized = value;
    }
}
