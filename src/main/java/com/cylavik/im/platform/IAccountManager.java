/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.cylavik.im.platform;
public interface IAccountManager extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.cylavik.im.platform.IAccountManager
  {
    /**
     * The proxy writes this string as the interface token and the stub checks it, so both
     * processes must build with the same value.
     */
    private static final java.lang.String DESCRIPTOR = "com.cylavik.im.platform.IAccountManager";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.cylavik.im.platform.IAccountManager interface,
     * generating a proxy if needed.
     */
    public static com.cylavik.im.platform.IAccountManager asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface instead of a proxy.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns the stub itself when the binder lives in this process, so
      // calls skip parceling entirely; across processes it returns null and a Proxy wraps the
      // binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.cylavik.im.platform.IAccountManager))) {
        return ((com.cylavik.im.platform.IAccountManager)iin);
      }
      return new com.cylavik.im.platform.IAccountManager.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // The framework's standard descriptor query; the reply is just the descriptor string.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getTestData:
        {
          // enforceInterface throws if the caller's token differs from the descriptor, before any
          // argument is read.
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getTestData();
          // Writing "no exception" first lets the proxy's readException pass and then read the
          // result string.
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getToken:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // The arguments are read in the order the proxy wrote them, oldToken then packageName;
          // swapping either side hands each value to the wrong parameter.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _result = this.getToken(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        default:
        {
          // Codes not handled here go to Binder's default handling, which answers the framework's
          // own codes and returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.cylavik.im.platform.IAccountManager
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public java.lang.String getTestData() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make the call synchronous, so the caller blocks until the remote side has
          // filled the reply.
          mRemote.transact(Stub.TRANSACTION_getTestData, _data, _reply, 0);
          // Rethrows here any exception the remote side wrote into the reply, before the result is
          // read.
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          // Recycling in finally returns both parcels to the pool even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getToken(java.lang.String oldToken, java.lang.String packageName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(oldToken);
          _data.writeString(packageName);
          mRemote.transact(Stub.TRANSACTION_getToken, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION in method order; reordering the methods
     * renumbers them, and both processes must agree on the numbers.
     */
    static final int TRANSACTION_getTestData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }
  public java.lang.String getTestData() throws android.os.RemoteException;
  public java.lang.String getToken(java.lang.String oldToken, java.lang.String packageName) throws android.os.RemoteException;
}
