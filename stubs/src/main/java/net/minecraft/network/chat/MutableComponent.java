// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /**
     * Keeps only the last formatting, as the colour, even a non-colour one such as bold; Minecraft
     * merges each into the style.
     */
    public MutableComponent withStyle(ChatFormatting formatting) {
        this.color = formatting;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public List<Component> getSiblings() {
        return siblings;
    }

    /** The colour of this part, or null to take the drawer's. */
    public ChatFormatting getColor() {
        return color;
    }

    /** This part's own text, without its siblings. */
    public String ownText() {
        if (literal != null) {
            return literal;
        }
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        String text = Language.getInstance().getOrDefault(key);
        // String.format throws when the pattern and arguments do not match, where Minecraft's
        // translatable text does not throw.
        return args.length == 0 ? text : String.format(text, plain);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(ownText());
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
