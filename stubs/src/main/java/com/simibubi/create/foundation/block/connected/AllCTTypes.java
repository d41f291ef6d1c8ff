// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.foundation.block.connected;

public enum AllCTTypes implements CTType {
    RECTANGLE
}
