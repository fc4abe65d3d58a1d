package ht.cameraapps.LayoutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The layouts inflate with the views their custom views and dialogs look up, and the xml lists
 * read through Utility's parsers as their users expect.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void layoutsAndListsFitTheirReaders() throws Exception {
		LayoutDemoActivity activity = Robolectric.buildActivity(LayoutDemoActivity.class).get();
		activity.m_ScreenWidth = 800;
		activity.m_ScreenHeight = 480;
		activity.m_IconX = activity.m_IconY = 80;
		LayoutInflater inflater = LayoutInflater.from(activity);

		// MainActivityLayout, FocusRectangleLayout and StableShotLayout throw when a child is missing
		View main = inflater.inflate(R.layout.main, null);
		assertTrue(main.findViewById(R.id.cameraPreview) instanceof SurfaceView);
		// ThumbnailAndText's short form finds its frame in itembutton
		new ThumbnailAndText(activity);

		// Each dialog layout as its dialog sizes it
		int[][] dialogs = { { R.layout.cameraoptions, R.id.cameraOptionsLayout }, { R.layout.whitebalance, R.id.whitebalanceLayout },
				{ R.layout.focusoptions, R.id.focusModeLayout }, { R.layout.flashoptions, R.id.flashdialogLayout },
				{ R.layout.cameraeffectmode, R.id.effectLayout }, { R.layout.shootingmode, R.id.shootingModeLayout } };
		for (int[] dialog : dialogs) {
			ModalessDialog modalessDialog = new ModalessDialog(activity);
			modalessDialog.setContentView(dialog[0]);
			modalessDialog.m_Layout = (LinearLayout) modalessDialog.findViewById(dialog[1]);
			modalessDialog.updateContentSize(modalessDialog, dialog[1], 3, 2, 6);
			modalessDialog.updateDialogSize();
		}
		ModalessDialog hdrDialog = new ModalessDialog(activity);
		hdrDialog.setContentView(R.layout.hdrmode);
		hdrDialog.updateGridSize(hdrDialog, R.id.hdrmodeLayout, 3, 1, 3);

		// CameraOptionsDialog switches on the items' integers, in this order
		List<IconItem> options = Utility.ParseMenuItemXml(activity, R.xml.cameraoptions);
		int[] optionIDs = { R.integer.shutter_dialog, R.integer.whitebalance_dialog, R.integer.focus_dialog, R.integer.flash_dialog, R.integer.effect_dialog };
		assertEquals(optionIDs.length, options.size());
		for (int i = 0; i < optionIDs.length; i++)
			assertEquals(optionIDs[i], options.get(i).Value);
		assertEquals(activity.getString(R.string.option_shutter), options.get(0).Caption);

		// The settings tabs name the category layouts, general first
		View settings = inflater.inflate(R.layout.settings, null);
		List<IconItem> categories = Utility.ParseMenuItemXml(activity, R.xml.mainsettingscategories);
		assertEquals(R.id.generalLayout, categories.get(0).Value);
		for (IconItem category : categories)
			assertTrue(settings.findViewById(category.Value) instanceof FrameLayout);

		List<String> shortcuts = Utility.ParseXmlToString(activity, R.xml.shortcuts);
		assertEquals(Utility.SHORTCUT_TOGGLE_REDUCEMOTIONBLUR + 1, shortcuts.size());
		assertEquals(Utility.SHORTCUT_TAKEPICTURE, Utility.findStringInList("Take Picture", shortcuts));

		List<IconItem> modes = Utility.ParseMenuItemXml(activity, R.xml.shootingmode);
		String[] modeIDs = { "normal", "steady", "collage", "timer", "burst", "timelapse" };
		for (int i = 0; i < modeIDs.length; i++)
			assertEquals(modeIDs[i], modes.get(i).StringID);

		// "None" first, then filters that the service names by class, each with a default parameter
		List<Filter> filters = Utility.ParseFilterXml(activity, R.xml.filters);
		assertEquals("None", filters.get(0).FilterID);
		for (Filter filter : filters.subList(1, filters.size())) {
			Class.forName(filter.FilterID);
			assertFalse(filter.Parameters.isEmpty());
			assertTrue(filter.DefaultIndex < filter.Parameters.size());
			assertFalse(filter.Parameters.get(0).m_ParameterName.isEmpty());
		}
	}
}
