// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** Data slots send their changed values through the synchronizer when the server broadcasts. */
public abstract class AbstractContainerMenu {
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndexes = new ArrayList<>();
    private final List<Integer> lastValues = new ArrayList<>();
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected static void checkContainerDataCount(ContainerData data, int count) {
        if (data.getCount() < count) {
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + count);
        }
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            dataSources.add(data);
            dataIndexes.add(i);
            lastValues.add(Integer.MIN_VALUE);
        }
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.canInteractWithBlock(pos, 4.0), true);
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        // Sends nothing on its own, unlike Minecraft, which sends every slot and data value to a
        // newly set synchronizer at once.
        this.synchronizer = synchronizer;
    }

    /** A data slot's value, as the client receives it. */
    public void setData(int id, int value) {
        dataSources.get(id).set(dataIndexes.get(id), value);
    }

    /**
     * Only data slots are compared, unlike Minecraft, whose broadcast also sends changed item
     * slots and the carried stack.
     */
    public void broadcastChanges() {
        for (int i = 0; i < dataSources.size(); i++) {
            int value = dataSources.get(i).get(dataIndexes.get(i));
            if (value != lastValues.get(i)) {
                lastValues.set(i, value);
                if (synchronizer != null) {
                    synchronizer.sendDataChange(this, i, value);
                }
            }
        }
    }
}
