/*
 * Bundles everything one slot fill needs: the host activity, the slot key, the user id, the extra
 * data, the placement id and the two config objects. Every field is final and set once in the
 * constructor. The JSONObjects are stored as passed, so later changes to them show through here.
 */
package com.mob.adv.internal;

import android.app.Activity;

import org.json.JSONObject;

/**
 * One slot's fill request: source is the source's entry of the slot config's "sources", slot the
 * slot's own entry.
 */
public final class FillRequest {
    public final Activity activity;
    public final String slotKey;
    public final String userId;
    public final String extraData;
    public final JSONObject source;
    public final String placementId;
    public final JSONObject slot;

    public FillRequest(Activity activity, String slotKey, String userId, String extraData, JSONObject source, String placementId, JSONObject slot) {
        this.activity = activity;
        this.slotKey = slotKey;
        this.userId = userId;
        this.extraData = extraData;
        this.source = source;
        this.placementId = placementId;
        this.slot = slot;
    }
}
