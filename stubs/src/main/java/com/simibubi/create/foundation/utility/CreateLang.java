// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.foundation.utility;

import net.createmod.catnip.lang.LangBuilder;

public final class CreateLang {
    private CreateLang() {
    }

    public static LangBuilder builder() {
        return new LangBuilder("create");
    }
}
