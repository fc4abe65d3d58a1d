/*
 * Binder IPC contract by which a client hands an IPOperations parcel and a ServiceToClient
 * callback to a service, and later detaches by an int id. Stub is the receiving side: onTransact
 * unpacks each call by its transaction code and forwards it to the abstract methods. asInterface
 * gives callers either the Stub object itself, when the binder belongs to the same process, or a
 * Proxy that writes the same parcel layout and sends it across. Proxy and onTransact must write
 * and read the fields in the same order, so a change to a method's arguments has to be made on
 * both sides.
 */
package valvoria.appcomponent.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ClientToService extends IInterface
{
  public abstract int ProcessThis(IPOperations ops, ServiceToClient STC)
    throws RemoteException;

  public abstract void DeAttach(int processId)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ClientToService
  {
    /**
     * The Proxy writes this token first and enforceInterface checks it on arrival, so a call made
     * under another descriptor fails on the receiving side.
     */
    private static final String DESCRIPTOR = "valvoria.appcomponent.service.ClientToService";
    /**
     * Codes 1 and 2 equal IBinder.FIRST_CALL_TRANSACTION and the code after it, and must stay the
     * same in Proxy and onTransact.
     */
    static final int TRANSACTION_ProcessThis = 1;
    static final int TRANSACTION_DeAttach = 2;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static ClientToService asInterface(IBinder binder)
    {
      ClientToService service;
      if (binder == null)
      {
        service = null;
      }
      else
      {
        // queryLocalInterface returns an object only for a binder in this process, so local
        // callers skip parceling and remote ones get a Proxy.
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if ((localInterface != null) && (localInterface instanceof ClientToService))
          service = (ClientToService)localInterface;
        else
          service = new Proxy(binder);
      }
      return service;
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
      case TRANSACTION_ProcessThis:
        data.enforceInterface(DESCRIPTOR);
        // Reads the presence flag the Proxy wrote: 0 stands for a null argument, and anything else
        // means a parceled IPOperations follows.
        IPOperations ops = (data.readInt() != 0) ? IPOperations.CREATOR.createFromParcel(data) : null;
        // A null binder gives a null callback from asInterface.
        ServiceToClient STC = ServiceToClient.Stub.asInterface(data.readStrongBinder());
        int result = ProcessThis(ops, STC);
        // The status has to come before the result, because the Proxy calls readException before
        // readInt.
        reply.writeNoException();
        reply.writeInt(result);
        break;
      case TRANSACTION_DeAttach:
        data.enforceInterface(DESCRIPTOR);
        int processId = data.readInt();
        DeAttach(processId);
        reply.writeNoException();
        break;
      // Interface descriptor query
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        break;
      default:
        // Codes not matched here, including the system ones, fall through to Binder's own
        // handling, whose boolean is returned as is.
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }

    private static class Proxy
      implements ClientToService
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

      public int ProcessThis(IPOperations ops, ServiceToClient STC)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          if (ops != null)
          {
            data.writeInt(1);
            ops.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // The callback crosses as its binder, which lets the service call back into the client.
          data.writeStrongBinder((STC != null) ? STC.asBinder() : null);
          // Flags 0 make the call synchronous, so transact blocks until the service has filled the
          // reply.
          this.mRemote.transact(TRANSACTION_ProcessThis, data, reply, 0);
          // Rethrows an exception the service reported through the reply, before the result is
          // read.
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          // The finally block returns both parcels to the pool even when transact or readException
          // throws.
          reply.recycle();
          data.recycle();
        }
      }

      public void DeAttach(int processId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(processId);
          this.mRemote.transact(TRANSACTION_DeAttach, data, reply, 0);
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
