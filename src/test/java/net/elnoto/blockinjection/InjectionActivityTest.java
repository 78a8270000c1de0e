/*
 * Drives InjectionActivity under Robolectric against the shared BlockServer, with SurfaceView
 * replaced by ShadowDrawnSurfaceView so the InjectionBlock render thread draws into a bitmap the
 * test can read. A test opens the activity, picks an area in the spinner and brings the surface up
 * by hand. Fetches, counts and drawing happen on other threads, so the test then waits on the
 * server's request log or on view state. Server counts last across tests in the JVM, so each test
 * sets or reads the counts it relies on first.
 */
package net.elnoto.blockinjection;

import static net.elnoto.blockinjection.TestSupport.renderThreads;
import static net.elnoto.blockinjection.TestSupport.requestsSince;
import static net.elnoto.blockinjection.TestSupport.server;
import static net.elnoto.blockinjection.TestSupport.serverCount;
import static net.elnoto.blockinjection.TestSupport.setServerCount;
import static net.elnoto.blockinjection.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Spinner;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(TestSupport.Runner.class)
@Config(shadows = ShadowDrawnSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InjectionActivityTest {
	// Area 3 chosen at scale 0.75: its grid starts at 480 * 0.75 = 360, 20 * 0.75 = 15 with cells
	// of 90 x 75; the next area's grid starts at 720.
	private static final int GRID_LEFT = 360, GRID_TOP = 15, CELL_WIDTH = 90, CELL_HEIGHT = 75;

	/**
	 * Set by open(); every helper reaches the activity and its views through it, so open() must
	 * run first in each test.
	 */
	private ActivityController<InjectionActivity> p_Controller;
	/**
	 * Stays null unless a test brings the surface up; destroySurface then tears it down, ending
	 * the render thread that create() started.
	 */
	private ShadowDrawnSurfaceView p_Surface;

	@BeforeClass
	public static void startServer() throws Exception {
		server();
	}

	@After
	public void destroySurface() {
		if (p_Surface != null) {
			p_Surface.destroy();
		}
	}

	private InjectionActivity open() {
		p_Controller = Robolectric.buildActivity(InjectionActivity.class).setup();
		return p_Controller.get();
	}

	private InjectionBlock block() {
		return (InjectionBlock) p_Controller.get().findViewById(R.id.InjectionARBlock);
	}

	/**
	 * Chooses the area in the spinner, then lets the surface come up, and waits until the render
	 * thread has fetched the blocks of the areas before, at and after it.
	 */
	private void choose(int position, int areaNo) throws Exception {
		Spinner spinner = (Spinner) p_Controller.get().findViewById(R.id.spInjectionAreaSelect);
		// idle() runs what the selection posted to the main thread, so the chosen area is in place
		// before the surface comes up.
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Noting the log size first lets the wait below look only at requests made after the
		// surface is created.
		int before = server().GetRequests().size();
		p_Surface = Shadow.extract(block());
		p_Surface.create();
		// The wait ends once the block request for the following area, areaNo + 1, has reached the
		// server and GetRunFlg reads false.
		waitFor(() -> {
			try {
				return requestsSince(before).contains("server.example/app/send_block_area.php?area=" + (areaNo + 1)) && !block().GetRunFlg();
			} catch (Exception e) {
				// BooleanSupplier cannot throw checked exceptions, so the Exception from
				// requestsSince is wrapped.
				throw new RuntimeException(e);
			}
		});
	}

	private void tapCell(int row, int col, int pkid) throws Exception {
		float x = GRID_LEFT + col * CELL_WIDTH + CELL_WIDTH / 2;
		float y = GRID_TOP + row * CELL_HEIGHT + CELL_HEIGHT / 2;
		long down = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make one tap, dispatched straight to the
		// view.
		block().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		block().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The tap counts as done only once the view reports that cell's pkid, which may not happen
		// at once.
		waitFor(() -> block().GetPkId() == pkid);
	}

	@Test
	public void listsTheDisplayedAreasAndSelectsTheFirst() {
		Spinner spinner = (Spinner) open().findViewById(R.id.spInjectionAreaSelect);
		// Four entries: an empty first one, then the three area names; the first named area is
		// selected, with key 2.
		assertEquals(4, spinner.getCount());
		assertEquals("", spinner.getItemAtPosition(0).toString());
		assertEquals("北広場", spinner.getItemAtPosition(1).toString());
		assertEquals("東広場", spinner.getItemAtPosition(2).toString());
		assertEquals("南広場", spinner.getItemAtPosition(3).toString());
		assertEquals(1, spinner.getSelectedItemPosition());
		assertEquals("2", ((KeyValuePair) spinner.getSelectedItem()).getKey());
	}

	@Test
	public void tappedBlockCountsUpAndDownOnTheServer() throws Exception {
		// Block 305 starts at 0, so counting down is expected to send 0 rather than -1.
		setServerCount(305, 0);
		// Block 307's count is read instead of set, and exactly one more is expected after UP.
		int count = serverCount(3, 307);
		open();
		// Position 2 is area 3, the area the GRID constants describe.
		choose(2, 3);

		tapCell(1, 2, 307);
		int before = server().GetRequests().size();
		p_Controller.get().findViewById(R.id.btnInjectionCountUP).performClick();
		// The count is sent off the main thread.
		waitFor(() -> sent(before) >= 1);
		assertEquals(count + 1, serverCount(3, 307));

		tapCell(1, 0, 305);
		int beforeDown = server().GetRequests().size();
		p_Controller.get().findViewById(R.id.btnInjectionCountDown).performClick();
		waitFor(() -> sent(beforeDown) >= 1);
		// Only the start of the request is compared, since the text after update= is not fixed by
		// the test.
		assertTrue(requestsSince(beforeDown).get(0).startsWith("counter-server.example/app/recv_counter.php?block_pkid=305&counter=0&update="));
	}

	private static int sent(int before) {
		// Wrapped for the same reason as in choose(), so that it can be called inside waitFor.
		try {
			return requestsSince(before).size();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void countColoursComeFromSettings() throws Exception {
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		// Colours 1 to 15 and MAX get red n * 15 and green 255 - n * 15 as strings; commit()
		// writes them before open() reads the settings.
		for (int n = 1; n <= 16; n++) {
			String name = n == 16 ? "MAX" : String.valueOf(n);
			prefs.putString("Color" + name + "A", "255").putString("Color" + name + "R", String.valueOf(n * 15))
				.putString("Color" + name + "G", String.valueOf(255 - n * 15)).putString("Color" + name + "B", "100");
		}
		prefs.commit();
		// Area 3's blocks count 1 to 12, area 4's 13 to 17, then 0.
		for (int i = 0; i < 12; i++) {
			setServerCount(301 + i, i + 1);
			setServerCount(401 + i, i < 5 ? i + 13 : 0);
		}
		open();
		choose(2, 3);

		// Frames come from the render thread, so the check repeats until one frame shows every
		// expected colour.
		waitFor(() -> {
			Bitmap frame = p_Surface.GetFrame();
			if (frame == null) {
				return false;
			}
			for (int cell = 0; cell < 24; cell++) {
				// Cells 0 to 11 are area 3 and cells 12 to 23 the next area, whose grid starts 4 *
				// 90 = 360 further right. Within an area, cell % 4 is the column and cell % 12 / 4
				// the row; cell 13, for example, has left 360 + 360 + 90 = 810 and top 15.
				int left = GRID_LEFT + (cell / 12) * 360 + (cell % 4) * CELL_WIDTH;
				int top = GRID_TOP + (cell % 12 / 4) * CELL_HEIGHT;
				// Cell i holds count i + 1 up to cell 16 (count 17). Counts over 16 are expected
				// in the MAX colour (n = 16), and 0 as transparent.
				int count = cell < 17 ? cell + 1 : 0;
				int n = Math.min(count, 16);
				int expected = count == 0 ? Color.TRANSPARENT : Color.argb(255, n * 15, 255 - n * 15, 100);
				// Sampled 4 pixels in from the cell's top-left corner, inside its fill.
				if (frame.getPixel(left + 4, top + 4) != expected) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void gpsFixTurnsGpsGreen() {
		InjectionActivity activity = open();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(26.3160);
		location.setLongitude(127.7570);
		// simulateLocation gives a GPS fix to the listeners registered with the LocationManager;
		// idling the main looper lets the view update that follows it run.
		shadowOf((LocationManager) activity.getSystemService(LocationManager.class)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.GREEN, ((ColorDrawable) activity.findViewById(R.id.tvInjectionGPS).getBackground()).getColor());
	}

	@Test
	public void renderThreadEndsWithItsSurface() throws Exception {
		open();
		p_Surface = Shadow.extract(block());
		// Create, destroy and create again must leave exactly one render loop: the first loop has
		// to end rather than pile up.
		p_Surface.create();
		p_Surface.destroy();
		p_Surface.create();
		waitFor(() -> renderThreads(InjectionBlock.class) == 1);
		p_Surface.destroy();
		waitFor(() -> renderThreads(InjectionBlock.class) == 0);
	}


	@Test
	public void closeFinishes() {
		InjectionActivity activity = open();
		activity.findViewById(R.id.btnInjectionClose).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void countStopsAtZero() {
		open();
		assertEquals(0, block().GetCount(false));
		assertEquals(1, block().GetCount(true));
	}

	@Test
	public void scaleIsSavedOnPauseAndRestoredOnResume() {
		open();
		float scale = block().GetScale();
		// pause() is expected to save the view's scale, which a new Settings then loads.
		p_Controller.pause();
		Settings stored = new Settings(p_Controller.get());
		stored.LoadScale();
		assertEquals(scale, stored.GetScale(), 0);

		stored.SetScale(2.5f);
		stored.SaveScale();
		// resume() is expected to read the scale back from Settings, so the 2.5 written while
		// paused reaches the view.
		p_Controller.resume();
		assertEquals(2.5f, block().GetScale(), 0);
	}
}
