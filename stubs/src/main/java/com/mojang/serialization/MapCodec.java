// Stand-in for Mojang DataFixerUpper (see README): only what the mod reaches.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;

/** Reads and writes a value as fields of a compound tag. */
public abstract class MapCodec<A> {
    public abstract void encode(A value, CompoundTag tag);

    public abstract A decode(CompoundTag tag);

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public void encode(A ignored, CompoundTag tag) {
            }

            @Override
            public A decode(CompoundTag tag) {
                return value.get();
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    /** The fields as one nested compound. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public void write(CompoundTag tag, String key, A value) {
                CompoundTag fields = new CompoundTag();
                self.encode(value, fields);
                tag.put(key, fields);
            }

            @Override
            public A read(CompoundTag tag, String key) {
                return self.decode(tag.getCompound(key));
            }
        };
    }
}
