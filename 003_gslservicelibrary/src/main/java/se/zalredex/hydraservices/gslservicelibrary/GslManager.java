package se.zalredex.hydraservices.gslservicelibrary;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Android library that connects to GSL Service and exposes methods to read and write signal values.
 *
 */

public class GslManager {
    private static final String TAG = "GslManager";
    /**
     * Returned instead of null when unbound or when the remote call fails. Callers can tell it
     * from a real reading only by its SQI_INIT quality.
     */
    private final MachineSignal EMPTY_SIGNAL = new MachineSignal(0, MachineSignal.Sqi.SQI_INIT);

    // Used to bind to the GSL Service
    private final Intent BIND_INTENT = new Intent()
            .setClassName("se.zalredex.hydraservices", "se.zalredex.hydraservices.gslservice.GslService");
    /**
     * Seconds each call blocks waiting for the service before giving up.
     */
    private final long gslServiceTimeout = 2;

    private final Context mContext;
    private IGsl mGslBinder;
    /**
     * Released once on connect. It is replaced on disconnect so that later calls block again until
     * the service reconnects.
     */
    private CountDownLatch gslServiceLatch = new CountDownLatch(1);
    private ThreadPerTaskExecutor gslConnectionExecutor = new ThreadPerTaskExecutor();

    /**
     * Creates new GslManager and binds to the GslService.
     *
     * @param context A context used to bind to GslService.
     */
    public GslManager(Context context) {
        Log.d(TAG, "Created GslManager");
        mContext = context;
        bindGsl();
    }

    /**
     * Read value from signal with corresponding id.
     *
     * @param signalId Id of the signal to read.
     * @return An instance of MachineSignal, containing value and SQI.
     */
    public MachineSignal readSignal(int signalId) {
        // While unbound, this blocks the calling thread for up to gslServiceTimeout seconds before
        // returning EMPTY_SIGNAL.
        if (waitForBind()) {
            try {
                return mGslBinder.readSignal(signalId);
            } catch (RemoteException ignored) {
                return EMPTY_SIGNAL;
            }
        } else {
            return EMPTY_SIGNAL;
        }
    }

    /**
     * Sets a value for signal with corresponding id.
     *
     * @param signalId Id of the signal to write to.
     * @param value    The value to write to signal.
     * @return A boolean indicating success or failure when trying to assign value to signal.
     */
    public Boolean writeSignal(int signalId, double value) {
        if (waitForBind()) {
            try {
                return mGslBinder.writeSignal(signalId, value);
            } catch (RemoteException ignored) {
                return false;
            }
        } else {
            return false;
        }
    }

    public byte[] readRawSignal(int signalId) {
        if (waitForBind()) {
            try {
                return mGslBinder.readRawSignal(signalId);
            } catch (RemoteException ignored) {
                return new byte[0];
            }
        } else {
            return new byte[0];
        }
    }

    public Boolean writeRawSignal(int signalId, byte value[]) {
        if (waitForBind()) {
            try {
                return mGslBinder.writeRawSignal(signalId, value);
            } catch (RemoteException ignored) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns null rather than throwing when unbound or when the call fails, so check the result
     * before passing it to readFrame.
     */
    public GflHandler registerFrame(CanBus canBus, int frameId, boolean extended, byte maxQueueSize) {
        if (waitForBind()) {
            try {
                return mGslBinder.registerFrame(canBus, frameId, extended, maxQueueSize);
            } catch (RemoteException ignored) {
                return null;
            }
        } else {
            return null;
        }
    }

    public byte[] readFrame(GflHandler handler) {
        // Unlike most calls, this does not wait for the bind. It returns an empty array at once
        // while disconnected.
        if (this.isConnected()) {
            try {
                return mGslBinder.readFrame(handler);
            } catch (RemoteException ignored) {
                return new byte[0];
            }
        } else {
            return new byte[0];
        }
    }

    public boolean writeFrame(CanBus canBus, int frameId, boolean extended, byte[] data) {
        if (waitForBind()) {
            try {
                return mGslBinder.writeFrame(canBus, frameId, extended, data);
            } catch (RemoteException ignored) {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean unregisterFrame(GflHandler handler) {
        // Same no-wait check as readFrame: while disconnected this returns false without reaching
        // the service.
        if (this.isConnected()) {
            try {
                return mGslBinder.unregisterFrame(handler);
            } catch (RemoteException ignored) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Unbinds from the GslService, releasing the connection and the context. Call it once, when
     * the owner of the context is destroyed; later calls return their empty results.
     */
    public void disconnect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // as in bindGsl
            mContext.unbindService(mGslConnection);
        }
        mGslBinder = null;
    }

    public boolean isConnected() {
        return mGslBinder != null;
    }

    /**
     * True only if a binder is held after waiting. A timeout or an interruption just reports the
     * current state.
     */
    private boolean waitForBind() {
        try {
            gslServiceLatch.await(gslServiceTimeout, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return isConnected();
        } catch (Throwable e) {
            return isConnected();
        }
        return isConnected();
    }

    private void bindGsl() {
        Log.d(TAG, "Binding to SignalManager using GSL Intent");
        // The executor overload of bindService exists only from API 29. Below that no bind is
        // made, so every waiting call times out and returns its empty result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mContext.bindService(BIND_INTENT, Context.BIND_AUTO_CREATE, gslConnectionExecutor, mGslConnection);
        }
    }

    final ServiceConnection mGslConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "Connected to SignalManager service");
            // Runs on a thread from gslConnectionExecutor, not on the main thread.
            mGslBinder = IGsl.Stub.asInterface(service);
            gslServiceLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "Lost connection to SignalManager service");
            mGslBinder = null;
            gslServiceLatch = new CountDownLatch(1);
        }
    };

    /**
     * Starts a new thread for each connection callback.
     */
    private class ThreadPerTaskExecutor implements Executor {
        public void execute(Runnable r) {
            new Thread(r).start();
        }
    }
}
