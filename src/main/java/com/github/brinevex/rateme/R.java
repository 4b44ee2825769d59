package com.github.brinevex.rateme;

public final class R {
    private R() {
    }

    public final static class styleable {
        public static final int[] FontFamily = new int[]{
                R.attr.fontProviderAuthority,
                R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage,
                R.attr.fontProviderQuery
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{16844082,
                16844083, 16844095,
                R.attr.font, R.attr.fontStyle, R.attr.fontWeight
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        private styleable() {
        }
    }

    public final static class style {
        public static final int TextAppearance_Compat_Notification = 2131755267;
        public static final int TextAppearance_Compat_Notification_Info = 2131755268;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755270;
        public static final int TextAppearance_Compat_Notification_Time = 2131755273;
        public static final int TextAppearance_Compat_Notification_Title = 2131755275;
        public static final int Widget_Compat_NotificationActionContainer = 2131755400;
        public static final int Widget_Compat_NotificationActionText = 2131755401;

        private style() {
        }
    }

    public final static class string {
        public static final int rateme__dialog_feedback_message = 2131689564;
        public static final int rateme__dialog_first_button_rate = 2131689565;
        public static final int rateme__dialog_first_message = 2131689566;
        public static final int rateme__dialog_first_thanks = 2131689567;
        public static final int rateme__dialog_first_title = 2131689568;
        public static final int rateme__email_subject = 2131689569;
        public static final int rateme__icon_content_description = 2131689570;
        public static final int status_bar_notification_info_overflow = 2131689581;

        private string() {
        }
    }

    public final static class layout {
        public static final int notification_action = 2131427417;
        public static final int notification_action_tombstone = 2131427418;
        public static final int notification_template_custom_big = 2131427425;
        public static final int notification_template_icon_group = 2131427426;
        public static final int notification_template_part_chronometer = 2131427430;
        public static final int notification_template_part_time = 2131427431;
        public static final int rateme__dialog_message = 2131427436;
        public static final int rateme__dialog_title = 2131427437;
        public static final int rateme__feedback_dialog_message = 2131427438;
        public static final int rateme__feedback_dialog_title = 2131427439;

        private layout() {
        }
    }

    public final static class integer {
        public static final int status_bar_notification_info_maxnum = 2131361802;

        private integer() {
        }
    }

    public final static class id {

        public static final int action_container = 2131296286;
        public static final int action_divider = 2131296288;
        public static final int action_image = 2131296289;
        public static final int action_text = 2131296295;
        public static final int actions = 2131296296;
        public static final int app_icon_dialog_mail = 2131296304;
        public static final int app_icon_dialog_rating = 2131296305;
        public static final int async = 2131296306;
        public static final int blocking = 2131296311;
        public static final int buttonCancel = 2131296327;
        public static final int buttonClose = 2131296328;
        public static final int buttonRateMe = 2131296330;
        public static final int buttonShare = 2131296331;
        public static final int buttonThanks = 2131296332;
        public static final int buttonYes = 2131296333;
        public static final int chronometer = 2131296342;
        public static final int confirmDialogTitle = 2131296347;
        public static final int dialog_title = 2131296395;
        public static final int forever = 2131296430;
        public static final int icon = 2131296452;
        public static final int icon_group = 2131296453;
        public static final int info = 2131296460;
        public static final int italic = 2131296466;
        public static final int line1 = 2131296510;
        public static final int line3 = 2131296511;
        public static final int mail_dialog_message = 2131296521;
        public static final int normal = 2131296559;
        public static final int notification_background = 2131296560;
        public static final int notification_main_column = 2131296561;
        public static final int notification_main_column_container = 2131296562;
        public static final int ratingBar = 2131296581;
        public static final int rating_dialog_message = 2131296582;
        public static final int right_icon = 2131296589;
        public static final int right_side = 2131296590;
        public static final int tag_transition_group = 2131296662;
        public static final int text = 2131296674;
        public static final int text2 = 2131296675;
        public static final int time = 2131296682;
        public static final int title = 2131296684;

        private id() {
        }
    }

    public final static class drawable {
        public static final int notification_action_background = 2131230905;
        public static final int notification_bg = 2131230906;
        public static final int notification_bg_low = 2131230907;
        public static final int notification_bg_low_normal = 2131230908;
        public static final int notification_bg_low_pressed = 2131230909;
        public static final int notification_bg_normal = 2131230910;
        public static final int notification_bg_normal_pressed = 2131230911;
        public static final int notification_icon_background = 2131230912;
        public static final int notification_template_icon_bg = 2131230913;
        public static final int notification_template_icon_low_bg = 2131230914;
        public static final int notification_tile_bg = 2131230915;
        public static final int notify_panel_notification_icon_bg = 2131230916;

        private drawable() {
        }
    }

    public final static class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165266;
        public static final int compat_button_inset_vertical_material = 2131165267;
        public static final int compat_button_padding_horizontal_material = 2131165268;
        public static final int compat_button_padding_vertical_material = 2131165269;
        public static final int compat_control_corner_material = 2131165270;
        public static final int notification_action_icon_size = 2131165332;
        public static final int notification_action_text_size = 2131165333;
        public static final int notification_big_circle_margin = 2131165334;
        public static final int notification_content_margin_start = 2131165335;
        public static final int notification_large_icon_height = 2131165336;
        public static final int notification_large_icon_width = 2131165337;
        public static final int notification_main_column_padding_top = 2131165338;
        public static final int notification_media_narrow_margin = 2131165339;
        public static final int notification_right_icon_size = 2131165340;
        public static final int notification_right_side_padding_top = 2131165341;
        public static final int notification_small_icon_background_padding = 2131165342;
        public static final int notification_small_icon_size_as_large = 2131165343;
        public static final int notification_subtext_size = 2131165344;
        public static final int notification_top_pad = 2131165345;
        public static final int notification_top_pad_large_text = 2131165346;
        public static final int rateme__button_title_size = 2131165347;
        public static final int rateme__default_padding = 2131165348;
        public static final int rateme__dialog_title_height = 2131165349;
        public static final int rateme__horizontal_spacing = 2131165350;
        public static final int rateme__horizontal_spacing_small = 2131165351;
        public static final int rateme__icon_size = 2131165352;
        public static final int rateme__small_padding = 2131165353;
        public static final int rateme__text_size = 2131165354;


        private dimen() {
        }
    }

    public final static class color {
        public static final int notification_action_color_filter = 2131099751;
        public static final int notification_icon_bg_color = 2131099752;
        public static final int ripple_material_light = 2131099765;
        public static final int secondary_text_default_material_light = 2131099767;

        private color() {
        }
    }

    public final static class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public final static class attr {
        public static final int font = 2130968783;
        public static final int fontProviderAuthority = 2130968785;
        public static final int fontProviderCerts = 2130968786;
        public static final int fontProviderFetchStrategy = 2130968787;
        public static final int fontProviderFetchTimeout = 2130968788;
        public static final int fontProviderPackage = 2130968789;
        public static final int fontProviderQuery = 2130968790;
        public static final int fontStyle = 2130968791;
        public static final int fontWeight = 2130968792;

        private attr() {
        }
    }
}
