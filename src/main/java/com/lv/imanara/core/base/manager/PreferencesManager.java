/*
 * Static wrappers over SharedPreferencesUtil that keep the app's flags, each under its own fixed
 * key, plus the version of the stored common resource. Flags read as false and the version reads
 * as 0 until something is written, because those are the defaults SharedPreferencesUtil passes.
 * Every call goes through SharedPreferencesUtil, so its init must have run first. Writes use
 * apply, so a value read right after a write is the new one even before it reaches disk.
 */
package com.lv.imanara.core.base.manager;

import com.lv.imanara.core.base.util.SharedPreferencesUtil;

/**
 * The app's stored flags and the version of the stored common resource.
 */
public class PreferencesManager {
    /**
     * These strings are the keys already on users' devices; renaming one makes its stored value
     * unreachable and the getter falls back to false or 0.
     */
    private static final String KEY_AGREED_TO_TERMS = "AGREED_TO_TERMS";
    private static final String KEY_AGREE_TO_CARD = "AGREE_TO_CARD";
    private static final String KEY_CARD_REGISTER = "CARD_REGISTER";
    private static final String KEY_INTRODUCTION_DISPLAYED = "INTRODUCTION_DISPLAYED";
    private static final String KEY_REGISTER_MEMBER_DISPLAYED = "REGISTER_MEMBER_DISPLAYED";
    private static final String KEY_REGISTER_ATTRIBUTE = "REGISTER_ATTRIBUTE";
    private static final String KEY_RESOURCE_VERSION = "RESOURCE_VERSION";

    public static boolean isAgreedToTerms() {
        // False both when the user declined and when the flag was never written; the two cases
        // cannot be told apart.
        return SharedPreferencesUtil.getBoolean(KEY_AGREED_TO_TERMS);
    }

    public static void setAgreedToTerms(boolean agreed) {
        SharedPreferencesUtil.setBoolean(KEY_AGREED_TO_TERMS, agreed);
    }

    public static boolean isAgreeToCard() {
        return SharedPreferencesUtil.getBoolean(KEY_AGREE_TO_CARD);
    }

    public static void setAgreeToCard(boolean agreed) {
        SharedPreferencesUtil.setBoolean(KEY_AGREE_TO_CARD, agreed);
    }

    public static boolean isCardRegister() {
        return SharedPreferencesUtil.getBoolean(KEY_CARD_REGISTER);
    }

    public static void setCardRegister(boolean registered) {
        SharedPreferencesUtil.setBoolean(KEY_CARD_REGISTER, registered);
    }

    public static boolean getIsIntroductionAlreadyDisplayed() {
        return SharedPreferencesUtil.getBoolean(KEY_INTRODUCTION_DISPLAYED);
    }

    public static void setIsIntroductionAlreadyDisplayed(boolean displayed) {
        SharedPreferencesUtil.setBoolean(KEY_INTRODUCTION_DISPLAYED, displayed);
    }

    public static boolean getIsRegisterMemberAlreadyDisplayed() {
        return SharedPreferencesUtil.getBoolean(KEY_REGISTER_MEMBER_DISPLAYED);
    }

    public static void setIsRegisterMemberAlreadyDisplayed(boolean displayed) {
        SharedPreferencesUtil.setBoolean(KEY_REGISTER_MEMBER_DISPLAYED, displayed);
    }

    public static void setRegisterAttribute(boolean registered) {
        SharedPreferencesUtil.setBoolean(KEY_REGISTER_ATTRIBUTE, registered);
    }

    /** Version of the stored common resource; 0 while only the bundled one is used. */
    public static int getResourceVersion() {
        // The 0 comes from SharedPreferencesUtil.getInt's default for a key never written.
        return SharedPreferencesUtil.getInt(KEY_RESOURCE_VERSION);
    }

    public static void setResourceVersion(int version) {
        // Written by ModuleSettingManager.saveCommonResource after the new resource file is
        // stored.
        SharedPreferencesUtil.setInt(KEY_RESOURCE_VERSION, version);
    }
}
