/*
 * Holds a controller, a string and an int tag. When the surface is ready it hands the string to
 * the controller's setFilePath, and when playback starts it mutes the controller. Both switch
 * branches make the same call, so the type value does not change the outcome.
 */
package com.mob.adv.internal;

public final class PlaybackAction extends AdSlotUtil {
    /**
     * Selects a switch branch in each callback; any value other than 0 takes the default branch.
     */
    public final int type;
    public final VideoPlayerController owner;
    public final String argument;

    public PlaybackAction(VideoPlayerController owner, String argument, int type) {
        super();
        this.type = type;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onSurfaceReady() {
        switch (type) {
            case 0:
                owner.setFilePath(argument);
                return;
            default:
                owner.setFilePath(argument);
                return;
        }
    }

    @Override
    public final void onPlaybackStarted() {
        switch (type) {
            case 0:
                owner.mute();
                return;
            default:
                owner.mute();
                return;
        }
    }
}
