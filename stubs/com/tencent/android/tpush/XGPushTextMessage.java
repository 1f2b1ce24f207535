// Stand-in for the XinGe push SDK's text message (XinGe can't be had here).
package com.tencent.android.tpush;

/**
 * Has no getter for content, which shows only in toString; the XinGe SDK's message has getContent
 * and getTitle.
 */
public class XGPushTextMessage {
    private final String content;
    private final String customContent;

    XGPushTextMessage(String content, String customContent) {
        this.content = content;
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [content=" + content + ", customContent=" + customContent + "]";
    }
}
