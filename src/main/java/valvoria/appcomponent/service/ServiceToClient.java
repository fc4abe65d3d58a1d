/*
 * Carries two notifications across processes over Binder: a completion signal and a start signal
 * with an int id. Stub is the receiving side; a subclass implements the two methods, and
 * onTransact unpacks each incoming call by its code and invokes them. Proxy is the sending side;
 * it writes the descriptor token and any argument into a Parcel and calls transact. asInterface
 * chooses between them for a given binder.
 */
package valvoria.appcomponent.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ServiceToClient extends IInterface
{
  public abstract void ProcessDone()
    throws RemoteException;

  public abstract void ProcessStarted(int processId)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ServiceToClient
  {
    /**
     * Both sides must use the same descriptor, because enforceInterface rejects any parcel whose
     * token differs.
     */
    private static final String DESCRIPTOR = "valvoria.appcomponent.service.ServiceToClient";
    /**
     * Proxy and onTransact share these codes, so changing one value without the other misroutes
     * calls.
     */
    static final int TRANSACTION_ProcessDone = 1;
    static final int TRANSACTION_ProcessStarted = 2;

    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface in asInterface return this object
      // directly when caller and Stub share a process, which skips marshalling.
      attachInterface(this, DESCRIPTOR);
    }

    public static ServiceToClient asInterface(IBinder binder)
    {
      ServiceToClient client;
      if (binder == null)
      {
        client = null;
      }
      else
      {
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if ((localInterface != null) && (localInterface instanceof ServiceToClient))
          client = (ServiceToClient)localInterface;
        else
          client = new Proxy(binder);
      }
      return client;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;
      switch (code)
      {
      case TRANSACTION_ProcessDone:
        data.enforceInterface(DESCRIPTOR);
        ProcessDone();
        reply.writeNoException();
        break;
      case TRANSACTION_ProcessStarted:
        data.enforceInterface(DESCRIPTOR);
        // The int is read right after the token, matching the order Proxy writes it.
        int processId = data.readInt();
        ProcessStarted(processId);
        reply.writeNoException();
        break;
      // Interface descriptor query
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }

    private static class Proxy
      implements ServiceToClient
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      public void ProcessDone()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 makes the call wait for the remote reply, and readException then rethrows any
          // exception the remote side reported.
          this.mRemote.transact(TRANSACTION_ProcessDone, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // Recycling in finally returns both parcels to the pool even when transact throws.
          reply.recycle();
          data.recycle();
        }
      }

      public void ProcessStarted(int processId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(processId);
          this.mRemote.transact(TRANSACTION_ProcessStarted, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
