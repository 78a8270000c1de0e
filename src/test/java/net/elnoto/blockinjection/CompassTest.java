/*
 * Feeds Compass built SensorEvents through onSensorChanged and checks the direction, pitch and
 * roll that it derives. onCreate is called before any event. Until both sensor types have
 * reported, Direction and Pitch read DEF_DIRECTION and Roll reads 0. The second test sets the
 * display rotation to 270 degrees before the Compass is built, and expects the same readings to be
 * taken with the screen's left edge as its top.
 */
package net.elnoto.blockinjection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

	private static void sense(Compass compass, int type, float... values) {
		// Builds an event that carries only a sensor of the given type and the values, and hands
		// it straight to the listener method, with no SensorManager involved.
		compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
	}

	@Test
	public void bothSensorsGiveDirectionPitchAndRoll() {
		Compass compass = new Compass(Robolectric.buildActivity(Activity.class).setup().get());
		compass.onCreate();
		// Rolled 30 degrees, the top pointing south, the field pointing down towards magnetic north.
		sense(compass, Sensor.TYPE_ACCELEROMETER, 4.9f, 0f, 8.49f);
		assertEquals(Compass.DEF_DIRECTION, compass.Direction(), 0);
		assertEquals(Compass.DEF_DIRECTION, compass.Pitch(), 0);
		assertEquals(0, compass.Roll(), 0);

		sense(compass, Sensor.TYPE_MAGNETIC_FIELD, -20f, -30f, -34.64f);
		// The values change only once the field reading joins the gravity one; the 30-degree tilt
		// then reads as a roll of -30.
		assertEquals(180, compass.Direction(), 0.5);
		assertEquals(0, compass.Pitch(), 0.5);
		assertEquals(-30, compass.Roll(), 0.5);

		// Flat, the top pointing east: a turn of more than 1.5 degrees.
		sense(compass, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
		sense(compass, Sensor.TYPE_MAGNETIC_FIELD, -30f, 0f, -40f);
		// The direction was 180 before, so this is a turn of 90 degrees, well past 1.5, and the
		// new value is taken.
		assertEquals(90, compass.Direction(), 0.5);
		assertEquals(0, compass.Roll(), 0.5);
	}

	@Test
	public void screenTurnedTwoSeventyTakesTheLeftEdgeAsTop() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		Compass compass = new Compass(activity);
		compass.onCreate();
		// As above: the left edge points east, tipped 30 degrees about the screen's width, face up.
		sense(compass, Sensor.TYPE_ACCELEROMETER, 4.9f, 0f, 8.49f);
		sense(compass, Sensor.TYPE_MAGNETIC_FIELD, -20f, -30f, -34.64f);
		// The same two readings as in the first test give 90 instead of 180, and the 30-degree
		// tilt moves from roll to pitch, because the display is turned by 270 degrees.
		assertEquals(90, compass.Direction(), 0.5);
		assertEquals(30, compass.Pitch(), 0.5);
		assertEquals(0, compass.Roll(), 0.5);
	}
}
