/*
 * Holds shared string constants: resource lookup keys, an empty string, and a request format whose
 * single %s takes an article URL before the token.
 */
package com.welrevan.news;

/**
 * Some constants..
 */
public class Constants {
    public static String EMPTY_STRING = "";
    public static String APP_HELPER_CLASSNAME = "app_helper_classname";
    public static String ABOUT_TEXT = "about_text";
    public static String STRING = "string";

    public static String READABILITY_API = "YOUR_READABILITY_API_TOKEN";
    public static String READABILITY_REQUEST_URL_FORMAT
            ="http://www.readability.com//api/content/v1/parser?url=%s&token="+READABILITY_API;
}
