// Stand-in for GeckoLib (see README): only what the mod reaches.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE, STOP
}
