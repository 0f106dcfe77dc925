package com.mob.adv.internal;

import com.mob.adv.loader.BaseAdLoader;

/**
 * Holds a loader for its callbacks: kind 1 checks the loaded material once the image request is
 * done; kind 2 only carries the reward loader to its fragment.
 */
public final class AdLoadTask {
    public final BaseAdLoader loader;
    public final int kind;

    public AdLoadTask(BaseAdLoader loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    public final void runTask() {
        if (kind == 1) {
            loader.checkLoadStatus();
        }
    }
}
