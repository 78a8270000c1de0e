/*
 * Tracks device heading, pitch and roll from the accelerometer and magnetic-field sensors. The
 * owning Activity must implement SensorEventListener and pass each event to onSensorChanged.
 * onCreate must run before onResume or onPause, which register and unregister that Activity. Once
 * both sensors have reported, each event rebuilds the rotation matrix, remaps it for the screen
 * rotation and stores the angles in degrees, and the getters read those fields.
 */
package net.elnoto.blockinjection;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;

public class Compass {
    /**
     * Sentinel outside the -180..180 azimuth range, held in p_Direction until the first heading is
     * computed.
     */
    public static final int DEF_DIRECTION = 999;
	//for Sensor
	private float	p_debugangle = 270.0f;		//デバッグ用方向
	private Activity p_Activity = null;

	private	SensorManager	p_SensorManager;
	private	Sensor p_AccelerometerSensor;
	private	Sensor p_MagneticFieldSensor;
	public	float[] P_out = new float[3];
	public	float[] orientation = new float[3];
	public	float[] p_AccelerometerValue = new float[3];
	public	float[] p_MagneticFieldValue = new float[3];
	private boolean	p_ValidAccelerometerField = false;
	private boolean	p_ValidMagneticField = false;
	private	float		p_Accelerometer = 0.0f;      //加速度値
	private	float		p_Magnetic = 0.0f;           //地磁気値
	private	float		p_Direction = DEF_DIRECTION; //向き
	/**
	 * Holds the raw Surface.ROTATION_* constant (0 to 3), not degrees.
	 */
	private	float		p_DispDir = 0;		 //画面の回転
	private float		p_Pitch = 0;
	private float		p_Roll = 0;

	public Compass(Activity 	activity ){
		p_Activity = activity;
	}

	public void onCreate() {
		p_SensorManager = (SensorManager) p_Activity.getSystemService(Context.SENSOR_SERVICE);
		p_AccelerometerSensor	= p_SensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		p_MagneticFieldSensor	= p_SensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}
	
	public void onPause() {
	    // 解除
		p_SensorManager.unregisterListener((SensorEventListener)p_Activity);
	}

	public void onResume() {
		//登録
		try{
			p_SensorManager.registerListener((SensorEventListener)p_Activity, p_AccelerometerSensor,	SensorManager.SENSOR_DELAY_NORMAL);
			p_SensorManager.registerListener((SensorEventListener)p_Activity, p_MagneticFieldSensor,	SensorManager.SENSOR_DELAY_NORMAL);
		}
		catch(Exception ex){
			ex.getMessage();
		}
	}
	
	public void onSensorChanged(SensorEvent event) {
		switch(event.sensor.getType()){
		case Sensor.TYPE_ACCELEROMETER:
			// Cloned because the system may reuse the event's values array for later events.
			p_AccelerometerValue = event.values.clone();
			p_ValidAccelerometerField = true;
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			p_MagneticFieldValue = event.values.clone();
			p_ValidMagneticField = true;
			break;
		}
		////////////////////////////////////////////////////
		//計算関係
		// 重力加速度と地磁気が手に入った時に実行
		if (p_ValidAccelerometerField && p_ValidMagneticField) {
			//回転行列とか、いろいろ
			float[] rotate = new float[16];
			float[] inclination = new float[16];
			SensorManager.getRotationMatrix(rotate, inclination, p_AccelerometerValue, p_MagneticFieldValue);

			//センサーの向き(画面が立っているときのxyz)
			float[] orientation = new float[3];
			calcActualOrientation(rotate, orientation);

			//向きをコピー
			P_out = orientation.clone();

			//向き(ラディアン)を角度変換
			float direction = (float)Math.toDegrees(orientation[0]);
			p_Pitch			= (float)Math.toDegrees(orientation[1]);
			p_Roll			= (float)Math.toDegrees(orientation[2]);

			//1.5度を超えて変化したときのみ更新
			if( p_Direction == DEF_DIRECTION ){
				p_Direction = direction;
			}
			else if( (direction < (p_Direction-1.5)) || 
					 (direction > (p_Direction+1.5)) ){
				p_Direction = direction;
			}
		}
	}
	
	/**
	 * Remaps the device axes to the display rotation before writing azimuth, pitch and roll in
	 * radians into out; the 180-degree case applies the 90-degree remap twice.
	 */
	private void calcActualOrientation(float[] rotate, float[] out) {
		//画面の向きを取得
		final Display display = p_Activity.getWindowManager().getDefaultDisplay();
		int SCREEN_ROTATION = display.getRotation();

		p_DispDir = SCREEN_ROTATION;
		//回転なしの場合
		if (SCREEN_ROTATION == Surface.ROTATION_0) {
			SensorManager.getOrientation(rotate, out);
		}
		else {
			float[] outR = new float[16];
			
			//90度回転
			if (SCREEN_ROTATION == Surface.ROTATION_90) {
				SensorManager.remapCoordinateSystem(rotate,	SensorManager.AXIS_Y,	SensorManager.AXIS_MINUS_X, outR);
			}
			//180度回転
			else if (SCREEN_ROTATION == Surface.ROTATION_180) {
				float[] temp = new float[16];

				SensorManager.remapCoordinateSystem(rotate,	SensorManager.AXIS_Y,	SensorManager.AXIS_MINUS_X, temp);
				SensorManager.remapCoordinateSystem(temp,	SensorManager.AXIS_Y,	SensorManager.AXIS_MINUS_X, outR);
			}
			//270度回転
			else if (SCREEN_ROTATION == Surface.ROTATION_270) {
				SensorManager.remapCoordinateSystem
					(rotate,SensorManager.AXIS_MINUS_Y,SensorManager.AXIS_X, outR);
			}
			SensorManager.getOrientation(outR, out);
		}
	}

	public float DispDir(){
		return p_DispDir;
	}
	public float Accelerometer(){
		return p_Accelerometer;
	}
	public float Magnetic(){
		return p_Magnetic;
	}
	/**
	 * Maps the azimuth from (-180,0] to (180,360], so -90 becomes 270 and 0 becomes 360; the
	 * sentinel is returned unchanged.
	 */
	public float Direction(){
		float	float_direction = p_Direction;
		if( p_Direction == DEF_DIRECTION ){
			float_direction = p_Direction;
		}
		else if( p_Direction <= 0 ){
			float_direction = p_Direction + 360;
		}
		return float_direction;
	}
	
	public float Pitch(){
		float val = p_Pitch;
		// Before any heading exists, Pitch returns the 999 sentinel while Roll returns 0.
		if(p_Direction == DEF_DIRECTION){
			val = p_Direction;
    	}
		return val;
	}

	public float Roll(){
		float val = p_Roll;
		if(p_Direction == DEF_DIRECTION){
			val = 0;
    	}
		return val;
	}
	public String DirectionString(){
	    double[] orientation_range={-135,-90,-45,0,45,90,135,179};
	    String[] orientation_string={"\ufffd\uc43c", "\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffdk",
	            "\ufffdk\ufffd\ufffd", "\ufffdk\ufffd\ufffd", "\ufffd\ufffd\ufffdk", "\ufffd\ufffd\ufffd\ufffd",
	            "\ufffd\uc4cc"};
	    double[] orientation_range4={-180,-90,0,90};
	    String[] orientation_string4={"\ufffd\ufffd", "\ufffd\ufffd", "\ufffd\ufffd", "\ufffd\ufffd\ufffdk",
	            "\ufffd\ufffd\ufffd\ufffd", "\ufffd\uc4cc"};
	    int dir;
	    String str="";
		// Rounds by adding 0.5 and truncating toward zero, so 44.6 gives 45 but -45.7 gives -45.
		dir=(int) (p_Direction + 0.5);
		// The exact values -180, -90, 0 and 90 take their label from the four-point table first.
		for(int i=0; i < orientation_range4.length; i=i+1){
			if(dir == orientation_range4[i]){
				str=orientation_string4[i];
				break;
			}
		}
		if(str == ""){
			// Otherwise the first bound greater than dir picks the label. For example, -100 is not
			// below -135 but is below -90, giving index 1. A dir of 179 or more, including the
			// sentinel, matches no bound and leaves the string empty.
			for(int i=0; i < orientation_range.length; i=i+1){
				if(dir < orientation_range[i]){
					str=orientation_string[i];
					break;
				}
			}
		}
		return str;
	}
}
