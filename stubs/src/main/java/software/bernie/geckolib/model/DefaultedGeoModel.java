// Stand-in for GeckoLib (see README): only what the mod reaches.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;

/** Finds its files by convention: geo/<kind>/x.geo.json, textures/<kind>/x.png and animations/<kind>/x.animation.json. */
public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation assetPath;

    protected DefaultedGeoModel(ResourceLocation assetSubpath) {
        // Only the base path is kept and the three paths are formatted on each call, while
        // GeckoLib formats all three once, in its constructor.
        this.assetPath = assetSubpath;
    }

    protected abstract String subtype();

    public ResourceLocation buildFormattedModelPath(ResourceLocation basePath) {
        return basePath.withPath("geo/" + subtype() + "/" + basePath.getPath() + ".geo.json");
    }

    public ResourceLocation buildFormattedAnimationPath(ResourceLocation basePath) {
        return basePath.withPath("animations/" + subtype() + "/" + basePath.getPath() + ".animation.json");
    }

    public ResourceLocation buildFormattedTexturePath(ResourceLocation basePath) {
        return basePath.withPath("textures/" + subtype() + "/" + basePath.getPath() + ".png");
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return buildFormattedModelPath(assetPath);
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return buildFormattedTexturePath(assetPath);
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return buildFormattedAnimationPath(assetPath);
    }
}
