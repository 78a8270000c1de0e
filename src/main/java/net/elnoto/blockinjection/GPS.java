/*
 * Checks one comma-separated text line and, if it is a $GPGGA sentence with the right field count,
 * wraps its fields in a GPSData; otherwise returns null. The public index constants name each
 * field position and are also used by GPSData to pick out latitude, longitude and altitude.
 */
package net.elnoto.blockinjection;

public class GPS
{
	////////////////////////////////////////////////
	// GGA形式データ 定数
	////////////////////////////////////////////////
	public static final int DEF_GGA_FORMAT_FMT		= 0;		// 形式
	public static final int DEF_GGA_FORMAT_UTC		= 1;		// 現在の時刻（UTC）
	public static final int DEF_GGA_FORMAT_LAT		= 2;		// 緯度データ（DDMM.MMM：度分形式）
	public static final int DEF_GGA_FORMAT_LATN		= 3;		// 緯度の北緯、南緯（N：北緯、S：南緯）
	public static final int DEF_GGA_FORMAT_LON		= 4;		// 経度データ（DDMM.MMM：度分形式）
	public static final int DEF_GGA_FORMAT_LONE		= 5;		// 経度の東経、西経（E：東経、W：西経）
	public static final int DEF_GGA_FORMAT_ANS		= 6;		// 位置推定品質（0：位置が取得できない、1：単独測位、2：ＤＧＰＳ）
	public static final int DEF_GGA_FORMAT_SATELLITE	= 7;		// 測位に使用した衛星数
	public static final int DEF_GGA_FORMAT_HDOP		= 8;		// 水平精度低下率（HDOP）
	public static final int DEF_GGA_FORMAT_ALT		= 9;		// アンテナの海抜高度（2桁）
	public static final int DEF_GGA_FORMAT_ALTM		= 10;	// アンテナの海抜高度（m）
	public static final int DEF_GGA_FORMAT_GEOID		= 11;	// ジオイド高度差（2桁）
	public static final int DEF_GGA_FORMAT_GEOIDM		= 12;	// ジオイド高度差（m）
	public static final int DEF_GGA_FORMAT_UPDATE	= 13;	// 最後のDGPS更新からの経過秒数
	public static final int DEF_GGA_FORMAT_STDID		= 14;	// ＤＧＰＳ基準局の局ＩＤ
	
	/**
	 * 15, the number of fields a GGA line must split into; any other count is rejected.
	 */
	private static final int DEF_GGA_FORMAT_CNT		= (DEF_GGA_FORMAT_STDID + 1);
	private static final String DEF_GGA_FORMAT		= "$GPGGA";
	
	////////////////////////////////////////////////
	// GPSの受信データをGPSDataクラスに集約
	////////////////////////////////////////////////
	public GPS()
	{
	}
	
	////////////////////////////////////////////////
	// GPSの受信データを取得
	////////////////////////////////////////////////
	public GPSData GetGPSData(String data)
	{
		GPSData	gpsData = null;
		String[] val;
		
		// GPS情報配列作成
		val = data.split(",");
		if(val != null)
		{
			// 配列数チェック
			if(val.length == DEF_GGA_FORMAT_CNT)
			{
				// チェック受信データ確認
				if(val[DEF_GGA_FORMAT_FMT].compareTo(DEF_GGA_FORMAT) == 0)
				{
					gpsData = new GPSData(val);
				}
			}
		}
		return(gpsData);
	}
}
