/*
 * Holds view ID ints for the ad layouts, grouped by prefix: btn_ buttons, iv_ images, layout_
 * containers, pb_ and texture_ single views, tv_ text, view_ rings, and the web container. Values
 * rise by one in declaration order, which is alphabetical by name. The fields are public, static
 * and not final, so any code can reassign them and every later findViewById-style lookup will use
 * the new value.
 */
package com.mob.adv.internal;

public abstract class ViewIds {
    /**
     * Button IDs, kept in alphabetical order like every group in this class.
     */
    public static int btn_answer = 2130903040;
    public static int btn_callback = 2130903041;
    public static int btn_close = 2130903042;
    public static int btn_decline = 2130903043;
    public static int btn_download = 2130903044;
    public static int btn_missed_close = 2130903045;
    public static int btn_one = 2130903046;
    public static int btn_second_close = 2130903047;
    public static int btn_second_cta = 2130903048;
    public static int btn_sure = 2130903049;
    public static int btn_two = 2130903050;
    /**
     * Image view IDs, including the close, logo, sound and web navigation images.
     */
    public static int iv = 2130903051;
    public static int iv_answer = 2130903052;
    public static int iv_avatar = 2130903053;
    public static int iv_blur = 2130903054;
    public static int iv_close = 2130903055;
    public static int iv_finger = 2130903056;
    public static int iv_icon = 2130903057;
    public static int iv_logo = 2130903058;
    public static int iv_missed_avatar = 2130903059;
    public static int iv_sound = 2130903060;
    public static int iv_web_back = 2130903061;
    public static int iv_web_close = 2130903062;
    /**
     * Container IDs, used to find layout regions such as the action bar, bottom bar, media area
     * and web toolbar.
     */
    public static int layout_action_bar = 2130903063;
    public static int layout_bottom_bar = 2130903064;
    public static int layout_call = 2130903065;
    public static int layout_call_actions = 2130903066;
    public static int layout_cta = 2130903067;
    public static int layout_dock = 2130903068;
    public static int layout_main = 2130903069;
    public static int layout_media = 2130903070;
    public static int layout_missed = 2130903071;
    public static int layout_missed_card = 2130903072;
    public static int layout_rating_bar = 2130903073;
    public static int layout_second = 2130903074;
    public static int layout_second_card = 2130903075;
    public static int layout_status = 2130903076;
    public static int layout_swipe = 2130903077;
    public static int layout_swipe_arrows = 2130903078;
    public static int layout_swipe_hint = 2130903079;
    public static int layout_web_toolbar = 2130903080;
    /**
     * A progress bar ID and a texture view ID, each a single view.
     */
    public static int pb_web = 2130903081;
    public static int texture_view = 2130903082;
    /**
     * Text view IDs, including the countdown, skip, description and the titles for both the page
     * and the web browser.
     */
    public static int tv_answer = 2130903083;
    public static int tv_app_name = 2130903084;
    public static int tv_call_hint = 2130903085;
    public static int tv_call_label = 2130903086;
    public static int tv_call_title = 2130903087;
    public static int tv_caller_meta = 2130903088;
    public static int tv_caller_name = 2130903089;
    public static int tv_count_down = 2130903090;
    public static int tv_desc = 2130903091;
    public static int tv_missed_count = 2130903092;
    public static int tv_missed_meta = 2130903093;
    public static int tv_missed_name = 2130903094;
    public static int tv_msg = 2130903095;
    public static int tv_second_ask = 2130903096;
    public static int tv_second_count = 2130903097;
    public static int tv_second_name = 2130903098;
    public static int tv_skip = 2130903099;
    public static int tv_splash_tip = 2130903100;
    public static int tv_swipe_arrow = 2130903101;
    public static int tv_swipe_arrow_bot = 2130903102;
    public static int tv_swipe_arrow_mid = 2130903103;
    public static int tv_title = 2130903104;
    public static int tv_wave_cta = 2130903105;
    public static int tv_wave_title = 2130903106;
    public static int tv_web_title = 2130903107;
    /**
     * Three ring view IDs numbered 1 to 3, followed by the web container ID.
     */
    public static int view_ring_1 = 2130903108;
    public static int view_ring_2 = 2130903109;
    public static int view_ring_3 = 2130903110;
    public static int web_container = 2130903111;
}
