/*
 * Binder interface for one call, onButtonEvent, which carries three ints across processes. Stub is
 * the receiving side: it decodes incoming transactions and calls the subclass's onButtonEvent.
 * Proxy is the sending side: it writes the interface token and the three ints, transacts
 * synchronously and rethrows any remote exception. asInterface picks the local object or a Proxy,
 * and the static default implementation is a fallback for a Proxy whose remote does not know the
 * call.
 */
package se.zalredex.machinebuttons;

/**
 * listener interface for machine button events
 */
public interface IMachineButtonsListener extends android.os.IInterface
{
    /** Default implementation for IMachineButtonsListener. */
    public static class Default implements IMachineButtonsListener
    {
        /**
         * Ignores every event, and asBinder returns null, so this object has no binder of its own.
         */
        @Override public void onButtonEvent(int button, int type, int function) throws android.os.RemoteException
        {
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IMachineButtonsListener
    {
        private static final java.lang.String DESCRIPTOR = "se.zalredex.machinebuttons.IMachineButtonsListener";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this object itself.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an se.zalredex.machinebuttons.IMachineButtonsListener interface,
         * generating a proxy if needed.
         */
        public static IMachineButtonsListener asInterface(android.os.IBinder obj)
        {
            // A null binder gives null, not a Proxy.
            if ((obj==null)) {
                return null;
            }
            // Within the same process this finds the local object, so calls go to it directly
            // without parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IMachineButtonsListener))) {
                return ((IMachineButtonsListener)iin);
            }
            return new IMachineButtonsListener.Stub.Proxy(obj);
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
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Answers a query for the interface descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_onButtonEvent:
                    // Checks the token that Proxy writes first and throws a SecurityException on a
                    // mismatch. The ints are read back in the order they were written: button,
                    // type, function.
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.onButtonEvent(_arg0, _arg1, _arg2);
                    // Lets the Proxy's readException return normally.
                    reply.writeNoException();
                    break;
            }
            return true;
        }

        private static class Proxy implements IMachineButtonsListener {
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
            public void onButtonEvent(int button, int type, int function)
                    throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(button);
                    _data.writeInt(type);
                    _data.writeInt(function);
                    // Flag 0 makes the call synchronous, so the caller blocks until the receiver's
                    // onButtonEvent returns.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onButtonEvent, _data, _reply, 0);
                    // false means the remote did not handle this code, and then the default
                    // implementation is used if one is set.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onButtonEvent(button, type, function);
                        return;
                    }
                    // Rethrows an exception that the receiving side wrote into the reply.
                    _reply.readException();
                }
                finally {
                    // Runs in finally so both parcels go back to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            public static IMachineButtonsListener sDefaultImpl;
        }
        static final int TRANSACTION_onButtonEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION);
        /**
         * Can be set only once: a null argument returns false and leaves it unset, and once a
         * value is set, any later call throws, even with null.
         */
        public static boolean setDefaultImpl(IMachineButtonsListener impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IMachineButtonsListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
    public void onButtonEvent(int button, int type, int function) throws android.os.RemoteException;
}
