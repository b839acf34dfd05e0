// Stand-in for the Meiqia customer chat SDK (not served): outcome of bringing the client online.
package com.meiqia.core.callback;

import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;

import java.util.List;

public interface OnClientOnlineCallback {
    void onSuccess(MQAgent agent, String welcomeTip, List<MQMessage> unreadMessages);

    void onFailure(int code, String message);
}
