// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public InteractionResult useOn(UseOnContext context) {
        // Calls the item directly, unlike Minecraft, which uses air for an empty stack and first
        // checks adventure-mode placement rules.
        return item.useOn(context);
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        if (!isEmpty()) {
            item.appendHoverText(this, context, lines, flag);
        }
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
