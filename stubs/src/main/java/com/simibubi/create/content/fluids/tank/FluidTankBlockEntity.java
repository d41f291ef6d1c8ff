// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.fluids.tank;

import java.util.List;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * One block of a tank. On its first tick a tank forms a multiblock with the tanks it touches: a
 * width x width x height box whose lowest corner is the controller, holding the fluid and the
 * boiler for all of it. Until then it is unformed and has no controller.
 */
public class FluidTankBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    public static final int CAPACITY_PER_BLOCK = 8000;
    public static final int MAX_WIDTH = 3;
    public BoilerData boiler = new BoilerData();
    protected FluidTank tankInventory = createInventory();
    protected BlockPos controller;
    protected int width = 1;
    protected int height = 1;
    protected boolean window = true;
    protected boolean updateConnectivity = true;

    public FluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    private FluidTank createInventory() {
        boolean creative = this instanceof CreativeFluidTankBlockEntity;
        return new FluidTank(CAPACITY_PER_BLOCK) {
            @Override
            public FluidStack drain(int maxDrain, FluidAction action) {
                return super.drain(maxDrain, creative ? FluidAction.SIMULATE : action);
            }

            @Override
            protected void onContentsChanged() {
                setChanged();
                sendData();
            }
        };
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide()) {
            return;
        }
        if (updateConnectivity) {
            updateConnectivity();
        }
        FluidTankBlockEntity ctl = getControllerBE();
        if (ctl != null) {
            ctl.boiler.tick(ctl);
        }
    }

    public boolean isController() {
        return worldPosition.equals(controller);
    }

    public BlockPos getController() {
        return controller == null ? worldPosition : controller;
    }

    public FluidTankBlockEntity getControllerBE() {
        if (isController()) {
            return this;
        }
        return controller != null && level != null && level.getBlockEntity(controller) instanceof FluidTankBlockEntity ctl ? ctl : null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTotalTankSize() {
        return width * width * height;
    }

    public FluidTank getTankInventory() {
        return tankInventory;
    }

    /** The tank's fluid handler: the controller's inventory, for any part. */
    public IFluidHandler handlerForCapability() {
        FluidTankBlockEntity ctl = getControllerBE();
        return ctl == null ? null : ctl.tankInventory;
    }

    public void toggleWindows() {
        FluidTankBlockEntity ctl = getControllerBE();
        if (ctl != null) {
            ctl.window = !ctl.window;
            ctl.notifyUpdate();
        }
    }

    public boolean hasWindows() {
        FluidTankBlockEntity ctl = getControllerBE();
        return ctl != null && ctl.window;
    }

    /**
     * Joins this tank with the tanks it touches: when they fill a width x width x height box (width
     * at most 3) they become one multiblock under its lowest corner, with their fluid gathered there;
     * otherwise this tank stands alone.
     */
    public void updateConnectivity() {
        updateConnectivity = false;
        if (level == null || level.isClientSide() || !isController() && getControllerBE() != null) {
            return;
        }
        List<FluidTankBlockEntity> group = TankMultiblock.connected(this);
        TankMultiblock.Box box = TankMultiblock.box(group);
        if (box == null) {
            return;
        }
        FluidTankBlockEntity ctl = (FluidTankBlockEntity) level.getBlockEntity(box.origin());
        FluidStack gathered = FluidStack.EMPTY;
        for (FluidTankBlockEntity part : group) {
            FluidStack fluid = part.tankInventory.getFluid();
            if (!fluid.isEmpty() && (gathered.isEmpty() || FluidStack.isSameFluid(gathered, fluid))) {
                gathered = gathered.isEmpty() ? fluid.copy() : gathered.copyWithAmount(gathered.getAmount() + fluid.getAmount());
            }
            part.tankInventory.setFluid(FluidStack.EMPTY);
            part.controller = box.origin();
            part.width = box.width();
            part.height = box.height();
            part.updateConnectivity = false;
        }
        ctl.tankInventory.setCapacity(ctl.getTotalTankSize() * CAPACITY_PER_BLOCK);
        if (!gathered.isEmpty()) {
            gathered.setAmount(Math.min(gathered.getAmount(), ctl.tankInventory.getCapacity()));
        }
        ctl.tankInventory.setFluid(gathered);
        ctl.boiler.evaluate(ctl);
        // The controller checks its connectivity once more on its own next tick.
        ctl.updateConnectivity = ctl != this;
        for (FluidTankBlockEntity part : group) {
            part.setChanged();
            part.sendData();
        }
    }

    /** Every part is unformed again and looks for its neighbours on its next tick; the controller keeps what fluid fits in one block. */
    public void splitMultiblock() {
        FluidTankBlockEntity ctl = getControllerBE();
        if (ctl == null || level == null) {
            return;
        }
        BlockPos origin = ctl.getController();
        for (BlockPos pos : BlockPos.betweenClosed(origin, origin.offset(ctl.width - 1, ctl.height - 1, ctl.width - 1))) {
            if (level.getBlockEntity(pos) instanceof FluidTankBlockEntity part) {
                part.controller = null;
                part.width = 1;
                part.height = 1;
                part.tankInventory.setCapacity(CAPACITY_PER_BLOCK);
                part.updateConnectivity = true;
                part.sendData();
            }
        }
        FluidStack fluid = ctl.tankInventory.getFluid();
        fluid.setAmount(Math.min(fluid.getAmount(), CAPACITY_PER_BLOCK));
    }

    /** Goggles: the boiler's lines when the tank is a boiler. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        FluidTankBlockEntity ctl = getControllerBE();
        return ctl != null && ctl.boiler.addToGoggleTooltip(tooltip, isPlayerSneaking, ctl.getTotalTankSize());
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        if (controller != null) {
            tag.putLong("Controller", controller.asLong());
        }
        tag.putInt("Size", width);
        tag.putInt("Height", height);
        tag.putBoolean("Window", window);
        tag.put("TankContent", tankInventory.writeToNBT(registries, new CompoundTag()));
        tag.putInt("Capacity", tankInventory.getCapacity());
        if (isController()) {
            tag.put("Boiler", boiler.write());
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        controller = tag.contains("Controller") ? BlockPos.of(tag.getLong("Controller")) : null;
        width = Math.max(1, tag.getInt("Size"));
        height = Math.max(1, tag.getInt("Height"));
        window = tag.getBoolean("Window");
        tankInventory.setCapacity(Math.max(CAPACITY_PER_BLOCK, tag.getInt("Capacity")));
        tankInventory.readFromNBT(registries, tag.getCompound("TankContent"));
        if (tag.contains("Boiler")) {
            boiler.read(tag.getCompound("Boiler"), getTotalTankSize());
        }
        updateConnectivity = false;
    }

    static FluidTankBlockEntity tankAt(BlockEntity be) {
        return be instanceof FluidTankBlockEntity tank ? tank : null;
    }
}
