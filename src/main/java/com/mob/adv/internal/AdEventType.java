/*
 * Enumerates the kinds of ad event, video completion and video error among them.
 */
package com.mob.adv.internal;

public enum AdEventType {
    Show,
    Click,
    Skip,
    Close,
    Reward,
    VideoComplete,
    VideoError
}
