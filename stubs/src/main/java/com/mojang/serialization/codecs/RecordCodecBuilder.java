// Stand-in for Mojang DataFixerUpper (see README): only what the mod reaches.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.serialization.MapCodec;

import net.minecraft.nbt.CompoundTag;

/** One field of a record: how to read it from the record and how to code it. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec;
    }

    public static final class Instance<O> {
        /**
         * This stub has only one-field groups, unlike DataFixerUpper, whose Instance.group takes
         * up to sixteen fields.
         */
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> factory) {
            return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
                @Override
                public void encode(O value, CompoundTag tag) {
                    f1.codec.encode(f1.getter.apply(value), tag);
                }

                @Override
                public O decode(CompoundTag tag) {
                    return factory.apply(f1.codec.decode(tag));
                }
            });
        }
    }
}
