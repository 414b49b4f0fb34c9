/*
 * Binder interface that passes a pushed message (a command ID and a byte buffer) across processes
 * to a filter, which returns whether it handled the message. Stub is the receiving side:
 * onTransact unpacks the parcel, calls onRecv, and writes back the boolean and the possibly
 * changed buffer. Proxy is the calling side and does the reverse, copying the returned bytes into
 * the caller's array. asInterface returns the local object for a same-process binder and a Proxy
 * otherwise; Default does nothing and returns false.
 */
package com.cylavik.im.wrapper.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MarsPushMessageFilter extends IInterface {
    abstract class Stub extends Binder implements com.cylavik.im.wrapper.remote.MarsPushMessageFilter {
        /**
         * Interface token that Proxy writes and Stub checks, so both ends must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.cylavik.im.wrapper.remote.MarsPushMessageFilter";

        /**
         * Transaction code shared by Proxy.onRecv and onTransact, so it must match on both ends.
         */
        static final int TRANSACTION_onRecv = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.cylavik.im.wrapper.remote.MarsPushMessageFilter asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process binder yields the Stub itself, so calls skip parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.cylavik.im.wrapper.remote.MarsPushMessageFilter))) {
                return ((com.cylavik.im.wrapper.remote.MarsPushMessageFilter) iin);
            }
            return new com.cylavik.im.wrapper.remote.MarsPushMessageFilter.Stub.Proxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        /**
         * Registers a fallback that Proxy uses when transact reports failure. It can be set only
         * once, and a null argument is ignored and returns false.
         */
        public static boolean setDefaultImpl(com.cylavik.im.wrapper.remote.MarsPushMessageFilter impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.cylavik.im.wrapper.remote.MarsPushMessageFilter getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the system query for the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onRecv: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    byte[] _arg1;
                    // createByteArray allocates a fresh array, which is written back after onRecv
                    // so that in-place edits reach the caller.
                    _arg1 = data.createByteArray();
                    boolean _result = this.onRecv(_arg0, _arg1);
                    reply.writeNoException();
                    // The boolean travels as an int: 1 for true, 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    reply.writeByteArray(_arg1);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }

        }

        private static class Proxy implements MarsPushMessageFilter {

            public static MarsPushMessageFilter defaultImpl;

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override public boolean onRecv(int cmdId, byte[] buffer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cmdId);
                    _data.writeByteArray(buffer);
                    boolean _status = remote.transact(Stub.TRANSACTION_onRecv, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code, and the
                    // registered default then answers instead.
                    if (!_status && com.cylavik.im.wrapper.remote.MarsPushMessageFilter.Stub.getDefaultImpl() != null) {
                        return com.cylavik.im.wrapper.remote.MarsPushMessageFilter.Stub.getDefaultImpl().onRecv(cmdId, buffer);
                    }
                    // Rethrows a remote exception first; the reads must follow the order
                    // onTransact writes in, the result int and then the array.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                    // readByteArray copies into the caller's array, which must have the same
                    // length as the array that was sent.
                    _reply.readByteArray(buffer);
                } finally {
                    // Parcels come from a pool and are returned here even if transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    boolean onRecv(int cmdId, byte[] buffer) throws android.os.RemoteException;

    class Default implements MarsPushMessageFilter {
        @Override public IBinder asBinder() {
            return null;
        }

        @Override public boolean onRecv(int cmdId, byte[] buffer) throws android.os.RemoteException {
            return false;
        }
    }
}
