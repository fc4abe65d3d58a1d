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
    private static final String DESCRIPTOR = "valvoria.appcomponent.service.ServiceToClient";
    /**
     * These codes must match the literal 1 and 2 used in onTransact and in Proxy, which do not
     * refer to these constants.
     */
    static final int TRANSACTION_ProcessDone = 1;
    static final int TRANSACTION_ProcessStarted = 2;

    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface return it directly
      // to callers in the same process.
      attachInterface(this, "valvoria.appcomponent.service.ServiceToClient");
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
        // A local match skips Parcel marshalling entirely; otherwise calls go through a Proxy over
        // the binder.
        IInterface localInterface = binder.queryLocalInterface("valvoria.appcomponent.service.ServiceToClient");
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
      case 1:
        data.enforceInterface("valvoria.appcomponent.service.ServiceToClient");
        ProcessDone();
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("valvoria.appcomponent.service.ServiceToClient");
        // Arguments must be read in the same order Proxy writes them after the token.
        int processId = data.readInt();
        ProcessStarted(processId);
        reply.writeNoException();
        break;
      // Interface descriptor query
      case 1598968902:
        reply.writeString("valvoria.appcomponent.service.ServiceToClient");
        break;
      default:
        // Codes other than these are passed to Binder, which reports them as unhandled.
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
        return "valvoria.appcomponent.service.ServiceToClient";
      }

      public void ProcessDone()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token must match enforceInterface on the receiving side or the call is rejected.
          data.writeInterfaceToken("valvoria.appcomponent.service.ServiceToClient");
          // Flag 0 makes a blocking two-way call; readException then rethrows any exception
          // written by the remote side.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // Recycling in finally returns both Parcels to the pool even when transact throws.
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
          data.writeInterfaceToken("valvoria.appcomponent.service.ServiceToClient");
          data.writeInt(processId);
          this.mRemote.transact(2, data, reply, 0);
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
