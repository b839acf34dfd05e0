// Stand-in for the Meiqia customer chat SDK (not served): outcome of sending a message.
package com.meiqia.core.callback;

import com.meiqia.core.bean.MQMessage;

public interface OnMessageSendCallback {
    void onSuccess(MQMessage message, int state);

    void onFailure(MQMessage message, int code, String error);
}
