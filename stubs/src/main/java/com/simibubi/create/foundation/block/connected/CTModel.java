// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.foundation.block.connected;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.client.resources.model.BakedModel;
import net.neoforged.neoforge.client.model.data.ModelData;

/** A block model whose quads take the connected textures its behaviour picks for them. */
public class CTModel implements BakedModel {
    protected final BakedModel originalModel;
    protected final ConnectedTextureBehaviour behaviour;

    public CTModel(BakedModel originalModel, ConnectedTextureBehaviour behaviour) {
        this.originalModel = originalModel;
        this.behaviour = behaviour;
    }

    @Override
    public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData blockEntityData) {
        return gatherModelData(ModelData.builder(), level, pos, state, blockEntityData).build();
    }

    /**
     * Create fills this with connection data gathered from neighbouring blocks; this stub adds
     * nothing.
     */
    protected ModelData.Builder gatherModelData(ModelData.Builder builder, BlockAndTintGetter world, BlockPos pos, BlockState state, ModelData blockEntityData) {
        return builder;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand) {
        return getQuads(state, side, rand, ModelData.EMPTY, null);
    }

    /** A quad drawn with a shift's original sprite is drawn with its target instead. */
    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData extraData, RenderType renderType) {
        List<BakedQuad> quads = new ArrayList<>();
        for (BakedQuad quad : originalModel.getQuads(state, side, rand, extraData, renderType)) {
            CTSpriteShiftEntry shift = behaviour.getShift(state, quad.getDirection(), quad.getSprite());
            // Create remaps each quad's UVs onto the connected variant chosen from the neighbours;
            // this stub swaps in a quad with only a direction and the whole target sprite,
            // ignoring neighbours.
            quads.add(shift != null && shift.getOriginal() == quad.getSprite() ? new BakedQuad(quad.getDirection(), shift.getTarget()) : quad);
        }
        return quads;
    }
}
