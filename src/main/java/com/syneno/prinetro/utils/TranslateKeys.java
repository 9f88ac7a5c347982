/*
 * Collects string constants whose values are names of string resources, grouped into main-screen
 * titles, share targets, language titles and subtitles, update prompts, and permission dialogs.
 * TranslatesUtil.translate resolves such a name through R.string in the chosen app language and
 * returns the name itself when no resource matches, so a typo here appears on screen as the raw
 * key instead of causing a failure. Only the values matter at run time.
 */
package com.syneno.prinetro.utils;

/**
 * Holds only static constants and has no state.
 */
public class TranslateKeys {

    /* Main construct title keys */
    public static final String TAKE_A_PHOTO_TITLE = "take_a_photo_title";
    /**
     * Each value must match a resource name exactly, including case, for the translation lookup to
     * find it.
     */
    public static final String SELECTED_PHOTOS_TITLE = "selected_photos_title";
    public static final String MIRROR_EFFECT_TITLE = "mirror_effect_title";
    public static final String EDIT_PHOTO_TITLE = "edit_photo_title";
    public static final String CREATE_COLLAGE_TITLE = "create_collage_title";
    public static final String PHOTO_CAKE_APP_TITLE = "photo_cake_app_title";
    public static final String NATURE_FRAMES_TITLE = "nature_frames_app_title";
    public static final String LOVE_FRAMES_TITLE = "love_frames_app_title";
    public static final String BOOK_FRAMES_TITLE = "book_frames_app_title";
    public static final String UNIVERSAL_FRAMES_TITLE = "universal_frames_app_title";
    public static final String POPULAR_COLLAGES_TITLE = "popular_collages_title";
    public static final String WALLPAPERS_TITLE = "wallpapers_app_title";
    public static final String SCRAPBOOK_TITLE = "scrapbook_title";
    /**
     * Constant names and values differ in places, such as EDIT_FRAME_FONT_TITLE holding
     * font_title, so search the resources by the value, not by the constant's name.
     */
    public static final String EDIT_FRAME_FONT_TITLE = "font_title";
    public static final String EDIT_FRAME_COLOR_TITLE = "color_title";
    public static final String AD_LABEL = "ad_label";
    public static final String PICKER_ALL_PHOTOS = "picker_all_photos";

    /* share apps */
    public static final String OK_SHARE = "share_ok";
    /**
     * Most share values use the share_ prefix; MESSENGER_TITLE and INSTAGRAM_TITLE end in _title
     * instead.
     */
    public static final String WHATSAPP_SHARE = "share_whatsapp";
    public static final String VIBER_SHARE = "share_viber";
    public static final String SMS_SHARE = "share_sms";
    public static final String SKYPE_SHARE = "share_skype";
    public static final String MESSENGER_TITLE = "messenger_title";
    public static final String INSTAGRAM_TITLE = "instagram_title";
    public static final String TELEGRAM_SHARE = "share_telegram";
    public static final String VK_SHARE = "share_vk";
    public static final String OTHER_SHARE = "share_other";
    /**
     * Named like a title, but its value follows the share_ pattern.
     */
    public static final String FACEBOOK_TITLE = "share_facebook";

    /* languages */
    public static final String EN_LANG_KEY = "en_lang_title_key";
    /**
     * Twelve language title keys, each formed from a two-letter code followed by _lang_title_key.
     */
    public static final String HI_LANG_KEY = "hi_lang_title_key";
    public static final String PT_LANG_KEY = "pt_lang_title_key";
    public static final String DE_LANG_KEY = "de_lang_title_key";
    public static final String ES_LANG_KEY = "es_lang_title_key";
    public static final String RU_LANG_KEY = "ru_lang_title_key";
    public static final String IT_LANG_KEY = "it_lang_title_key";
    public static final String FR_LANG_KEY = "fr_lang_title_key";
    public static final String TR_LANG_KEY = "tr_lang_title_key";
    public static final String ID_LANG_KEY = "id_lang_title_key";
    public static final String RO_LANG_KEY = "ro_lang_title_key";
    public static final String BN_LANG_KEY = "bn_lang_title_key";

    /**
     * Subtitle keys mirror the title block one for one and in the same order, so adding a language
     * means adding a key to both blocks.
     */
    public static final String EN_LANG_SUBTITLE_KEY = "en_lang_subtitle_key";
    public static final String HI_LANG_SUBTITLE_KEY = "hi_lang_subtitle_key";
    public static final String PT_LANG_SUBTITLE_KEY = "pt_lang_subtitle_key";
    public static final String DE_LANG_SUBTITLE_KEY = "de_lang_subtitle_key";
    public static final String ES_LANG_SUBTITLE_KEY = "es_lang_subtitle_key";
    public static final String RU_LANG_SUBTITLE_KEY = "ru_lang_subtitle_key";
    public static final String IT_LANG_SUBTITLE_KEY = "it_lang_subtitle_key";
    public static final String FR_LANG_SUBTITLE_KEY = "fr_lang_subtitle_key";
    public static final String TR_LANG_SUBTITLE_KEY = "tr_lang_subtitle_key";
    public static final String ID_LANG_SUBTITLE_KEY = "id_lang_subtitle_key";
    public static final String RO_LANG_SUBTITLE_KEY = "ro_lang_subtitle_key";
    public static final String BN_LANG_SUBTITLE_KEY = "bn_lang_subtitle_key";

    public static final String INVITE_TEXT = "invite_text";
    public static final String NO_AD_PREVIEW = "noad_preview";

    /* update app */
    public static final String UPDATE_TITLE_MESSAGE = "update_title_text";
    /**
     * The update values end variously in _text, _message or _title, with no shared suffix, so each
     * must be copied exactly.
     */
    public static final String UPDATE_SUBTITLE_MESSAGE = "update_subtitle_text";
    public static final String UPDATE_FALLBACK_MESSAGE = "update_fallback_message";
    public static final String UPDATE_NEGATIVE_BUTTON_MESSAGE = "update_negative_title";
    public static final String UPDATE_POSITIVE_BUTTON_MESSAGE = "update_positive_title";
    public static final String CHECK_INTERNET_CONNECTION_TITLE = "check_internet_connection_title";

    /**
     * Permission dialog keys come in sets of three (title, subtitle and action label): one set for
     * the notification prompt, one for its settings variant, and one for gallery settings.
     */
    public static final String NOTIFICATION_PERMISSIONS_DIALOG_TITLE = "notification_popup_title";
    public static final String NOTIFICATION_PERMISSIONS_DIALOG_SUBTITLE = "notification_popup_subtitle";
    public static final String NOTIFICATION_PERMISSIONS_DIALOG_ACTION_BUTTON_TITLE = "notification_popup_action";

    /**
     * The settings variant inserts settings_ after notification_popup_ in each of its three
     * values.
     */
    public static final String NOTIFICATION_PERMISSIONS_SETTINGS_DIALOG_TITLE = "notification_popup_settings_title";
    public static final String NOTIFICATION_PERMISSIONS_SETTINGS_DIALOG_SUBTITLE = "notification_popup_settings_subtitle";
    public static final String NOTIFICATION_PERMISSIONS_SETTINGS_DIALOG_ACTION_BUTTON_TITLE = "notification_popup_settings_action";

    /**
     * Gallery keys drop the popup part and use gallery_settings_ with the same three suffixes.
     */
    public static final String GALLERY_SETTINGS_DIALOG_TITLE = "gallery_settings_title";
    public static final String GALLERY_SETTINGS_DIALOG_SUBTITLE = "gallery_settings_subtitle";
    public static final String GALLERY_SETTINGS_DIALOG_ACTION_BUTTON_TITLE = "gallery_settings_action";

}
