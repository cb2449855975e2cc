/*
 * Robolectric tests that start the torch activity through its launcher intent and drive it with
 * view clicks, menu calls and direct calls to its preview SurfaceHolder callback. The shared
 * static helpers read the activity's private camera field and its icon's resource id, and
 * WidgetTest reuses them too. HeldCamera is installed only by tests that name it in @Config. Each
 * such test sets held before starting the activity, and may flip it between surface callbacks so
 * that a camera open fails partway through a run.
 */
package com.briratro.holotorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HoloTorchTest {

	/** A camera as on a device: open() throws while another app holds it, and a released one takes no parameters. */
	@Implements(Camera.class)
	public static class HeldCamera extends ShadowCamera {
		/**
		 * Static so that the static open() can read it. A test can change it at any point to make
		 * the next open fail.
		 */
		static boolean held;

		@Implementation
		protected static Camera open() {
			if (held) throw new RuntimeException("Fail to connect to camera service");
			return ShadowCamera.open();
		}

		@Implementation
		protected void setParameters(Camera.Parameters params) {
			// A test that destroys and then recreates the surface would crash here if the activity
			// kept using its old, released camera.
			if (isReleased()) throw new RuntimeException("Method called after release()");
			super.setParameters(params);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the launcher activity the way the manifest names it. */
	private HoloTorch start(boolean flash) {
		// Set before the activity is built, so the activity already sees it during setup.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest's launcher entry stops naming HoloTorch. If there is no launcher
		// entry at all, getLaunchIntentForPackage returns null and this line throws.
		assertEquals(HoloTorch.class.getName(), launch.getComponent().getClassName());
		// setup() runs the activity through create, start and resume, so the preview surface and
		// camera are in place when this returns.
		return Robolectric.buildActivity(HoloTorch.class, launch).setup().get();
	}

	static Camera camera(Object activity) {
		// Reads the field by name, so renaming mCamera in either activity breaks every caller here
		// and in WidgetTest.
		return ReflectionHelpers.getField(activity, "mCamera");
	}

	static int image(HoloTorch torch) {
		// Gives the drawable resource id the icon was last set from, so tests compare against
		// R.drawable constants.
		return shadowOf(torch.img.getDrawable()).getCreatedFromResId();
	}

	/** Turns the flash off behind the activity's back, so that a later "torch" is its doing. */
	static void flashOff(Camera camera) {
		Camera.Parameters params = camera.getParameters();
		params.setFlashMode("off");
		camera.setParameters(params);
	}

	static SurfaceHolder.Callback surface(SurfaceView view) {
		// Takes the first registered callback, which these tests treat as the activity's own
		// preview callback.
		return shadowOf(view).getFakeSurfaceHolder().getCallbacks().iterator().next();
	}

	@Test
	public void startShowsTorchOffWithPreviewRunning() {
		HoloTorch torch = start(true);
		assertEquals(R.drawable.torch_off, image(torch));
		assertTrue(shadowOf(camera(torch)).isPreviewing());
	}

	@Test
	public void tapsOnButtonAndScreenToggleTorch() {
		HoloTorch torch = start(true);
		torch.findViewById(R.id.torchButton).performClick();
		// "torch" and "off" are the Camera.Parameters flash-mode strings, read back from the
		// camera rather than from the activity.
		assertEquals("torch", camera(torch).getParameters().getFlashMode());
		assertEquals(R.drawable.torch_on, image(torch));
		torch.findViewById(R.id.mainLayout).performClick();
		assertEquals("off", camera(torch).getParameters().getFlashMode());
		assertEquals(R.drawable.torch_off, image(torch));
	}

	@Test
	public void tapWithoutFlashShowsNoTorch() {
		HoloTorch torch = start(false);
		// Reads the mode first, so the check does not depend on the shadow camera's default flash
		// mode.
		String before = camera(torch).getParameters().getFlashMode();
		torch.findViewById(R.id.torchButton).performClick();
		assertEquals(app.getString(R.string.no_torch), ShadowToast.getTextOfLatestToast());
		assertEquals(before, camera(torch).getParameters().getFlashMode());
	}

	@Test
	@Config(shadows = HeldCamera.class)
	public void heldCameraShowsGoneAndTapShowsNoTorch() {
		// The open during startup throws, so the activity starts with no camera.
		HeldCamera.held = true;
		HoloTorch torch = start(true);
		assertEquals(R.drawable.torch_gone, image(torch));
		torch.findViewById(R.id.mainLayout).performClick();
		// A tap with no camera must give the same toast as a tap with no flash, not a crash.
		assertEquals(app.getString(R.string.no_torch), ShadowToast.getTextOfLatestToast());
		// Releasing a camera that never opened is caught.
		surface(torch.findViewById(R.id.PREVIEW)).surfaceDestroyed(null);
	}

	@Test
	@Config(shadows = HeldCamera.class)
	public void returnWithTorchOnWhileCameraHeldElsewhereShowsNoTorch() {
		// The first open succeeds, so the torch can be switched on before the camera is taken
		// away.
		HeldCamera.held = false;
		HoloTorch torch = start(true);
		torch.findViewById(R.id.torchButton).performClick();
		SurfaceHolder.Callback callback = surface(torch.findViewById(R.id.PREVIEW));
		// Acts out leaving and coming back: destroying the surface releases the camera, and the
		// reopen in surfaceCreated then fails.
		callback.surfaceDestroyed(null);
		HeldCamera.held = true;
		callback.surfaceCreated(null);
		callback.surfaceChanged(null, 0, 1, 1);
		// The torch was on before the surface went away, so this tap would try to turn it off
		// through the missing camera.
		torch.findViewById(R.id.torchButton).performClick();
		assertEquals(app.getString(R.string.no_torch), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void surfaceChangedRestoresTorchAndDestroyedReleasesCamera() {
		HoloTorch torch = start(true);
		SurfaceHolder.Callback callback = surface(torch.findViewById(R.id.PREVIEW));
		Camera camera = camera(torch);
		callback.surfaceChanged(null, 0, 1, 1);
		assertEquals("auto", camera.getParameters().getFlashMode());
		torch.findViewById(R.id.torchButton).performClick();
		// Changes the flash behind the activity's back, so "torch" after the next surfaceChanged
		// proves the activity reapplies the mode from its own state.
		flashOff(camera);
		callback.surfaceChanged(null, 0, 1, 1);
		assertEquals("torch", camera.getParameters().getFlashMode());
		callback.surfaceDestroyed(null);
		// surfaceDestroyed must release the camera so that another app can open it.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void menuAboutOpensAboutScreen() {
		HoloTorch torch = start(true);
		RoboMenu menu = new RoboMenu(torch);
		// The options menu is inflated into a RoboMenu directly, with no action bar involved.
		torch.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.menu_about);
		assertEquals("About", item.getTitle().toString());
		// true means the activity handled the item itself.
		assertTrue(torch.onOptionsItemSelected(item));
		Intent started = shadowOf(torch).getNextStartedActivity();
		// Builds About from the intent that was actually started, so a wrong target would show up
		// as a mismatch in the texts checked below.
		About about = Robolectric.buildActivity(About.class, started).setup().get();
		assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.appName)).getText().toString());
		assertEquals(app.getString(R.string.description), ((TextView) about.findViewById(R.id.aboutContent)).getText().toString());
	}
}
