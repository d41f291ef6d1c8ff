// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The integrated server's level; block updates reach the client level linked to it. */
public class ServerLevel extends Level {
    /** Particles sent, oldest first. */
    public final List<SentParticles> particles = new ArrayList<>();
    private ClientLevel client;

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, false);
    }

    /** Host: the client level that receives this level's updates. */
    public void linkClient(ClientLevel client) {
        this.client = client;
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        particles.add(new SentParticles(type, x, y, z, count));
        return count;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client != null) {
            client.receiveBlockUpdate(pos, getBlockState(pos), getBlockEntity(pos));
        }
    }

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {
    }
}
