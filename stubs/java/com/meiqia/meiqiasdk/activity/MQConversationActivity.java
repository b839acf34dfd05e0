// Stand-in for the Meiqia customer chat SDK (not served): the chat screen, showing the client info and the
// messages sent, built in code. Subclasses hook onLoadDataComplete and send through sendMessage.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnMessageSendCallback;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.model.Agent;
import com.meiqia.meiqiasdk.model.BaseMessage;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.Map;

public class MQConversationActivity extends Activity {
    private TextView mText;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MQManager manager = MQManager.getInstance(this);
        Map<String, String> info = (Map<String, String>) getIntent().getSerializableExtra(MQIntentBuilder.CLIENT_INFO);
        if (info != null) manager.setClientInfo(info, null);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        String avatar = manager.getClientInfo().get("avatar");
        if (MQConfig.isShowClientAvatar && !TextUtils.isEmpty(avatar)) {
            ImageView avatarView = new ImageView(this);
            content.addView(avatarView, new LinearLayout.LayoutParams(120, 120));
            MQImage.displayImage(this, avatarView, avatar);
        }
        mText = new TextView(this);
        content.addView(mText);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
        refresh();
        // Runs once the subclass's onCreate is done; no agent serves locally.
        new Handler(getMainLooper()).post(() -> onLoadDataComplete(this, null));
    }

    protected void onLoadDataComplete(MQConversationActivity activity, Agent agent) {
    }

    public void sendMessage(BaseMessage message) {
        // Any message goes out as a text of its content, and the reply arrives at once from the
        // in-process manager; the SDK's chat screen also sends photos and voice over the network.
        MQManager.getInstance(this).sendMQTextMessage(message.getContent(), new OnMessageSendCallback() {
            @Override
            public void onSuccess(MQMessage sent, int state) {
                refresh();
            }

            @Override
            public void onFailure(MQMessage failed, int code, String error) {
                Toast.makeText(MQConversationActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refresh() {
        MQManager manager = MQManager.getInstance(this);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : manager.getClientInfo().entrySet()) {
            if (!"avatar".equals(e.getKey())) text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        for (MQMessage m : manager.getMessages()) text.append('\n').append(m.getContent());
        mText.setText(text);
    }
}
