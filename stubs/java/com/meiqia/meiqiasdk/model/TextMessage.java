// Stand-in for the Meiqia customer chat SDK (not served): a text message.
package com.meiqia.meiqiasdk.model;

public class TextMessage extends BaseMessage {
    public TextMessage(String content) {
        super(content);
    }
}
