/*
 * Checks that an IPOperations job survives a Parcel round trip with its source paths, filter
 * names, options, output path, quality and GPS data, and that SetIPFilterName refuses Hdr options
 * and a Photoboth that comes after another filter.
 */
package valvoria.appcomponent.service;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import imageprocessing.Base.BaseIPOptions;
import imageprocessing.IPFilters.Hdr;
import imageprocessing.IPFilters.HdrOptions;
import imageprocessing.IPFilters.Invert;
import imageprocessing.IPFilters.Photoboth;
import imageprocessing.IPFilters.PhotobothOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IPOperationsTest {

	@Test
	public void jobCrossesAParcelWithItsFiltersAndSettings() {
		IPOperations ops = new IPOperations();
		ops.AddSourceBitmapPath("/a.jpg");
		BaseIPOptions invert = new BaseIPOptions();
		invert.IPFilterName = Invert.class.getName();
		invert.SetRemoteServiceParam(3);
		ops.SetIPFilterName(invert);
		ops.SetOutputFileName("/out.jpg");
		ops.SaveQuality(70);
		ops.SetGPSData("lat", "N", "lon", "E");

		Parcel parcel = Parcel.obtain();
		ops.writeToParcel(parcel, 0);
		// Writing leaves the position at the end; rewinding is needed before CREATOR can read from
		// the start.
		parcel.setDataPosition(0);
		IPOperations back = IPOperations.CREATOR.createFromParcel(parcel);

		assertEquals(ops.BitmapPath, back.BitmapPath);
		assertEquals(ops.IPFilterName, back.IPFilterName);
		assertEquals("/out.jpg", back.OutputPath);
		assertEquals(70, back.SavingQuality);
		// The four GPS strings (latitude, its reference, longitude, its reference) come back as
		// four entries.
		assertEquals(4, back.GPSLocation.size());
		// The options are rebuilt as BaseIPOptions with the FilterMode they carried.
		assertEquals(3, ((BaseIPOptions) back.IPFilterOptions.get(0)).FilterMode);
	}

	@Test
	public void hdrIsNeverQueuedAndPhotobothOnlyFirst() {
		IPOperations ops = new IPOperations();
		HdrOptions hdr = new HdrOptions();
		hdr.IPFilterName = Hdr.class.getName();
		ops.SetIPFilterName(hdr);
		BaseIPOptions invert = new BaseIPOptions();
		invert.IPFilterName = Invert.class.getName();
		ops.SetIPFilterName(invert);
		PhotobothOptions photoboth = new PhotobothOptions();
		photoboth.IPFilterName = Photoboth.class.getName();
		ops.SetIPFilterName(photoboth);
		// Of three filters, only Invert is queued: Hdr is refused outright and Photoboth because
		// Invert came before it.
		assertEquals(1, ops.IPFilterName.size());
		assertEquals(Invert.class.getName(), ops.IPFilterName.get(0));
	}
}
