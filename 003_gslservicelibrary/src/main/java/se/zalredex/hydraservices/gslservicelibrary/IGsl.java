/*
 * Moves signal reads and writes, raw signal bytes, and CAN frame registration, reading, writing
 * and unregistering between a client and the service's process over Android Binder IPC. A client
 * gets an IGsl from a binder through Stub.asInterface, which yields the service object itself in
 * the same process and a Proxy elsewhere. Each Proxy method writes the token and its arguments
 * into a Parcel in a fixed order, sends them under its transaction code, then reads an exception
 * header and the result. Stub.onTransact reads the same fields in the same order, calls the
 * abstract method and writes the reply. Parcelable values pass through writeParcelable and
 * readParcelable, which add a presence flag so that null survives the trip.
 */
package se.zalredex.hydraservices.gslservicelibrary;

/**
 * interface of the GSL service: signals, raw signals and CAN frames
 */
public interface IGsl extends android.os.IInterface
{
    /** Default implementation for IGsl. */
    public static class Default implements IGsl
    {
        @Override public MachineSignal readSignal(int signalId) throws android.os.RemoteException
        {
            return null;
        }
        @Override public boolean writeSignal(int signalId, double value) throws android.os.RemoteException
        {
            return false;
        }
        @Override public byte[] readRawSignal(int signalId) throws android.os.RemoteException
        {
            return null;
        }
        @Override public boolean writeRawSignal(int signalId, byte[] value) throws android.os.RemoteException
        {
            return false;
        }
        @Override public GflHandler registerFrame(CanBus canBus, int frameId, boolean extended, byte maxQueueSize) throws android.os.RemoteException
        {
            return null;
        }
        @Override public byte[] readFrame(GflHandler handler) throws android.os.RemoteException
        {
            return null;
        }
        @Override public boolean writeFrame(CanBus canBus, int frameId, boolean extended, byte[] data) throws android.os.RemoteException
        {
            return false;
        }
        @Override public boolean unregisterFrame(GflHandler handler) throws android.os.RemoteException
        {
            return false;
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IGsl
    {
        /**
         * Every Proxy call writes this token first and every handled case checks it with
         * enforceInterface, so client and service must carry the same string.
         */
        private static final java.lang.String DESCRIPTOR = "se.zalredex.hydraservices.gslservicelibrary.IGsl";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an se.zalredex.hydraservices.gslservicelibrary.IGsl interface,
         * generating a proxy if needed.
         */
        public static IGsl asInterface(android.os.IBinder obj)
        {
            // A null binder yields null rather than a Proxy.
            if ((obj==null)) {
                return null;
            }
            // Only a binder created in this process carries the Stub attached in the constructor;
            // for a binder from another process this is null, so the code falls through to a
            // Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IGsl))) {
                return ((IGsl)iin);
            }
            return new IGsl.Stub.Proxy(obj);
        }
        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override
        public boolean onTransact(
                int code,
                android.os.Parcel data,
                android.os.Parcel reply,
                int flags
        ) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Unknown codes go to Binder's default handling. INTERFACE_TRANSACTION replies with
            // the descriptor alone, with no exception header.
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_readSignal: {
                    data.enforceInterface(descriptor);
                    // Fields must be read in exactly the order the Proxy wrote them; a Parcel
                    // carries no field names, so a reordering on one side would misread every
                    // later value.
                    int _arg0 = data.readInt();
                    MachineSignal _result = this.readSignal(_arg0);
                    reply.writeNoException();
                    // The result follows the no-exception header as a presence flag and then its
                    // fields. The flag argument marks it as a return value for the parcelable's
                    // writeToParcel.
                    writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_writeSignal: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    // writeSignal's value travels as a double written after the int signal id.
                    double _arg1 = data.readDouble();
                    boolean _result = this.writeSignal(_arg0, _arg1);
                    reply.writeNoException();
                    // A boolean crosses as an int, 1 or 0, and the Proxy treats any nonzero int as
                    // true.
                    reply.writeInt(((_result)?(1):(0)));
                    break;
                }
                case TRANSACTION_readRawSignal: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    byte[] _result = this.readRawSignal(_arg0);
                    reply.writeNoException();
                    // writeByteArray writes the length before the bytes. A null result is written
                    // with a negative length, which createByteArray on the client side turns back
                    // into null.
                    reply.writeByteArray(_result);
                    break;
                }
                case TRANSACTION_writeRawSignal: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    // createByteArray allocates a fresh array of the length that was sent, so the
                    // service receives an array exactly as long as the client's.
                    byte[] _arg1 = data.createByteArray();
                    boolean _result = this.writeRawSignal(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    break;
                }
                case TRANSACTION_registerFrame: {
                    data.enforceInterface(descriptor);
                    // A flag of 0 in front of the bus leaves canBus null without calling
                    // CanBus.CREATOR.
                    CanBus _arg0 = readParcelable(data, CanBus.CREATOR);
                    int _arg1 = data.readInt();
                    // The extended flag arrives as the int 1 or 0 that the Proxy wrote; 1 becomes
                    // true.
                    boolean _arg2 = (0!=data.readInt());
                    // maxQueueSize crosses as a single byte, so it is limited to Java's byte range
                    // of -128 to 127.
                    byte _arg3 = data.readByte();
                    GflHandler _result = this.registerFrame(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_readFrame: {
                    data.enforceInterface(descriptor);
                    // The handler is rebuilt from its parceled fields by GflHandler.CREATOR, or is
                    // null when the Proxy sent a null handler.
                    GflHandler _arg0 = readParcelable(data, GflHandler.CREATOR);
                    byte[] _result = this.readFrame(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    break;
                }
                case TRANSACTION_writeFrame: {
                    data.enforceInterface(descriptor);
                    CanBus _arg0 = readParcelable(data, CanBus.CREATOR);
                    int _arg1 = data.readInt();
                    boolean _arg2 = (0!=data.readInt());
                    // The frame payload is read the same way as writeRawSignal's value: a length,
                    // then the bytes.
                    byte[] _arg3 = data.createByteArray();
                    boolean _result = this.writeFrame(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    break;
                }
                case TRANSACTION_unregisterFrame: {
                    data.enforceInterface(descriptor);
                    GflHandler _arg0 = readParcelable(data, GflHandler.CREATOR);
                    boolean _result = this.unregisterFrame(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    break;
                }
            }
            // Each handled case breaks to here, so every known transaction reports success to
            // Binder once its reply is written.
            return true;
        }

        /**
         * A parcelable crosses the binder as a presence flag, 1 or 0, followed by its own fields.
         */
        static void writeParcelable(android.os.Parcel parcel, android.os.Parcelable value, int flags)
        {
            if ((value!=null)) {
                parcel.writeInt(1);
                // The flags are passed straight through: the Proxy sends 0 for arguments, and
                // onTransact sends PARCELABLE_WRITE_RETURN_VALUE for results.
                value.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
        /**
         * The mirror of writeParcelable. It reads the flag and calls the creator only when the
         * flag is nonzero; for example, a reply holding 0 gives null, so a null MachineSignal from
         * the service reaches the client as null.
         */
        static <T> T readParcelable(android.os.Parcel parcel, android.os.Parcelable.Creator<T> creator)
        {
            if ((0!=parcel.readInt())) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Holds the remote binder and turns each IGsl call into one transact; it keeps no other
         * state of its own.
         */
        private static class Proxy implements IGsl {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public MachineSignal readSignal(int signalId) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(signalId);
                    // The call waits for the reply. A false status means the remote side did not
                    // handle the code; then a default implementation answers if one is set, and
                    // otherwise reading the reply continues.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_readSignal, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readSignal(signalId);
                    }
                    // The reply begins with the exception header, so it must be consumed before
                    // the result. If the service threw, this rethrows in the caller and the result
                    // is never read.
                    _reply.readException();
                    // The result is returned only after the presence flag says one follows;
                    // otherwise it is null.
                    return readParcelable(_reply, MachineSignal.CREATOR);
                }
                finally {
                    // Both Parcels return to the pool on every path, including an early return
                    // through the default implementation or an exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean writeSignal(int signalId, double value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(signalId);
                    _data.writeDouble(value);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_writeSignal, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().writeSignal(signalId, value);
                    }
                    _reply.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 that onTransact wrote.
                    return (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] readRawSignal(int signalId) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(signalId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_readRawSignal, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readRawSignal(signalId);
                    }
                    _reply.readException();
                    // A negative length in the reply gives null, so a service that returns null
                    // produces null here too.
                    return _reply.createByteArray();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean writeRawSignal(int signalId, byte[] value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(signalId);
                    // The array is written as a length and then its bytes, in the order onTransact
                    // reads it after the int id.
                    _data.writeByteArray(value);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_writeRawSignal, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().writeRawSignal(signalId, value);
                    }
                    _reply.readException();
                    return (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public GflHandler registerFrame(CanBus canBus, int frameId, boolean extended, byte maxQueueSize)
                    throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Argument parcelables are written with flags 0. A null canBus is sent as the
                    // presence flag 0 alone, and the service then sees null.
                    writeParcelable(_data, canBus, 0);
                    _data.writeInt(frameId);
                    // The boolean is sent as an int because onTransact reads an int and compares
                    // it with 0.
                    _data.writeInt(((extended)?(1):(0)));
                    // Only one byte is written for the queue size, matching readByte on the
                    // service side.
                    _data.writeByte(maxQueueSize);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerFrame, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().registerFrame(canBus, frameId, extended, maxQueueSize);
                    }
                    _reply.readException();
                    // The handler returned here is what readFrame and unregisterFrame later take
                    // back as their argument.
                    return readParcelable(_reply, GflHandler.CREATOR);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] readFrame(GflHandler handler) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The handler is sent back field by field through its own writeToParcel,
                    // behind a presence flag.
                    writeParcelable(_data, handler, 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_readFrame, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readFrame(handler);
                    }
                    _reply.readException();
                    return _reply.createByteArray();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean writeFrame(CanBus canBus, int frameId, boolean extended, byte[] data)
                    throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(_data, canBus, 0);
                    _data.writeInt(frameId);
                    _data.writeInt(((extended)?(1):(0)));
                    // The payload follows the bus, id and extended flag, the same order in which
                    // onTransact reads them.
                    _data.writeByteArray(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_writeFrame, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().writeFrame(canBus, frameId, extended, data);
                    }
                    _reply.readException();
                    return (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean unregisterFrame(GflHandler handler) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // unregisterFrame sends the same handler layout as readFrame, so both go
                    // through GflHandler.CREATOR on the service side.
                    writeParcelable(_data, handler, 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterFrame, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().unregisterFrame(handler);
                    }
                    _reply.readException();
                    return (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Shared by every Proxy in the process and set only through setDefaultImpl; while it
             * is null, unhandled transactions fall through to readException.
             */
            public static IGsl sDefaultImpl;
        }
        /**
         * The codes follow the method order, starting at FIRST_CALL_TRANSACTION: readSignal is +0
         * and unregisterFrame is +7. Client and service must agree on this numbering.
         */
        static final int TRANSACTION_readSignal = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_writeSignal = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_readRawSignal = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_writeRawSignal = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_registerFrame = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_readFrame = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_writeFrame = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_unregisterFrame = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        /**
         * A second call throws IllegalStateException whatever its argument. A null first argument
         * returns false and leaves the default unset.
         */
        public static boolean setDefaultImpl(IGsl impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IGsl getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
    public MachineSignal readSignal(int signalId) throws android.os.RemoteException;
    public boolean writeSignal(int signalId, double value) throws android.os.RemoteException;
    public byte[] readRawSignal(int signalId) throws android.os.RemoteException;
    public boolean writeRawSignal(int signalId, byte[] value) throws android.os.RemoteException;
    /**
     * registerFrame gives a GflHandler that readFrame and unregisterFrame then take; the Default
     * implementation returns null here and false or null from the other frame methods.
     */
    public GflHandler registerFrame(CanBus canBus, int frameId, boolean extended, byte maxQueueSize) throws android.os.RemoteException;
    public byte[] readFrame(GflHandler handler) throws android.os.RemoteException;
    public boolean writeFrame(CanBus canBus, int frameId, boolean extended, byte[] data) throws android.os.RemoteException;
    public boolean unregisterFrame(GflHandler handler) throws android.os.RemoteException;
}
