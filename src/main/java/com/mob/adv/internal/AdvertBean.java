/*
 * A plain mutable record of one advert's fields. Every string starts empty rather than null, so
 * callers such as AdLoadTask can call equals on it, and duration starts at 0.
 */
package com.mob.adv.internal;

/**
 * One advert's material, as the own fill gives it.
 */
public final class AdvertBean {
    public String requestId = "";
    public String adId = "";
    public String packageName = "";
    public String appName = "";
    public String description = "";
    public String downloadUrl = "";
    public String imageUrl = "";
    public String videoUrl = "";
    public String materialType = "";
    public String openUrl = "";
    public String ecpmText = "";
    public String extra = "";
    public int duration;
}
