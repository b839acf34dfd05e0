// Stand-in for the Meiqia customer chat SDK (not served): a message the client sent.
package com.meiqia.core.bean;

public class MQMessage {
    private final String mContent;

    public MQMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
