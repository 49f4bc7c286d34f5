/*
 * Checked exception carrying an optional message and no other state.
 */
package com.welrevan.news.iab.util;

public class Base64DecoderException extends Exception {
    public Base64DecoderException() {
        super();
    }

	public Base64DecoderException(String s) {
        super(s);
    }
    
}
