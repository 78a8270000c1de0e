/*
 * Replaces SurfaceView's holder in the tests that name this class in @Config, so a render thread
 * that locks, draws and posts a canvas works on an in-memory bitmap. The test drives the surface's
 * life by hand: create() marks the holder live and calls every registered callback's
 * surfaceCreated, and destroy() does the reverse. While the holder is not live, lockCanvas gives
 * null. Each post copies the bitmap into p_Frame under the holder's lock, and GetFrame copies it
 * again under the same lock, so a reader never gets a frame half written.
 */
package net.elnoto.blockinjection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's stand-in surface: its holder draws on a 1280 x 720 bitmap, paced like a display,
 * keeps the last posted frame, and is created and destroyed by the test as the system would.
 */
@Implements(SurfaceView.class)
public class ShadowDrawnSurfaceView extends ShadowSurfaceView {
	private final Holder p_Holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return p_Holder;
	}

	public void create() {
		// Set before the callbacks run, so a render thread that they start can lock a canvas at
		// once.
		p_Holder.p_Created = true;
		for (SurfaceHolder.Callback callback : p_Holder.getCallbacks()) {
			callback.surfaceCreated(p_Holder);
		}
	}

	public void destroy() {
		// Cleared first, so lockCanvas gives null from here on, even to a loop that is already
		// running.
		p_Holder.p_Created = false;
		for (SurfaceHolder.Callback callback : p_Holder.getCallbacks()) {
			callback.surfaceDestroyed(p_Holder);
		}
	}

	/**
	 * A copy of the last frame posted, or null before the first.
	 */
	public Bitmap GetFrame() {
		synchronized (p_Holder) {
			return p_Holder.p_Frame == null ? null : p_Holder.p_Frame.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	private static class Holder extends FakeSurfaceHolder {
		/**
		 * One bitmap for every frame: each lockCanvas wraps it in a new Canvas, so drawing starts
		 * on whatever the last frame left.
		 */
		private final Bitmap p_Bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		/**
		 * volatile because the test thread writes it and the render thread reads it in lockCanvas.
		 */
		private volatile boolean p_Created = false;
		private Bitmap p_Frame = null;

		@Override
		public Canvas lockCanvas() {
			try {
				// Puts 10 ms between frames; an interrupt gives null, as a surface that is gone
				// would.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return null;
			}
			return p_Created ? new Canvas(p_Bitmap) : null;
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			// The copy keeps the posted frame unchanged while drawing on p_Bitmap goes on; it is
			// synchronized with GetFrame's read.
			p_Frame = p_Bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
