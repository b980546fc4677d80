/*
 * Tests the ICallback Binder stub in three ways: looking it up in-process, calling it through a
 * proxy, and sending it raw transactions. A binder with no local interface makes asInterface build
 * a proxy, which packs each call into a transaction that the client's onTransact unpacks. Client
 * records each call as a string, so the tests check the order and values of what arrived.
 */
package com.welrilia.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ICallbackTest {
	/** A client that records each call it receives, with its values. */
	static class Client extends ICallback.Stub {
		/**
		 * Entries are kept in arrival order; for example onDisplayChanged(1, 7) adds "display 1
		 * 7".
		 */
		final List<String> calls = new ArrayList<>();

		@Override
		public void onStatusChanged() {
			calls.add("status");
		}

		@Override
		public void onChannelListChanged(int band) {
			calls.add("list " + band);
		}

		@Override
		public void onFavorChannelListChanged() {
			calls.add("favor");
		}

		@Override
		public void onChannelChanged() {
			calls.add("channel");
		}

		@Override
		public void onDisplayChanged(int band, int channel) {
			calls.add("display " + band + " " + channel);
		}
	}

	/** A binder with no local interface that hands each transaction to the client, as a remote one would. */
	static IBinder remote(final ICallback.Stub client) {
		// An anonymous Binder has no attached interface, so asInterface cannot find a local object
		// and builds a proxy, whose parcels reach the client's onTransact unchanged.
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return client.onTransact(code, data, reply, flags);
			}
		};
	}

	@Test
	public void inProcessReturnsTheClientItself() throws RemoteException {
		Client client = new Client();
		ICallback service = ICallback.Stub.asInterface(client.asBinder());
		// With a local interface attached, asInterface hands back the client object itself rather
		// than a proxy.
		assertSame(client, service);
		service.onChannelListChanged(3);
		assertEquals(List.of("list 3"), client.calls);
		assertNull(ICallback.Stub.asInterface(null));
	}

	@Test
	public void crossProcessDeliversEveryCallWithItsValues() throws RemoteException {
		Client client = new Client();
		IBinder binder = remote(client);
		ICallback service = ICallback.Stub.asInterface(binder);
		// The proxy reports the exact binder it wraps.
		assertSame(binder, service.asBinder());
		service.onStatusChanged();
		service.onChannelListChanged(2);
		service.onFavorChannelListChanged();
		service.onChannelChanged();
		service.onDisplayChanged(1, 7);
		assertEquals(List.of("status", "list 2", "favor", "channel", "display 1 7"), client.calls);
	}

	@Test
	public void guardAnswersDescriptorRefusesOtherTokensAndUnknownCodes() throws RemoteException {
		Client client = new Client();
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// INTERFACE_TRANSACTION is answered by writing the interface descriptor into the reply.
		assertTrue(client.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
		assertEquals("com.welrilia.radio.ICallback", reply.readString());

		data.writeInterfaceToken("com.welrilia.radio.IOther");
		// Rewinding lets onTransact read back the foreign token just written.
		data.setDataPosition(0);
		try {
			// The test expects the token check to throw SecurityException before any method runs,
			// which is why the list below stays empty.
			client.onTransact(ICallback.Stub.TRANSACTION_onStatusChanged, data, null, IBinder.FLAG_ONEWAY);
			fail("a foreign interface token was accepted");
		} catch (SecurityException expected) {
		}
		assertEquals(List.of(), client.calls);

		// A code outside the stub's defined transactions is expected to make transact return
		// false.
		assertFalse(client.transact(IBinder.FIRST_CALL_TRANSACTION + 5, data, reply, 0));
		data.recycle();
		reply.recycle();
	}
}
