/*
 * Holds layout resource IDs as static ints for the dialogs, the reward and web fragments, and the
 * banner, native and splash layouts. Values rise by one in declaration order.
 */
package com.mob.adv.internal;

public abstract class LayoutIds {
    public static int dialog_finish_reward = 2130968576;
    public static int dialog_interstitial = 2130968577;
    public static int dialog_toast = 2130968578;
    public static int fragment_portrait_reward_video = 2130968579;
    public static int fragment_web_browser = 2130968580;
    public static int include_ad_cover_bar = 2130968581;
    public static int layout_banner = 2130968582;
    public static int layout_native = 2130968583;
    public static int layout_splash = 2130968584;
    public static int layout_splash_social = 2130968585;
}
