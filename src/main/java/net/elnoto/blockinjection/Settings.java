/*
 * Holds the app's tunable settings in memory and persists them as strings in the default
 * SharedPreferences of the given Context. Callers construct it and call Load, plus LoadScale or
 * LoadAreaNo for those two values, to replace the field initializers with stored values. They then
 * read or change fields through the Get and Set pairs and call Save, SaveScale or SaveaAreaNo to
 * write them back. Every value, numeric or not, is stored as a string and parsed on load. For the
 * intervals, the auto-move distance and the colors, a missing or zero value is swapped for a
 * built-in default.
 */
package net.elnoto.blockinjection;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A Set call only changes the in-memory field; nothing reaches storage until a save method runs,
 * and stored values take effect only after a load method reads them.
 */
public class Settings {

	/**
	 * Only binds the preferences store; every field keeps its initializer value until Load,
	 * LoadScale or LoadAreaNo is called.
	 */
	public Settings(Context context) {
		p_sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Load turns a missing or stored 0 back into 10000, so an interval of 0 cannot survive a save
	 * and reload.
	 */
	private int p_InjectionGetBlockInterval = 10000; // GetBlock 間隔 m秒
	public int GetInjectionGetBlockInterval() {
		return p_InjectionGetBlockInterval;
	}
	public void SetInjectionGetBlockInterval(int val) {
		p_InjectionGetBlockInterval = val;
	}

	/**
	 * Starts at 10000 here, but Load replaces a missing or zero stored value with 30000, so the
	 * value seen before and after Load can differ.
	 */
	private int p_IntervalPosInit = 10000;
	public int GetInjectionGetIntervalPosInit() {
		return p_IntervalPosInit;
	}
	/**
	 * Writes the same field that GetInjectionGetIntervalPosInit reads, despite the differing
	 * names.
	 */
	public void SetIntervalPosInit(int val) {
		p_IntervalPosInit = val;
	}	

	/**
	 * Load reads this without any fallback, so a missing key leaves it at 0 rather than 3000.
	 */
	private int p_GPSDelay = 3000;  // GPSの追従
	public int GetGPSDelay() { return p_GPSDelay; }
	public void SetGPSDelay(int val) {
		p_GPSDelay = val;
	}

	/**
	 * Written by Save and read by Load, which sets it to 0 when the key is missing.
	 */
	private int p_HttpDelay = 5000;

	private double p_HorizontalCameraViewAngle = 60.0;

	private String p_URLCounter = "";

	private String p_URLArea = "";

	private String p_URLBlock = "";

	private int p_StartUp = 0;

	/**
	 * Possible values for p_GPSMode; Save writes them as decimal strings such as "0" or "1".
	 */
	public static final int DEF_GPSMODE_MY = 0;
	public static final int DEF_GPSMODE_EXTERNAL = 1;
	private int p_GPSMode = 0;  // 0:自身に接続、1:外部センサに接続
	/**
	 * Overwrites the field with DEF_GPSMODE_MY on every call, so it returns 0 whatever SetGPSMode
	 * or Load stored there, and a Save made after this call stores "0".
	 */
	public int GetGPSMode() { 
		// 常に自身に接続する
		p_GPSMode = DEF_GPSMODE_MY;
		return p_GPSMode; }
	/**
	 * A value set here lasts only until the next GetGPSMode call resets the field.
	 */
	public void SetGPSMode(int val) {
		p_GPSMode = val;
	}
	/**
	 * Stored as-is by Save; Load yields an empty string, never null, when the key is missing.
	 */
	private String p_GPSMacAdress1 = "";   // 外部センサのアドレス
	public String GetGPSMacAdress1() { return p_GPSMacAdress1; }
	public void SetGPSMacAdress1(String val) {
		p_GPSMacAdress1 = val;
	}
	private String p_GPSMacAdress2 = "";
	public String GetGPSMacAdress2() { return p_GPSMacAdress2; }
	public void SetGPSMacAdress2(String val) {
		p_GPSMacAdress2 = val;
	}

	/**
	 * Possible values for p_DirectionMode; Load does not check the stored number against them, so
	 * any integer can come back.
	 */
	public static final int DEF_DIRECTIONMODE_SENSOR = 0;
	public static final int DEF_DIRECTIONMODE_INPUT = 1;
	/**
	 * Load reads it through getInt, so a stored "1.0" still becomes 1, which matches
	 * DEF_DIRECTIONMODE_INPUT.
	 */
	private int p_DirectionMode = 0; // 0:センサを使用する 1:入力を使用する
	public int GetDirectionoMode() { return p_DirectionMode; }
	public void SetDirectionoMode(int val) {
		p_DirectionMode = val;
	}

	private double p_RowMagnification = 1.0;

	private double p_ColMagnification = 1.0;

	/**
	 * Load parses this with Double.valueOf, so a stored "12.5" keeps its fraction, unlike the int
	 * settings, whose fraction is cut off.
	 */
	private double p_DirectionOffset = 0.0;
	public double GetDirectionoOffset() { return p_DirectionOffset; }
	public void SetDirectionoOffset(double val) {
		p_DirectionOffset = val;
	}

	/**
	 * Load treats 0 as unset and restores 50, so a distance of 0 cannot be kept across a reload.
	 */
	private int p_AutoMoveDistance = 0;
	public int GetAutoMoveDistance() { return p_AutoMoveDistance; }
	public void SetAutoMoveDistance(int val) {
		p_AutoMoveDistance = val;
	}

	/**
	 * Neither Load nor Save touches this key, so every new instance starts with true.
	 */
	private boolean p_AutoMove = true;
	public boolean GetAutoMove() { return p_AutoMove; }
	public void SetAutoMove(boolean val) {
		p_AutoMove = val;
	}

	// 色1
	private int p_Color1A = 0 ;   
	/**
	 * Each color keeps alpha, red, green and blue as separate ints. Nothing here clamps them to
	 * 0-255. Load replaces each channel read as 0 with that color's default; for example, color 1
	 * falls back to A 128, R 255, G 255, B 64.
	 */
	public int GetColor1A() { return p_Color1A; }
	public void SetColor1A(int val) {
		p_Color1A = val;
	}
	private int p_Color1R = 0 ;   
	public int GetColor1R() { return p_Color1R; }
	public void SetColor1R(int val) {
		p_Color1R = val; 
	}
	private int p_Color1G = 0 ;   
	public int GetColor1G() { return p_Color1G; }
	public void SetColor1G(int val) {
		p_Color1G = val;
	}
	private int p_Color1B = 0 ;   
	public int GetColor1B() { return p_Color1B; }
	public void SetColor1B(int val) {
		p_Color1B = val;
	}
	
	// 色２
	private int p_Color2A = 0 ;   
	public int GetColor2A() { return p_Color2A; }
	public void SetColor2A(int val) {
		p_Color2A = val;
	}
	private int p_Color2R = 0 ;   
	public int GetColor2R() { return p_Color2R; }
	public void SetColor2R(int val) {
		p_Color2R = val;
	}
	private int p_Color2G = 0 ;   
	public int GetColor2G() { return p_Color2G; }
	public void SetColor2G(int val) {
		p_Color2G = val;
	}
	private int p_Color2B = 0 ;   
	public int GetColor2B() { return p_Color2B; }
	public void SetColor2B(int val) {
		p_Color2B = val;
	}


	// 色３
	private int p_Color3A = 0 ;   
	public int GetColor3A() { return p_Color3A; }
	public void SetColor3A(int val) {
		p_Color3A = val;
	}
	private int p_Color3R = 0 ;   
	public int GetColor3R() { return p_Color3R; }
	public void SetColor3R(int val) {
		p_Color3R = val;
	}
	private int p_Color3G = 0 ;   
	public int GetColor3G() { return p_Color3G; }
	public void SetColor3G(int val) {
		p_Color3G = val;
	}
	private int p_Color3B = 0 ;   
	public int GetColor3B() { return p_Color3B; }
	public void SetColor3B(int val) {
		p_Color3B = val;
	}


	// 色4
	private int p_Color4A = 0 ;   
	public int GetColor4A() { return p_Color4A; }
	public void SetColor4A(int val) {
		p_Color4A = val;
	}
	private int p_Color4R = 0 ;   
	public int GetColor4R() { return p_Color4R; }
	public void SetColor4R(int val) {
		p_Color4R = val;
	}
	private int p_Color4G = 0 ;   
	public int GetColor4G() { return p_Color4G; }
	public void SetColor4G(int val) {
		p_Color4G = val;
	}
	private int p_Color4B = 0 ;   
	public int GetColor4B() { return p_Color4B; }
	public void SetColor4B(int val) {
		p_Color4B = val;
	}

	// 色5
	private int p_Color5A = 0 ;   
	public int GetColor5A() { return p_Color5A; }
	public void SetColor5A(int val) {
		p_Color5A = val;
	}
	private int p_Color5R = 0 ;   
	public int GetColor5R() { return p_Color5R; }
	public void SetColor5R(int val) {
		p_Color5R = val;
	}
	private int p_Color5G = 0 ;   
	public int GetColor5G() { return p_Color5G; }
	public void SetColor5G(int val) {
		p_Color5G = val;
	}
	private int p_Color5B = 0 ;   
	public int GetColor5B() { return p_Color5B; }
	public void SetColor5B(int val) {
		p_Color5B = val;
	}


		// 色6
	private int p_Color6A = 0 ;   
	public int GetColor6A() { return p_Color6A; }
	public void SetColor6A(int val) {
		p_Color6A = val;
	}
	private int p_Color6R = 0 ;   
	public int GetColor6R() { return p_Color6R; }
	public void SetColor6R(int val) {
		p_Color6R = val;
	}
	private int p_Color6G = 0 ;   
	public int GetColor6G() { return p_Color6G; }
	public void SetColor6G(int val) {
		p_Color6G = val;
	}
	private int p_Color6B = 0 ;   
	public int GetColor6B() { return p_Color6B; }
	public void SetColor6B(int val) {
		p_Color6B = val;
	}


	// 色7
	private int p_Color7A = 0 ;   
	public int GetColor7A() { return p_Color7A; }
	public void SetColor7A(int val) {
		p_Color7A = val;
	}
	private int p_Color7R = 0 ;   
	public int GetColor7R() { return p_Color7R; }
	public void SetColor7R(int val) {
		p_Color7R = val;
	}
	private int p_Color7G = 0 ;   
	public int GetColor7G() { return p_Color7G; }
	public void SetColor7G(int val) {
		p_Color7G = val;
	}
	private int p_Color7B = 0 ;   
	public int GetColor7B() { return p_Color7B; }
	public void SetColor7B(int val) {
		p_Color7B = val;
	}

	// 色8
	private int p_Color8A = 0 ;   
	public int GetColor8A() { return p_Color8A; }
	public void SetColor8A(int val) {
		p_Color8A = val;
	}
	private int p_Color8R = 0 ;   
	public int GetColor8R() { return p_Color8R; }
	public void SetColor8R(int val) {
		p_Color8R = val;
	}
	private int p_Color8G = 0 ;   
	public int GetColor8G() { return p_Color8G; }
	public void SetColor8G(int val) {
		p_Color8G = val;
	}
	private int p_Color8B = 0 ;   
	public int GetColor8B() { return p_Color8B; }
	public void SetColor8B(int val) {
		p_Color8B = val;
	}
	
	// 色9
	private int p_Color9A = 0 ;   
	public int GetColor9A() { return p_Color9A; }
	public void SetColor9A(int val) {
		p_Color9A = val;
	}
	private int p_Color9R = 0 ;   
	public int GetColor9R() { return p_Color9R; }
	public void SetColor9R(int val) {
		p_Color9R = val;
	}
	private int p_Color9G = 0 ;   
	public int GetColor9G() { return p_Color9G; }
	public void SetColor9G(int val) {
		p_Color9G = val;
	}
	private int p_Color9B = 0 ;   
	public int GetColor9B() { return p_Color9B; }
	public void SetColor9B(int val) {
		p_Color9B = val;
	}

	// 色10
	private int p_Color10A = 0 ;   
	public int GetColor10A() { return p_Color10A; }
	public void SetColor10A(int val) {
		p_Color10A = val;
	}
	private int p_Color10R = 0 ;   
	public int GetColor10R() { return p_Color10R; }
	public void SetColor10R(int val) {
		p_Color10R = val;
	}
	private int p_Color10G = 0 ;   
	public int GetColor10G() { return p_Color10G; }
	public void SetColor10G(int val) {
		p_Color10G = val;
	}
	private int p_Color10B = 0 ;   
	public int GetColor10B() { return p_Color10B; }
	public void SetColor10B(int val) {
		p_Color10B = val;
	}

	// 色11
	private int p_Color11A = 0 ;   
	public int GetColor11A() { return p_Color11A; }
	public void SetColor11A(int val) {
		p_Color11A = val;
	}
	private int p_Color11R = 0 ;   
	public int GetColor11R() { return p_Color11R; }
	public void SetColor11R(int val) {
		p_Color11R = val;
	}
	private int p_Color11G = 0 ;   
	public int GetColor11G() { return p_Color11G; }
	public void SetColor11G(int val) {
		p_Color11G = val;
	}
	private int p_Color11B = 0 ;   
	public int GetColor11B() { return p_Color11B; }
	public void SetColor11B(int val) {
		p_Color11B = val;
	}
	
	// 色12
	private int p_Color12A = 0 ;   
	public int GetColor12A() { return p_Color12A; }
	public void SetColor12A(int val) {
		p_Color12A = val;
	}
	private int p_Color12R = 0 ;   
	public int GetColor12R() { return p_Color12R; }
	public void SetColor12R(int val) {
		p_Color12R = val;
	}
	private int p_Color12G = 0 ;   
	public int GetColor12G() { return p_Color12G; }
	public void SetColor12G(int val) {
		p_Color12G = val;
	}
	private int p_Color12B = 0 ;   
	public int GetColor12B() { return p_Color12B; }
	public void SetColor12B(int val) {
		p_Color12B = val;
	}


	// 色13
	private int p_Color13A = 0 ;   
	public int GetColor13A() { return p_Color13A; }
	public void SetColor13A(int val) {
		p_Color13A = val;
	}
	private int p_Color13R = 0 ;   
	public int GetColor13R() { return p_Color13R; }
	public void SetColor13R(int val) {
		p_Color13R = val;
	}
	private int p_Color13G = 0 ;   
	public int GetColor13G() { return p_Color13G; }
	public void SetColor13G(int val) {
		p_Color13G = val;
	}
	private int p_Color13B = 0 ;   
	public int GetColor13B() { return p_Color13B; }
	public void SetColor13B(int val) {
		p_Color13B = val;
	}

	// 色14
	private int p_Color14A = 0 ;   
	public int GetColor14A() { return p_Color14A; }
	public void SetColor14A(int val) {
		p_Color14A = val;
	}
	private int p_Color14R = 0 ;   
	public int GetColor14R() { return p_Color14R; }
	public void SetColor14R(int val) {
		p_Color14R = val;
	}
	private int p_Color14G = 0 ;   
	public int GetColor14G() { return p_Color14G; }
	public void SetColor14G(int val) {
		p_Color14G = val;
	}
	private int p_Color14B = 0 ;   
	public int GetColor14B() { return p_Color14B; }
	public void SetColor14B(int val) {
		p_Color14B = val;
	}

	// 色15
	private int p_Color15A = 0 ;   
	public int GetColor15A() { return p_Color15A; }
	public void SetColor15A(int val) {
		p_Color15A = val;
	}
	private int p_Color15R = 0 ;   
	public int GetColor15R() { return p_Color15R; }
	public void SetColor15R(int val) {
		p_Color15R = val;
	}
	private int p_Color15G = 0 ;   
	public int GetColor15G() { return p_Color15G; }
	public void SetColor15G(int val) {
		p_Color15G = val;
	}
	private int p_Color15B = 0 ;   
	public int GetColor15B() { return p_Color15B; }
	public void SetColor15B(int val) {
		p_Color15B = val;
	}

	// 色16
	private int p_Color16A = 0 ;   

	// 最大人数時の色
	private int p_ColorMAXA = 0 ;   
	/**
	 * When its channels are read as 0, Load gives this color the fallbacks A 128, R 255, G 0, B
	 * 255, stored under the ColorMAX keys.
	 */
	public int GetColorMAXA() { return p_ColorMAXA; }
	public void SetColorMAXA(int val) {
		p_ColorMAXA = val;
	}
	private int p_ColorMAXR = 0 ;   
	public int GetColorMAXR() { return p_ColorMAXR; }
	public void SetColorMAXR(int val) {
		p_ColorMAXR = val;
	}
	private int p_ColorMAXG = 0 ;   
	public int GetColorMAXG() { return p_ColorMAXG; }
	public void SetColorMAXG(int val) {
		p_ColorMAXG = val;
	}
	private int p_ColorMAXB = 0 ;   
	public int GetColorMAXB() { return p_ColorMAXB; }
	public void SetColorMAXB(int val) {
		p_ColorMAXB = val;
	}

	// 表示モード
	private float p_Scale = 1.0f;  // 表示スケール
	/**
	 * Read only by LoadScale and written only by SaveScale; Load and Save leave it alone.
	 */
	public float GetScale() { return p_Scale; }
	public void SetScale(float val) { p_Scale = val; }
	
	/**
	 * Read only by LoadAreaNo and written only by SaveaAreaNo; an empty string results when no key
	 * was stored.
	 */
	private String p_AreaNo = "";  // 選択している広場No
	public String GetAreaNo() { return p_AreaNo; }
	public void SetAreaNo(String val) { p_AreaNo = val; }
	
	
	/**
	 * Set once in the constructor and shared by every private get and set helper below.
	 */
	private SharedPreferences p_sharedPref;

	/**
	 * Replaces the in-memory values with stored ones in a fixed order: each read goes through
	 * getInt, getString or getDouble, and the zero checks then swap in defaults. A stored string
	 * that is not a number makes Integer.valueOf or Double.valueOf throw NumberFormatException,
	 * which stops the load partway with earlier fields already updated.
	 */
	public void Load(){
		// 間隔
		p_InjectionGetBlockInterval = (getInt ("InjectionGetBlockInterval"));
		// getInt returns 0 for a missing key, so this single test covers both a missing value and
		// an explicitly stored zero.
		if (p_InjectionGetBlockInterval == 0) p_InjectionGetBlockInterval = 10000;
		
		p_IntervalPosInit= (getInt ("IntervalPosInit"));
		// The fallback here is 30000, not the 10000 used by the field initializer.
		if (p_IntervalPosInit == 0) p_IntervalPosInit = 30000;
		
		// 自動移動距離  センサ位置から上下左右何ブロック離れたら自動的に移動するか
		p_AutoMoveDistance= (getInt ("AutoMoveDistance"));
		if (p_AutoMoveDistance == 0) p_AutoMoveDistance = 50;

		// GPS追従量
		p_GPSDelay= (getInt ("GPSDelay"));
		// No fallback for either delay: both become 0 when their keys are missing, and a stored
		// "2500.9" becomes 2500.
		p_HttpDelay= (getInt ("HttpDelay"));

		 // GPSモード
		p_GPSMode= (getInt ("GPSMode"));
		// GPS Mac Address 1
		p_GPSMacAdress1= (getString ("GPSMacAdress1"));
		// GPS Mac Address 2
		p_GPSMacAdress2= (getString ("GPSMacAdress2"));

		
		// 方向モード
		p_DirectionMode = (getInt ("DirectionMode"));
		// 方向オフセット
		p_DirectionOffset = (getDouble ("DirectionOffset"));

		//------------------------
		// 色
		//------------------------
		// 色１
		p_Color1A = (getInt ("Color1A"));
		// All four channels are read before any default is applied. Each default then replaces
		// only a channel read as 0, so a stored R of 10 stays 10 while a missing A becomes 128.
		p_Color1R = (getInt ("Color1R"));
		p_Color1G = (getInt ("Color1G"));
		p_Color1B = (getInt ("Color1B"));
		if (p_Color1A == 0) p_Color1A = 128;
		if (p_Color1R == 0) p_Color1R = 255;
		if (p_Color1G == 0) p_Color1G = 255;
		if (p_Color1B == 0) p_Color1B = 64;
		// 色２
		p_Color2A = (getInt ("Color2A"));
		p_Color2R = (getInt ("Color2R"));
		p_Color2G = (getInt ("Color2G"));
		p_Color2B = (getInt ("Color2B"));
		if (p_Color2A == 0) p_Color2A = 128;
		if (p_Color2R == 0) p_Color2R = 255;
		if (p_Color2G == 0) p_Color2G = 255;
		// The default for this channel is itself 0, so the check leaves the value as read and a
		// stored 0 blue survives a reload.
		if (p_Color2B == 0) p_Color2B = 0;
		// 色3
		p_Color3A = (getInt ("Color3A"));
		p_Color3R = (getInt ("Color3R"));
		p_Color3G = (getInt ("Color3G"));
		p_Color3B = (getInt ("Color3B"));
		if (p_Color3A == 0) p_Color3A = 128;
		if (p_Color3R == 0) p_Color3R = 128;
		if (p_Color3G == 0) p_Color3G = 255;
		if (p_Color3B == 0) p_Color3B = 255;
		// 色4
		p_Color4A = (getInt ("Color4A"));
		p_Color4R = (getInt ("Color4R"));
		p_Color4G = (getInt ("Color4G"));
		p_Color4B = (getInt ("Color4B"));
		if (p_Color4A == 0) p_Color4A = 128;
		if (p_Color4R == 0) p_Color4R = 0;
		if (p_Color4G == 0) p_Color4G = 255;
		if (p_Color4B == 0) p_Color4B = 255;
		// 色5
		p_Color5A = (getInt ("Color5A"));
		p_Color5R = (getInt ("Color5R"));
		p_Color5G = (getInt ("Color5G"));
		p_Color5B = (getInt ("Color5B"));
		if (p_Color5A == 0) p_Color5A = 128;
		if (p_Color5R == 0) p_Color5R = 128;
		if (p_Color5G == 0) p_Color5G = 255;
		if (p_Color5B == 0) p_Color5B = 128;
		// 色6
		p_Color6A = (getInt ("Color6A"));
		p_Color6R = (getInt ("Color6R"));
		p_Color6G = (getInt ("Color6G"));
		p_Color6B = (getInt ("Color6B"));
		if (p_Color6A == 0) p_Color6A = 128;
		if (p_Color6R == 0) p_Color6R = 0;
		if (p_Color6G == 0) p_Color6G = 255;
		if (p_Color6B == 0) p_Color6B = 0;
		// 色7
		p_Color7A = (getInt ("Color7A"));
		p_Color7R = (getInt ("Color7R"));
		p_Color7G = (getInt ("Color7G"));
		p_Color7B = (getInt ("Color7B"));
		if (p_Color7A == 0) p_Color7A = 128;
		if (p_Color7R == 0) p_Color7R = 255;
		if (p_Color7G == 0) p_Color7G = 128;
		if (p_Color7B == 0) p_Color7B = 64;
		// 色8
		p_Color8A = (getInt ("Color8A"));
		p_Color8R = (getInt ("Color8R"));
		p_Color8G = (getInt ("Color8G"));
		p_Color8B = (getInt ("Color8B"));
		if (p_Color8A == 0) p_Color8A = 128;
		if (p_Color8R == 0) p_Color8R = 255;
		if (p_Color8G == 0) p_Color8G = 128;
		if (p_Color8B == 0) p_Color8B = 0;
		// 色9
		p_Color9A = (getInt ("Color9A"));
		p_Color9R = (getInt ("Color9R"));
		p_Color9G = (getInt ("Color9G"));
		p_Color9B = (getInt ("Color9B"));
		if (p_Color9A == 0) p_Color9A = 128;
		if (p_Color9R == 0) p_Color9R = 255;
		if (p_Color9G == 0) p_Color9G = 128;
		if (p_Color9B == 0) p_Color9B = 255;
		// 色10
		p_Color10A = (getInt ("Color10A"));
		p_Color10R = (getInt ("Color10R"));
		p_Color10G = (getInt ("Color10G"));
		p_Color10B = (getInt ("Color10B"));
		if (p_Color10A == 0) p_Color10A = 128;
		if (p_Color10R == 0) p_Color10R = 128;
		if (p_Color10G == 0) p_Color10G = 0;
		if (p_Color10B == 0) p_Color10B = 128;
		// 色11
		p_Color11A = (getInt ("Color11A"));
		p_Color11R = (getInt ("Color11R"));
		p_Color11G = (getInt ("Color11G"));
		p_Color11B = (getInt ("Color11B"));
		if (p_Color11A == 0) p_Color11A = 128;
		if (p_Color11R == 0) p_Color11R = 128;
		if (p_Color11G == 0) p_Color11G = 0;
		if (p_Color11B == 0) p_Color11B = 255;
		// 色12
		p_Color12A = (getInt ("Color12A"));
		p_Color12R = (getInt ("Color12R"));
		p_Color12G = (getInt ("Color12G"));
		p_Color12B = (getInt ("Color12B"));
		if (p_Color12A == 0) p_Color12A = 128;
		if (p_Color12R == 0) p_Color12R = 0;
		if (p_Color12G == 0) p_Color12G = 0;
		if (p_Color12B == 0) p_Color12B = 128;
		// 色13
		p_Color13A = (getInt ("Color13A"));
		p_Color13R = (getInt ("Color13R"));
		p_Color13G = (getInt ("Color13G"));
		p_Color13B = (getInt ("Color13B"));
		if (p_Color13A == 0) p_Color13A = 128;
		if (p_Color13R == 0) p_Color13R = 0;
		if (p_Color13G == 0) p_Color13G = 0;
		if (p_Color13B == 0) p_Color13B = 255;
		// 色14
		p_Color14A = (getInt ("Color14A"));
		p_Color14R = (getInt ("Color14R"));
		p_Color14G = (getInt ("Color14G"));
		p_Color14B = (getInt ("Color14B"));
		if (p_Color14A == 0) p_Color14A = 128;
		if (p_Color14R == 0) p_Color14R = 128;
		if (p_Color14G == 0) p_Color14G = 64;
		if (p_Color14B == 0) p_Color14B = 64;
		// 色15
		p_Color15A = (getInt ("Color15A"));
		p_Color15R = (getInt ("Color15R"));
		p_Color15G = (getInt ("Color15G"));
		p_Color15B = (getInt ("Color15B"));
		if (p_Color15A == 0) p_Color15A = 128;
		if (p_Color15R == 0) p_Color15R = 64;
		if (p_Color15G == 0) p_Color15G = 0;
		if (p_Color15B == 0) p_Color15B = 0;
		
		
		// 最大人数表示色
		p_ColorMAXA = (getInt ("ColorMAXA"));
		p_ColorMAXR = (getInt ("ColorMAXR"));
		p_ColorMAXG = (getInt ("ColorMAXG"));
		p_ColorMAXB = (getInt ("ColorMAXB"));
		if (p_ColorMAXA == 0) p_ColorMAXA = 128;
		if (p_ColorMAXR == 0) p_ColorMAXR = 255;
		if (p_ColorMAXG == 0) p_ColorMAXG = 0;
		if (p_ColorMAXB == 0) p_ColorMAXB = 255;
		
	}
	/**
	 * An empty or missing Scale string leaves 1.0f. Otherwise Float.valueOf parses it, so "1.5"
	 * gives 1.5f, and unparseable text throws NumberFormatException.
	 */
	public void LoadScale(){
		if (IsNullOrEmpty(getString("Scale")) == false) {
			// getString runs a second time here, reading the same key as the check above.
			p_Scale = Float.valueOf(getString("Scale"));
		} else {
			p_Scale = 1.0f;
		}
	}
	public void LoadAreaNo() {
		// A missing key yields "" because getString passes an empty string as the default.
		p_AreaNo = getString("AreaNo");
	}

	
	/**
	 * Writes every key that Load reads, in the same string form, through one set call per key.
	 * Each call commits on its own, so Save performs one synchronous storage write per value.
	 * Doubles go through Double.toString, so 12.5 is stored as "12.5", which getDouble parses
	 * back.
	 */
	public void Save() {
		set("InjectionGetBlockInterval",Integer.toString(p_InjectionGetBlockInterval));
		set("IntervalPosInit",Integer.toString(p_IntervalPosInit));
		set("GPSDelay",Integer.toString(p_GPSDelay));
		set("HttpDelay",Integer.toString(p_HttpDelay));
		set("GPSMode",Integer.toString(p_GPSMode));
		set("GPSMacAdress1",p_GPSMacAdress1); 
		set("GPSMacAdress2",p_GPSMacAdress2); 
		set("DirectionMode", Integer.toString(p_DirectionMode)); 
		set("DirectionOffset", Double.toString(p_DirectionOffset)); 
		set("AutoMoveDistance", Integer.toString(p_AutoMoveDistance));
		
		// 色
		set("Color1A", Integer.toString(p_Color1A));
		set("Color1R", Integer.toString(p_Color1R));
		set("Color1G", Integer.toString(p_Color1G));
		set("Color1B", Integer.toString(p_Color1B));
		set("Color2A", Integer.toString(p_Color2A));
		set("Color2R", Integer.toString(p_Color2R));
		set("Color2G", Integer.toString(p_Color2G));
		set("Color2B", Integer.toString(p_Color2B));
		set("Color3A", Integer.toString(p_Color3A));
		set("Color3R", Integer.toString(p_Color3R));
		set("Color3G", Integer.toString(p_Color3G));
		set("Color3B", Integer.toString(p_Color3B));
		set("Color4A", Integer.toString(p_Color4A));
		set("Color4R", Integer.toString(p_Color4R));
		set("Color4G", Integer.toString(p_Color4G));
		set("Color4B", Integer.toString(p_Color4B));
		set("Color5A", Integer.toString(p_Color5A));
		set("Color5R", Integer.toString(p_Color5R));
		set("Color5G", Integer.toString(p_Color5G));
		set("Color5B", Integer.toString(p_Color5B));
		set("Color6A", Integer.toString(p_Color6A));
		set("Color6R", Integer.toString(p_Color6R));
		set("Color6G", Integer.toString(p_Color6G));
		set("Color6B", Integer.toString(p_Color6B));
		set("Color7A", Integer.toString(p_Color7A));
		set("Color7R", Integer.toString(p_Color7R));
		set("Color7G", Integer.toString(p_Color7G));
		set("Color7B", Integer.toString(p_Color7B));
		set("Color8A", Integer.toString(p_Color8A));
		set("Color8R", Integer.toString(p_Color8R));
		set("Color8G", Integer.toString(p_Color8G));
		set("Color8B", Integer.toString(p_Color8B));
		set("Color9A", Integer.toString(p_Color9A));
		set("Color9R", Integer.toString(p_Color9R));
		set("Color9G", Integer.toString(p_Color9G));
		set("Color9B", Integer.toString(p_Color9B));
		set("Color10A", Integer.toString(p_Color10A));
		set("Color10R", Integer.toString(p_Color10R));
		set("Color10G", Integer.toString(p_Color10G));
		set("Color10B", Integer.toString(p_Color10B));
		set("Color11A", Integer.toString(p_Color11A));
		set("Color11R", Integer.toString(p_Color11R));
		set("Color11G", Integer.toString(p_Color11G));
		set("Color11B", Integer.toString(p_Color11B));
		set("Color12A", Integer.toString(p_Color12A));
		set("Color12R", Integer.toString(p_Color12R));
		set("Color12G", Integer.toString(p_Color12G));
		set("Color12B", Integer.toString(p_Color12B));
		set("Color13A", Integer.toString(p_Color13A));
		set("Color13R", Integer.toString(p_Color13R));
		set("Color13G", Integer.toString(p_Color13G));
		set("Color13B", Integer.toString(p_Color13B));
		set("Color14A", Integer.toString(p_Color14A));
		set("Color14R", Integer.toString(p_Color14R));
		set("Color14G", Integer.toString(p_Color14G));
		set("Color14B", Integer.toString(p_Color14B));
		set("Color15A", Integer.toString(p_Color15A));
		set("Color15R", Integer.toString(p_Color15R));
		set("Color15G", Integer.toString(p_Color15G));
		set("Color15B", Integer.toString(p_Color15B));
		set("ColorMAXA", Integer.toString(p_ColorMAXA));
		set("ColorMAXR", Integer.toString(p_ColorMAXR));
		set("ColorMAXG", Integer.toString(p_ColorMAXG));
		set("ColorMAXB", Integer.toString(p_ColorMAXB));
		
	}
	/**
	 * Float.toString stores 1.5f as "1.5", the form LoadScale parses back with Float.valueOf.
	 */
	public void SaveScale() {
		set("Scale",Float.toString(p_Scale));
	}
	/**
	 * Stores p_AreaNo as-is; saving an empty string makes a later LoadAreaNo return empty.
	 */
	public void SaveaAreaNo() {
		set("AreaNo",p_AreaNo);
	}

	/**
	 * Supplies "" as the default, so callers can test for a missing key with IsNullOrEmpty rather
	 * than a null check.
	 */
	private String getString(String key) {
		String ret;
		ret = p_sharedPref.getString(key, "");
		return ret;
	}
	/**
	 * Reads the value as a string and returns true only for exactly "true". A missing key defaults
	 * to "0" and gives false, as does "TRUE", since compareTo is case-sensitive.
	 */
	private boolean getBoolean(String key) {
		boolean ret = false;
		if (p_sharedPref.getString(key, "0").compareTo("true") == 0) ret = true;
		return ret;
	}
	/**
	 * Missing keys read as "0" and give 0. Any fractional part is cut off at the first dot rather
	 * than rounded: "12.7" becomes "12" and then 12, and "-3.9" becomes -3.
	 */
	private int getInt(String key) {
		int ret;
		String sret;
		sret = p_sharedPref.getString(key, "0");
		//小数点があれば丸める
		int  dot;
		dot = sret.indexOf(".");
		// indexOf returns -1 when there is no dot, so whole numbers such as "10000" pass through
		// untouched.
		if (dot >= 0) {
			// A value that starts with a dot, such as ".5", becomes an empty string here, and
			// Integer.valueOf then throws NumberFormatException.
			sret = sret.substring(0,dot);
		}
		// Integer.valueOf also throws NumberFormatException for non-digit text and for values
		// beyond int range, such as "3000000000".
		ret = Integer.valueOf(sret);
		return ret;
	}
	/**
	 * Missing keys read as "0" and give 0.0. The result is boxed into a Double and unboxed again
	 * where Load assigns it to the double field.
	 */
	private Double getDouble(String key) {
		double ret;
		String sret;
		sret = p_sharedPref.getString(key, "0");
		ret = Double.valueOf(sret);
		return ret; 
	}
	/**
	 * Opens a fresh editor for each key and commits it synchronously, so the write reaches storage
	 * before the call returns; the boolean from commit is not checked.
	 */
	private void set(String key, String val){
		SharedPreferences.Editor editor = p_sharedPref.edit();
		editor.putString(key, val);
		editor.commit();
	}
	/**
	 * Applies the same dot truncation as getInt to a caller-supplied string. Null or "" gives 0,
	 * "42.9" gives 42, and non-numeric text throws NumberFormatException.
	 */
	static public int GetInt(String val){
		int result=0;
		if (Settings.IsNullOrEmpty(val) == false) {
			//小数点があれば丸める
			int  dot;
			dot = val.indexOf(".");
			if (dot >= 0) {
				val = val.substring(0,dot);
			}
			result = Integer.valueOf(val); 
		}
		return result;
	}
	/**
	 * Null or empty gives 0.0; otherwise Double.valueOf parses the text and throws
	 * NumberFormatException when it is not a number.
	 */
	static public Double GetDouble(String val){
		if (Settings.IsNullOrEmpty(val) == true) return 0.0;
		return Double.valueOf(val); 
	}

	/**
	 * Used by LoadScale and both static parsers; a string of spaces such as " " is not treated as
	 * empty, so it reaches the parser.
	 */
	static public boolean IsNullOrEmpty(String value){
		//値がnullまたは空文字列かどうか調べる
		return (value == null || value.length() == 0);
	}

}
