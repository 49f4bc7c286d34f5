package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers' content view event: a name and a type.
 */
public class ContentViewEvent {
    private String contentName;
    private String contentType;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    @Override
    public String toString() {
        return contentType + ": " + contentName;
    }
}
