/*
 * Boolean flag that timer2off and timer2on flip at once and flip back after msec through a
 * Handler. new Handler() binds to the constructing thread's Looper, so the reset runs on that
 * thread, and a set() made during the delay is overwritten when it fires.
 */
package jp.co.braroza.www.Libt;

import android.os.Handler;

public class LtTimerSwitch {

	private boolean value;							// 現在のフラグの状態
	private final Handler handler;					// ハンドラ

	public LtTimerSwitch(boolean def) {
		value = def;
		handler = new Handler();
	}

	// 設定値をセットする
	public void set(boolean value) {
		this.value = value;
	}

	// ステータスを取得する
	public boolean get() {
		return value;
	}

	// タイマーでオフにする
	public void timer2off(long msec) {
		if (value == false) {
			value = true;

			handler.postDelayed(new Runnable(){
				public void run(){
					value = false;
			   }
			}, msec);
		} else {
			LtLog.e("value is already on");
		}
	}

	// タイマーでオンにする
	public void timer2on(long msec) {
		if (value == true) {
			value = false;

			handler.postDelayed(new Runnable(){
				public void run(){
					value = true;
			   }
			}, msec);
		} else {
			LtLog.e("value is already off");
		}
	}
}
