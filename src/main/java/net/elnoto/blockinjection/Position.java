package net.elnoto.blockinjection;

import android.util.Log;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 緯度、経度、取得時刻、速度、方向の値を保持するクラス (Position)
 *
 */
public class Position {
	public double _lat;			// 緯度
	public double _lon;			// 経度
	public float _acc;			// 緯度経度の精度
	public long _time;			// 値を取得した時刻
	public float _speed;		// 速度
	public int _direction;		// 方向
		
	/**
	 * インスタンス化
	 *
	 * @param	double lat_ 緯度
	 * @param	double lon_ 経度
	 */
	public Position(double lat_, double lon_) { 
		// デフォルト値を設定
		_lat = lat_;
		_lon = lon_;
		// -1 marks acc, time, speed and direction as unset. A speed of -1 makes getKnot return
		// -0.6 and getPerSecond return -1.
		_acc = -1f;
		_time = -1;
		_speed = -1f;
		_direction = -1;
	}

	/**
	 * インスタンス化
	 *
	 * @param	double lat_ 緯度
	 * @param	double lon_ 経度
	 * @param	float acc_ 緯度経度の精度
	 * @param	long time_ 値を取得した時刻
	 * @param	float speed_ 速度
	 */
	public Position(
		double lat_
		, double lon_
		, float acc_
		, long time_
		, float speed_
	) { 
		// _direction is not assigned here, so it keeps the Java default 0 rather than -1.
		_lat = lat_;
		_lon = lon_;
		_acc = acc_;
		_time = time_;
		_speed = speed_;
	}

	/**
	 * インスタンス化
	 *
	 * @param	double lat_ 緯度
	 * @param	double lon_ 経度
	 * @param	float acc_ 緯度経度の精度
	 * @param	long time_ 値を取得した時刻
	 * @param	float speed_ 速度
	 * @param	int direction_ 方向
	 */
	public Position(
		double lat_
		, double lon_
		, float acc_
		, long time_
		, float speed_
		, int direction_
	) { 
		_lat = lat_;
		_lon = lon_;
		_acc = acc_;
		_time = time_;
		_speed = speed_;
		_direction = direction_;
	}

	/**
	 * XY座標に変換
	 *
	 * @return	LocalXY	XY座標
	 */
	public CommonUtility.LocalXY toLocal() {
		CommonUtility.LocalXY xy;

		try {
			xy = Pos2Loc.convert(_lat, _lon, _time);
		} catch (Exception e) {
			// Logs the failure and yields null instead of throwing, so callers must check for
			// null.
			Log.e("RCTM_FNBS", "[Position#toLocal]平面直角座標への変換に失敗しました\n" + e.getMessage());
			xy = null;
		}

		return xy;
	}

	/**
	 * 連想配列（Map）を返す
	 */
	public Map<String, String> toHashMap() {
		// direction is not included in the map, although toSepString includes it.
		Map<String, String> ret = new HashMap<String, String>();

		ret.put("lat", String.valueOf(_lat));
		ret.put("lon", String.valueOf(_lon));
		ret.put("acc", String.valueOf(_acc));
		ret.put("time", String.valueOf(_time));
		ret.put("speed", String.valueOf(_speed));

		return  ret;
	}

	/**
	 * 指定文字列をセパレータとして各値を連結したString型値を返します
	 *
	 * @param	String separator_ 連結時に各値の間に挿入される文字列
	 */
	public String toSepString(String separator_) {
		// Values always appear in this order: lat, lon, acc, time, speed, direction.
		return _lat + separator_
			+ _lon + separator_
			+ _acc + separator_
			+ _time + separator_
			+ _speed + separator_
			+ _direction;
	}

	/**
	 * 自らと引数との2点間直線距離を返します
	 *
	 * @param	Position a_ 比較対象Position
	 *
	 */
	public double distanceTo(Position a_
	) throws Exception
	{
		// Conversion errors propagate to the caller here, whereas the insideTo, getDirection and
		// getAvgSpeed overloads log them and fall back.
		CommonUtility.LocalXY anotherXY = Pos2Loc.convert(a_._lat, a_._lon, a_._time);
		return distanceTo(anotherXY);
	}

	/**
	 * 自らとXY座標との2点間直線距離を返します
	 *
	 * @param	LocalXY a_ 比較対象XY座標
	 *
	 */
	public double distanceTo(CommonUtility.LocalXY a_
	) throws Exception 
	{
		CommonUtility.LocalXY b;
		b = Pos2Loc.convert(_lat, _lon, _time);

		double d1 = Math.pow(b._x - a_._x, 2);
		double d2 = Math.pow(b._y - a_._y, 2);

		double dis = Math.sqrt(d1 + d2);
		// Truncated to 0.1 rather than rounded: 12.37 becomes 12.3.
		double trDis = Math.floor(dis * 10) / 10;
			
		return trDis;
	}

	/**
	 * 2点の位置Positionと直線を引いたときの線分との最短距離を返します
	 *
	 * 場合によっては0となります
	 *
	 * @param	Position a_ 比較対象の1点目
	 * @param	Position b_ 比較対象の2点目
	 *
	 * @return	点と線分との最短距離を返します
	 */
	public double distanceTo(Position a_
		, Position b_
	) throws Exception
	{
		CommonUtility.LocalXY a = Pos2Loc.convert(a_._lat, a_._lon, a_._time);
		CommonUtility.LocalXY b = Pos2Loc.convert(b_._lat, b_._lon, b_._time);

		return distanceTo(a, b);
	}

	/**
	 * 2点のXY座標とそれらを結ぶ線分との最短距離を返します
	 *
	 * 場合によっては0となります
	 *
	 * @param	LocalXY a_ 比較対象の1点目
	 * @param	LocalXY b_ 比較対象の2点目
	 *
	 * @return	点と線分との最短距離を返します
	 */
	public double distanceTo(CommonUtility.LocalXY a_
		, CommonUtility.LocalXY b_
	) throws Exception
	{
		double ret;
		CommonUtility.LocalXY p = Pos2Loc.convert(_lat, _lon, _time);

		double dx = b_._x - a_._x;	// X差分
		double dy = b_._y - a_._y;	// Y差分

		// A zero-length segment is a single point, and the projection below would divide by zero.
		if(0 == dx && 0 == dy){
			ret = Math.sqrt((p._x - a_._x) * (p._x - a_._x) + (p._y - a_._y) * (p._y - a_._y));
		}else{
			// 点Pを線分AB上に射影した位置tを求め
			// 線分の範囲に応じて最短距離を求める
			double r2 = dx * dx + dy * dy;
			// t is P projected onto AB as a fraction of its length. Below 0 the nearest point is
			// A, above 1 it is B. Example: A(0,0), B(10,0), P(5,3) gives t 0.5 and distance 3;
			// P(-4,3) gives t -0.4 and distance 5 to A.
			double t = ((p._x - a_._x) * dx + (p._y - a_._y) * dy) / r2;

			if(0 > t){
				ret = Math.sqrt((p._x - a_._x) * (p._x - a_._x) + (p._y - a_._y) * (p._y - a_._y));
			}else if(1 < t){
				ret = Math.sqrt((p._x - b_._x) * (p._x - b_._x) + (p._y - b_._y) * (p._y - b_._y));
			}else{
				double cx = (1 - t) * a_._x + t * b_._x;
				double cy = (1 - t) * a_._y + t * b_._y;
				ret = Math.sqrt((p._x - cx) * (p._x - cx) + (p._y - cy) * (p._y - cy));
			}
		}

		// Unlike the single-point distanceTo, this result is not truncated to 0.1.
		return ret;
	}
	
	/**
	 * 速度をノットで返します
	 *
	 * @return	float ノット単位の速度
	 */
	public float getKnot() {
			
		// ノットへ変換
		float m2Spd = _speed / 1.852f;
	
		// 小数点第二位以下を切捨て
		return (float) Math.floor(m2Spd * 10) / 10;
	}
	
	/**
	 * 速度を秒速で返します
	 *
	 * @return	float 秒速
	 */
	public float getPerSecond() {
			
		// 秒速へ変換
		return  (float) Math.floor(_speed / 3.6f);
	}

	/**
	 * 指定したエリア（点の配列）の内側かどうかを判定します
	 *
	 * @param	Position[] area_ エリア（緯度経度の配列で指定）
	 *
	 * @return	boolean true.エリア内 false.エリア外
	 */
	public boolean insideTo(Position[] area_) {
		boolean ret = false;

		// Fewer than three points cannot enclose an area, so the result is false.
		if (2 < area_.length) {
			// x,y座標に変換する
			CommonUtility.LocalXY[] area = new CommonUtility.LocalXY[area_.length];
			for (int iCount = 0; iCount < area_.length; iCount++) {
				try {
					// A failing vertex is logged and left null. The overload then fails inside its
					// own try and returns false.
					area[iCount] = Pos2Loc.convert(area_[iCount]._lat, area_[iCount]._lon, area_[iCount]._time);
				}
				catch (Exception e) {
					Log.e("RCTM_FNBS", "[Position.insideTo]エリアの内外判定に失敗\n" + e.getMessage());
				}
			}

			ret = insideTo(area);
		}
		else {
			Log.e("RCTM_FNBS", "[Position#insideTo]エリアは3つ以上の点を指定して下さい");
		}

		return ret;
	}

	/**
	 * 指定したエリア（点の配列）の内側かどうかを判定します
	 *
	 * @param	LocalXY[] area_ エリア（xy座標の配列で指定）
	 *
	 * @return	boolean true.エリア内 false.エリア外
	 */
	public boolean insideTo(CommonUtility.LocalXY[] area_) {
		boolean ret = false;

		int areaVertex = area_.length;		// 頂点数

		if (areaVertex > 2) {
			try {
				// 現在位置をxy座標に変換する
				CommonUtility.LocalXY conv = Pos2Loc.convert(_lat, _lon, _time);

				// 角度計算
				BigDecimal totalAngle = new BigDecimal("0");
				int bIndex;
				// Sums the signed angle that each edge subtends at the point, with the last vertex
				// wrapping back to the first. The total is about ±360 inside and 0 outside.
				for (int iCount = 0; iCount < areaVertex; iCount++) {
					if (areaVertex > iCount + 1) {
						bIndex = iCount + 1;
					}
					else {
						bIndex = 0;
					}

					// Each angle is rounded to 7 decimals; their rounding errors add up, so the sum
					// is rounded to 4 decimals before it is compared.
					BigDecimal tmp = getAngleInDecimal(conv, area_[iCount], area_[bIndex]);
					totalAngle = totalAngle.add(tmp);
				}
			
				// 角度の合計が360度の場合は内側にあると判定する
				if (totalAngle.setScale(4, 4).compareTo(new BigDecimal(360)) == 0) {
					// compareTo ignores scale, so 360.0000000 matches 360. Only +360 counts; a
					// vertex order winding the other way sums to -360 and gives false.
					ret = true;
				}
			}
			catch (Exception e) {
				Log.e("RCTM_FNBS", "[Position.insideTo]Exception:" + e.getMessage());
			}
		}
		else {
			Log.e("RCTM_FNBS", "[Position.insideTo]エリアの内外判定には3つ以上の点が必要");
		}

		return ret;
	}

	/**
	 * 指定の3点のうち2辺での角度（degree表記）を計算する
	 *
	 * @param	LocalXY o_ 頂点
	 * @param	LocalXY a_ 比較対象1点目
	 * @param	LocalXY b_ 比較対象2点目
	 *
	 * @return	double　角度（degree表記）
	 */
	private double getAngle(CommonUtility.LocalXY o_, CommonUtility.LocalXY a_, CommonUtility.LocalXY b_) {
		// 角度計算
		double inner = (a_._x - o_._x) * (b_._x - o_._x) + (a_._y - o_._y) * (b_._y - o_._y);
		double exter = (a_._x - o_._x) * (b_._y - o_._y) - (b_._x - o_._x) * (a_._y - o_._y);
		double radian = Math.atan2(exter, inner);
			
		// asinやacosを使わずラジアン値からdegreeに変換
		return (180d * radian / Math.PI);
	}

	/**
	 * 指定の3点のうち2辺での角度（degree表記）を計算する　小数点以下が欲しい場合用
	 *
	 * @param	LocalXY o_ 頂点
	 * @param	LocalXY a_ 比較対象1点目
	 * @param	LocalXY b_ 比較対象2点目
	 *
	 * @return	BigDecimal 角度（degree表記）
	 */
	private BigDecimal getAngleInDecimal(CommonUtility.LocalXY o_, CommonUtility.LocalXY a_, CommonUtility.LocalXY b_) {
		// 角度計算
		double inner = (a_._x - o_._x) * (b_._x - o_._x) + (a_._y - o_._y) * (b_._y - o_._y);
		// atan2 of the cross and dot products is the signed angle from OA to OB, in the range -180
		// to 180 degrees.
		double exter = (a_._x - o_._x) * (b_._y - o_._y) - (b_._x - o_._x) * (a_._y - o_._y);
		// new BigDecimal(double) keeps the exact binary value. The division rounds to 7 decimals
		// with mode 4 (half up), so pi/2 gives 90.0000000.
		BigDecimal radian = new BigDecimal(Math.atan2(exter, inner));
			
		// asinやacosを使わずラジアン値からdegreeに変換
		BigDecimal ret = radian.multiply(new BigDecimal("180"))
			.divide(new BigDecimal(Math.PI), 7, 4);
		return ret;
	}

	/**
	 * 指定したエリア（対角線の点）の内側かどうかを判定します
	 *
	 * @param	Position a_ エリア対角線1点目
	 * @param	Position b_ エリア対角線2点目
	 *
	 * @return	boolean true.エリア内 false.エリア外
	 */
	public boolean insideTo(Position a_, Position b_) {
		boolean ret = false;

		try {
			// x,y座標に変換する
			CommonUtility.LocalXY a = Pos2Loc.convert(a_._lat, a_._lon, a_._time);
			CommonUtility.LocalXY b = Pos2Loc.convert(b_._lat, b_._lon, b_._time);
			
			ret = insideTo(a, b);
		}
		catch (Exception e) {
			Log.e("RCTM_FNBS", "[Position#insideTo]エリアの内外判定に失敗\n" + e.getMessage());
		}

		return ret;
	}

	/**
	 * 指定したエリア（対角線の点）の内側かどうかを判定します
	 *
	 * @param	LocalXY a_ エリア対角線1点目
	 * @param	LocalXY b_ エリア対角線2点目
	 *
	 * @return	boolean true.エリア内 false.エリア外
	 */
	public boolean insideTo(CommonUtility.LocalXY a_, CommonUtility.LocalXY b_) {

		try {
			int totalSide = 0;

			// 現在位置をxy座標に変換する
			CommonUtility.LocalXY p = Pos2Loc.convert(_lat, _lon, _time);

			// 四角形の4つのxy座標値　対角線の座標値のみを利用する
			// （A）＿＿＿　　
			// ｜　　　　□（B）
			// （C）□＿＿｜
			//
			// Aのxy座標：(a_._x, a_._y)
			// Bのxy座標：(b_._x, b_._y)
			// Cのxy座標：(a_._x, b_._y)
			CommonUtility.LocalXY[] rect = {
				a_
				, new CommonUtility.LocalXY(b_._x, a_._y)
				, b_
				, new CommonUtility.LocalXY(a_._x, b_._y), 
			};
			
			int bIndex;
			// rect visits the corners in turn, so every edge has the interior on the same side. An
			// inside point gets all +1 or all -1, and abs() accepts either winding.
			for (int iCount = 0; iCount < 4; iCount++) {
				if (4 > iCount + 1) {
					bIndex = iCount + 1;
				}
				else {
					bIndex = 0;
				}

				// 辺上にある場合はエリア内にいるとみなす
				// A point on the edge's line beyond the rectangle is not on the edge.
				int side = getSide(p, rect[iCount], rect[bIndex]);
				if (side == 0 && Math.min(a_._x, b_._x) <= p._x && p._x <= Math.max(a_._x, b_._x)
						&& Math.min(a_._y, b_._y) <= p._y && p._y <= Math.max(a_._y, b_._y)) {
					return true;
				}
				totalSide += side;
			}

			// 4辺すべてに対して同じ側にあればエリア内
			if (4 == Math.abs(totalSide)) {
				return true;
			}
		}
		catch (Exception e) {
			Log.e("RCTM_FNBS", "[Position#insideTo]エリアの内外判定に失敗\n" + e.getMessage());
		}
		
		return false;
	}

	/**
	 * 線分ABに対する点Pの位置を算出する
	 *
	 * @param	LocalXY p_ 点Pの位置
	 * @param	LocalXY a_ 点Aの位置
	 * @param	LocalXY b_ 点Bの位置
	 *
	 * @return	int -1.片側 0.線上 1.反対側
	 */
	private int getSide(CommonUtility.LocalXY p_, CommonUtility.LocalXY a_, CommonUtility.LocalXY b_) {
		// 外積の算出
		double exter = p_._x * (a_._y - b_._y) + a_._x * (b_._y - p_._y) + b_._x * (p_._y - a_._y);
		// exter is twice the signed area of triangle P, A, B. It is 0 only when the three points
		// are collinear.
		return (0.0 < exter) ? 1 : (0.0 > exter) ?  -1 : 0;
	}
		
	/**
	 * 指定した点が凸か凹かを算出します
	 *
	 * @param	Position[] points_ 点の座標
	 *
	 * @return	int -4.変換エラー それ以外はisConvex(LocalXY[])の戻り値
	 */
	public static int isConvex(Position[] points_) {
		int ret;

		CommonUtility.LocalXY[] points = new CommonUtility.LocalXY[points_.length];

		// xy座標値に変換
		for (int iCount = 0; iCount < points_.length; iCount++) {
			try {
				points[iCount] = Pos2Loc.convert(points_[iCount]._lat, points_[iCount]._lon, points_[iCount]._time);
			}
			catch (Exception e) {
				Log.e("RCTM_FNBS", "[Position#isConvex]正多角形の判定に失敗\n" + e.getMessage());
				// The first point that fails to convert ends the check with -4.
				ret = -4;
				return ret;
			}
		}

		return isConvex(points);
	}

	/**
	 * 指定した点が凸か凹かを算出します
	 *
	 * @param	LocalXY[] points_ 点の座標
	 *
	 * @return	int -3.点が3つ未満 -2,-1.凸でない 0.成立しない 1,2.凸
	 */
	public static int isConvex(CommonUtility.LocalXY[] points_) {
		int ret = 0;

		int nvert = points_.length;		// 頂点数

		if (3 > nvert) {
			ret = -3;
			return ret;
		}

		CommonUtility.LocalXY dcur;			/* 現在のベクトル */
		CommonUtility.LocalXY dprev;		/* 直前のベクトル */
		double zpro;					/* z外積 */
		int iread;
		int ndir = 0;					/* 方向反転回数 */
		int convex = 0;					/* 曲がりの向き */
		int icurdir;					/* 現在の方向 */
		int idir;						/* 次の方向 */
		int second;						/* 直前の頂点 */
		int third;						/* 現在の頂点 */
		int saveSecond;

		// 第1頂点から長さが0でない最初のベクトルを算出し
		// その終点を基準の頂点とする
		iread = 1;
		// Skips vertices equal to the first one. If every vertex equals it, the result is 0.
		for (;;) {
			second = iread++;
			dprev = new CommonUtility.LocalXY(points_[second]._x - points_[0]._x, points_[second]._y - points_[0]._y);
			saveSecond = second;

			if (0.0 != dprev._x || 0.0 != dprev._y) {
				break;
			}
			if (iread >= nvert) {
				return ret;
			}
		}

		// 現在のベクトルからの方向、すなわち開始頂点から2番目の点への方向を決定
		icurdir = 0;
		// The sign follows x, and follows y only when x is 0.
		if (0 > dprev._x) {			// 左
			icurdir = -1;
		}
		else if (0 < dprev._x) {	// 右
			icurdir = 1;
		}
		else if (0 > dprev._y) {	// 下
			icurdir = -1;
		}
		else if (0 < dprev._y) {	// 上
			icurdir = 1;
		}

		// 基準の頂点に戻るまで一周する
		for (;;) {
			// 直前の頂点から次の頂点へのベクトルを作成
			if (iread >= nvert) {
				// Wraps to vertex 0 so the walk closes the outline.
				iread = 0;
			}

			third = iread++;
			dcur = new CommonUtility.LocalXY( points_[third]._x - points_[second]._x
				, points_[third]._y - points_[second]._y
			);

			// Zero-length edges are skipped so that repeated vertices do not count as turns.
			if (0.0 == dcur._x && 0.0 == dcur._y) {
				continue;
			}

			// 方向の増分を算出
			idir = 0;
			if (0 > dcur._x) {
				idir = -1;
			}
			else if(0 < dcur._x) {
				idir = 1;
			}
			else if (0 > dcur._y) {
				idir = -1;
			}
			else if (0 < dcur._y) {
				idir = 1;
			}

			//方向変化カウンタの調整
			if ( idir == -icurdir ) {
				// Counts reversals of that sign. A convex outline reverses at most twice in one
				// loop, which is why more than two fails at the end.
				++ndir;
			}
			
			icurdir = idir;

			// クロス外積で曲がりの角度を算出
			// ひとつ前のベクトルを取得し、外積を使って角度を算出する
			zpro = dprev._y * dcur._x - dprev._x * dcur._y;
			if (0.0 < zpro) { // 向き変化が正
				if (-1 == convex) {
					return(-1);
				}
				convex = 1;
			}
			else if (0.0 > zpro) {	// 向き変化が負
				if (1 == convex) {
					return (-2);
				}
				convex = -1;
			}
			
			second = third;
			dprev = dcur;

			// Stops on returning to the first reference vertex, so the turn there is included.
			if (saveSecond == second) {
				break;
			}
		}

		if (2 < ndir) {
			ret = (convex == 0) ? -1 : -2;
		}
		else {
			ret = (convex > 0) ? 1 : (convex < 0) ? 2 : 0;
		}

		return (ret);
	}

	/**
	 * 指定した点から自分に向かう直線の方位角（北が0度で、東90度、南180度、西270度）を算出します
	 *
	 * @param	Position a_ 対象点
	 *
	 * @return	int -1.計算エラー 0 ~ 359.指定点からの方位角
	 */
	public int getDirection(Position a_) {
		int direction;

		try {
			CommonUtility.LocalXY a = Pos2Loc.convert(a_._lat, a_._lon, a_._time);

			direction = getDirection(a);
		}
		catch (Exception e) {
			Log.e("RCTM_FNBS", "[Position#getDirection]方向の計算に失敗\n" + e.getMessage());
			direction = -1;
		}

		return direction;
	}

	/**
	 * 指定した点から自分に向かう直線の方位角（北が0度で、東90度、南180度、西270度）を算出します
	 *
	 * @param	LocalXY a_ 対象点
	 *
	 * @return	int -1.計算エラー 0 ~ 359.指定点からの方位角
	 */
	public int getDirection(CommonUtility.LocalXY a_) {
		int intDeg;			// 回転角

		try {
			CommonUtility.LocalXY b = Pos2Loc.convert(_lat, _lon, _time);

			// X is the north axis and Y the east axis, so atan2(dy, dx) is measured clockwise from
			// north. For example, dx 0 and dy -1 give -90, which becomes 270. 360 is added before
			// the cast truncates, so -0.1 gives 359, and identical points give 0.
			double rd = Math.atan2(b._y - a_._y, b._x - a_._x);	// ラジアン

			// 0未満になる場合は360を足す

			intDeg = (0.0 > rd)
				? (int)(rd * 180 / Math.PI + 360)
				: (int)(rd * 180 / Math.PI);
		}
		catch (Exception e) {
			Log.e("RCTM_FNBS", "[Position#getDirection]方向の計算に失敗\n" + e.getMessage());
			intDeg = -1;
		}

		return intDeg;
	}

	/**
	 * 2点の位置Positionから平均速度（km/h）を計算します
	 *
	 * @param	Position a_ 比較対象となる1点
	 *
	 * @return	double 2点から算出した平均速度
	 */
	public double getAvgSpeed(Position a_) {
		double avgSpeed;		// 平均時速

		try {
			CommonUtility.LocalXY a = Pos2Loc.convert(a_._lat, a_._lon, a_._time);

			avgSpeed = getAvgSpeed(a);
		}
		catch (Exception e) {
			Log.e("RCTM_FNBS", "[Position#getAvgSpeed]平均速度の計算に失敗\n" + e.getMessage());
			avgSpeed = -1;
		}

		return avgSpeed;
	}
	
	/**
	 * 2点の位置Positionから平均速度（km/h）を計算します
	 *
	 * @param	LocalXY a_ 比較対象となる1点
	 *
	 * @return	double 2点から算出した平均速度
	 */
	public double getAvgSpeed(CommonUtility.LocalXY a_) {
		double avgSpeed;		// 平均時速

		try {
			// Times are treated as milliseconds and turned into fractional seconds. For example,
			// 100 m over 10500 ms is 100 / 10.5 = 9.52 m/s, which gives 34.2 km/h. Only equal
			// times give a divisor of 0, and the double division yields Infinity or NaN instead of
			// throwing.
			double secSpd = distanceTo(a_) / ((_time - a_._time) / 1000.0);
			avgSpeed = Math.floor(secSpd * 3.6 * 10) / 10;
		}
		catch (Exception e) {
			Log.e("RCTM_FNBS", "[Position#getAvgSpeed]平均速度の計算に失敗\n" + e.getMessage());
			avgSpeed = -1;
		}

		return avgSpeed;
	}
}
