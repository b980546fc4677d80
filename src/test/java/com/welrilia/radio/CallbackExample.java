package com.welrilia.radio;

import android.os.RemoteException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: a client hands its callback to a radio service across a plain Binder that stands in for
 * the other process, and prints each call the service makes.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackExample {
	/**
	 * The five calls go out through a proxy and come back, in order, to the anonymous client
	 * below.
	 */
	@Test
	public void run() throws RemoteException {
		ICallback.Stub client = new ICallback.Stub() {
			@Override
			public void onStatusChanged() {
				System.out.println("client: status changed");
			}

			@Override
			public void onChannelListChanged(int band) {
				System.out.println("client: channel list changed, band " + band);
			}

			@Override
			public void onFavorChannelListChanged() {
				System.out.println("client: favourite channel list changed");
			}

			@Override
			public void onChannelChanged() {
				System.out.println("client: channel changed");
			}

			@Override
			public void onDisplayChanged(int band, int channel) {
				System.out.println("client: display changed, band " + band + ", channel " + channel);
			}
		};
		// The binder the service receives has no local interface, so the service gets a proxy.
		ICallback service = ICallback.Stub.asInterface(ICallbackTest.remote(client));
		// Each call is written into a parcel and passed through the binder's transact to the
		// client's onTransact, which unpacks it.
		service.onStatusChanged();
		service.onChannelListChanged(1);
		service.onFavorChannelListChanged();
		service.onChannelChanged();
		// Both ints travel across the binder, so this prints band 1, channel 9.
		service.onDisplayChanged(1, 9);
	}
}
