/*
 * Holds drawable resource IDs as static ints, covering ad badges, banners, cards, reward and
 * splash backgrounds, the web progress bar, and icons.
 */
package com.mob.adv.internal;

public abstract class DrawableIds {
    /**
     * Values rise by one per field in declaration order. The fields are public and not final, so
     * any code can reassign them at runtime and every later lookup will see the new value.
     */
    public static int bg_ad_badge = 2130837504;
    public static int bg_ad_banner = 2130837505;
    public static int bg_ad_bottom_panel = 2130837506;
    public static int bg_ad_card = 2130837507;
    public static int bg_ad_desc_bar = 2130837508;
    public static int bg_ad_icon_circle = 2130837509;
    public static int bg_ks_circle_btn = 2130837510;
    public static int bg_reward_cta = 2130837511;
    public static int bg_reward_fade = 2130837512;
    public static int bg_reward_sheet = 2130837513;
    public static int bg_splash_adtag = 2130837514;
    public static int bg_splash_chip = 2130837515;
    public static int bg_splash_cta = 2130837516;
    public static int bg_splash_shade = 2130837517;
    public static int bg_splash_shake = 2130837518;
    public static int bg_splash_skip = 2130837519;
    public static int bg_splash_social_answer = 2130837520;
    public static int bg_splash_social_avatar = 2130837521;
    public static int bg_splash_social_callback = 2130837522;
    public static int bg_splash_social_card = 2130837523;
    public static int bg_splash_social_close = 2130837524;
    public static int bg_splash_social_decline = 2130837525;
    public static int bg_splash_social_ring = 2130837526;
    public static int bg_splash_social_shade = 2130837527;
    public static int bg_splash_tip = 2130837528;
    public static int bg_splash_wave = 2130837529;
    public static int bg_web_progress = 2130837530;
    /**
     * From here on the names drop the bg_ prefix: these are standalone images and icons such as
     * close buttons, the logo and the two sound toggles.
     */
    public static int count_down = 2130837531;
    public static int download = 2130837532;
    public static int finger = 2130837533;
    public static int ic_close = 2130837534;
    public static int ic_close_2 = 2130837535;
    public static int ic_splash_close = 2130837536;
    public static int ic_splash_phone = 2130837537;
    public static int ic_web_back = 2130837538;
    public static int icon_star = 2130837539;
    public static int logo = 2130837540;
    public static int quit = 2130837541;
    public static int sound = 2130837542;
    public static int sound_off = 2130837543;
    public static int white10 = 2130837544;
}
