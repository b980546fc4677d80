/*
 * Defines a Binder callback contract through which one component notifies a listener, possibly in
 * another process, of changes to status, channel lists, the favorite list, the current channel and
 * the display. The Stub side receives each transaction, checks the interface token, reads any int
 * arguments in the order they were written and calls the matching abstract method. The Proxy side
 * writes the same token and arguments and sends them. Every proxy call is one-way, so the sender
 * never waits for or gets a reply. Both sides must agree on the descriptor and the transaction
 * codes.
 */
package com.welrilia.radio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
	void onStatusChanged() throws RemoteException;

	void onChannelListChanged(int band) throws RemoteException;

	void onFavorChannelListChanged() throws RemoteException;

	void onChannelChanged() throws RemoteException;

	void onDisplayChanged(int band, int channel) throws RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements ICallback {
		/**
		 * Written as the interface token by every proxy call and checked by enforceInterface in
		 * onTransact, so both processes must use the same string.
		 */
		private static final String DESCRIPTOR = "com.welrilia.radio.ICallback";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			// Registers this object under the descriptor so that queryLocalInterface in the same
			// process finds it.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ICallback interface, generating a
		 * proxy if needed.
		 */
		public static ICallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// In the same process this returns the local object, so calls run directly with no
			// parceling; otherwise a Proxy wraps the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ICallback) {
				return (ICallback) iin;
			}
			return new Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// Answers a descriptor query without calling any callback.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onStatusChanged: {
				data.enforceInterface(DESCRIPTOR);
				this.onStatusChanged();
				return true;
			}
			case TRANSACTION_onChannelListChanged: {
				data.enforceInterface(DESCRIPTOR);
				// Reads arguments in exactly the order the proxy wrote them.
				int band = data.readInt();
				this.onChannelListChanged(band);
				return true;
			}
			case TRANSACTION_onFavorChannelListChanged: {
				data.enforceInterface(DESCRIPTOR);
				onFavorChannelListChanged();
				return true;
			}
			case TRANSACTION_onChannelChanged: {
				data.enforceInterface(DESCRIPTOR);
				this.onChannelChanged();
				return true;
			}
			case TRANSACTION_onDisplayChanged: {
				data.enforceInterface(DESCRIPTOR);
				// Band is read before channel, matching the proxy's write order; swapping one side
				// only would swap the two values.
				int band = data.readInt();
				int channel = data.readInt();
				this.onDisplayChanged(band, channel);
				return true;
			}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onStatusChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// With FLAG_ONEWAY and a null reply, transact returns without waiting for the
					// receiver, and exceptions thrown there are not sent back.
					mRemote.transact(Stub.TRANSACTION_onStatusChanged, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws.
					_data.recycle();
				}
			}

			@Override
			public void onChannelListChanged(int band) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(band);
					mRemote.transact(Stub.TRANSACTION_onChannelListChanged, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onFavorChannelListChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onFavorChannelListChanged, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onChannelChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onChannelChanged, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onDisplayChanged(int band, int channel) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(band);
					_data.writeInt(channel);
					mRemote.transact(Stub.TRANSACTION_onDisplayChanged, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION, so onDisplayChanged is
		 * FIRST_CALL_TRANSACTION + 4; renumbering on one side only would call the wrong method.
		 */
		static final int TRANSACTION_onStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onChannelListChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onFavorChannelListChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onChannelChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_onDisplayChanged = (IBinder.FIRST_CALL_TRANSACTION + 4);
	}
}
