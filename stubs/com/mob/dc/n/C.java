package com.mob.dc.n;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the shell's native body sealing (com.mob.dc.n.C of the shell SDK): a plain reversible
 * encoding, Base64 of the UTF-8 JSON text. The server stand-in (com.mob.adv.server.AdServerStub) uses
 * the same class to open requests and seal answers.
 */
public final class C {

    private C() {
    }

    /** Seals a JSON body; the context is unused and may be null. */
    public static String a(Context context, String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** Opens a sealed body back into its JSON text. */
    public static String b(String raw) {
        return new String(Base64.getDecoder().decode(raw.trim()), StandardCharsets.UTF_8);
    }
}
