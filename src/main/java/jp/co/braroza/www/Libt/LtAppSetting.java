package jp.co.braroza.www.Libt;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Converts between the 1-255 settings-screen scale and the window brightness fraction of 0.0-1.0.
 */
public class LtAppSetting {

    // 設定により設定画面上のスライダーの値とAndroidシステム上の実際のバックライトの値と
    // 単位が異なり、コンバートを要する。
    // 以下は設定画面上の値（1-255）に乗じて、百分率の値を算出するためのもの
    private static final double SCREEN_BRIGHTNESS_COEF_FROM
    = (double)100/(double)255;

    // Android実機上の値を設定画面上の値に変換するためのもの
    private static final double SCREEN_BRIGHTNESS_COEF_TO
    = (double)255/(double)100;

    /**
     * 現在設定されている画面の明るさを取得します。
     * @param window
     * @return 0-255、システムの自動調整の時には-1
     */
    public static int getScreenBrightness(Window window){
        WindowManager.LayoutParams param = window.getAttributes();
        float f= param.screenBrightness;
        // A negative value means the window follows the system setting. Otherwise f=0.5 gives
        // round(0.5*100*2.55)=round(127.5)=128. Rounding, not ceil, undoes setScreenBrightness's
        // rounding up, so each of 1-255 reads back as set.
        if (f < 0.0f) {
            // システムの自動調整
            return -1;
        } else {
            // システムの手動調整の場合、設定画面上の表示値を返す。
            return (int) Math.round(f * 100
                * SCREEN_BRIGHTNESS_COEF_TO);
        }
    }

    /**
     * 引数に指定した画面の明るさを設定します
     * @param window
     * @param value 設定画面上に表示される値（1-255）
     * @return 異常値だった場合には -1、それ以外は設定画面上に表示される値
     */
    public static  int setScreenBrightness(Window window,int value) {
        float f;

        int ret = value;

        // 引数は設定画面上の値なので as is
        if (value > 255
            ||value < 1) {
            // Out-of-range input returns -1 and leaves the window unchanged.
            ret = -1;
        } else {
            // SCREEN_BRIGHTNESS_COEF_FROMを乗じて、システム上有効となる実際の値を算出
            f = (float) (Math.ceil(value * SCREEN_BRIGHTNESS_COEF_FROM * 1000.0d) / 1000.0d / 100.0d);

            // 計算上のトラブル回避
            if (f > 1.0 || f < 0.0) {
                ret = -1;
            } else {
                WindowManager.LayoutParams param = window.getAttributes();
                // Only setAttributes applies the changed parameters to the window.
                param.screenBrightness = f;
                window.setAttributes(param);
            }
        }

        return ret;
    }

    //自動スリープを設定または解除します
    public static void keepScreen(Activity activity, boolean value) {
        if(value){
            // FLAG_KEEP_SCREEN_ON holds the screen on only while this window is visible.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
