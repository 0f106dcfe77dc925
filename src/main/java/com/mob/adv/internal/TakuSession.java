/*
 * Wraps a TakuAdHandle as an AdPayload and maps AdEventType values to the matching
 * TakuAdHandle.Event.
 */
package com.mob.adv.internal;

import com.mob.adv.taku.TakuAdHandle;

public final class TakuSession implements AdPayload {

    public final TakuAdHandle handle;

    // TakuAdHandle#Event 成员映射
    public static TakuAdHandle.Event mapEvent(AdEventType adEventType) {
        switch (adEventType) {
            case Click:
                return TakuAdHandle.Event.Click;
            case Close:
                return TakuAdHandle.Event.Close;
            case Reward:
                return TakuAdHandle.Event.Reward;
            case Show:
                return TakuAdHandle.Event.Show;
            case Skip:
                return TakuAdHandle.Event.Skip;
            case VideoComplete:
                return TakuAdHandle.Event.VideoComplete;
            case VideoError:
                return TakuAdHandle.Event.VideoError;
            // Reached only by a constant outside the seven listed; a null adEventType throws
            // NullPointerException from the switch itself.
            default:
                throw new InternalRuntimeException();
        }
    }

    public TakuSession(TakuAdHandle handle) {
        this.handle = handle;
    }

}
