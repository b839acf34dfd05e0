// Stand-in for the Meiqia customer chat SDK (not served): chat screen settings.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.meiqiasdk.controller.MQController;

public class MQConfig {
    public static boolean isShowClientAvatar;

    public static MQController getController(Context context) {
        return new MQController();
    }
}
