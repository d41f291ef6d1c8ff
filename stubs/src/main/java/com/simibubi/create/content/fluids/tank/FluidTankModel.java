// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.fluids.tank;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.AllSpriteShifts;
import com.simibubi.create.foundation.block.connected.CTModel;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/** The tank's model: every face's quads, drawn with the tank's connected textures. */
public class FluidTankModel extends CTModel {
    private FluidTankModel(BakedModel originalModel) {
        super(originalModel, new FluidTankCTBehaviour(AllSpriteShifts.FLUID_TANK, AllSpriteShifts.FLUID_TANK_TOP, AllSpriteShifts.FLUID_TANK_INNER));
    }

    public static FluidTankModel standard(BakedModel originalModel) {
        return new FluidTankModel(originalModel);
    }

    @Override
    protected ModelData.Builder gatherModelData(ModelData.Builder builder, BlockAndTintGetter world, BlockPos pos, BlockState state, ModelData blockEntityData) {
        return super.gatherModelData(builder, world, pos, state, blockEntityData);
    }

    /**
     * Unlike Create, which skips faces culled against neighbouring tanks, this stub ignores side,
     * culls nothing and returns all six faces' quads on every call.
     */
    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData extraData, RenderType renderType) {
        List<BakedQuad> quads = new ArrayList<>();
        for (Direction d : Direction.values()) {
            quads.addAll(super.getQuads(state, d, rand, extraData, renderType));
        }
        return quads;
    }
}
