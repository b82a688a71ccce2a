package se.zalredex.stubs;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import se.zalredex.hydraservices.gslservicelibrary.CanBus;
import se.zalredex.hydraservices.gslservicelibrary.GflHandler;
import se.zalredex.hydraservices.gslservicelibrary.IGsl;
import se.zalredex.hydraservices.gslservicelibrary.MachineSignal;

/**
 * Stand-in of the Hydra GSL service (se.zalredex.hydraservices.gslservice.GslService): signals and
 * raw signals kept in memory, and a loopback CAN bus on which a written frame reaches every handler
 * registered for its bus and id.
 */
public class GslService extends IGsl.Stub {
    private final Map<Integer, MachineSignal> signals = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> rawSignals = new ConcurrentHashMap<>();
    private final Map<Integer, Registration> registrations = new ConcurrentHashMap<>();
    private final AtomicInteger nextInstance = new AtomicInteger(1);

    /** A registered frame: its handler and the queue of frames not yet read. */
    private static class Registration {
        final GflHandler handler;
        final int maxQueueSize;
        final ArrayDeque<byte[]> queue = new ArrayDeque<>();

        Registration(GflHandler handler, int maxQueueSize) {
            this.handler = handler;
            this.maxQueueSize = maxQueueSize;
        }
    }

    @Override
    public MachineSignal readSignal(int signalId) {
        return signals.getOrDefault(signalId, new MachineSignal(0, MachineSignal.Sqi.SQI_INIT));
    }

    @Override
    public boolean writeSignal(int signalId, double value) {
        signals.put(signalId, new MachineSignal(value, MachineSignal.Sqi.SQI_OK));
        return true;
    }

    @Override
    public byte[] readRawSignal(int signalId) {
        return rawSignals.getOrDefault(signalId, new byte[0]);
    }

    @Override
    public boolean writeRawSignal(int signalId, byte[] value) {
        rawSignals.put(signalId, value.clone());
        return true;
    }

    @Override
    public GflHandler registerFrame(CanBus canBus, int frameId, boolean extended, byte maxQueueSize) {
        GflHandler handler = new GflHandler(nextInstance.getAndIncrement(), canBus, frameId, extended ? 1 : 0);
        registrations.put(handler.instance, new Registration(handler, maxQueueSize & 0xff));
        return handler;
    }

    /** Takes the oldest frame queued for the handler, or an empty one when none is. */
    @Override
    public byte[] readFrame(GflHandler handler) {
        Registration registration = registrations.get(handler.instance);
        if (registration == null) {
            return new byte[0];
        }
        synchronized (registration.queue) {
            byte[] frame = registration.queue.poll();
            return frame == null ? new byte[0] : frame;
        }
    }

    /** A full queue drops its oldest frame to take the new one. */
    @Override
    public boolean writeFrame(CanBus canBus, int frameId, boolean extended, byte[] data) {
        for (Registration registration : registrations.values()) {
            if (registration.handler.bus == canBus && registration.handler.id == frameId) {
                synchronized (registration.queue) {
                    if (registration.queue.size() >= registration.maxQueueSize) {
                        registration.queue.poll();
                    }
                    if (registration.maxQueueSize > 0) {
                        registration.queue.add(data.clone());
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean unregisterFrame(GflHandler handler) {
        return registrations.remove(handler.instance) != null;
    }
}
