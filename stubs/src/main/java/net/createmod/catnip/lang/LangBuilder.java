// Stand-in for Catnip (see README): only what the mod reaches.
package net.createmod.catnip.lang;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Builds one line of text; goggle lines are indented by four spaces and one more per indent. */
public class LangBuilder {
    private final String namespace;
    private MutableComponent component;

    public LangBuilder(String namespace) {
        this.namespace = namespace;
    }

    public LangBuilder add(Component other) {
        if (component == null) {
            component = Component.empty();
        }
        component.append(other);
        return this;
    }

    public MutableComponent component() {
        return component == null ? Component.empty() : component;
    }

    public void forGoggles(List<? super MutableComponent> tooltip) {
        forGoggles(tooltip, 0);
    }

    public void forGoggles(List<? super MutableComponent> tooltip, int indents) {
        tooltip.add(Component.literal(" ".repeat(4 + indents)).append(component()));
    }
}
