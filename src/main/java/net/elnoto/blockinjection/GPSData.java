/*
 * Holds latitude, longitude and antenna altitude as doubles parsed from text, plus, when built
 * from a split sentence, a copy of every field. Values are stored exactly as parsed: the N/S and
 * E/W fields are never applied, so a southern or western position keeps a positive number in
 * DDMM.MMM form. Text that fails to parse leaves that value at 0.
 */
package net.elnoto.blockinjection;

public class GPSData
{
	private double p_Latitude = 0;	// 緯度データ
	
	private double p_Longitude = 0;	// 経度データ
	
	private double p_Altitude = 0;	// アンテナの海抜高度データ
	
	/**
	 * Set only by the array constructor; after the three-string constructor it stays null and
	 * GetAllData returns null.
	 */
	private String[] All;
	
	////////////////////////////////////////////////
	// コンストラクタ
	////////////////////////////////////////////////
	public GPSData(String lat, String lon, String alt)
	{
		SetLatitude(lat);		// 緯度データをセット
		SetLongitude(lon);	// 経度データをセット
		SetAltitude(alt);		// アンテナの海抜高度データをセット
	}
	
	/**
	 * Reads indexes 2, 4 and 9, so the array needs at least 10 entries or an
	 * ArrayIndexOutOfBoundsException escapes; GPS only calls this with 15.
	 */
	public GPSData(String[] val)
	{
		// 緯度データをセット
		SetLatitude(val[GPS.DEF_GGA_FORMAT_LAT]);
		
		// 経度データをセット
		SetLongitude(val[GPS.DEF_GGA_FORMAT_LON]);
		
		// アンテナの海抜高度データをセット
		SetAltitude(val[GPS.DEF_GGA_FORMAT_ALT]);

		// 受信した全部のGPSデータをセット
		All = new String[val.length];
		// Copies the elements into a new array, so later writes to the caller's array do not
		// change this object.
		for(int i=0; i< val.length; i++)
			All[i] = val[i];
	}
	
	////////////////////////////////////////////////
	// 緯度データを取得
	////////////////////////////////////////////////
	public double GetLatitude()
	{
		return(p_Latitude);
	}
	
	////////////////////////////////////////////////
	// 緯度データを取得 (四捨五入)
	////////////////////////////////////////////////
	public double GetLatitudeRound(int dot)
	{
		double ret = p_Latitude;
		// All rounding is done by Calc.GetRound; dot is passed through unchecked.
		ret = Calc.GetRound(p_Latitude, dot);

		return(ret);
	}
	
	private void SetLatitude(String lat)
	{
		double val;
		
		// 緯度データ(DDMM.MMM:度分形式)
		try
		{
			// For example "3539.1234" gives 3539.1234; an empty field, null or non-numeric text
			// throws and is caught below.
			val = Double.valueOf(lat);
			p_Latitude = val;
		}
		catch (Exception e)
		{
			p_Latitude = 0;
		}
	}
	
	////////////////////////////////////////////////
	// 経度データを取得
	////////////////////////////////////////////////
	public double GetLongitude()
	{
		return(p_Longitude);
	}
	
	////////////////////////////////////////////////
	// 経度データを取得 (四捨五入)
	////////////////////////////////////////////////
	public double GetLongitudeRound(int dot)
	{
		double ret = p_Longitude;

		ret = Calc.GetRound(p_Longitude, dot);
		
		return(ret);
	}
	
	private void SetLongitude(String lon)
	{
		double val;
		
		// 経度データ(DDMM.MMM:度分形式)
		try
		{
			val = Double.valueOf(lon);
			p_Longitude = val;
		}
		catch (Exception e)
		{
			p_Longitude = 0;
		}
	}
	
	////////////////////////////////////////////////
	// アンテナの海抜高度データを取得
	////////////////////////////////////////////////
	public double GetAltitude()
	{
		return(p_Altitude);
	}
	
	////////////////////////////////////////////////
	// アンテナの海抜高度データを取得 (四捨五入)
	////////////////////////////////////////////////
	public double GetAltitudeRound(int dot)
	{
		double ret = p_Altitude;

		ret = Calc.GetRound(p_Altitude, dot);
		
		return(ret);
	}
	
	private void SetAltitude(String alt)
	{
		double val;
		
		// アンテナの海抜高度データ
		try
		{
			val = Double.valueOf(alt);
			p_Altitude = val;
		}
		catch (Exception e)
		{
			p_Altitude = 0;
		}
	}
	
	////////////////////////////////////////////////
	// データ全部を取得
	////////////////////////////////////////////////
	public String[] GetAllData()
	{
		// Returns the stored array itself, not a copy, so a caller that edits it changes this
		// object's data.
		return(All);
	}
}
