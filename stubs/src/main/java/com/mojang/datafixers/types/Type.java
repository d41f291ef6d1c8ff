// Stand-in for Mojang DataFixerUpper (see README): only what the mod reaches.
package com.mojang.datafixers.types;

/** Data-fixer typing; the stand-in builds block entity types without it. */
public abstract class Type<A> {
}
