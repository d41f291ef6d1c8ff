/*
 * Runs a steam-driven kinetic generator node that, on the server each tick, takes steam from its
 * own buffer and from a claim on the pipe network, smooths it over a 40-tick window and turns it
 * into Create rotation and stress capacity. Steam only flows while a cap block sits above the
 * node, and the node places or repairs that cap itself when the space allows. Controllers may
 * claim a node each tick, and while claimed it reports zero SU of its own. Live nodes register in
 * a static per-dimension map that callers read through activeNodes. Rotation, output and sound
 * state are synced to clients through block updates every 10 ticks.
 */
package com.melvatra.createsteamturbine.content.blockentity;

import com.melvatra.createsteamturbine.content.node.SteamNodeTierStats;
import com.melvatra.createsteamturbine.integration.sable.SableSubLevelCompat;
import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.steam.boiler.GeneratorGoggleHud;
import com.melvatra.createsteamturbine.steam.network.SteamNetworkManager;
import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SteamGeneratorNodeBlockEntity extends GeneratingKineticBlockEntity implements GeoBlockEntity {

    /**
     * Registry keyed by dimension, then by packed block position. It is filled on every server
     * tick, pruned in activeNodes and emptied on chunk unload. It is static, so one map serves
     * every level.
     */
    private static final Map<ResourceKey<Level>, Map<Long, SteamGeneratorNodeBlockEntity>> ACTIVE_NODES = new HashMap<>();

    private static final double SOUND_TRACK_TICKS = 100.0;
    private static final double SOUND_RISE_MULT = 2.0;
    private static final double SOUND_FALL_MULT = 3.0;
    private static final double SOUND_VOLUME_MULT = 2.0;
    /**
     * Length of the steam averaging window, so output follows a change in steam over 40 ticks
     * rather than at once.
     */
    private static final int OUTPUT_HOLD_TICKS = 40;

    private double rpm;
    private double suOutput;
    private double potentialSuOutput;
    private double steamUsedMbPerTick;          // Internal consumption used for SU and VFX
    private double availableSteamFlowMbPerTick; // Flow limited by tier throughput
    private int steamBufferMb;
    private int incomingSteamMbLastTick;        // UI-facing raw flow snapshot
    private double heldSteamMbPerTick;          // Smoothed steam used for output
    private double heldSuOutput;
    /**
     * Ring buffer of raw steam samples; steamWindowSum always holds the total of the stored slots,
     * so the average needs no loop.
     */
    private final double[] steamWindowMb = new double[OUTPUT_HOLD_TICKS];
    private int steamWindowIndex;
    private int steamWindowFilled;
    private double steamWindowSum;

    /**
     * Last known direction, kept across ticks so a node with no spinning neighbour keeps turning
     * the way it last did.
     */
    private int rotationSign = 1;
    private double soundRamp;
    private double toneTarget;
    private boolean wasRunningLastTick;

    // Multi-node controller arbitration
    private long controllerClaimTick = Long.MIN_VALUE;
    /**
     * Long.MIN_VALUE in both claim fields means no controller holds this node.
     */
    private long controllerPosLong = Long.MIN_VALUE;

    private final AnimatableInstanceCache animCache = GeckoLibUtil.createInstanceCache(this);

    public SteamGeneratorNodeBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntityTypes.STEAM_GENERATOR_NODE.get(), pos, blockState);
    }

    @Override
    public void tick() {
        super.tick();
        // Clients never simulate; they get rpm, SU and steam values from the synced tag in read.
        if (level == null || level.isClientSide()) return;

        // Re-registering every tick puts the node back in the registry after it was pruned or its
        // chunk reloaded.
        registerLiveNode();
        ensureMultiblock();

        SteamNodeTierStats stats = tierStats();
        // The node always asks for its full tier throughput, whatever steam is actually available.
        double requested = stats.maxThroughputMbPerTick();

        BlockPos inlet = worldPosition.above();
        // With no cap above, the buffered steam is dropped and a zero sample goes into the window,
        // so held output fades to zero over the next 40 ticks instead of cutting off.
        if (!level.getBlockState(inlet).is(ModBlocks.STEAM_GENERATOR_CAP.get())) {
            availableSteamFlowMbPerTick = 0;
            steamUsedMbPerTick = 0;
            steamBufferMb = 0;
        } else {
            // The buffer is drained up to the rounded-up request, e.g. buffer 15 and request 12.5
            // give fromFluid 13, leaving 2.
            int fromFluid = Math.min(steamBufferMb, (int) Math.ceil(requested));
            steamBufferMb -= fromFluid;
            // The whole throughput is claimed from the pipe network's budget every tick; the node uses
            // the larger of the piped steam and the grant, since both may count the same boiler.
            steamUsedMbPerTick = Math.max(fromFluid, SteamNetworkManager.claimSteamFlow(level, inlet, requested));
            availableSteamFlowMbPerTick = steamUsedMbPerTick;
        }

        // Reported inlet flow is the raw, unsmoothed figure rounded down, e.g. 7.9 shows as 7.
        incomingSteamMbLastTick = (int) Math.floor(steamUsedMbPerTick);

        double actualSteamMbPerTick = steamUsedMbPerTick;
        // Potential output uses raw steam and ignores any controller claim, so a controller can
        // read what this node could give.
        potentialSuOutput = actualSteamMbPerTick * stats.suPerMb();
        applySteamAverage(actualSteamMbPerTick);

        // Use smoothed steam values for output/animation/rpm.
        steamUsedMbPerTick = heldSteamMbPerTick;
        availableSteamFlowMbPerTick = heldSteamMbPerTick;
        // A claimed node still shows its held steam but adds no SU to the kinetic network itself.
        suOutput = isClaimedByController() ? 0.0 : heldSteamMbPerTick * stats.suPerMb();

        boolean hasOutput = heldSteamMbPerTick > 0.0001 || suOutput > 0.0001;
        float previousRpm = (float) rpm;
        // Captured before calculateAddedStressCapacity runs, because that call overwrites
        // lastCapacityProvided.
        float previousCapacity = lastCapacityProvided;
        rpm = resolveSignedRpm(hasOutput);

        float capacity = calculateAddedStressCapacity();
        boolean rpmChanged = Math.abs(previousRpm - (float) rpm) > 0.01f;
        boolean capacityChanged = Math.abs(previousCapacity - capacity) > 0.01f;
        // A speed change goes through the full rotation update; capacity alone is only pushed to
        // the network when speed is unchanged.
        if (rpmChanged) updateGeneratedRotation();
        else if (hasNetwork() && capacityChanged) {
            notifyStressCapacityChange(capacity);
        }
        // Once output stops, any capacity still on the network is withdrawn, so a stalled node
        // stops counting toward stress.
        if (!hasOutput && hasNetwork() && Math.abs(previousCapacity) > 0.01f) {
            lastCapacityProvided = 0f;
            notifyStressCapacityChange(0f);
        }

        // Saves and sends a client-packet update every 10 game ticks rather than every tick.
        if (level.getGameTime() % 10L == 0L) {
            setChanged();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }

        // Particles follow raw flow above 0.1 mB/t and appear every 4th tick only.
        if (actualSteamMbPerTick > 0.1 && level.getGameTime() % 4L == 0L) {
            emitRunningParticles();
        }

        // The sound keeps running while either raw steam or smoothed output is present, so it
        // fades with the window rather than stopping at once.
        updateSound(actualSteamMbPerTick > 0.0001 || hasOutput);
    }

    /**
     * Overwrites the oldest slot and adjusts the running sum. Until 40 samples exist it divides by
     * the count so far, e.g. a first sample of 8 yields 8, not 8/40. Negative input counts as
     * zero, and the sum is clamped at zero against rounding drift.
     */
    private void applySteamAverage(double rawSteamMbPerTick) {
        double sample = Math.max(0.0, rawSteamMbPerTick);
        steamWindowSum -= steamWindowMb[steamWindowIndex];
        steamWindowMb[steamWindowIndex] = sample;
        steamWindowSum += sample;
        steamWindowIndex = (steamWindowIndex + 1) % OUTPUT_HOLD_TICKS;
        if (steamWindowFilled < OUTPUT_HOLD_TICKS) steamWindowFilled++;
        if (steamWindowSum < 0.0) steamWindowSum = 0.0;

        heldSteamMbPerTick = steamWindowFilled <= 0 ? 0.0 : steamWindowSum / steamWindowFilled;
        // Holds the smoothed steam rate, not SU; multiplying by the tier's SU per mB happens in
        // tick.
        heldSuOutput = heldSteamMbPerTick; // scaling is applied later via tier SU/mB
    }

    /**
     * Empties the ring buffer so the next average starts from the first new sample.
     */
    private void resetSteamWindow() {
        Arrays.fill(steamWindowMb, 0.0);
        steamWindowIndex = 0;
        steamWindowFilled = 0;
        steamWindowSum = 0.0;
    }

    /**
     * Speed magnitude is the fixed operating RPM whatever the flow; flow only affects SU and
     * capacity. The sign comes from this node's own theoretical speed, then from the kinetic block
     * below, then from the last stored sign.
     */
    private float resolveSignedRpm(boolean running) {
        if (!running) return 0f;

        float magnitude = (float) SteamNodeTierStats.OPERATING_RPM;

        // If this node itself is now attached to a generated network, respect that direction.
        float selfSpeed = getTheoreticalSpeed();
        if (Math.abs(selfSpeed) > 0.01f) {
            rotationSign = selfSpeed > 0f ? 1 : -1;
            return rotationSign * magnitude;
        }

        if (level != null && level.getBlockEntity(worldPosition.relative(Direction.DOWN)) instanceof KineticBlockEntity shaft) {
            float shaftSpeed = shaft.getTheoreticalSpeed();
            if (Math.abs(shaftSpeed) > 0.01f) {
                rotationSign = shaftSpeed > 0f ? 1 : -1;
            }
        }

        return rotationSign * magnitude;
    }

    /**
     * If the cap block is present but has no block entity, one is created. Otherwise a cap is
     * placed only where the compat check allows vertical extension and the block above can be
     * replaced.
     */
    private void ensureMultiblock() {
        if (level == null) return;
        BlockPos up = worldPosition.above();

        if (level.getBlockState(up).is(ModBlocks.STEAM_GENERATOR_CAP.get())) {
            if (level.getBlockEntity(up) == null) {
                level.setBlockEntity(new SteamGeneratorCapBlockEntity(up, level.getBlockState(up)));
            }
            return;
        }

        if (!SableSubLevelCompat.canExtendMultiblockVertically(level, up)) return;

        if (level.getBlockState(up).canBeReplaced()) {
            level.setBlock(up, ModBlocks.STEAM_GENERATOR_CAP.get().defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Runs after tick has swapped steamUsedMbPerTick for the smoothed value, so pitch follows
     * averaged flow as a share of tier throughput.
     */
    private void updateSound(boolean running) {
        if (level == null) return;

        double flowRatio = 0.0;
        SteamNodeTierStats stats = tierStats();
        if (stats.maxThroughputMbPerTick() > 0.0) {
            flowRatio = Mth.clamp(steamUsedMbPerTick / stats.maxThroughputMbPerTick(), 0.0, 1.0);
        }

        // Use log-curve interpolation for pitch response:
        // low flow -> lower pitch, high flow -> approaches 1.0.
        double k = 10.0;
        // With k = 10, a flow ratio of 0.5 gives 1 − ln 6 / ln 11 ≈ 0.25, and full flow gives 1.0.
        toneTarget = flowRatio <= 0.0
                ? 0.0
                : 1.0 - Math.log1p((1.0 - flowRatio) * k) / Math.log1p(k);
        double target = running ? 1.0 : 0.0;
        // The ramp moves 2% of the gap per tick when running and about 0.33% when stopping, so the
        // fade-out takes about six times longer than the spin-up.
        double riseAlpha = SOUND_RISE_MULT / SOUND_TRACK_TICKS;
        double fallAlpha = 1.0 / (SOUND_FALL_MULT * SOUND_TRACK_TICKS);
        double alpha = running ? riseAlpha : fallAlpha;
        soundRamp += (target - soundRamp) * alpha;
        soundRamp = Mth.clamp(soundRamp, 0.0, 1.0);

        // Flow sets a base pitch between 0.78 at no flow and 1.75 at full flow.
        double pitchFromFlow = 0.78 + 0.97 * toneTarget;

        // A bass note plays once, on the tick the node goes from idle to running.
        if (running && !wasRunningLastTick) {
            level.playSound(null, worldPosition, SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.BLOCKS,
                    2.1f, (float) Mth.clamp(0.55 + 0.25 * toneTarget, 0.3, 2.8));
        }

        if (running && level.getGameTime() % 10L == 0L) {
            // Pitch rises from 35% to 100% of the flow pitch as the ramp fills, and volume goes
            // from 0.96 to 1.68.
            double pitchNow = pitchFromFlow * (0.35 + 0.65 * soundRamp);
            level.playSound(null, worldPosition, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS,
                    (float) ((0.48 + 0.36 * soundRamp) * SOUND_VOLUME_MULT),
                    (float) Mth.clamp(pitchNow, 0.5, 2.8));
        }

        wasRunningLastTick = running;
    }

    /**
     * Sends one cloud puff at the node's height and one about a block higher, at the cap.
     */
    private void emitRunningParticles() {
        if (level instanceof ServerLevel server) {
            double x = worldPosition.getX() + 0.5;
            double z = worldPosition.getZ() + 0.5;
            double yLow = worldPosition.getY() + 0.45;
            double yHigh = worldPosition.getY() + 1.25;

            server.sendParticles(ParticleTypes.CLOUD, x, yLow, z, 1, 0.14, 0.12, 0.14, 0.001);
            server.sendParticles(ParticleTypes.CLOUD, x, yHigh, z, 1, 0.14, 0.12, 0.14, 0.001);
        }
    }

    @Override
    public void initialize() {
        boolean server = level != null && !level.isClientSide();
        // Speed and capacity are read before super.initialize, which may reset them.
        float persistedSpeed = server ? Math.abs(getSpeed()) : 0f;
        float persistedCapacity = server ? lastCapacityProvided : 0f;

        // Seed rpm from the persisted speed before the base initialization runs.
        if (server && persistedSpeed > 0.01f && Math.abs(rpm) < 0.01) {
            rpm = persistedSpeed;
        }

        super.initialize();

        if (server) {
            // Force a full clean slate until controller/runtime updates refill it next tick.
            rpm = 0;
            suOutput = 0;
            potentialSuOutput = 0;
            steamUsedMbPerTick = 0;
            availableSteamFlowMbPerTick = 0;
            incomingSteamMbLastTick = 0;
            steamBufferMb = 0;
            heldSteamMbPerTick = 0;
            heldSuOutput = 0;
            resetSteamWindow();
            lastCapacityProvided = 0f;

            if (hasNetwork()) notifyStressCapacityChange(0f);
            updateGeneratedRotation();

            // Force-drop stale capacity/speed contributions from the shared network on load.
            if ((persistedCapacity > 0.01f || persistedSpeed > 0.01f) && hasNetwork()) {
                getOrCreateNetwork().updateCapacityFor(this, 0f);
            }
        }
    }

    @Override
    public float getGeneratedSpeed() {
        return (float) rpm;
    }

    /**
     * Capacity is SU divided by speed, e.g. 2048 SU at 64 RPM gives 32. It also stores the result
     * in lastCapacityProvided, which tick relies on. Below 0.01 RPM it returns 0 to avoid dividing
     * by zero.
     */
    @Override
    public float calculateAddedStressCapacity() {
        double speed = Math.max(0.0, Math.abs(rpm));
        if (speed < 0.01) {
            lastCapacityProvided = 0f;
            return 0f;
        }

        float capacity = (float) (suOutput / speed);
        lastCapacityProvided = capacity;
        return capacity;
    }

    public String statusLine() {
        SteamNodeTierStats stats = tierStats();
        String linked = isClaimedByController() ? " | Linked Ctrl" : "";
        return String.format("P.Steam %.1f/%.1f mb/t | Inlet %.0f mb/t | Eff %.0f%% | %.0f RPM | %.0f SU%s",
            steamUsedMbPerTick,
            stats.maxThroughputMbPerTick(),
            (double) incomingSteamMbLastTick,
            stats.efficiencyMultiplier() * 100.0,
            rpm,
            suOutput,
            linked);
    }

    /**
     * The last argument is true only when both smoothed and inlet steam are zero, marking the node
     * idle. The method always returns true.
     */
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        SteamNodeTierStats stats = tierStats();
        GeneratorGoggleHud.append(
            tooltip,
            stats,
            steamUsedMbPerTick,
            suOutput,
            rpm,
            isClaimedByController(),
            steamUsedMbPerTick <= 0.0 && incomingSteamMbLastTick <= 0);
        return true;
    }

    // Duct bridge methods (no-op; nodes take steam through acceptSteamFluid)
    public int fillSteamInstant(FluidStack stack, IFluidHandler.FluidAction action) {
        return 0;
    }

    public FluidStack currentTickSteam() {
        return FluidStack.EMPTY;
    }

    public boolean isTurbineFamily() {
        // Family matching is exact and case-sensitive against "Turbine".
        return "Turbine".equals(tierStats().family());
    }

    public int tier() {
        return tierStats().tier();
    }

    public int displaySteamMbTick() {
        return incomingSteamMbLastTick;
    }

    public double maxThroughputMbPerTick() {
        return tierStats().maxThroughputMbPerTick();
    }

    /**
     * The buffer never exceeds the rounded-up tier throughput. For example, with a cap of 13, a
     * buffer of 10 and 8 offered, it accepts 3. A simulated call computes the same amount without
     * storing it, and clients always get 0.
     */
    public int acceptSteamFluid(int amountMb, boolean simulate) {
        if (level == null || level.isClientSide() || amountMb <= 0) return 0;
        int cap = (int) Math.ceil(maxThroughputMbPerTick());
        int space = Math.max(0, cap - steamBufferMb);
        int accepted = Math.min(amountMb, space);
        if (!simulate && accepted > 0) {
            steamBufferMb += accepted;
        }
        return accepted;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, this::spinAnim));
    }

    private PlayState spinAnim(AnimationState<SteamGeneratorNodeBlockEntity> state) {
        // Uses the synced kinetic speed rather than rpm, and any spin plays at the fixed operating
        // rate divided by 60, clamped to 0.05–12.
        double visualRpm = Math.abs(getSpeed()) > 0.05 ? SteamNodeTierStats.OPERATING_RPM : 0.0;
        if (visualRpm < 0.05) {
            state.getController().setAnimationSpeed(0.0);
            return PlayState.STOP;
        }
        state.getController().setAnimationSpeed((float) Mth.clamp(visualRpm / 60.0, 0.05, 12.0));
        return state.setAndContinue(RawAnimation.begin().thenLoop("animation"));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animCache;
    }

    /**
     * Tier data is looked up from the block's registry id on every call rather than cached.
     */
    private SteamNodeTierStats tierStats() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(getBlockState().getBlock());
        return SteamNodeTierStats.fromBlockId(id);
    }

    /**
     * Drops entries that are null, removed or belong to another level object, then returns an
     * unmodifiable copy. Callers can iterate it while nodes register or unregister.
     */
    public static Iterable<SteamGeneratorNodeBlockEntity> activeNodes(Level level) {
        Map<Long, SteamGeneratorNodeBlockEntity> byPos = ACTIVE_NODES.get(level.dimension());
        if (byPos == null || byPos.isEmpty()) return List.of();
        byPos.entrySet().removeIf(entry -> {
            SteamGeneratorNodeBlockEntity be = entry.getValue();
            return be == null || be.isRemoved() || be.level != level;
        });
        return List.copyOf(byPos.values());
    }

    /**
     * Only the controller that holds the claim can release it.
     */
    public void releaseControllerClaim(BlockPos controllerPos) {
        if (level == null || controllerPosLong != controllerPos.asLong()) return;
        controllerClaimTick = Long.MIN_VALUE;
        controllerPosLong = Long.MIN_VALUE;
    }

    /**
     * A claim lasts one game tick. The first claim in a new tick always wins, and a repeat from
     * the same controller succeeds. A different controller in the same tick takes over only if it
     * is strictly closer by squared distance; ties keep the existing holder.
     */
    public boolean claimByController(BlockPos controllerPos) {
        if (level == null) return false;
        long now = level.getGameTime();
        long incoming = controllerPos.asLong();
        if (controllerClaimTick != now) {
            controllerClaimTick = now;
            controllerPosLong = incoming;
            return true;
        }

        if (controllerPosLong == incoming) return true;

        BlockPos existing = BlockPos.of(controllerPosLong);
        double existingDist = existing.distSqr(worldPosition);
        double incomingDist = controllerPos.distSqr(worldPosition);
        if (incomingDist < existingDist) {
            controllerPosLong = incoming;
            return true;
        }
        return false;
    }

    public boolean isClaimedByController() {
        if (level == null || controllerPosLong == Long.MIN_VALUE) return false;
        // The claim counts on its own tick and the next one, e.g. claimed at 100 means claimed at
        // 100 and 101 but not at 102, so controllers must re-claim every tick.
        return level.getGameTime() - controllerClaimTick <= 1L;
    }

    public double potentialSuOutput() {
        return potentialSuOutput;
    }

    private void registerLiveNode() {
        if (level == null) return;
        ACTIVE_NODES
            .computeIfAbsent(level.dimension(), ignored -> new HashMap<>())
            .put(worldPosition.asLong(), this);
    }

    @Override
    public void onChunkUnloaded() {
        unregisterLiveNode();
        super.onChunkUnloaded();
    }

    private void unregisterLiveNode() {
        if (level == null) return;
        Map<Long, SteamGeneratorNodeBlockEntity> byPos = ACTIVE_NODES.get(level.dimension());
        if (byPos == null) return;
        // Removes the entry only if it still maps to this instance, then drops the dimension's map
        // once it is empty.
        byPos.remove(worldPosition.asLong(), this);
        if (byPos.isEmpty()) ACTIVE_NODES.remove(level.dimension(), byPos);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putDouble("soundRamp", soundRamp);
        tag.putDouble("toneTarget", toneTarget);
        // Runtime values go only into client packets, so saved data never carries rpm or SU.
        if (clientPacket) {
            tag.putDouble("rpm", rpm);
            tag.putDouble("suOutput", suOutput);
            tag.putDouble("steamUsedMbPerTick", steamUsedMbPerTick);
            tag.putInt("incomingSteamMbLastTick", incomingSteamMbLastTick);
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Sound state is clamped to 0–1 whatever the tag holds; a missing key reads as 0.
        soundRamp = Mth.clamp(tag.getDouble("soundRamp"), 0.0, 1.0);
        toneTarget = Mth.clamp(tag.getDouble("toneTarget"), 0.0, 1.0);
        if (clientPacket) {
            rpm = tag.getDouble("rpm");
            suOutput = tag.getDouble("suOutput");
            steamUsedMbPerTick = tag.getDouble("steamUsedMbPerTick");
            incomingSteamMbLastTick = tag.getInt("incomingSteamMbLastTick");
            // Clients derive available flow and potential SU from the synced values, since these
            // are not sent separately.
            availableSteamFlowMbPerTick = steamUsedMbPerTick;
            potentialSuOutput = suOutput;
        } else {
            // Loading from saved data resets every runtime value and the window, matching what
            // initialize does on the server.
            rpm = 0.0;
            suOutput = 0.0;
            potentialSuOutput = 0.0;
            steamUsedMbPerTick = 0.0;
            availableSteamFlowMbPerTick = 0.0;
            incomingSteamMbLastTick = 0;
            steamBufferMb = 0;
            heldSteamMbPerTick = 0.0;
            heldSuOutput = 0.0;
            resetSteamWindow();
            wasRunningLastTick = false;
        }
    }
}
