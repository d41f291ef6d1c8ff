// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player {
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private boolean shiftKeyDown;
    private Vec3 position = new Vec3(0.5, 0, 0.5);
    public AbstractContainerMenu containerMenu;
    /** Messages shown over the hotbar, oldest first. */
    public final List<Component> actionBarMessages = new ArrayList<>();
    /** Chat messages, oldest first. */
    public final List<Component> chatMessages = new ArrayList<>();

    protected Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** Within reach: 4.5 blocks from the eyes to the block's centre, plus the allowance. */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        // Measures to the block's centre from a fixed 1.62 eye height, unlike Minecraft, which
        // uses the nearest point of the block and the reach attribute.
        double dx = pos.getX() + 0.5 - position.x();
        double dy = pos.getY() + 0.5 - (position.y() + 1.62);
        double dz = pos.getZ() + 0.5 - position.z();
        double reach = 4.5 + distance;
        return dx * dx + dy * dy + dz * dz <= reach * reach;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        (overlay ? actionBarMessages : chatMessages).add(message);
    }

    public void closeContainer() {
        // Leaves no menu open, unlike Minecraft, where the player falls back to its inventory
        // menu.
        containerMenu = null;
    }
}
