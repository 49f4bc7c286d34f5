package com.welrevan.opencc.android.lib;

/**
 * Replacement for OpenCC's conversion types: Traditional to Simplified Chinese.
 */
public enum ConversionType {
    T2S
}
