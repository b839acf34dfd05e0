/*
 * Sends a prepared text into a customer-service chat once the chat screen has loaded and an agent
 * is present, and marks the client offline when the screen is destroyed. The text comes from the
 * launching intent's "message" extra, is read in onCreate and is sent from onLoadDataComplete.
 */
package com.misatia.mpsj.ui.activity.mq;

import android.os.Bundle;

import com.meiqia.core.MQManager;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.controller.MQController;
import com.meiqia.meiqiasdk.model.Agent;
import com.meiqia.meiqiasdk.model.BaseMessage;
import com.meiqia.meiqiasdk.model.TextMessage;
import com.meiqia.meiqiasdk.util.MQConfig;

public class CustomizedMQConversationActivity extends MQConversationActivity {
    private MQController mController;
    private BaseMessage message;
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras. The "message" string is kept here until an agent
        // is available.
        text = getIntent().getExtras().getString("message");
        mController = MQConfig.getController(this);
    }
    @Override
    protected void onLoadDataComplete(MQConversationActivity mqConversationActivity, Agent agent) {
        // With no agent, nothing is sent.
        if (agent != null) {
            message = new TextMessage(text);
            mqConversationActivity.sendMessage(message);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MQManager.getInstance(this).setClientOffline();
    }
}
