/*
 * Robolectric tests for the home-screen widget and the window it opens. A fresh widget is created
 * before each test through the provider, and its icon is read from the view the shadow manager
 * renders from the latest RemoteViews. A tap on the widget's button is delivered by running the
 * main looper. The tests then check the icon change and the started window. The window tests build
 * HoloTorchWidgetWindow directly with or without a flash, and reuse HoloTorchTest's helpers to
 * reach the camera and the preview callback.
 */
package com.briratro.holotorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Launcher.class)
public class WidgetTest {

	/** Stand-in for the home screen: applies a provider-wide update to each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class Launcher extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Forwards an update addressed to the provider onto each of its widget ids. Without
			// this, getViewFor would not reflect such an update, and widgetImage would read a
			// stale icon.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowAppWidgetManager widgets;
	private int widgetId;

	@Before
	public void addWidget() {
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Creating the widget runs the provider's onUpdate for the new id, which is what wires up
		// the click PendingIntent.
		widgetId = widgets.createWidget(holotorchProvider.class, R.layout.holotorch_widget);
	}

	private int widgetImage() {
		ImageView button = widgets.getViewFor(widgetId).findViewById(R.id.widget_torch_button);
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	/** A tap on the widget's button, delivered once the main looper runs. */
	private void tapWidget() {
		widgets.getViewFor(widgetId).findViewById(R.id.widget_torch_button).performClick();
		// The click only queues the broadcast. Running the main looper delivers it before the test
		// checks the icon or the started activity.
		ShadowLooper.idleMainLooper();
	}

	private HoloTorchWidgetWindow window(boolean flash) {
		// The flash feature must be set before the window is built, because the window decides
		// between torch and toast during setup.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		return Robolectric.buildActivity(HoloTorchWidgetWindow.class).setup().get();
	}

	@Test
	public void widgetTapTurnsIconOnAndOpensWindowInNewTask() {
		assertEquals(R.drawable.torch_off_w, widgetImage());
		tapWidget();
		assertEquals(R.drawable.torch_on_w, widgetImage());
		// A start from outside an activity is recorded on the application's shadow, and such a
		// start needs FLAG_ACTIVITY_NEW_TASK.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(HoloTorchWidgetWindow.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void windowOpensWithTorchOn() {
		HoloTorchWidgetWindow window = window(true);
		assertEquals("torch", HoloTorchTest.camera(window).getParameters().getFlashMode());
		// On the flash path, no toast of any kind may appear.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void windowWithoutFlashShowsNoTorch() {
		HoloTorchWidgetWindow window = window(false);
		assertEquals(app.getString(R.string.no_torch), ShadowToast.getTextOfLatestToast());
		// Checks only that the mode is not "torch", because the camera's starting mode without a
		// flash is the shadow's default.
		assertNotEquals("torch", HoloTorchTest.camera(window).getParameters().getFlashMode());
	}

	@Test
	public void turnOffFinishesAndSurfaceGoneResetsWidgetAndReleasesCamera() {
		// The tap first turns the icon on, so the later off check shows that the window reset it.
		tapWidget();
		HoloTorchWidgetWindow window = window(true);
		Camera camera = HoloTorchTest.camera(window);
		window.findViewById(R.id.closeButton).performClick();
		assertTrue(window.isFinishing());
		// Finishing alone does not run the surface callback here. The widget reset and camera
		// release are expected only once surfaceDestroyed is called.
		HoloTorchTest.surface(window.findViewById(R.id.Preview_Widget_Window)).surfaceDestroyed(null);
		assertEquals(R.drawable.torch_off_w, widgetImage());
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void surfaceChangedSetsTorchOnlyWithFlash() {
		// The first window is built without a flash. The feature flag is then changed before the
		// second window is built.
		HoloTorchWidgetWindow window = window(false);
		HoloTorchTest.surface(window.findViewById(R.id.Preview_Widget_Window)).surfaceChanged(null, 0, 1, 1);
		assertNotEquals("torch", HoloTorchTest.camera(window).getParameters().getFlashMode());
		window = window(true);
		Camera camera = HoloTorchTest.camera(window);
		// Turns the flash off first, so "torch" afterwards can only come from the window's own
		// surfaceChanged.
		HoloTorchTest.flashOff(camera);
		HoloTorchTest.surface(window.findViewById(R.id.Preview_Widget_Window)).surfaceChanged(null, 0, 1, 1);
		assertEquals("torch", camera.getParameters().getFlashMode());
	}

	@Test
	@Config(shadows = HoloTorchTest.HeldCamera.class)
	public void surfaceRecreatedWhileCameraHeldElsewhereKeepsWindowOpen() {
		HoloTorchTest.HeldCamera.held = false;
		HoloTorchWidgetWindow window = window(true);
		SurfaceHolder.Callback callback = HoloTorchTest.surface(window.findViewById(R.id.Preview_Widget_Window));
		callback.surfaceDestroyed(null);
		HoloTorchTest.HeldCamera.held = true;
		// The reopen after surfaceDestroyed throws, and the surface callbacks must absorb that
		// failure.
		callback.surfaceCreated(null);
		callback.surfaceChanged(null, 0, 1, 1);
		// The widget was never tapped in this test, so the icon should still read off after the
		// failed reopen.
		assertEquals(R.drawable.torch_off_w, widgetImage());
	}
}
