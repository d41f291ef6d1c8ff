// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.network.chat;

/** Text of a line; translatable text resolves through the language files on the classpath. */
public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
