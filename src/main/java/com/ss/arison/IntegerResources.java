/*
 * Holds 24 named int literals in a final class with no behaviour, laid out like DrawableResources:
 * names in ASCII order, and values rising strictly from 2131361792 to 2131361825 with gaps. For
 * example, 2131361797 to 2131361799 between cancel_button_image_alpha and config_tooltipAnimTime
 * have no name. As constant variables, the fields are copied into readers at compile time.
 */
package com.ss.arison;

public final class IntegerResources {

    public static final int abc_config_activityDefaultDur = 2131361792;

    public static final int abc_config_activityShortDur = 2131361793;

    public static final int app_bar_elevation_anim_duration = 2131361794;

    public static final int bottom_sheet_slide_duration = 2131361795;

    public static final int cancel_button_image_alpha = 2131361796;

    public static final int config_tooltipAnimTime = 2131361800;

    public static final int design_snackbar_text_max_lines = 2131361801;

    public static final int design_tab_indicator_anim_duration_ms = 2131361802;

    public static final int df_cPluginId = 2131361803;

    /**
     * Uppercase P (80) sorts before lowercase o (111), so df_cPluginId comes before this field and
     * holds the lower value.
     */
    public static final int df_consoleStyle = 2131361804;

    public static final int df_icon_set_id = 2131361805;

    public static final int df_widgetId = 2131361807;

    public static final int google_play_services_version = 2131361808;

    public static final int hide_password_duration = 2131361809;

    public static final int mtrl_btn_anim_delay_ms = 2131361811;

    public static final int mtrl_btn_anim_duration_ms = 2131361812;

    public static final int mtrl_chip_anim_duration = 2131361818;

    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361819;

    public static final int show_password_duration = 2131361820;

    public static final int slot1_default_id = 2131361821;

    public static final int slot2_default_id = 2131361822;

    public static final int slot3_default_id = 2131361823;

    public static final int slot4_default_id = 2131361824;

    public static final int status_bar_notification_info_maxnum = 2131361825;
}
