// Stand-in for Mojang DataFixerUpper (see README): only what the mod reaches.
package com.mojang.serialization;

import net.minecraft.nbt.CompoundTag;

/** Reads and writes one value under a key of a compound tag. */
public interface Codec<A> {
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public void write(CompoundTag tag, String key, Boolean value) {
            tag.putBoolean(key, value);
        }

        @Override
        public Boolean read(CompoundTag tag, String key) {
            return tag.getBoolean(key);
        }
    };

    void write(CompoundTag tag, String key, A value);

    A read(CompoundTag tag, String key);

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public void encode(A value, CompoundTag tag) {
                self.write(tag, name, value);
            }

            @Override
            public A decode(CompoundTag tag) {
                return self.read(tag, name);
            }
        };
    }
}
