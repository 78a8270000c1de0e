/*
 * Checks that AreaAttr turns one area record and a list of block records into a grid of BlockAttr
 * cells, row by row, each with its screen corners. It also checks that a cell's DrawBlock fills a
 * point that falls inside the cell and reports it. grid() is the setup both tests share: it passes
 * the block records with SetHttpBlock, then the area record with Set, then reads the cells back.
 */
package net.elnoto.blockinjection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AreaAttrTest {
	// Area number 3, 3 rows of 4 columns, as the block server gives it for the AR screen.
	private static final String AREA = "3,102,東広場,3,4,35026,25700,35036,25700,35036,25716,35026,25716,2026-08-01";

	/**
	 * A 1000 x 500 screen gives rows of 500 * 0.6 / 3 = 100; columns are 100 wide.
	 */
	private static ArrayList<BlockAttr> grid(String... blocks) {
		AreaAttr area = new AreaAttr(1000, 500);
		area.SetHttpBlock(new ArrayList<String>(Arrays.asList(blocks)));
		// With the 100-wide cells of the javadoc, row 1, column 2 spans x 200 to 300 and y 100 to
		// 200, which the first test asserts as corners 1 and 3.
		area.Set(AREA, 100, 0);
		return area.GetBlockAttr();
	}

	@Test
	public void setBuildsTheGridRowByRowWithTheMatchingBlocks() {
		// Block fields 3 to 6 are area, row, column and count: 307 is area 3, row 1, column 2,
		// count 5, so it lands in cell 1 * 4 + 2.
		ArrayList<BlockAttr> cells = grid("307,0,t,3,1,2,5,20", "308,0,t,3,1,3,6", "407,0,t,4,1,2,9,20");
		assertEquals(12, cells.size());
		BlockAttr cell = cells.get(1 * 4 + 2);
		// 407 names the same row and column but in area 4, so finding 307 with count 5 here, not
		// 9, shows that the area number is matched; no record names cell 0 at all.
		assertEquals(307, cell.GetPkid());
		assertEquals(5, cell.GetCount());
		assertEquals(200, cell.GetPosX1(), 0);
		assertEquals(100, cell.GetPosY1(), 0);
		assertEquals(300, cell.GetPosX3(), 0);
		assertEquals(200, cell.GetPosY3(), 0);
		// A 7-field record and another area's record leave their cells empty.
		assertEquals(0, cells.get(1 * 4 + 3).GetPkid());
		assertEquals(0, cells.get(0).GetPkid());
	}

	@Test
	public void drawBlockReportsAndFillsAPointInTheCell() {
		Bitmap bitmap = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		BlockAttr cell = grid().get(1 * 4 + 2);
		// The cell is drawn 125 right and 100 down; this point is in its corner 1-4-3 half.
		assertTrue(cell.DrawBlock(canvas, 335, 290));
		assertEquals(Color.RED, bitmap.getPixel(335, 290));
		// Shifted by 125 and 100, the cell covers x 325 to 425 and y 200 to 300, so 335 is inside
		// and 435 is past its right edge.
		assertFalse(cell.DrawBlock(canvas, 335 + 100, 290));
	}
}
