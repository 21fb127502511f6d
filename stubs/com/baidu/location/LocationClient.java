// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which no
// registry serves. There is no location service here: start() reports at once, to every
// registered listener, a result whose type is BDLocation.TypeServerError.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * This reports once per call, whatever the option's scan span. The Baidu SDK goes on reporting
     * every scanSpan milliseconds when the span is at least 1000.
     */
    public void start() {
        started = true;
        // Listeners may unregister themselves while being told, so tell a copy.
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(new BDLocation(BDLocation.TypeServerError));
        }
    }

    public void stop() {
        started = false;
    }
}
