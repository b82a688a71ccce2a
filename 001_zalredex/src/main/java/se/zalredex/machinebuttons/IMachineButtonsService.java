/*
 * Carries two calls across Android Binder IPC: setConfig with an int array, and
 * registerMachineButtonsListener with a listener object. A client wraps a binder with
 * Stub.asInterface and gets back the service object itself when it lives in the same process, or a
 * Proxy otherwise. The Proxy writes the interface token and the arguments into a Parcel, sends
 * them under the method's transaction code and then reads back any exception. On the service side,
 * Stub.onTransact checks the token, reads the arguments in the same order and calls the abstract
 * method. A process-wide default implementation can take calls that the remote side does not
 * handle.
 */
package se.zalredex.machinebuttons;

/**
 * service interface for machine button configuration and event listeners
 */
public interface IMachineButtonsService extends android.os.IInterface
{
    /** Default implementation for IMachineButtonsService. */
    public static class Default implements IMachineButtonsService
    {
        @Override public void setConfig(int[] config) throws android.os.RemoteException
        {
        }
        @Override public void registerMachineButtonsListener(IMachineButtonsListener listener) throws android.os.RemoteException
        {
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IMachineButtonsService
    {
        /**
         * Every Proxy call writes this token first, and enforceInterface checks it in onTransact;
         * if the two sides hold different strings, the call fails instead of being dispatched.
         */
        private static final java.lang.String DESCRIPTOR = "se.zalredex.machinebuttons.IMachineButtonsService";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an se.zalredex.machinebuttons.IMachineButtonsService interface,
         * generating a proxy if needed.
         */
        public static IMachineButtonsService asInterface(android.os.IBinder obj)
        {
            // A null binder gives a null service, not a Proxy around nothing.
            if ((obj==null)) {
                return null;
            }
            // This returns the object attached in the constructor only when the binder belongs to
            // this process, so local calls skip parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IMachineButtonsService))) {
                return ((IMachineButtonsService)iin);
            }
            return new IMachineButtonsService.Stub.Proxy(obj);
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
            // Codes not listed here fall through to Binder's own handling. INTERFACE_TRANSACTION
            // answers with the descriptor so a caller can ask which interface a binder speaks.
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_setConfig: {
                    data.enforceInterface(descriptor);
                    // createIntArray reads a length followed by that many ints, mirroring
                    // writeIntArray in the Proxy; a null array arrives as null.
                    int[] _arg0 = data.createIntArray();
                    this.setConfig(_arg0);
                    // This writes the header that the Proxy's readException consumes. If setConfig
                    // throws instead, the header is never written here and the exception reaches
                    // the caller.
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_registerMachineButtonsListener: {
                    data.enforceInterface(descriptor);
                    // The listener crosses as a binder and comes back as a proxy of it.
                    IMachineButtonsListener _arg0 = IMachineButtonsListener.Stub.asInterface(data.readStrongBinder());
                    this.registerMachineButtonsListener(_arg0);
                    reply.writeNoException();
                    break;
                }
            }
            // Every handled code reports true, telling the caller's transact that the transaction
            // was understood.
            return true;
        }

        private static class Proxy implements IMachineButtonsService {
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
            public void setConfig(int[] config) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(config);
                    // With flags 0 the call blocks until the reply arrives. transact returns false
                    // when the remote side did not handle the code; in that case, and only if a
                    // default implementation is set, that implementation serves the call instead
                    // of readException.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setConfig, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setConfig(config);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    // The Parcels come from a pool via obtain and go back in finally, even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerMachineButtonsListener(IMachineButtonsListener listener)
                    throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, and the service side's asInterface
                    // turns it back into null.
                    _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerMachineButtonsListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerMachineButtonsListener(listener);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * One field shared by every Proxy in the process; it is written only through
             * setDefaultImpl.
             */
            public static IMachineButtonsService sDefaultImpl;
        }
        /**
         * Both sides must number the methods identically: each code is FIRST_CALL_TRANSACTION plus
         * the method's position, so setConfig is +0 and registerMachineButtonsListener is +1.
         */
        static final int TRANSACTION_setConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerMachineButtonsListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * A second call throws even when its argument is null. A null argument on the first call
         * returns false and leaves the default unset, so a later call can still set it.
         */
        public static boolean setDefaultImpl(IMachineButtonsService impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IMachineButtonsService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
    public void setConfig(int[] config) throws android.os.RemoteException;
    public void registerMachineButtonsListener(IMachineButtonsListener listener) throws android.os.RemoteException;
}
