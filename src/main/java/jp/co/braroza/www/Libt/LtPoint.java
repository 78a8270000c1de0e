/*
 * Mutable point with public coordinates; any coordinate the constructor is not given, either z or
 * all three, is -1.
 */
package jp.co.braroza.www.Libt;

 // 座標クラス

public class LtPoint {
    public int x;            // 座標のx軸
    public int y;            // 座標のy軸
    public int z;            // 座標のz軸

    public LtPoint() {
        this(-1, -1, -1);
    }

    public LtPoint(int X, int Y) {
        this(X, Y, -1);
    }

    public LtPoint(int X, int Y, int Z) {
        x = X;
        y = Y;
        z = Z;
    }
}
