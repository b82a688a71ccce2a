/*
 * Binds to a separate machine-buttons service, registers one binder listener with it once
 * connected, and relays each button event to a single client listener on a chosen looper thread.
 * Events come in on a binder thread through machineButtonsListener and go through
 * listenerTransport, which posts them to a Handler. The service reference is set only between
 * onServiceConnected and onServiceDisconnected, so setConfig does nothing outside that window.
 * Call setOnEventListener before events are expected, because events that arrive while no
 * transport is set are dropped.
 */
package se.zalredex.externalinput;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import se.zalredex.config.DeviceConfig;
import se.zalredex.machinebuttons.IMachineButtonsListener;
import se.zalredex.machinebuttons.IMachineButtonsService;

public class MachineButtonsManager implements MachineButtonsContract {
    private static final String TAG = "MachineButtonsManager";

    private final Context appContext;
    private IMachineButtonsService machineButtonsService;
    private ListenerTransport listenerTransport;
    private boolean bound;

    /**
     * Reads listenerTransport at call time, so a later setOnEventListener redirects events without
     * registering with the service again.
     */
    private final IMachineButtonsListener machineButtonsListener = new IMachineButtonsListener.Stub() {
        @Override
        public void onButtonEvent(int button, int type, int function) {
            if (listenerTransport != null) {
                listenerTransport.onButtonEvent(button, type, function);
            }
        }
    };

    public interface OnEventListener {
        public void onButtonEvent(int button, int type, int function);
    }

    public MachineButtonsManager(@NonNull Context context) {
        this.appContext = context;
    }

    public void connect() {
        // The target package depends on DeviceConfig.IS_HYDRA, and only the non-hydra path also
        // starts the service.
        Intent bindIntent = new Intent("se.zalredex.machinebuttons.MachineButtonsService.Bind");
        if(DeviceConfig.IS_HYDRA) {
            bindIntent.setClassName("se.zalredex.hydraservices", "se.zalredex.machinebuttons.MachineButtonsService");
        } else {
            bindIntent.setClassName("se.zalredex.machinebuttons", "se.zalredex.machinebuttons.MachineButtonsService");
            // A started service keeps running after unbindService until it is stopped, so on this
            // path disconnect does not end the service.
            appContext.startService(bindIntent);
        }
        boolean result = appContext.bindService(bindIntent, machineButtonsServiceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
        Log.d(TAG, "Machine Buttons bound result: " + result + " , intent info:  " + bindIntent);
    }

    public void disconnect() {
        if (bound) {
            appContext.unbindService(machineButtonsServiceConnection);
            // Cleared so a repeated disconnect skips unbindService, which throws for a connection
            // that is not registered. The connection itself stays for a later connect.
            bound = false;
            Log.d(TAG, "Machine Buttons unbound");
        }
    }

    /**
     * The array goes to the service as is. Calls made before the connection callback, or after a
     * disconnect, are ignored, and remote failures are logged rather than thrown.
     */
    public void setConfig(int[] config) {
        if(machineButtonsService != null) {
            try{
                machineButtonsService.setConfig(config);
                Log.i(TAG, "setConfig: successfully set button config in machineButtonService");
            } catch (Exception e){
                Log.e(TAG, "setConfig: ", e);
            }
        }
    }

    /**
     * A null listener is ignored, so the current transport stays. The transport takes the calling
     * thread's looper, so call this from the thread that should receive events.
     */
    public void setOnEventListener(OnEventListener listener) {
        if(listener != null) {
            listenerTransport = new ListenerTransport(listener);
        }
    }

    /**
     * Wraps the client listener so that events delivered on a binder thread run on the looper that
     * was captured when the listener was set.
     */
    private static class ListenerTransport implements OnEventListener {
        private final OnEventListener listener;
        private final Handler handler;

        public ListenerTransport(OnEventListener listener) {
            this.listener = listener;
            Looper looper = Looper.myLooper();
            // Threads without a prepared looper return null here, such as plain worker threads.
            if (looper == null) {
                Log.i(TAG, "Current thread not associated with a looper, fallback to main looper");
                looper = Looper.getMainLooper();
            }

            this.handler = new Handler(looper);
        }

        public void onButtonEvent(int button, int type, int function) {
            // Posts one runnable per event and returns at once. The handler queue keeps events in
            // arrival order.
            handler.post(new OnEventRunnable(button, type, function));
        }

        class OnEventRunnable implements Runnable {
            int button;
            int type;
            int function;

            OnEventRunnable(int button, int type, int function) {
                this.button = button;
                this.type = type;
                this.function = function;
            }

            @Override
            public void run() {
                listener.onButtonEvent(button, type, function);
            }
        }
    }

    private ServiceConnection machineButtonsServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            machineButtonsService = IMachineButtonsService.Stub.asInterface(iBinder);
            try{
                // If registration throws, the service reference stays set, so setConfig still
                // works but no events arrive.
                machineButtonsService.registerMachineButtonsListener(machineButtonsListener);
                Log.i(TAG, "onServiceConnected: connected and registered a machineButtonsListener");
            } catch (Exception e){
                Log.e(TAG, "onServiceConnected: ", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The binding itself stays, and with BIND_AUTO_CREATE Android calls onServiceConnected
            // again when the service restarts, which registers the listener again.
            machineButtonsService = null;
        }
    };
}
