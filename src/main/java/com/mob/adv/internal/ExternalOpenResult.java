/*
 * Immutable value pairing whether an external open succeeded with a fallback URL, which defaults
 * to the empty string when only the flag is given.
 */
package com.mob.adv.internal;

import java.util.Objects;

/**
 * @property opened
 * @property fallbackUrl
 */
public final class ExternalOpenResult {

    public final boolean opened;
    public final String fallbackUrl;

    public ExternalOpenResult(boolean opened) {
        this(opened, "");
    }

    public ExternalOpenResult(boolean opened, String fallbackUrl) {
        this.opened = opened;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExternalOpenResult)) return false;
        ExternalOpenResult that = (ExternalOpenResult) other;
        if (opened != that.opened) return false;
        return Objects.equals(fallbackUrl, that.fallbackUrl);
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false, and fallbackUrl
        // is then mixed in with multiplier 31; for example, (true, "") gives 1231 * 31 + 0 =
        // 38161.
        int result = opened ? 1231 : 1237;
        result = result * 31 + fallbackUrl.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "ExternalOpen(opened=" + opened + ", fallbackUrl=" + fallbackUrl + ")";
    }
}
