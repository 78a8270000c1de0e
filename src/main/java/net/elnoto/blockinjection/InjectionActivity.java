/*
 * Runs the block counting screen: it loads Settings, builds the InjectionBlock view and its color
 * and area controls, then feeds that view position and compass direction while the buttons raise
 * or lower a block's count. Position comes either from the phone's LocationManager
 * (onLocationChanged) or from a Bluetooth receiver (readBuffer, then getGPSData), chosen by
 * Settings.GetGPSMode in onCreate; both convert latitude and longitude to local X/Y and pass them
 * to SetMyPosition. Each count change is queued on a single worker thread that sends one HTTP
 * request at a time, in press order, and is recorded in Undo. The lifecycle methods pair up:
 * onResume and onPause start and stop location updates and load and save the scale and area, and
 * onStart registers the Bluetooth receiver that discoveryFinish unregisters.
 */
package net.elnoto.blockinjection;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.braroza.www.Libt.LtBluetoothMgr;

public class InjectionActivity extends Activity implements SensorEventListener, LocationListener{
	//********************
	//	変数宣言
	//********************
	private long p_Interval = 0;
	/**
	 * Raw comma separated area rows taken from InjectionBlock in findView; the fields are read
	 * with the InjectionBlock.DEF_AREA_* indexes.
	 */
	private ArrayList<String> p_HttpArea = null;		//エリア情報(ＨＴＴＰより受信）
	private ArrayList<String> p_HttpBlock = null;		//ブロック情報(ＨＴＴＰより受信）
	/**
	 * Holds the redo entry (count after a press) and the undo entry (count before it) for the last
	 * button press.
	 */
	private Undo p_Undo = new Undo();						//最終入力カウント
	private ExecutorService p_HttpCount = Executors.newSingleThreadExecutor();	//カウント送信(UIスレッド外で順番に)
	//ユーザインターフェース
	private Button p_btnClose = null;					//close button
	private Button p_btnCountUP = null;					//Count-UP button
	private Button p_btnCountDown = null;				//Count-Down button
	private Spinner p_spAreaNo = null;					//エリア選択スピナー
	private CheckBox p_AutoMove = null;					//自動移動
	
	/**
	 * The view that receives position, direction, pitch and area, and that the count buttons read
	 * the block id and count from; it must be set before findView runs.
	 */
	private InjectionBlock p_InjectionBlock = null;
	//GPS
	private LocationManager p_LocationManager = null;
	private Compass p_Compass = null;
	/**
	 * Last converted local position, written by whichever GPS path is active; an update whose
	 * conversion throws leaves both values unchanged.
	 */
	private double p_MyPosX = 0;	
	private double p_MyPosY = 0;

    Handler handler = new Handler(); 
    private LtBluetoothMgr managerGPS = null;
    /**
     * Name and address entries of found Bluetooth devices; each discovery callback appends one, so
     * a device reported twice is listed twice.
     */
    private List<Map<String, String>> devicesGPS = new ArrayList<Map<String,String>>(); 
    private Settings p_Settings = null;
	//Bluetoothコールバック
	private LtBluetoothMgr.LtBluetoothResponseReceiver receiverGPS = new LtBluetoothMgr.LtBluetoothResponseReceiver(){
		//**************************
		//	ペアリング済み機器逐次取得
		//**************************
		@Override
		protected void getPairedDeviceFound( BluetoothDevice Device ){
			Map<String,String> item = new HashMap<String,String>();    
	    	item.put("name", Device.getName());   
	    	item.put("address", Device.getAddress()); 
	        devicesGPS.add(item); 
	        SimpleAdapter s_adapter = new SimpleAdapter(InjectionActivity.this, devicesGPS,
	                                            android.R.layout.simple_list_item_2,
	                                            new String[]{"name", "address"},    
	                                            new int[]{android.R.id.text1, android.R.id.text2});
		}
		//*******************************
		//	スキャンモード機器逐次取得
		//*******************************
		@Override
		protected void getNonPairedDeviceFound( BluetoothDevice Device ){
			Map<String,String> item = new HashMap<String,String>();    
	    	item.put("name", Device.getName());   
	    	item.put("address", Device.getAddress()); 
	        devicesGPS.add(item); 
	        SimpleAdapter s_adapter = new SimpleAdapter(InjectionActivity.this, devicesGPS,
	                                            android.R.layout.simple_list_item_2,
	                                            new String[]{"name", "address"},    
	                                            new int[]{android.R.id.text1, android.R.id.text2});
		}
		//受信データは5秒間隔で処理する
		@Override
		protected void readBuffer( byte[] buffer ) {
			// p_Interval starts at 0, so the first buffer always passes; after that a buffer
			// within 5000 ms of the last one taken is dropped, not queued. Example: taken at t=0
			// s, a buffer at 3 s is dropped, one at 5.2 s is taken and becomes the new base.
			long now = System.currentTimeMillis();
			if ((now - p_Interval) >= 5000){
				// The time is stored before parsing, so a buffer that GetGPSData turns into null
				// still starts a new 5 second window.
				p_Interval = now;
				String buff = "";
				buff = new String(buffer);
				GPS GPS = new GPS();
				GPSData gps = GPS.GetGPSData(buff);
				if (gps != null){
					getGPSData(gps);
				}
			}
		}		
		private void getGPSData(GPSData gps){
			// The receiver reports degrees-minutes-seconds values, which Calc.DDMMSSToDEC turns
			// into decimal degrees before conversion.
			double lat = Calc.DDMMSSToDEC(gps.GetLatitude());
			double lon = Calc.DDMMSSToDEC(gps.GetLongitude());
		
			Pos2Loc.init(CommonUtility.PLANE_INDEX);		//PEVeQユーティリティ利用
			CommonUtility.LocalXY xy = new CommonUtility.LocalXY(0,0);
			try {
				// The position fields are assigned only after convert returns, so an exception
				// keeps the previous position. They go to p_InjectionBlock as in onLocationChanged.
				xy = Pos2Loc.convert(lat, lon, -1);
				
				p_MyPosX = xy._x;
				p_MyPosY = xy._y;
				p_InjectionBlock.SetMyPosition(p_MyPosX, p_MyPosY);
			} 
			catch (Exception e) {
				e.getMessage();
			}
		}
		
		@Override
		public void discoveryFinish() {
			// Unregisters the receiver that onStart registered, so callbacks stop once discovery
			// has finished.
			managerGPS.unregistReceiver();
		}	
	};
	//********************
	//	起動時処理
	//********************		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before any content is added, so it stays ahead of
        // addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);	//タイトルバー非表示
		//Settings
		p_Settings = new Settings(this);
		// Settings are loaded first because the view setup, the GPS mode choice and findView all
		// read them.
		p_Settings.Load();
		//Compass
		p_Compass = new Compass(this);
		p_Compass.onCreate();
		
		RelativeLayout controlOverlayView = (RelativeLayout)getLayoutInflater().inflate(R.layout.activity_injection, null);
		addContentView(controlOverlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// The block view is looked up in the inflated overlay and given Settings before findView,
		// which reads its area list.
		p_InjectionBlock = (InjectionBlock)controlOverlayView.findViewById(R.id.InjectionARBlock);
		p_InjectionBlock.SetSettings(p_Settings);
		//GPS設定
      	if(p_Settings.GetGPSMode() == Settings.DEF_GPSMODE_MY){
    		//スマフォGPS
    		p_LocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
      	}
      	else{
      		//GPS接続
      		managerGPS = new LtBluetoothMgr( this, receiverGPS );
      		managerGPS.setSeparator(10);
      		// Connects on the UI thread, so onCreate can be held for the retry pauses inside
      		// btConnect.
      		btConnect( managerGPS, p_Settings.GetGPSMacAdress1());	
      	}

		// findView must run before setEvent, since setEvent attaches listeners to the controls
		// that findView looks up.
		findView();
		setEvent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.injection, menu);
		return true;
	}
	//********************
	//	コントロールセット
	//********************	
	private void findView(){
		p_btnClose = (Button)this.findViewById(R.id.btnInjectionClose);
		p_btnCountUP = (Button)this.findViewById(R.id.btnInjectionCountUP);
		p_btnCountDown = (Button)this.findViewById(R.id.btnInjectionCountDown);
		p_spAreaNo = (Spinner)this.findViewById(R.id.spInjectionAreaSelect);
		p_AutoMove = (CheckBox)this.findViewById(R.id.cbAutomove);
		// Restores the saved auto move state; the click listener in setEvent writes it back on
		// each change.
		p_AutoMove.setChecked(p_Settings.GetAutoMove());

		//カラー設定(Argbより作成する)
		int alpha  = p_Settings.GetColor1A();
		int red   = p_Settings.GetColor1R();
		int green = p_Settings.GetColor1G();
		int blue  = p_Settings.GetColor1B();
		TextView tvColor1 = (TextView)this.findViewById(R.id.tvInjectionColor1);
		tvColor1.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor2A();
		red   = p_Settings.GetColor2R();
		green = p_Settings.GetColor2G();
		blue  = p_Settings.GetColor2B();
		TextView tvColor2 = (TextView)this.findViewById(R.id.tvInjectionColor2);
		tvColor2.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor3A();
		red   = p_Settings.GetColor3R();
		green = p_Settings.GetColor3G();
		blue  = p_Settings.GetColor3B();
		TextView tvColor3 = (TextView)this.findViewById(R.id.tvInjectionColor3);
		tvColor3.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor4A();
		red   = p_Settings.GetColor4R();
		green = p_Settings.GetColor4G();
		blue  = p_Settings.GetColor4B();
		TextView tvColor4 = (TextView)this.findViewById(R.id.tvInjectionColor4);
		tvColor4.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor5A();
		red   = p_Settings.GetColor5R();
		green = p_Settings.GetColor5G();
		blue  = p_Settings.GetColor5B();
		TextView tvColor5 = (TextView)this.findViewById(R.id.tvInjectionColor5);
		tvColor5.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor6A();
		red   = p_Settings.GetColor6R();
		green = p_Settings.GetColor6G();
		blue  = p_Settings.GetColor6B();
		TextView tvColor6 = (TextView)this.findViewById(R.id.tvInjectionColor6);
		tvColor6.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor7A();
		red   = p_Settings.GetColor7R();
		green = p_Settings.GetColor7G();
		blue  = p_Settings.GetColor7B();
		TextView tvColor7 = (TextView)this.findViewById(R.id.tvInjectionColor7);
		tvColor7.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor8A();
		red   = p_Settings.GetColor8R();
		green = p_Settings.GetColor8G();
		blue  = p_Settings.GetColor8B();
		TextView tvColor8 = (TextView)this.findViewById(R.id.tvInjectionColor8);
		tvColor8.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor9A();
		red   = p_Settings.GetColor9R();
		green = p_Settings.GetColor9G();
		blue  = p_Settings.GetColor9B();
		TextView tvColor9 = (TextView)this.findViewById(R.id.tvInjectionColor9);
		tvColor9.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor10A();
		red   = p_Settings.GetColor10R();
		green = p_Settings.GetColor10G();
		blue  = p_Settings.GetColor10B();
		TextView tvColor10 = (TextView)this.findViewById(R.id.tvInjectionColor10);
		tvColor10.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor11A();
		red   = p_Settings.GetColor11R();
		green = p_Settings.GetColor11G();
		blue  = p_Settings.GetColor11B();
		TextView tvColor11 = (TextView)this.findViewById(R.id.tvInjectionColor11);
		tvColor11.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor12A();
		red   = p_Settings.GetColor12R();
		green = p_Settings.GetColor12G();
		blue  = p_Settings.GetColor12B();
		TextView tvColor12 = (TextView)this.findViewById(R.id.tvInjectionColor12);
		tvColor12.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor13A();
		red   = p_Settings.GetColor13R();
		green = p_Settings.GetColor13G();
		blue  = p_Settings.GetColor13B();
		TextView tvColor13 = (TextView)this.findViewById(R.id.tvInjectionColor13);
		tvColor13.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor14A();
		red   = p_Settings.GetColor14R();
		green = p_Settings.GetColor14G();
		blue  = p_Settings.GetColor14B();
		TextView tvColor14 = (TextView)this.findViewById(R.id.tvInjectionColor14);
		tvColor14.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColor15A();
		red   = p_Settings.GetColor15R();
		green = p_Settings.GetColor15G();
		blue  = p_Settings.GetColor15B();
		TextView tvColor15 = (TextView)this.findViewById(R.id.tvInjectionColor15);
		tvColor15.setBackgroundColor(Color.argb(alpha, red, green, blue));
		alpha  = p_Settings.GetColorMAXA();
		red   = p_Settings.GetColorMAXR();
		green = p_Settings.GetColorMAXG();
		blue  = p_Settings.GetColorMAXB();
		TextView tvColorMax = (TextView)this.findViewById(R.id.tvInjectionColorMax);
		tvColorMax.setBackgroundColor(Color.argb(alpha, red, green, blue));
		//エリア設定
		KeyValuePairArrayAdapter adapter = new KeyValuePairArrayAdapter( this, android.R.layout.simple_spinner_item );
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		// The first spinner entry has an empty key and name, added before the areas.
		adapter.add(new KeyValuePair("", ""));
		//エリアリスト取得
		p_HttpArea = p_InjectionBlock.GetHttpArea();
		String initKey = "";
		// Only rows whose display field is "t" in any case are listed; the first such row's area
		// number becomes initKey, the initial selection.
		for(int i = 0 ; i < p_HttpArea.size() ; i++){
			String inBff[] = p_HttpArea.get(i).split(",");
			if(inBff[InjectionBlock.DEF_AREA_DISP].toLowerCase().compareTo("t") == 0){
				adapter.add(new KeyValuePair(inBff[InjectionBlock.DEF_AREA_AREA_NO],inBff[InjectionBlock.DEF_AREA_AREA_NAME]) );
				if(Settings.IsNullOrEmpty(initKey)){ initKey = inBff[InjectionBlock.DEF_AREA_AREA_NO]; };
			}
		}
		p_spAreaNo.setAdapter( adapter );
		// The initial position is looked up from initKey in the adapter.
		p_spAreaNo.setSelection(adapter.getPosition(initKey));
	}
	//********************
	//	イベントセット
	//********************	
	private void setEvent(){
		//AutoMove
		p_AutoMove.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				CheckBox cbAutoMove = (CheckBox)v;
				// Reads the box after the click has toggled it and stores the new state in
				// Settings at once.
				boolean autoMove = p_AutoMove.isChecked(); 
		        p_Settings.SetAutoMove(autoMove);
			}
		});
		//閉じるボタン
		p_btnClose.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				//動作中の場合は停止を待つ(最大3秒：300×10)
				if(p_InjectionBlock.GetRunFlg()){
					p_InjectionBlock.SetStopFlg(true);
					for(int i = 0 ; i < 10 ; i++){
						if(!p_InjectionBlock.GetStopFlg()){break;}
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							break;
						}
					}
				}
				// Clear and finish run even if the block is still running after the wait.
				p_InjectionBlock.Clear();
				finish();
			}
		});
		//カウントアップ
		p_btnCountUP.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				int iBlockId = p_InjectionBlock.GetPkId();
				// GetCount(true) returns the count after the increase; that value is sent and
				// stored as redo, and one less is stored as undo. Example: 4 becomes 5, redo 5,
				// undo 4.
				int iCount = p_InjectionBlock.GetCount(true);
				//サーバー情報更新
				final int iSendCount = iCount;
				// Sending on the single thread executor keeps the HTTP work off the UI thread and
				// in press order.
				p_HttpCount.execute(new Runnable() {
					public void run() {
						httpCount(iBlockId,iSendCount);
					}
				});
				//Redo(最新データ)
				p_Undo.AddRedo(iBlockId,iCount);
				//Undo(１個前のデータ)
				iCount--;
				p_Undo.AddUndo(iBlockId,iCount);
				p_InjectionBlock.ClearTouch();
			}
		});
		//カウントダウン
		p_btnCountDown.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				int iBlockId = p_InjectionBlock.GetPkId();
				// GetCount(false) returns the count after the decrease, or a negative value when
				// the count can't go lower; then nothing is sent or recorded.
				int iCount = p_InjectionBlock.GetCount(false);
				//-1の場合は何もしない
				if(iCount < 0){
					p_InjectionBlock.ClearTouch();
					return;
				}
				//サーバー情報更新
				final int iSendCount = iCount;
				p_HttpCount.execute(new Runnable() {
					public void run() {
						httpCount(iBlockId,iSendCount);
					}
				});
				//Redo(最新データ)
				p_Undo.AddRedo(iBlockId,iCount);
				//Undo(１個前のデータ)
				iCount++;
				p_Undo.AddUndo(iBlockId,iCount);
				p_InjectionBlock.ClearTouch();
			}
		});
		//エリア選択
		p_spAreaNo.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener(){
			public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
				// The key of the selected pair is the area number; it goes both to the view and to
				// Settings, which onPause saves.
				KeyValuePair item = (KeyValuePair) p_spAreaNo.getSelectedItem();
		        String strAreaNo = item.getKey();
		        p_InjectionBlock.SetAreaNo( strAreaNo );
		        p_Settings.SetAreaNo( strAreaNo );
			}
			public void onNothingSelected( AdapterView<?> parent ) { }
		});		
	}
	//********************
	//	HTTP送信：カウント
	//********************	
	private boolean httpCount( int PkId, int Count ){
		boolean bRet = false;
		
		// This blocks the calling thread, p_HttpCount's worker, until the Http task counts the
		// latch down, so the counts reach the server in the order they were pressed. bRet is never
		// changed, so the result is always false.
		CountDownLatch latch = new CountDownLatch(1);
		//HTTP処理生成
		String url = "http://counter-server.example/app/recv_counter.php";
		// The query carries the block id, the new count and the current time in milliseconds, so
		// each request URL differs even for the same block and count. Example: PkId 12, Count 3
		// gives block_pkid=12, counter=3, update=current millis.
		url += "?block_pkid=" + String.valueOf(PkId);		//ブロックコード
		url += "&counter=" + String.valueOf(Count);
		url += "&update=" + System.currentTimeMillis();
		Http HttpGET = new Http(url,"",latch);
		//Http処理実行
		HttpGET.execute();
		//終了待ち
		try { latch.await(); } catch (InterruptedException e) { e.printStackTrace(); }
		return bRet;
	}
	//********************
	//	GPSデータ取得
	//********************
	//Activityのライフサイクルに伴い実行
	@Override
	protected void onStart() {
		super.onStart();
		//Bluetooth接続の場合はコールバックを複数使用させないようOnStartで登録する
		if(p_Settings.GetGPSMode() == Settings.DEF_GPSMODE_EXTERNAL){
			managerGPS.registReceiver();
		}
	}
	//Activityのライフサイクルに伴い強制終了
	@Override
	protected void onPause() {
		super.onPause();
		// Releases the compass; onResume resumes it.
		p_Compass.onPause();	//コンパス開放
		if(p_Settings.GetGPSMode() == Settings.DEF_GPSMODE_MY){
			// Location updates are removed here and requested again in onResume, so none arrive
			// while paused.
			p_LocationManager.removeUpdates(this);
		}
		p_InjectionBlock.SaveScale();

		// Saves the area selected through the spinner, which onResume loads again.
		p_Settings.SaveaAreaNo();
	}
	//Activityのライフサイクルに伴い開始
	@Override
	protected void onResume() {
		super.onResume();
		p_Compass.onResume();
		if(p_Settings.GetGPSMode() == Settings.DEF_GPSMODE_MY){
			// Asks for GPS provider fixes no more often than GetGPSDelay milliseconds, with a
			// minimum distance of 0 so moving isn't required.
			p_LocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, p_Settings.GetGPSDelay(), (float)0, this);
		}
		p_InjectionBlock.LoadScale();
		p_Settings.LoadAreaNo();
	}
	//Activityのライフサイクルに伴い終了(Finish)
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(p_Settings.GetGPSMode() == Settings.DEF_GPSMODE_EXTERNAL){
			// Closes the Bluetooth connection opened by btConnect in onCreate.
			managerGPS.close();
		}
		p_InjectionBlock.SaveScale();
		// Counts already pressed are still sent.
		p_HttpCount.shutdown();
	}
	//GPSイベント
	@Override
	public void onLocationChanged(Location location) {
		//GPS情報を座標に変換
		Pos2Loc.init(CommonUtility.PLANE_INDEX_15);		//PEVeQユーティリティ利用
		CommonUtility.LocalXY xy = new CommonUtility.LocalXY(0,0);
		try {
			xy = Pos2Loc.convert(location.getLatitude(), location.getLongitude(), -1);
			
			p_MyPosX = xy._x;
			p_MyPosY = xy._y;
			
			TextView tvGPS = (TextView)findViewById(R.id.tvInjectionGPS);
			// The indicator is green only when both X and Y are nonzero; a zero in either makes it
			// red.
			if( p_MyPosX != 0 && p_MyPosY != 0 ){	//座標が０の場合は取得失敗の為、REDにする
				tvGPS.setBackgroundColor(Color.GREEN);
			}
			else{
				tvGPS.setBackgroundColor(Color.RED);
			}
			// The position goes to the view even when the indicator is red.
			p_InjectionBlock.SetMyPosition(p_MyPosX, p_MyPosY);
		} 
		catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	//コンパスセンサーイベント
	@Override
	public void onSensorChanged(SensorEvent event) {
		//組み込み中状態（色をかえる）
		TextView tvHttp = (TextView)findViewById(R.id.tvInjectionHttp);
		// The Http indicator is refreshed on each compass event, so it follows GetRunFlg at the
		// sensor's rate.
		if(p_InjectionBlock.GetRunFlg()){
			tvHttp.setBackgroundColor(Color.GREEN);
			tvHttp.setText("通信中");
		}
		else{
			tvHttp.setBackgroundColor(Color.argb(0, 205, 205, 205));
			tvHttp.setText("");
		}
		//コンパス方向ここから
		p_Compass.onSensorChanged(event);
		float direction = p_Compass.Direction();
		// Rounds half up for positive angles. Example: 12.6 gives 13.1, truncated to 13; 12.4
		// gives 12.9, truncated to 12.
		direction = (int)(direction+0.5);
		p_InjectionBlock.SetDirection(direction);
		//ピッチはオーバーレイとは違い水平1固定とする
		p_InjectionBlock.SetPitch(0);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}	
	//********************
	//	Bluetooth接続
	//********************	
	private boolean btConnect( LtBluetoothMgr Bluetooth, String Address ){
		boolean bRet = false;
		if(Settings.IsNullOrEmpty(Address)){
			return bRet;
		}
		//接続
		for(int i = 0 ; i < 2 ; i++){
			bRet = Bluetooth.connect( Address );
			if(bRet){ break; }
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
		}
		return bRet;
	}
	//********************
	//	Bluetooth切断
	//********************	
	private void btClose(LtBluetoothMgr Bluetooth){
		 Bluetooth.close();
	}
}
