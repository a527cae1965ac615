/*
 * Controls one uptime limit across processes over Binder: start a new one from an Uptime, extend
 * it by milliseconds, cancel it, and read the ongoing one. Stub is the service side; its
 * onTransact maps each transaction code to one of the four methods. asInterface returns the Stub
 * itself within the same process, otherwise a Proxy that writes arguments into a Parcel and calls
 * transact. An Uptime crosses as an int presence flag followed by the object, and extend sends one
 * long, so the Proxy's writes and the Stub's reads must keep the same order and codes.
 */
package com.github.shadowsocks.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.github.shadowsocks.uptime.Uptime;

public interface IUptimeLimitService extends IInterface {
  /** Bind action under which the VPN core's service answers with this binder. */
  String UPTIME_LIMIT_SERVICE = "com.github.shadowsocks.UPTIME_LIMIT_SERVICE";

  /**
   * Null is accepted and reaches the service as null through the 0 flag.
   */
  void startNew(Uptime uptime)  throws RemoteException;

  /**
   * ms is sent as a plain long with no range check on either side here, so zero and negative
   * values reach the service unchanged.
   */
  void extend(long ms) throws RemoteException;

  /**
   * Takes and returns nothing, so its Parcels carry only the token and the exception header.
   */
  void cancel() throws RemoteException;

  /**
   * Returns the service's current Uptime, or null when the service returns null.
   */
  Uptime getOngoing() throws RemoteException;

  public abstract static class Stub extends Binder implements IUptimeLimitService {
    /**
     * Codes must stay in step with the Proxy on the other process.
     */
    static final int TRANSACTION_cancel = 3;
    static final int TRANSACTION_extend = 2;
    static final int TRANSACTION_getOngoing = 4;
    static final int TRANSACTION_startNew = 1;

    public Stub() {
      // The descriptor registered here is the one enforceInterface checks and Proxy writes; both
      // sides must use the identical string for calls to be accepted.
      this.attachInterface(this, "com.github.shadowsocks.aidl.imsvc.IUptimeLimitService");
    }

    public static IUptimeLimitService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      } else {
        IInterface iin = obj.queryLocalInterface("com.github.shadowsocks.aidl.imsvc.IUptimeLimitService");
        // A local match returns the service object directly, so calls in the same process skip
        // Parcels and pass the Uptime object itself instead of a parcelled copy.
        return iin != null && iin instanceof IUptimeLimitService ? (IUptimeLimitService)iin : new IUptimeLimitService.Stub.Proxy(obj);
      }
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
        case TRANSACTION_startNew:
          data.enforceInterface("com.github.shadowsocks.aidl.imsvc.IUptimeLimitService");
          Uptime _arg0;
          // A 0 flag means the caller passed null to startNew.
          if (data.readInt() != 0) {
            _arg0 = Uptime.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }

          this.startNew(_arg0);
          reply.writeNoException();
          return true;
        case TRANSACTION_extend:
          data.enforceInterface("com.github.shadowsocks.aidl.imsvc.IUptimeLimitService");
          // Read as a long to match Proxy's writeLong; reading any other type here would misread
          // the Parcel.
          long _arg02 = data.readLong();
          this.extend(_arg02);
          reply.writeNoException();
          return true;
        case TRANSACTION_cancel:
          data.enforceInterface("com.github.shadowsocks.aidl.imsvc.IUptimeLimitService");
          this.cancel();
          reply.writeNoException();
          return true;
        case TRANSACTION_getOngoing:
          data.enforceInterface("com.github.shadowsocks.aidl.imsvc.IUptimeLimitService");
          Uptime _result = this.getOngoing();
          // The exception header must come before the result, because Proxy calls readException
          // first.
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            // Marks the Uptime as a return value for its writeToParcel.
            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }

          return true;
        // Answers the framework's request for this interface's descriptor.
        case INTERFACE_TRANSACTION:
          reply.writeString("com.github.shadowsocks.aidl.imsvc.IUptimeLimitService");
          return true;
        default:
          // Unknown codes fall back to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IUptimeLimitService {
      /**
       * Fallback for every Proxy method when transact returns false; while null, that fallback is
       * skipped.
       */
      public static IUptimeLimitService sDefaultImpl;

      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      @Override
      public void startNew(Uptime uptime) throws RemoteException {
        // Both Parcels are pooled and returned in finally, even when transact or readException
        // throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.github.shadowsocks.aidl.imsvc.IUptimeLimitService");
          if (uptime != null) {
            _data.writeInt(1);
            // Flags 0 marks the Uptime as an argument, not a return value.
            uptime.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }

          // Flags 0 makes this a two-way call that waits for the service's reply.
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_startNew, _data, _reply, 0);
          // false means the remote side did not handle the code; the call then goes to the default
          // implementation if set, and the reply is not read.
          if (!_status && IUptimeLimitService.Stub.getDefaultImpl() != null) {
            IUptimeLimitService.Stub.getDefaultImpl().startNew(uptime);
            return;
          }

          // Rethrows here any exception the service wrote into the reply.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      @Override
      public void extend(long ms) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.github.shadowsocks.aidl.imsvc.IUptimeLimitService");
          // Written directly after the token, the position where onTransact reads the long.
          _data.writeLong(ms);
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_extend, _data, _reply, 0);
          if (!_status && IUptimeLimitService.Stub.getDefaultImpl() != null) {
            IUptimeLimitService.Stub.getDefaultImpl().extend(ms);
            return;
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      @Override
      public void cancel() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.github.shadowsocks.aidl.imsvc.IUptimeLimitService");
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
          if (!_status && IUptimeLimitService.Stub.getDefaultImpl() != null) {
            IUptimeLimitService.Stub.getDefaultImpl().cancel();
            return;
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      @Override
      public Uptime getOngoing() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.github.shadowsocks.aidl.imsvc.IUptimeLimitService");
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_getOngoing, _data, _reply, 0);
          if (!_status && IUptimeLimitService.Stub.getDefaultImpl() != null) {
            return IUptimeLimitService.Stub.getDefaultImpl().getOngoing();
          }

          _reply.readException();
          // Reads the flag and, only when it is non-zero, the Uptime, matching what the getOngoing
          // case writes in onTransact.
          return _reply.readInt() != 0 ? Uptime.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    /**
     * Returns the one static fallback shared by every Proxy of this interface.
     */
    public static IUptimeLimitService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
}
