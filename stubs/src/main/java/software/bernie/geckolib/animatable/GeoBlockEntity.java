// Stand-in for GeckoLib (see README): only what the mod reaches.
package software.bernie.geckolib.animatable;

public interface GeoBlockEntity extends GeoAnimatable {
}
