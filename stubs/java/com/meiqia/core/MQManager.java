// Stand-in for the Meiqia customer chat SDK (not served): the chat client, keeping its state in this process (no network).
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.core.callback.OnMessageSendCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MQManager {
    private static MQManager sInstance;
    private final Map<String, String> mClientInfo = new LinkedHashMap<>();
    private final List<MQMessage> mMessages = new ArrayList<>();
    private String mClientId;

    public static synchronized MQManager getInstance(Context context) {
        if (sInstance == null) sInstance = new MQManager();
        return sInstance;
    }

    public Map<String, String> getClientInfo() {
        return Collections.unmodifiableMap(mClientInfo);
    }

    public List<MQMessage> getMessages() {
        return Collections.unmodifiableList(mMessages);
    }

    public void setClientInfo(Map<String, String> clientInfo, OnClientInfoCallback callback) {
        mClientInfo.putAll(clientInfo);
        if (callback != null) callback.onSuccess();
    }

    // No agent service runs locally, so the client comes online with no agent, no welcome text and nothing unread.
    public void setClientOnlineWithCustomizedId(String customizedId, OnClientOnlineCallback callback) {
        mClientId = customizedId;
        callback.onSuccess(null, null, new ArrayList<MQMessage>());
    }

    public void sendMQTextMessage(String text, OnMessageSendCallback callback) {
        MQMessage message = new MQMessage(text);
        if (mClientId == null) {
            callback.onFailure(message, 0, "client offline");
            return;
        }
        mMessages.add(message);
        callback.onSuccess(message, 0);
    }

    public void setClientOffline() {
        mClientId = null;
    }

    public void closeMeiqiaService() {
        setClientOffline();
    }
}
