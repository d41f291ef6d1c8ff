// Stand-in for GeckoLib (see README): only what the mod reaches.
package software.bernie.geckolib.renderer;

import java.io.IOException;
import java.io.InputStream;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

/**
 * Renders a block entity from its model: it runs every animation controller, then loads the
 * model, texture and animation files the model names (a missing file fails, as in the game) and
 * checks each animation played is in the animation file. The last frame is kept so it can be read.
 */
public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    protected final GeoModel<T> model;
    private Frame lastFrame;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public void render(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        ResourceLocation modelPath = model.getModelResource(animatable);
        ResourceLocation texture = model.getTextureResource(animatable);
        ResourceLocation animations = model.getAnimationResource(animatable);
        read(modelPath);
        read(texture);
        JsonObject animationFile = new Gson().fromJson(new String(read(animations)), JsonObject.class);
        RawAnimation playing = null;
        double speed = 0;
        for (AnimationController<T> controller : animatable.getAnimatableInstanceCache().<T>getManagerForId(animatable.getBlockPos().asLong()).getAnimationControllers().values()) {
            controller.process(new AnimationState<>(animatable, 0, 0, partialTick, false));
            if (controller.getCurrentRawAnimation() != null) {
                playing = controller.getCurrentRawAnimation();
                speed = controller.getAnimationSpeed();
                for (RawAnimation.Stage stage : playing.getAnimationStages()) {
                    if (!animationFile.getAsJsonObject("animations").has(stage.animationName())) {
                        throw new IllegalStateException("No animation " + stage.animationName() + " in " + animations);
                    }
                }
            }
        }
        lastFrame = new Frame(modelPath, texture, animations, playing, speed, packedLight);
    }

    private static byte[] read(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = GeoBlockRenderer.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing resource " + path);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Host: what the last render drew. */
    public Frame lastFrame() {
        return lastFrame;
    }

    public record Frame(ResourceLocation model, ResourceLocation texture, ResourceLocation animation, RawAnimation playing, double speed, int packedLight) {
    }
}
