// Stand-in for Baidu's LocationClient (Baidu location SDK, not served): start() and restart() each deliver one
// fix on the main thread to every registered listener; stop() drops a fix not yet delivered. The fix is the
// system property "mpsj.location" = "lat,lng,city,district", by default a place in Shanghai.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String DEFAULT_LOCATION = "31.2304,121.4737,上海市,黄浦区";
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        requestLocation();
    }

    public void restart() {
        requestLocation();
    }

    public void stop() {
        main.removeCallbacksAndMessages(null);
    }

    private void requestLocation() {
        String[] parts = (System.getProperty("mpsj.location", DEFAULT_LOCATION) + ",,,").split(",", -1);
        final BDLocation location = new BDLocation();
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setAddr(parts[2], parts[3]);
        } catch (NumberFormatException ignored) {
            // no position: the fix has no address either
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
