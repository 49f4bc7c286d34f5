package com.welrevan.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * Replacement for the OpenCC Android converter (not to be had here): the conversion is handed on
 * to opencc4j.
 */
public class ChineseConverter {
    /**
     * Ignores conversionType and context; always converts to Simplified.
     */
    public static String convert(String text, ConversionType conversionType, Context context) {
        return text == null ? null : ZhConverterUtil.toSimple(text);
    }
}
