/*
 * Static entry points into the native xcpmasterclient library for SID signal reads and writes.
 */
package se.zalredex.communication;

import android.util.Log;

class NativeWrapperSid {

    private static final String TAG = "NativeWrapper";

    static {
        try {
            System.loadLibrary("xcpmasterclient");
        } catch (UnsatisfiedLinkError e) {
            // A load failure is only logged, so later native calls throw UnsatisfiedLinkError
            // instead.
            Log.e(TAG, e.toString());
        }
    }

    private NativeWrapperSid() {

    }

    static native byte[] nativeReadBbSignal(int id, int requestedQuality);

    static native int nativeWriteBbSignal(int id, double signal);
}
