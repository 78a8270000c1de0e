/*
 * Robolectric tests of the AR screen. They run with TestSupport's runner, a shadow SurfaceView
 * whose frames can be read back, and native graphics, so that the drawn pixels are real. Each test
 * stores the direction mode in the default preferences, builds the activity, and then feeds it GPS
 * fixes, sensor events and text in the direction field. The block-area requests seen by the test
 * server and the pixels of the rendered frame show the result. Any surface a test made is
 * destroyed after it.
 */
package net.elnoto.blockinjection;

import static net.elnoto.blockinjection.TestSupport.renderThreads;
import static net.elnoto.blockinjection.TestSupport.requestsSince;
import static net.elnoto.blockinjection.TestSupport.server;
import static net.elnoto.blockinjection.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(TestSupport.Runner.class)
@Config(shadows = ShadowDrawnSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ARActivityTest {
	private ARActivity p_Activity;
	private ShadowDrawnSurfaceView p_Surface;

	@BeforeClass
	public static void startServer() throws Exception {
		// server() runs once before any test; each test compares the server's request list against
		// the size it took at its start.
		server();
	}

	@Before
	public void addSensors() {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		// Both sensor types are added so that getDefaultSensor finds them, for the activity and
		// for sense below.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
	}

	@After
	public void destroySurface() {
		if (p_Surface != null) {
			p_Surface.destroy();
		}
	}

	private void open(int directionMode) {
		// commit writes synchronously, so the mode is in place before the activity is built and
		// set up.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putString("DirectionMode", String.valueOf(directionMode)).commit();
		p_Activity = Robolectric.buildActivity(ARActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) p_Activity.findViewById(id)).getText().toString();
	}

	private String press(int button, int field) {
		p_Activity.findViewById(button).performClick();
		return text(field);
	}

	private void sense(int type, float... values) {
		SensorManager sensors = p_Activity.getSystemService(SensorManager.class);
		// The event goes to every listener registered for that sensor, as a real reading would.
		shadowOf(sensors).sendSensorEventToListeners(
			SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(type)).setValues(values).build());
	}

	/**
	 * A fix at the sample areas' spot: area 2 lies to the north, 3 to the east, 4 to the south.
	 */
	private void fix() {
		fix(26.3160, 127.7570);
	}

	private void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Idling the main looper delivers the fix before the caller reads the screen.
		shadowOf((LocationManager) p_Activity.getSystemService(LocationManager.class)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void manualControlsStepByFiveInDirectionModeOne() {
		open(Settings.DEF_DIRECTIONMODE_INPUT);
		assertEquals(View.VISIBLE, p_Activity.findViewById(R.id.etARDirection).getVisibility());
		assertEquals("0", text(R.id.etARDirection));
		assertEquals("0", text(R.id.etARDistance));

		// From 0, one step down wraps to 359 rather than 355; from 359, the next step gives 354.
		assertEquals("359.0", press(R.id.btnARDirectionMinus, R.id.etARDirection));
		assertEquals("354.0", press(R.id.btnARDirectionMinus, R.id.etARDirection));
		((TextView) p_Activity.findViewById(R.id.etARDirection)).setText("355");
		// 355 + 5 = 360 shows as 0.0.
		assertEquals("0.0", press(R.id.btnARDirectionPlus, R.id.etARDirection));
		assertEquals("5.0", press(R.id.btnARDistancePlus, R.id.etARDistance));
		assertEquals("0.0", press(R.id.btnARDistanceMinus, R.id.etARDistance));
		// Distance stops at 0 instead of going negative.
		assertEquals("0.0", press(R.id.btnARDistanceMinus, R.id.etARDistance));

		// A cleared field counts as 0.
		((TextView) p_Activity.findViewById(R.id.etARDirection)).setText("");
		assertEquals("359.0", press(R.id.btnARDirectionMinus, R.id.etARDirection));
		((TextView) p_Activity.findViewById(R.id.etARDirection)).setText("");
		assertEquals("5.0", press(R.id.btnARDirectionPlus, R.id.etARDirection));
		((TextView) p_Activity.findViewById(R.id.etARDistance)).setText("");
		assertEquals("5.0", press(R.id.btnARDistancePlus, R.id.etARDistance));
		((TextView) p_Activity.findViewById(R.id.etARDistance)).setText("");
		assertEquals("0.0", press(R.id.btnARDistanceMinus, R.id.etARDistance));
	}

	@Test
	public void manualControlsHideInDirectionModeZero() {
		open(Settings.DEF_DIRECTIONMODE_SENSOR);
		for (int id : new int[] { R.id.tvARDirection, R.id.etARDirection, R.id.btnARDirectionPlus, R.id.btnARDirectionMinus,
				R.id.tvARDistance, R.id.etARDistance, R.id.btnARDistancePlus, R.id.btnARDistanceMinus }) {
			// INVISIBLE hides the controls but keeps their place in the layout.
			assertEquals(View.INVISIBLE, p_Activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void gpsFixShowsPositionOnPlaneFifteen() {
		open(Settings.DEF_DIRECTIONMODE_SENSOR);
		fix();
		// Each field shows degrees, a slash and the plane coordinate. Only the leading digits are
		// compared, and a failing assert prints the whole text.
		assertTrue(text(R.id.tvArLat), text(R.id.tvArLat).startsWith("26.316/35031.78"));
		assertTrue(text(R.id.tvArlng), text(R.id.tvArlng).startsWith("127.757/25658.51"));
	}

	@Test
	public void sensorsSetHeadingPitchAndRoll() throws Exception {
		open(Settings.DEF_DIRECTIONMODE_SENSOR);
		// Rolled 30 degrees, the top pointing south, the field pointing down towards magnetic north.
		sense(Sensor.TYPE_ACCELEROMETER, 4.9f, 0f, 8.49f);
		sense(Sensor.TYPE_MAGNETIC_FIELD, -20f, -30f, -34.64f);
		// The heading is the mean of the readings of the last second, shown by the next reading.
		Thread.sleep(1100);
		sense(Sensor.TYPE_MAGNETIC_FIELD, -20f, -30f, -34.64f);
		assertEquals("方向：180.0", text(R.id.tvArDebug1));
		assertEquals("pitch：0.0", text(R.id.tvArDebug2));
		// (int) (-30 + 0.5) cuts toward zero.
		assertEquals("roll：-29.0", text(R.id.tvArDebug3));
	}

	@Test
	public void headingsEitherSideOfNorthAverageToNorth() throws Exception {
		open(Settings.DEF_DIRECTIONMODE_SENSOR);
		// Flat, the top turned 2 degrees west of north, then 2 degrees east of it.
		sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
		sense(Sensor.TYPE_MAGNETIC_FIELD, 1.05f, 29.98f, -40f);
		sense(Sensor.TYPE_MAGNETIC_FIELD, -1.05f, 29.98f, -40f);
		Thread.sleep(1100);
		sense(Sensor.TYPE_MAGNETIC_FIELD, -1.05f, 29.98f, -40f);
		// A plain mean of 358 and 2 would be 180; the expected 0 shows that headings are averaged
		// across north.
		assertEquals("方向：0.0", text(R.id.tvArDebug1));
	}

	@Test
	public void headingAtAnAreaAsksForItsBlocks() throws Exception {
		open(Settings.DEF_DIRECTIONMODE_INPUT);
		int before = server().GetRequests().size();
		fix();
		((TextView) p_Activity.findViewById(R.id.etARDirection)).setText("225");
		// A sensor event follows each change of direction, so the activity handles a reading with
		// the new text in place.
		sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
		p_Surface = Shadow.extract(p_Activity.findViewById(R.id.ARBlock));
		p_Surface.create();
		// A drawn frame shows that the render loop ran at heading 225 before the absence of
		// requests is checked.
		waitFor(() -> p_Surface.GetFrame() != null);
		// At 225 no area is in view, so no block-area request may appear.
		assertFalse(requestsSince(before).toString(), requestsSince(before).toString().contains("blocks.example/app/send_block_area.php"));

		((TextView) p_Activity.findViewById(R.id.etARDirection)).setText("90");
		sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
		// Facing east, area 3 is in view and its blocks are asked for.
		waitForRequest(before, "blocks.example/app/send_block_area.php?area=3");

		// Area 2 lies a little west of north, so a heading of 10 still sees it.
		((TextView) p_Activity.findViewById(R.id.etARDirection)).setText("10");
		sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
		waitForRequest(before, "blocks.example/app/send_block_area.php?area=2");
	}

	private static void waitForRequest(int before, String request) throws Exception {
		waitFor(() -> {
			try {
				// requestsSince can throw a checked exception, which the condition rethrows
				// unchecked.
				return requestsSince(before).contains(request);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void areasInViewTogetherAreEachAskedForTheirBlocks() throws Exception {
		open(Settings.DEF_DIRECTIONMODE_INPUT);
		int before = server().GetRequests().size();
		// South-west of the areas, facing north-east.
		fix(26.3152, 127.7564);
		((TextView) p_Activity.findViewById(R.id.etARDirection)).setText("39");
		sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
		p_Surface = Shadow.extract(p_Activity.findViewById(R.id.ARBlock));
		p_Surface.create();
		waitForRequest(before, "blocks.example/app/send_block_area.php?area=2");
		// A further second gives the second area's request time to arrive before the check.
		Thread.sleep(1000);
		assertTrue(requestsSince(before).toString(), requestsSince(before).contains("blocks.example/app/send_block_area.php?area=3"));
	}

	/**
	 * The x of each pixel of the colour on row y of the frame, left to right, counting the
	 * lines' smoothed edges where they are at least half opaque.
	 */
	private static List<Integer> xs(Bitmap frame, int y, int color) {
		List<Integer> xs = new ArrayList<Integer>();
		// A null frame gives an empty list, which lets waitFor poll before anything is drawn.
		for (int x = 0; frame != null && x < frame.getWidth(); x++) {
			int pixel = frame.getPixel(x, y);
			// Masking with 0xFFFFFF compares only the colour, and alpha 0x80 or more keeps
			// half-opaque edge pixels: 0x80FF0000 counts as red, while 0x7FFF0000 does not.
			if ((pixel & 0xFFFFFF) == (color & 0xFFFFFF) && Color.alpha(pixel) >= 0x80) {
				xs.add(x);
			}
		}
		return xs;
	}

	@Test
	public void areaAheadIsDrawnAsItsRowsAndColumnsAroundTheCentre() throws Exception {
		open(Settings.DEF_DIRECTIONMODE_INPUT);
		fix();
		((TextView) p_Activity.findViewById(R.id.etARDirection)).setText("90");
		sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
		p_Surface = Shadow.extract(p_Activity.findViewById(R.id.ARBlock));
		p_Surface.create();
		// Area 3's three rows fill y 260 to 560: its columns cross the top row too.
		waitFor(() -> !xs(p_Surface.GetFrame(), 310, Color.RED).isEmpty());
		Bitmap frame = p_Surface.GetFrame();
		// Row 410 lies inside area 3's rows, so it crosses both the blue border and the red grid.
		List<Integer> border = xs(frame, 410, Color.BLUE);
		List<Integer> grid = xs(frame, 410, Color.RED);
		// The border's leftmost and rightmost pixels straddle x 640, so the area sits around the
		// frame's centre.
		assertTrue(border.toString(), border.get(0) < 640 && border.get(border.size() - 1) > 640);
		// The red grid lines lie strictly inside the border on that row.
		assertTrue(grid.toString(), grid.size() > 0 && grid.get(0) > border.get(0) && grid.get(grid.size() - 1) < border.get(border.size() - 1));
	}

	@Test
	public void renderThreadEndsWithItsSurface() throws Exception {
		open(Settings.DEF_DIRECTIONMODE_SENSOR);
		p_Surface = Shadow.extract(p_Activity.findViewById(R.id.ARBlock));
		p_Surface.create();
		// Destroying and then creating again checks that the first surface's thread has ended:
		// only one may be running.
		p_Surface.destroy();
		p_Surface.create();
		waitFor(() -> renderThreads(ARBlock.class) == 1);
		p_Surface.destroy();
		// After the last destroy, no ARBlock render thread is left.
		waitFor(() -> renderThreads(ARBlock.class) == 0);
	}


	@Test
	public void cancelFinishes() {
		open(Settings.DEF_DIRECTIONMODE_SENSOR);
		p_Activity.findViewById(R.id.btnARCancel).performClick();
		// isFinishing shows that the cancel button ended the activity.
		assertTrue(p_Activity.isFinishing());
	}
}
