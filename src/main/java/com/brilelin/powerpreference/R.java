package com.brilelin.powerpreference;

public final class R {
    private R() {}

    public static final class attr {
        public static int pp_background = 2130969972;
        public static int pp_corners_radius = 2130969973;
        public static int pp_elevation = 2130969974;
        public static int pp_icon = 2130969975;
        public static int pp_padding = 2130969976;
        public static int pp_sbp_default_value = 2130969977;
        public static int pp_sbp_step = 2130969978;
        public static int pp_sbp_value_from = 2130969979;
        public static int pp_sbp_value_to = 2130969980;
        public static int pp_scdp_auto_select = 2130969981;
        public static int pp_scdp_text_cancel = 2130969982;
        public static int pp_scdp_text_ok = 2130969983;
        public static int pp_scdp_title = 2130969984;
        public static int pp_sp_toggle_on_click = 2130969985;
        public static int pp_summary = 2130969986;
        public static int pp_summary_text_size = 2130969987;
        public static int pp_title = 2130969988;
        public static int pp_title_drawable_end = 2130969989;
        public static int pp_title_drawable_start = 2130969990;
        public static int pp_title_text_size = 2130969991;
        public static int ppg_disabled_icon_tint_color = 2130969992;
        public static int ppg_icon_tint_color = 2130969993;
        public static int ppg_inner_background = 2130969994;
        public static int ppg_separator_color = 2130969995;
        public static int ppg_title = 2130969996;
        public static int ppg_title_text_color = 2130969997;
        public static int ppg_title_text_size = 2130969998;

        private attr() {}
    }

    public static final class color {
        public static int main_text_color = 2131100515;

        private color() {}
    }

    public static final class id {
        public static int bottom_view = 2131361986;
        public static int bottom_view_id = 2131361987;
        public static int container = 2131362068;
        public static int icon = 2131362411;
        public static int inner_content_container = 2131362442;
        public static int separator = 2131363016;
        public static int side_view = 2131363042;
        public static int side_view_id = 2131363043;
        public static int summary = 2131363107;
        public static int switch_btn = 2131363113;
        public static int title = 2131363160;

        private id() {}
    }

    public static final class layout {
        public static int base_preference = 2131558462;
        public static int preferences_group = 2131558763;
        public static int stub_slider = 2131558768;
        public static int stub_switch = 2131558769;

        private layout() {}
    }

    public static final class styleable {
        public static int BasePreference_pp_background = 0;
        public static int BasePreference_pp_corners_radius = 1;
        public static int BasePreference_pp_elevation = 2;
        public static int BasePreference_pp_icon = 3;
        public static int BasePreference_pp_padding = 4;
        public static int BasePreference_pp_summary = 5;
        public static int BasePreference_pp_summary_text_size = 6;
        public static int BasePreference_pp_title = 7;
        public static int BasePreference_pp_title_drawable_end = 8;
        public static int BasePreference_pp_title_drawable_start = 9;
        public static int BasePreference_pp_title_text_size = 10;
        public static int BasePreference_ppg_disabled_icon_tint_color = 11;
        public static int BasePreference_ppg_icon_tint_color = 12;
        public static int PowerPreferenceGroup_ppg_inner_background = 0;
        public static int PowerPreferenceGroup_ppg_separator_color = 1;
        public static int PowerPreferenceGroup_ppg_title = 2;
        public static int PowerPreferenceGroup_ppg_title_text_color = 3;
        public static int PowerPreferenceGroup_ppg_title_text_size = 4;
        public static int SingleChoiceDialogPreference_pp_scdp_auto_select = 0;
        public static int SingleChoiceDialogPreference_pp_scdp_text_cancel = 1;
        public static int SingleChoiceDialogPreference_pp_scdp_text_ok = 2;
        public static int SingleChoiceDialogPreference_pp_scdp_title = 3;
        public static int SliderPreference_pp_sbp_default_value = 0;
        public static int SliderPreference_pp_sbp_step = 1;
        public static int SliderPreference_pp_sbp_value_from = 2;
        public static int SliderPreference_pp_sbp_value_to = 3;
        public static int SwitchPreference_android_disableDependentsState = 2;
        public static int SwitchPreference_android_summaryOff = 1;
        public static int SwitchPreference_android_summaryOn = 0;
        public static int SwitchPreference_android_switchTextOff = 4;
        public static int SwitchPreference_android_switchTextOn = 3;
        public static int SwitchPreference_disableDependentsState = 5;
        public static int SwitchPreference_pp_sp_toggle_on_click = 6;
        public static int SwitchPreference_summaryOff = 7;
        public static int SwitchPreference_summaryOn = 8;
        public static int SwitchPreference_switchTextOff = 9;
        public static int SwitchPreference_switchTextOn = 10;
        public static int[] BasePreference = {2130969972, 2130969973, 2130969974, 2130969975, 2130969976, 2130969986, 2130969987, 2130969988, 2130969989, 2130969990, 2130969991, 2130969992, 2130969993};
        public static int[] PowerPreferenceGroup = {2130969994, 2130969995, 2130969996, 2130969997, 2130969998};
        public static int[] SingleChoiceDialogPreference = {2130969981, 2130969982, 2130969983, 2130969984};
        public static int[] SliderPreference = {2130969977, 2130969978, 2130969979, 2130969980};
        public static int[] SwitchPreference = {16843247, 16843248, 16843249, 16843627, 16843628, 2130969044, 2130969985, 2130970263, 2130970264, 2130970273, 2130970274};

        private styleable() {}
    }
}
