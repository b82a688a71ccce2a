/*
 * Wraps a Hydra frame handle by copying its bus, instance, id and type, so that each read or
 * unregistration rebuilds a fresh Hydra handle through toHydraGflHandler and passes it to the
 * shared Hydra GslManager.
 */
package se.zalredex.communication;

import androidx.annotation.NonNull;

public class GflHandler {

    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    private final se.zalredex.hydraservices.gslservicelibrary.CanBus bus;
    private final int instance;
    private final int id;
    private final int type;

    /**
     * May be null; then readFrame returns the shared empty array and unregisterFrame returns
     * false.
     */
    private final se.zalredex.hydraservices.gslservicelibrary.GslManager gslManager;

    public GflHandler(final se.zalredex.hydraservices.gslservicelibrary.GflHandler handler,
                      final se.zalredex.hydraservices.gslservicelibrary.GslManager gslManager) {
        bus = handler.bus;
        instance = handler.instance;
        id = handler.id;
        type = handler.type;

        this.gslManager = gslManager;
    }

    /**
     * Reads a frame for this handler, or an empty array if there is no manager
     */
    @NonNull
    public byte[] readFrame() {
        if (gslManager != null) {
            return gslManager.readFrame(toHydraGflHandler());
        }
        return EMPTY_BYTE_ARRAY;
    }

    /**
     * Unregisters the frame of this handler
     */
    public boolean unregisterFrame() {
        if (gslManager != null) {
            return gslManager.unregisterFrame(toHydraGflHandler());
        }
        return false;
    }

    /**
     * The Hydra constructor takes instance, bus, id, type, which is not the order the fields are
     * declared in.
     */
    protected se.zalredex.hydraservices.gslservicelibrary.GflHandler toHydraGflHandler() {
        return new se.zalredex.hydraservices.gslservicelibrary.GflHandler(instance, bus, id, type);
    }
}
