// Stand-in for NeoForge (see README): only what the mod reaches.
package net.neoforged.neoforge.client.model.data;

/** A key for one value of a block's model data. */
public class ModelProperty<T> {
}
