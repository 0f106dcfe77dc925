/*
 * Maps a single value onto one of two static SplashAdLoader handlers, chosen by kind, so one class
 * can serve as either function.
 */
package com.mob.adv.internal;

import com.mob.adv.loader.SplashAdLoader;

/**
 * Kind 0 takes an interaction message to the splash click; kind 1 takes a Boolean (report a skip)
 * to the splash close.
 */
public final class LoaderMapper {
    public final int kind;
    public final SplashAdLoader loader;

    public LoaderMapper(int kind, SplashAdLoader loader) {
        this.kind = kind;
        this.loader = loader;
    }

    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return SplashAdLoader.onInteractClick(this.loader, (String) value);
            // Every kind other than 0 comes here; the value must be a Boolean, or the cast throws
            // ClassCastException.
            default:
                return SplashAdLoader.onSplashFinish(this.loader, (Boolean) value);
        }
    }
}
