/*
 * A plain mutable holder for a position in degrees plus accuracy, time, speed and direction, with
 * planar and spherical helpers. sideOf and insideOf treat longitude as x and latitude as y to test
 * on which side of a line, or inside which convex polygon, the point lies. The direction methods
 * convert degrees to radians and share _direction, which returns a whole-degree bearing from
 * north; the distance methods share one flat-earth approximation returning meters.
 */
package jp.co.braroza.www.Libt;

public class LtLocation {
	/** 経度 */
	public double longitude;
	/** 緯度 */
	public double latitude;
	/** 精度 */
	public double accuracy;
	/** 時刻 */
	public double millisecond;
	/** 速度 */
	public float speed;
	/** 方向 */
	public int direction;
	
	public LtLocation() {
		// Fields not supplied are set to -1, and speed to 0.
		this(-1d, -1d, -1d, -1d, 0f, -1);
	}

	public LtLocation(double longitude, double latitude) {
		this(longitude, latitude, -1d, -1d, 0f, -1);
	}
	
	public LtLocation(double longitude, double latitude, double accuracy, double millisecond, float speed, int direction) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.accuracy = accuracy;
		this.millisecond = millisecond;
		this.speed = speed;
		this.direction = direction;
	}
	
	/**
	 * 現在地が thisLocationとotherLocation のどちら側にあるか判定する
	 * @param thisLocation
	 * @param otherLocation
	 * @return 正(1)の場合、thisLocation⇒otherLocation の向きを正として、現在地は左側にある
	 * 		   負(-1)の場合、thisLocation⇒otherLocation の向きを正として、現在地は右側にある
	 * 		   ０の場合、線の上、または線の向こう側にある
	 **/
	public int sideOf(LtLocation thisLocation, LtLocation otherLocation) {
		// Twice the signed area of the triangle thisLocation, otherLocation, this. Example: a line
		// from (0,0) north to (0,1) with this at (-1,0.5), to its west, gives -1*(0-1)+0+0 = 1, so
		// left. Collinear points anywhere on the extended line give 0.
		double exter = (this.longitude * (thisLocation.latitude - otherLocation.latitude))
				  + (thisLocation.longitude * (otherLocation.latitude - this.latitude))
				  + (otherLocation.longitude * (this.latitude - thisLocation.latitude));
		if (0 < exter) {
			return 1;
		} else if (exter < 0) {
			return -1;
		} else {
			return 0;
		}
	}
	
	/**
	 * 現在地が pStackLocationsにより作られる多角形の内側にあるか判定する
	 * @param pStackLocations 多角形の頂点
	 * @return true: 現在地は多角形の内側にある
	 * 		   false: 現在地は多角形の外側か、または線上にある
	 */
	public boolean insideOf(LtLocation[] pStackLocations) {
		// The sum reaches plus or minus vertex only when every edge gives the same sign, which
		// holds for points inside a convex polygon of either winding order. An empty array gives 0
		// == 0 and returns true.
		int sum = 0;
		int vertex = pStackLocations.length;
		for (int jCount = 0; jCount < vertex; jCount++) {
			
			// The last vertex pairs with index 0 to close the polygon; any point on an edge line
			// returns false at once.
			int side = sideOf(pStackLocations[jCount], pStackLocations[(jCount + 1 == vertex) ? 0: jCount + 1]);
			if (side == 0) {
				return false;
			}
			sum += side;
		}
		
		// 頂点数と内外判定の合計の絶対値が等しければ内側
		// 例）4角形の場合、全て同じ内外判定なら合計の絶対値は４になる。
		if (Math.abs(sum) == vertex) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 自身の位置から otherLocationへの方角（自身を中心にotherLocationは何処か）を取得
	 * @param otherLocation
	 */
	public int directionTo(LtLocation otherLocation) {
		// Degrees become radians here because _direction works in radians; getDirection(from, to)
		// gives the same value as from.directionTo(to), and directionFrom swaps the two points.
		return _direction(this.longitude * Math.PI / 180.0,
						  this.latitude * Math.PI / 180.0,
						  otherLocation.longitude * Math.PI / 180.0,
						  otherLocation.latitude * Math.PI / 180.0);
	}

	/**
	 * otherLocationから 自身を観測した時の方角
	 * @param otherLocation
	 */
	public int directionFrom(LtLocation otherLocation) {
		return _direction(otherLocation.longitude * Math.PI / 180.0,
						  otherLocation.latitude * Math.PI / 180.0,
						  this.longitude * Math.PI / 180.0,
						  this.latitude * Math.PI / 180.0);
	}

	/**
	 * from から見た to の方角を取得
	 */
	public static int getDirection(LtLocation from, LtLocation to) {
		return _direction(from.longitude * Math.PI / 180.0,
						  from.latitude * Math.PI / 180.0,
						  to.longitude * Math.PI / 180.0,
						  to.latitude * Math.PI / 180.0);
	}

	/**
	 * from の緯度経度から見た to の緯度経度の方角を取得
	 */
	public static int getDirection(double fromLongitude, double fromLatitude, double toLongitude, double toLatitude) {
		return _direction(fromLongitude * Math.PI / 180.0,
						  fromLatitude * Math.PI / 180.0,
						  toLongitude * Math.PI / 180.0,
						  toLatitude * Math.PI / 180.0);
	}
	
	/**
	 * 基点からみた、目的地の方角を取得
	 * @param flo 基準位置
	 * @param fla 基準位置
	 * @param tlo 目的位置
	 * @param tla 目的位置
	 * @return 北が0度の角度
	 */
	private static int _direction(double flo, double fla, double tlo, double tla) { 
		// Inputs are radians. atan2 gives the initial great-circle bearing measured clockwise
		// from east, folded into [0, 360).
		double y = Math.sin(fla) * Math.cos(tla) * Math.cos(tlo - flo) - Math.cos(fla) * Math.sin(tla); 
		// Examples: a target due north (same longitude, higher latitude) gives x = 0 and y < 0, so
		// atan2 is -90, folded to 270, and becomes 0 below; a target due east on the equator gives
		// y = 0 and x > 0, so atan2 is 0 and the result is 90.
		double x = Math.sin(tlo - flo) * Math.cos(tla);
		double dirE0 = 180.0 * Math.atan2(y, x) / Math.PI ; 
		if (dirE0 < 0.0) {
			dirE0 += 360.0;
		}
		// Adding 90 moves the zero from east to north; the int cast truncates, so results run 0 to
		// 359, e.g. 359.8 becomes 359.
		double dirN0 = (90.0 + dirE0) % 360.0; 
		return (int)dirN0;
	}
	
	
	/**
	 * 基準点からの距離を取得
	 * @param fromLongitude はじめの緯度経度
	 * @param toLongitude さきの緯度経度
	 */
	public static double getDistence(double fromLongitude, double fromLatitude, double toLongitude, double toLatitude) {
	    // Flat approximation with an equatorial radius of 6378.137 km: the north-south leg is R
	    // times the latitude difference, the east-west leg is scaled by the cosine of the
	    // destination latitude, and the hypotenuse is converted to meters. Example: 1 degree of
	    // latitude at equal longitude gives 6378.137 × 0.0174533 ≈ 111.32 km, returned as about
	    // 111319 m. The other two distance methods use the same formula.
	    double ns_kyori = 6378.137 * LtMath.deg2rad(fromLatitude - toLatitude);
	    double ew_kyori = Math.cos(LtMath.deg2rad(toLatitude)) * 6378.137 * LtMath.deg2rad(fromLongitude - toLongitude);
	    return Math.sqrt((ew_kyori * ew_kyori) + (ns_kyori * ns_kyori)) * 1000.0;
	}
	
	/**
	 * 基準点からの距離を取得
	 * @param from はじめの緯度経度
	 * @param to さきの緯度経度
	 */
	public static double getDistence(LtLocation from, LtLocation to) {
		double ns_kyori = 6378.137 * LtMath.deg2rad(from.latitude - to.latitude);
		double ew_kyori = Math.cos(LtMath.deg2rad(to.latitude)) * 6378.137 * LtMath.deg2rad(from.longitude - to.longitude);
		return Math.sqrt((ew_kyori * ew_kyori) + (ns_kyori * ns_kyori)) * 1000.0;
	}

	/**
	 * 自身の位置から、otherLocationへの距離を取得
	 * @param otherLocation
	 */
	public double distanceTo(LtLocation otherLocation) {
		double ns_kyori = 6378.137 * LtMath.deg2rad(this.latitude - otherLocation.latitude);
		double ew_kyori = Math.cos(LtMath.deg2rad(otherLocation.latitude)) * 6378.137 * LtMath.deg2rad(this.longitude - otherLocation.longitude);
		return Math.sqrt((ew_kyori * ew_kyori) + (ns_kyori * ns_kyori)) * 1000.0;
	}
}
