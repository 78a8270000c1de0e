/*
 * Mutable size whose omitted dimensions are -1, so LtSize(3, 4) gives getSquare 12 but
 * getCubeVolume -12.
 */
package jp.co.braroza.www.Libt;

// サイズクラス

public class LtSize {
	public int width;		// 横幅
	public int height;		// 高さ
	public int depth;		// 奥行き
	
	public LtSize() {
		this(-1, -1, -1);
	}
	
	public LtSize(int w, int h) {
		this(w, h, -1);
	}
	
	public LtSize(int w, int h, int d) {
		width = w;
		height = h;
		depth = d;
	}
	
	// 面積を取得
	public int getSquare() {
		return width * height;
	}
	
	// 体積を取得
	public int getCubeVolume() {
		return width * height * depth;
	}
}
