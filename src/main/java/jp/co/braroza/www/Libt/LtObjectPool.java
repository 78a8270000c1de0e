/*
 * A fixed-size ring buffer of objects, each stored with a caller-given time, that overwrites the
 * oldest slot once full. put writes at index and advances it with wraparound, and the readers
 * start one slot behind index and walk backwards, so results come newest first. A null slot is
 * taken as the end of stored data.
 */
package jp.co.braroza.www.Libt;

import java.util.ArrayList;
import java.util.List;

public class LtObjectPool {

	
	/** 要素の最大数  */
	private int size = -1;
	/** 追加/読み込みの開始インデックス */
	private int index = -1;
	/** Objectリスト */
	private Object [] objects = null;
	/** 時間 */
	private long [] unixtime = null;

	/**
	 * コンストラクタ
	 * @param size 最大要素数
	 */
	public LtObjectPool(int size) {
		this.size = size;
		// Sizes below 32 are raised to 32, so the array always has at least 32 slots.
		if (this.size < 32) {
			this.size = 32;
		}
		index = 0;
		objects = new Object[this.size];
		unixtime = new long[this.size];
	}
	
	/**
	 * 格納（自動で終端のインデックス位置）
	 * @param object 格納するObject
	 */
	public void put(Object object, long unixtime) {
		objects[index] = object;
		this.unixtime[index] = unixtime;
		// Example with size 32: after writing slot 31 index wraps to 0, so the next put overwrites
		// the oldest entry.
		if (index + 1 > (size - 1)) {
			index = 0;
		} else {
			index = index + 1;
		}
	}

	/**
	 * 何もしない
	 */
	public void puts(Object [] objects, int size) {
	}

	/** 
	 *  終端のインデックス位置取得
	 * @return 最後に格納したインデックス
	 */
	public int getIndex() {
		// Before any put this returns size - 1, a slot that still holds null.
		int ret = index - 1;
		if (ret < 0) {
			ret = size - 1;
		}
		return ret;
	}
	
	
	/**
	 * 要素の最大数を取得（格納する数ではない）
	 * @return 最大数
	 */
	public int getSize() {
		return size;
	}
	
	/**
	 * 指定インデックスの要素を取得
	 * @param index インデックス値
	 * @return 要素、null
	 */
	public Object get(int index) {
		if (index < 0 || index > (size - 1)) {
			return null;
		}
		
		return objects[index];
	}

	/**
	 * 終端から指定時間内のリストを取得（新しい順で格納）
	 * @param basetime 基準時間
	 * @param between 基準時間からの範囲
	 */
	public Object[] gets(long basetime, long between) {
		int end = index;
		int read = index - 1;
		if (read < 0) {
			read = size - 1;
		}
		List<Object> list = new ArrayList<Object>();
		// Stops at the first empty slot or once the walk comes round to the start slot end.
		while (null != objects[read]) {
			// Keeps entries strictly younger than between: with basetime 1000 and between 300,
			// time 800 is kept and time 700 is not.
			if ((basetime - unixtime[read]) < between) {
				list.add(objects[read]);
			}
			read--;
			if (read < 0) {
				read = size - 1;
			}
			if (end == read) {
				break;
			}
		}
		Object [] ret = new Object [list.size()];
		list.toArray(ret);
		return ret;
	}

	/**
	 * 終端から指定件数分のリストを取得（新しい順で格納）
	 * @param number 取得件数
	 * @return 件数が範囲外の場合 null
	 */
	public Object[] gets(int number) {
		// number must be 1 to size - 1; if fewer entries exist the remaining array slots stay
		// null, e.g. 3 stored and number 5 gives three objects then two nulls.
		if (number < 1 || number > (size - 1)) {
			return null;
		}
		
		int read = index - 1;
		if (read < 0) {
			read = size - 1;
		}
		int idxRet = 0;
		Object [] ret = new Object [number];
		while (null != objects[read]) {
			ret[idxRet++] = objects [read];
			if (idxRet > number - 1) {
				break;
			}
			read--;
			if (read < 0) {
				read = size - 1;
			}
		}
		
		return ret;
	}

	/**
	 * 登録されている全てのデータをそのまま返却
	 */
	public Object [] getAll() {
		// The internal array itself, in slot order rather than newest first, with null in unused
		// slots.
		return objects;
	}
}
