package com.melvatra.createsteamturbine.content.blockentity;

import com.melvatra.createsteamturbine.content.node.SteamNodeTierStats;
import com.melvatra.createsteamturbine.integration.sable.SableSubLevelCompat;
import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.steam.network.SteamNetworkManager;
import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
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
     * Server-side registry of ticking nodes per dimension, keyed by packed position. Stale entries
     * are dropped only when activeNodes() is called.
     */
    private static final Map<ResourceKey<Level>, Map<Long, SteamGeneratorNodeBlockEntity>> ACTIVE_NODES = new HashMap<>();

    private static final double SOUND_TRACK_TICKS = 100.0;
    private static final double SOUND_RISE_MULT = 2.0;
    private static final double SOUND_FALL_MULT = 3.0;
    private static final double SOUND_VOLUME_MULT = 2.0;

    private double rpm;
    private double suOutput;
    private double potentialSuOutput;
    private double steamUsedMbPerTick;
    private double availableSteamFlowMbPerTick;
    private int incomingSteamMbLastTick;
    private double soundRamp;
    private double toneTarget;
    private boolean wasRunningLastTick;

    /**
     * Long.MIN_VALUE marks a node that has never been claimed.
     */
    private long controllerClaimTick = Long.MIN_VALUE;
    private long controllerPosLong = Long.MIN_VALUE;

    private final AnimatableInstanceCache animCache = GeckoLibUtil.createInstanceCache(this);

    public SteamGeneratorNodeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.STEAM_GENERATOR_NODE.get(), pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide()) {
            return;
        }

        registerLiveNode();
        ensureMultiblock();
        SteamNodeTierStats stats = tierStats();
        double requested = stats.maxThroughputMbPerTick();
        BlockPos inlet = worldPosition.above();

        // Without a cap block directly above, the node draws no steam at all.
        if (!level.getBlockState(inlet).is(ModBlocks.STEAM_GENERATOR_CAP.get())) {
            availableSteamFlowMbPerTick = 0.0;
            steamUsedMbPerTick = 0.0;
        } else {
            availableSteamFlowMbPerTick = SteamNetworkManager.claimSteamFlow(level, inlet, requested);
            // The network may return more than was asked for, so only up to the tier maximum is
            // consumed.
            steamUsedMbPerTick = Math.min(availableSteamFlowMbPerTick, requested);
        }
        // Whole mb/t, rounded down, are used only for display.
        incomingSteamMbLastTick = (int) Math.floor(steamUsedMbPerTick);

        // A tier with zero throughput gives a ratio of 0 instead of dividing by zero. Example: 10
        // of 40 mb/t is 0.25, which is 64 RPM for a Turbine and 32 otherwise.
        double flowRatio = requested <= 0.0 ? 0.0 : Mth.clamp(steamUsedMbPerTick / requested, 0.0, 1.0);
        boolean hasSteam = flowRatio > 0.0001;
        // Turbine-family nodes reach a higher max shaft speed than the others.
        double maxRpmFromFlow = "Turbine".equals(stats.family()) ? 256.0 : 128.0;
        rpm = maxRpmFromFlow * flowRatio;

        potentialSuOutput = steamUsedMbPerTick * stats.suPerMb();
        // While claimed, this node adds no SU itself; the controller reads potentialSuOutput()
        // instead, so the same steam is not counted twice.
        suOutput = isClaimedByController() ? 0.0 : potentialSuOutput;
        updateGeneratedRotation();

        // Particles go out every 4 ticks and only when more than 0.1 mb/t is flowing.
        if (steamUsedMbPerTick > 0.1 && level.getGameTime() % 4L == 0L) {
            emitRunningParticles();
        }

        updateSound(hasSteam);
    }

    private void ensureMultiblock() {
        if (level == null) {
            return;
        }
        BlockPos up = worldPosition.above();
        if (level.getBlockState(up).is(ModBlocks.STEAM_GENERATOR_CAP.get())) {
            return;
        }
        // The cap is placed only where the sub-level check allows vertical growth and the space
        // above is replaceable.
        if (!SableSubLevelCompat.canExtendMultiblockVertically(level, up)) {
            return;
        }
        if (level.getBlockState(up).canBeReplaced()) {
            // Flag 3 notifies neighbours and sends the change to clients.
            level.setBlock(up, ModBlocks.STEAM_GENERATOR_CAP.get().defaultBlockState(), 3);
        }
    }

    private void updateSound(boolean running) {
        if (level == null) {
            return;
        }
        double flowRatio = 0.0;
        SteamNodeTierStats stats = tierStats();
        if (stats.maxThroughputMbPerTick() > 0.0) {
            flowRatio = Mth.clamp(steamUsedMbPerTick / stats.maxThroughputMbPerTick(), 0.0, 1.0);
        }
        // Logarithmic curve: the tone stays low until the flow nears its maximum.
        double k = 10.0;
        // Example: a ratio of 0.5 gives 1 - ln(6)/ln(11), about 0.25; 1.0 gives 1 and 0 gives 0.
        toneTarget = flowRatio <= 0.0
            ? 0.0
            : 1.0 - (Math.log1p((1.0 - flowRatio) * k) / Math.log1p(k));

        double target = running ? 1.0 : 0.0;
        // Ramp up quickly while steam flows, fade out more slowly without it.
        double riseAlpha = (1.0 / SOUND_TRACK_TICKS) * SOUND_RISE_MULT;
        double fallAlpha = (1.0 / (SOUND_TRACK_TICKS * SOUND_FALL_MULT));
        double alpha = running ? riseAlpha : fallAlpha;
        soundRamp += (target - soundRamp) * alpha;
        soundRamp = Mth.clamp(soundRamp, 0.0, 1.0);

        double familyPitchMul = "Turbine".equals(stats.family()) ? 2.0 : 1.0;

        // A single bass note plays only on the tick steam starts.
        if (running && !wasRunningLastTick) {
            level.playSound(null, worldPosition, SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.BLOCKS,
                2.1f, (float) Mth.clamp((0.55 * familyPitchMul), 0.3, 2.8));
        }

        // Every 10 ticks. Pitch moves from 0.78 towards a top of 0.88 to 1.83 as soundRamp rises;
        // volume spans 0.96 to 1.68.
        if (running && level.getGameTime() % 10L == 0L) {
            double pitchTop = 0.88 + (0.95 * toneTarget);
            double pitchNow = 0.78 + ((pitchTop - 0.78) * soundRamp);
            level.playSound(null, worldPosition, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS,
                (float) ((0.48 + (0.36 * soundRamp)) * SOUND_VOLUME_MULT),
                (float) Mth.clamp(pitchNow * familyPitchMul, 0.5, 2.8));
        }

        wasRunningLastTick = running;
    }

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
    public float getGeneratedSpeed() {
        return (float) rpm;
    }

    /**
     * Create multiplies capacity by speed, so dividing SU by RPM makes the product equal suOutput,
     * e.g. 2048 SU at 128 RPM gives 16. Below 0.01 RPM it returns 0 to avoid dividing by near
     * zero.
     */
    @Override
    public float calculateAddedStressCapacity() {
        double speed = Math.max(0.0, Math.abs(rpm));
        if (speed < 0.01) {
            return 0f;
        }
        return (float) (suOutput / speed);
    }

    public String statusLine() {
        SteamNodeTierStats stats = tierStats();
        String linked = isClaimedByController() ? " | Linked Ctrl" : "";
        return String.format(
            "Steam %.1f/%.1f mb/t | Inlet %.0f mb/t | Eff %.0f%% | %.0f RPM | %.0f SU%s",
            steamUsedMbPerTick,
            stats.maxThroughputMbPerTick(),
            (double) incomingSteamMbLastTick,
            stats.efficiencyMultiplier() * 100.0,
            rpm,
            suOutput,
            linked
        );
    }

    @Override
    public boolean addToGoggleTooltip(List<net.minecraft.network.chat.Component> tooltip, boolean isPlayerSneaking) {
        boolean hasContent = super.addToGoggleTooltip(tooltip, isPlayerSneaking);

        SteamNodeTierStats stats = tierStats();
        tooltip.add(Component.literal(String.format("Steam %.1f/%.1f mb/t", steamUsedMbPerTick, stats.maxThroughputMbPerTick()))
            .withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal(String.format("RPM %.0f | SU %.0f", rpm, suOutput))
            .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal(String.format("Eff %.0f%% | Inlet %.0f mb/t", stats.efficiencyMultiplier() * 100.0, (double) incomingSteamMbLastTick))
            .withStyle(ChatFormatting.DARK_AQUA));

        if (isClaimedByController()) {
            tooltip.add(Component.literal("Linked to Generator Controller")
                .withStyle(ChatFormatting.GOLD));
        }
        return hasContent;
    }

    // Fluid stubs: steam reaches this node only through the network claim in tick().
    public int fillSteamInstant(FluidStack stack, IFluidHandler.FluidAction action) {
        return 0;
    }

    public FluidStack currentTickSteam() {
        return FluidStack.EMPTY;
    }

    public boolean isTurbineFamily() {
        return "Turbine".equals(tierStats().family());
    }

    public int tier() {
        return tierStats().tier();
    }

    public int displaySteamMbTick() {
        return incomingSteamMbLastTick;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, this::spinAnim));
    }

    private PlayState spinAnim(AnimationState<SteamGeneratorNodeBlockEntity> state) {
        // Uses the shaft's network speed rather than this node's own rpm. 60 RPM plays at 1x, e.g.
        // 256 RPM is about 4.3x, capped at 12x.
        double visualRpm = Math.abs(getSpeed());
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
     * Looked up from the block's registry id on every call, so tier and family follow the current
     * block.
     */
    private SteamNodeTierStats tierStats() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(getBlockState().getBlock());
        return SteamNodeTierStats.fromBlockId(id);
    }

    /**
     * Prunes removed nodes and nodes from another level, then returns a copy so callers can
     * iterate while nodes keep registering.
     */
    public static Iterable<SteamGeneratorNodeBlockEntity> activeNodes(Level level) {
        Map<Long, SteamGeneratorNodeBlockEntity> byPos = ACTIVE_NODES.get(level.dimension());
        if (byPos == null || byPos.isEmpty()) {
            return List.of();
        }
        byPos.entrySet().removeIf(entry -> {
            SteamGeneratorNodeBlockEntity be = entry.getValue();
            return be == null || be.isRemoved() || be.level != level;
        });
        return List.copyOf(byPos.values());
    }

    /**
     * Controllers must claim each game tick. The first claim in a new tick always wins; within the
     * same tick the same controller keeps it, and a different one takes over only if strictly
     * closer by squared distance, so a tie leaves the earlier claimant.
     */
    public boolean claimByController(BlockPos controllerPos) {
        if (level == null) {
            return false;
        }
        long now = level.getGameTime();
        long incoming = controllerPos.asLong();

        if (controllerClaimTick != now) {
            controllerClaimTick = now;
            controllerPosLong = incoming;
            return true;
        }

        if (controllerPosLong == incoming) {
            return true;
        }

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
        // A claim counts only during the game tick it was made, so if no controller renews it this
        // tick, the node falls back to driving its own shaft.
        return level != null && controllerClaimTick == level.getGameTime() && controllerPosLong != Long.MIN_VALUE;
    }

    public double potentialSuOutput() {
        return potentialSuOutput;
    }

    /**
     * Runs every tick, so a reloaded node is registered again, and a new entity at the same
     * position replaces the old one.
     */
    private void registerLiveNode() {
        if (level == null) {
            return;
        }
        ACTIVE_NODES.computeIfAbsent(level.dimension(), ignored -> new HashMap<>())
            .put(worldPosition.asLong(), this);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putDouble("rpm", rpm);
        tag.putDouble("suOutput", suOutput);
        tag.putDouble("potentialSuOutput", potentialSuOutput);
        tag.putDouble("steamUsedMbPerTick", steamUsedMbPerTick);
        tag.putDouble("availableSteamFlowMbPerTick", availableSteamFlowMbPerTick);
        tag.putInt("incomingSteamMbLastTick", incomingSteamMbLastTick);
        tag.putDouble("soundRamp", soundRamp);
        tag.putDouble("toneTarget", toneTarget);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        rpm = tag.getDouble("rpm");
        suOutput = tag.getDouble("suOutput");
        potentialSuOutput = tag.getDouble("potentialSuOutput");
        steamUsedMbPerTick = tag.getDouble("steamUsedMbPerTick");
        availableSteamFlowMbPerTick = tag.getDouble("availableSteamFlowMbPerTick");
        // Loaded values are clamped to the ranges that tick() produces.
        incomingSteamMbLastTick = Math.max(0, tag.getInt("incomingSteamMbLastTick"));
        soundRamp = Mth.clamp(tag.getDouble("soundRamp"), 0.0, 1.0);
        toneTarget = Mth.clamp(tag.getDouble("toneTarget"), 0.0, 1.0);
        // Inferred from the saved rpm so a reload of a running node does not replay the start
        // note.
        wasRunningLastTick = rpm > 0.01;
    }
}
