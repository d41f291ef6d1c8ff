/*
 * Drives a turbine controller block. On each server tick, if a bridge wheel is nearby, it claims
 * generator nodes within range, adds up their potential SU and publishes a fixed rpm with that
 * total through CreateKineticBridge; otherwise it releases its claims and zeroes its runtime
 * values. Player settings reach the menu through a ContainerData that stores fractions as whole
 * hundredths, and button presses are routed through that same data. Only the settings are saved;
 * runtime values start at zero after loading and the next tick rebuilds them.
 */
package com.melvatra.createsteamturbine.content.blockentity;

import com.melvatra.createsteamturbine.menu.SteamTurbineControllerMenu;
import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;
import com.melvatra.createsteamturbine.steam.model.SteamNodeState;
import com.melvatra.createsteamturbine.steam.model.TurbineSettings;
import com.melvatra.createsteamturbine.steam.model.TurbineTelemetry;
import com.melvatra.createsteamturbine.steam.sim.CreateKineticBridge;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SteamTurbineControllerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Range in blocks, compared as a squared distance (128 * 128 = 16384) against distSqr, so the
     * reach is a sphere around the controller.
     */
    private static final int WIRELESS_RANGE = 128;

    private TurbineSettings settings = TurbineSettings.defaults();
    private TurbineTelemetry telemetry = TurbineTelemetry.empty();
    private SteamNodeState nodeState = SteamNodeState.empty();
    /**
     * Runtime values recomputed on every server tick and never written to NBT.
     */
    private double steamFillRatio;
    private double rpm;
    private double suOutput;
    private int linkedNodes;

    /**
     * Menu slots 0 to 4 read and write settings; slots 5 to 14 only report telemetry and node
     * totals, and writes to them are ignored apart from marking the block changed.
     */
    private final ContainerData menuData = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                // Fractional settings travel as hundredths, e.g. an intake rate of 0.75 becomes
                // 75.
                case 0 -> scale(settings.intakeRate());
                case 1 -> scale(settings.extractionRatio());
                case 2 -> scale(settings.bladePitch());
                case 3 -> (int) settings.governorTargetRpm();
                case 4 -> settings.governorMode().ordinal();
                case 5 -> (int) telemetry.rpm();
                case 6 -> scale(telemetry.efficiency());
                case 7 -> (int) telemetry.steamUsage();
                // Pressure drop is sent in tenths and truncated, e.g. 1.234 becomes 12.
                case 8 -> (int) (telemetry.pressureDrop() * 10.0d);
                case 9 -> (int) telemetry.suOutput();
                case 10 -> scale(telemetry.overspeedRisk());
                case 11 -> nodeState.pipeCount();
                case 12 -> nodeState.connectedBoilers();
                // Reports a 1/0 flag for whether any steam is available, not the amount.
                case 13 -> nodeState.availableSteamMbPerTick() > 0 ? 1 : 0;
                case 14 -> scale(steamFillRatio);
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                // Each write rebuilds the record with one field replaced and then clamps it, so a
                // value sent from the client is pulled back into TurbineSettings' range.
                case 0 -> settings = new TurbineSettings(unscale(value), settings.extractionRatio(), settings.bladePitch(), settings.governorTargetRpm(),
                        settings.governorMode()).clamp();
                case 1 -> settings = new TurbineSettings(settings.intakeRate(), unscale(value), settings.bladePitch(), settings.governorTargetRpm(),
                        settings.governorMode()).clamp();
                case 2 -> settings = new TurbineSettings(settings.intakeRate(), settings.extractionRatio(), unscale(value), settings.governorTargetRpm(),
                        settings.governorMode()).clamp();
                // Target rpm is passed through without unscaling, matching the plain int cast in
                // get case 3.
                case 3 -> settings = new TurbineSettings(settings.intakeRate(), settings.extractionRatio(), settings.bladePitch(), value,
                        settings.governorMode()).clamp();
                case 4 -> {
                    TurbineSettings.GovernorMode[] values = TurbineSettings.GovernorMode.values();
                    // floorMod wraps any int onto a valid ordinal; with three modes, 3 becomes 0
                    // and -1 becomes 2, which makes the +1 button cycle through the modes.
                    int idx = Math.floorMod(value, values.length);
                    settings = new TurbineSettings(settings.intakeRate(), settings.extractionRatio(), settings.bladePitch(), settings.governorTargetRpm(),
                            values[idx]).clamp();
                }
                default -> {
                }
            }
            setChanged();
        }

        @Override
        public int getCount() {
            return SteamTurbineControllerMenu.DATA_COUNT;
        }
    };

    public SteamTurbineControllerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntityTypes.STEAM_TURBINE_CONTROLLER.get(), pos, blockState);
    }

    /**
     * Runs only on the server. With a bridge wheel nearby, each tick claims the nodes in range and
     * publishes their summed SU to the wheel; without one, it releases node claims in range and
     * resets every runtime value, and once every 20 game ticks the block is marked dirty and a
     * block update is sent.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, SteamTurbineControllerBlockEntity be) {
        if (level.isClientSide()) {
            return;
        }

        // Without a bridge wheel nearby, claims on nodes in range are released, every output is
        // zeroed and no nodes are claimed this tick.
        if (!CreateKineticBridge.hasBridgeWheelNearby(level, pos)) {
            be.releaseLinkedNodeClaims(level);
            be.linkedNodes = 0;
            be.rpm = 0.0;
            be.suOutput = 0.0;
            be.steamFillRatio = 0.0;
            be.nodeState = SteamNodeState.empty();
            be.telemetry = TurbineTelemetry.empty();
            if (level.getGameTime() % 20L == 0L) {
                be.setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            }
            return;
        }

        // A node counts only if it is present, not removed, in range and accepts this controller's
        // claim.
        double totalNodeSu = 0.0;
        int totalLinked = 0;
        double rangeSq = WIRELESS_RANGE * WIRELESS_RANGE;
        for (SteamGeneratorNodeBlockEntity node : SteamGeneratorNodeBlockEntity.activeNodes(level)) {
            if (node == null || node.isRemoved()) {
                continue;
            }
            if (node.getBlockPos().distSqr(pos) > rangeSq) {
                continue;
            }
            if (!node.claimByController(pos)) {
                continue;
            }
            totalLinked++;
            // Negative potentials count as zero, so one node cannot pull the total down.
            totalNodeSu += Math.max(0.0, node.potentialSuOutput());
        }

        be.linkedNodes = totalLinked;
        // Totals at or below 0.01 SU count as unpowered; when powered the rpm is a fixed 32,
        // whatever the settings say.
        boolean hasLinkedPower = totalLinked > 0 && totalNodeSu > 0.01;
        be.rpm = hasLinkedPower ? 32.0 : 0.0;
        be.suOutput = totalNodeSu;
        be.steamFillRatio = hasLinkedPower ? 1.0 : 0.0;

        // Fresh records are built each tick so that menu reads reflect this tick's totals.
        be.nodeState = new SteamNodeState(totalNodeSu, 0.0, totalNodeSu, 1.0, 0, totalLinked);
        be.telemetry = new TurbineTelemetry(be.rpm, hasLinkedPower ? 1.0 : 0.0, totalNodeSu, 0.0, be.suOutput, 0.0);

        // The bridge receives either 32 rpm or 0 rpm, along with the summed node SU.
        CreateKineticBridge.publishFromTurbine(level, pos, be.telemetry.rpm(), be.telemetry.suOutput());
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.create_steam_turbine.generator_controller");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return SteamTurbineControllerMenu.server(containerId, playerInventory, this, menuData);
    }

    public ContainerData menuData() {
        return menuData;
    }

    public TurbineSettings settings() {
        return settings;
    }

    public TurbineTelemetry telemetry() {
        return telemetry;
    }

    public SteamNodeState nodeState() {
        return nodeState;
    }

    /**
     * Even ids lower a value and odd ids raise it: 0.05 for the fractional settings and 10 for the
     * target rpm, while id 8 advances the governor mode. Going through menuData applies the same
     * clamping and wrapping; e.g. an intake of 0.50 reads as 50, is set to 45 and is stored as
     * 0.45.
     */
    public void applyMenuAction(int buttonId) {
        switch (buttonId) {
            case 0 -> menuData.set(0, menuData.get(0) - 5);
            case 1 -> menuData.set(0, menuData.get(0) + 5);
            case 2 -> menuData.set(1, menuData.get(1) - 5);
            case 3 -> menuData.set(1, menuData.get(1) + 5);
            case 4 -> menuData.set(2, menuData.get(2) - 5);
            case 5 -> menuData.set(2, menuData.get(2) + 5);
            case 6 -> menuData.set(3, menuData.get(3) - 10);
            case 7 -> menuData.set(3, menuData.get(3) + 10);
            case 8 -> menuData.set(4, menuData.get(4) + 1);
            default -> {
            }
        }
        setChanged();
    }

    public double suOutput() {
        return suOutput;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("intakeRate", settings.intakeRate());
        tag.putDouble("extractionRatio", settings.extractionRatio());
        tag.putDouble("bladePitch", settings.bladePitch());
        tag.putDouble("governorTargetRpm", settings.governorTargetRpm());
        tag.putInt("governorMode", settings.governorMode().ordinal());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        TurbineSettings.GovernorMode[] modes = TurbineSettings.GovernorMode.values();
        // floorMod keeps a stale or corrupt stored ordinal in range; a missing key reads as 0,
        // which gives the first mode.
        int mode = Math.floorMod(tag.getInt("governorMode"), modes.length);
        settings = new TurbineSettings(
                tag.getDouble("intakeRate"),
                tag.getDouble("extractionRatio"),
                tag.getDouble("bladePitch"),
                tag.getDouble("governorTargetRpm"),
                modes[mode]
        ).clamp();
        // Runtime values are zeroed here; the next server tick fills them in again.
        rpm = 0.0d;
        suOutput = 0.0d;
        steamFillRatio = 0.0d;
        linkedNodes = 0;
        telemetry = TurbineTelemetry.empty();
        nodeState = SteamNodeState.empty();
    }

    private static int scale(double value) {
        // Rounds to the nearest hundredth, e.g. 0.456 becomes 46.
        return (int) Math.round(value * 100.0d);
    }

    private static double unscale(int value) {
        // Inverse of scale, e.g. 46 becomes 0.46, so a round trip drops any precision finer than a
        // hundredth.
        return value / 100.0d;
    }

    public int linkedNodes() {
        return linkedNodes;
    }

    @SuppressWarnings("null")
    private void releaseLinkedNodeClaims(Level level) {
        double rangeSq = WIRELESS_RANGE * WIRELESS_RANGE;
        BlockPos pos = getBlockPos();
        for (SteamGeneratorNodeBlockEntity node : SteamGeneratorNodeBlockEntity.activeNodes(level)) {
            if (node == null || node.isRemoved() || node.getBlockPos().distSqr(pos) > rangeSq) {
                continue;
            }
            node.releaseControllerClaim(pos);
        }
    }
}
