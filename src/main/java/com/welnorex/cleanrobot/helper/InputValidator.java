package com.welnorex.cleanrobot.helper;

import java.util.regex.Pattern;

/**
 * Account checks: an account with '@' is taken for an e-mail address, any other for a mobile
 * number.
 */
public final class InputValidator {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean looksLikeEmail(String text) {
        return text != null && text.contains("@");
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
