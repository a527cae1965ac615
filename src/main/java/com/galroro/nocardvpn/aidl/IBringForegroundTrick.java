/*
 * Declares a Binder interface whose only remote call is bringForeground; a Stub subclass supplies
 * that method, registers itself under the descriptor string, and answers incoming transactions by
 * code, so a caller holding the binder reaches the local implementation.
 */
package com.galroro.nocardvpn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBringForegroundTrick extends IInterface {
    abstract class Stub extends Binder implements IBringForegroundTrick {

        public Stub() {
            this.attachInterface(this, "com.galroro.nocardvpn.aidl.IBringForegroundTrick");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query with the same string the constructor attached.
                case INTERFACE_TRANSACTION -> {
                    reply.writeString("com.galroro.nocardvpn.aidl.IBringForegroundTrick");
                    return true;
                }
                case FIRST_CALL_TRANSACTION -> {
                    // Rejects a parcel written for another interface before the call runs.
                    data.enforceInterface("com.galroro.nocardvpn.aidl.IBringForegroundTrick");
                    this.bringForeground();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void bringForeground() throws RemoteException;
}
