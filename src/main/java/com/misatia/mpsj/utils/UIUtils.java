/*
 * Context-free shortcuts that take the application context from GlobalApplication: the app's
 * package name and a short toast.
 */
package com.misatia.mpsj.utils;

import com.misatia.mpsj.base.GlobalApplication;

public class UIUtils {

    public static String getPackageName() {
        return GlobalApplication.getContext().getPackageName();
    }

    public static void showToast(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }
}
