package se.zalredex.stubs;

import android.os.RemoteException;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import se.zalredex.externalinput.MachineButtonsContract;
import se.zalredex.machinebuttons.IMachineButtonsListener;
import se.zalredex.machinebuttons.IMachineButtonsService;

/**
 * Stand-in of the machine buttons service: keeps the button config and the listeners, each once.
 * press plays the hardware: each listener gets the event with the function that the config gives
 * the button (config[button - 1]; the app's own function for a button the config does not cover).
 */
public class MachineButtonsService extends IMachineButtonsService.Stub {
    private volatile int[] config = new int[0];
    private final Set<IMachineButtonsListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void setConfig(int[] config) {
        this.config = config.clone();
    }

    @Override
    public void registerMachineButtonsListener(IMachineButtonsListener listener) {
        listeners.add(listener);
    }

    public void press(int button, int type) throws RemoteException {
        int[] current = config;
        int function = button >= 1 && button <= current.length
                ? current[button - 1] : MachineButtonsContract.FUNCTION_APP;
        for (IMachineButtonsListener listener : listeners) {
            listener.onButtonEvent(button, type, function);
        }
    }
}
