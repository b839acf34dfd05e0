// Stand-in for the Meiqia customer chat SDK (not served): outcome of setting the client info.
package com.meiqia.core.callback;

public interface OnClientInfoCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
