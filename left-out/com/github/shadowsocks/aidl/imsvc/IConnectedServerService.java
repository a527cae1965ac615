/*
 * Stores and reads one ConnectedTo value across processes over Binder. Stub is the receiving side:
 * a service subclasses it and implements the two methods, and onTransact unpacks each incoming
 * Parcel by its transaction code and calls them. asInterface gives a caller the Stub itself when
 * the binder lives in the same process, or a Proxy that packs arguments into Parcels and sends
 * them through transact. A nullable ConnectedTo always travels as an int flag (1 present, 0 null)
 * followed by the object, so Proxy writes and Stub reads must keep the same order.
 */
package com.github.shadowsocks.aidl.imsvc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.github.shadowsocks.imsvc.connection.ConnectedTo;

public interface IConnectedServerService extends IInterface {
    /**
     * Null is accepted and reaches the service as null, because the flag 0 is written in place of
     * the object.
     */
    void setConnectedTo(ConnectedTo connectedTo) throws RemoteException;

    /**
     * Returns whatever the service returns, null included.
     */
    ConnectedTo getConnectedTo() throws RemoteException;

    public abstract static class Stub extends Binder implements IConnectedServerService {
        /**
         * Codes must match on both sides.
         */
        static final int TRANSACTION_getConnectedTo = 2;
        static final int TRANSACTION_setConnectedTo = 1;

        /**
         * Registers this object under the descriptor so that queryLocalInterface in asInterface
         * finds it when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, "com.github.shadowsocks.aidl.imsvc.IConnectedServerService");
        }

        /**
         * A null binder gives null. A binder from the same process yields this Stub cast directly,
         * so calls skip Parcels; any other binder yields a new Proxy on each call.
         */
        public static IConnectedServerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.github.shadowsocks.aidl.imsvc.IConnectedServerService");
                return iin != null && iin instanceof IConnectedServerService ? (IConnectedServerService)iin : new IConnectedServerService.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_setConnectedTo:
                    // Throws SecurityException when the caller's interface token differs from this
                    // descriptor, so a Parcel meant for another interface is rejected before
                    // anything is read.
                    data.enforceInterface("com.github.shadowsocks.aidl.imsvc.IConnectedServerService");
                    ConnectedTo _arg0;
                    // Reads the presence flag the Proxy wrote; 0 means the caller passed null.
                    if (data.readInt() != 0) {
                        _arg0 = ConnectedTo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.setConnectedTo(_arg0);
                    // Writes the no-exception header that Proxy's readException consumes before it
                    // reads anything else.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getConnectedTo:
                    data.enforceInterface("com.github.shadowsocks.aidl.imsvc.IConnectedServerService");
                    ConnectedTo _result = this.getConnectedTo();
                    reply.writeNoException();
                    // Mirrors the presence flag the Proxy expects.
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a
                        // return value rather than an argument.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Answers the framework's request for this interface's descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.github.shadowsocks.aidl.imsvc.IConnectedServerService");
                    return true;
                default:
                    // Codes this interface does not define fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IConnectedServerService {
            /**
             * Fallback that both Proxy methods call when transact returns false; while it is null,
             * that fallback is skipped.
             */
            public static IConnectedServerService sDefaultImpl;

            /**
             * The remote binder that every call goes through; asBinder hands it back.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void setConnectedTo(ConnectedTo connectedTo) throws RemoteException {
                // Both Parcels come from the shared pool and go back to it in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.github.shadowsocks.aidl.imsvc.IConnectedServerService");
                    if (connectedTo != null) {
                        _data.writeInt(1);
                        connectedTo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags 0 makes this a two-way call that blocks until the service has replied.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setConnectedTo, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code; the
                    // call then goes to the default implementation if one is set, and the reply is
                    // not read.
                    if (!_status && IConnectedServerService.Stub.getDefaultImpl() != null) {
                        IConnectedServerService.Stub.getDefaultImpl().setConnectedTo(connectedTo);
                        return;
                    }

                    // Rethrows here any exception the service wrote into the reply header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public ConnectedTo getConnectedTo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.github.shadowsocks.aidl.imsvc.IConnectedServerService");
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getConnectedTo, _data, _reply, 0);
                    if (!_status && IConnectedServerService.Stub.getDefaultImpl() != null) {
                        return IConnectedServerService.Stub.getDefaultImpl().getConnectedTo();
                    }

                    _reply.readException();
                    // Reply layout is the presence int followed by the object, matching
                    // TRANSACTION_getConnectedTo in onTransact.
                    return _reply.readInt() != 0 ? ConnectedTo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns the one static fallback shared by every Proxy of this interface.
         */
        public static IConnectedServerService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
