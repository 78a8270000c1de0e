/*
 * Shows the back camera's live image on a SurfaceView for the AR screen, tying the camera's life
 * to the surface's. The holder callback registered in the constructor opens the camera and starts
 * the preview when the surface appears, and stops and frees it when the surface goes. setOwner
 * should run before the surface is created, because the preview rotation is read from the owner's
 * display at that moment.
 */
package net.elnoto.blockinjection;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * AR画面のカメラプレビュー: the camera opens when the surface is created and is released when it
 * goes. The preview is turned to match the owner's display rotation.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
	private Camera p_Camera = null;			//カメラ
	private Activity p_Owner = null;		//表示しているActivity

	/**
	 * The screen's settings are passed in; the preview itself needs none of them.
	 */
	public CameraView(Context context, Settings settings) {
		super(context);
		// Registering itself as the holder's callback is what makes surfaceCreated and
		// surfaceDestroyed run at all.
		getHolder().addCallback(this);
	}

	public void setOwner(Activity owner) {
		p_Owner = owner;
	}

	//サーフェス生成：カメラを開いてプレビューを表示
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		p_Camera = Camera.open();
		try {
			p_Camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		p_Camera.setDisplayOrientation(getOrientation());
		p_Camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	//サーフェス破棄：カメラを停止して開放
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (p_Camera != null) {
			p_Camera.stopPreview();
			p_Camera.release();
			// Clearing the field makes a repeated destroy skip the stop and release.
			p_Camera = null;
		}
	}

	/**
	 * The back camera's image is turned 90 degrees from the display's natural orientation; the
	 * display's own rotation is taken off that.
	 */
	private int getOrientation() {
		int degrees = 0;
		if (p_Owner != null) {
			switch (p_Owner.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:  degrees = 90;  break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
			}
		}
		// Example: a display at ROTATION_270 gives (90 - 270 + 360) % 360 = 180, and ROTATION_90
		// gives 0; with no owner set, degrees stays 0 and the preview turns 90.
		return (90 - degrees + 360) % 360;
	}
}
