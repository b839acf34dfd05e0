// Stand-in for the Meiqia customer chat SDK (not served): a message shown in the chat screen.
package com.meiqia.meiqiasdk.model;

public class BaseMessage {
    private final String mContent;

    BaseMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
