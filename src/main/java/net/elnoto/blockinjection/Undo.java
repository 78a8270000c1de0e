/*
 * Keeps two capped histories of id-and-count entries, and replays a chosen entry by sending it to
 * a counter server and blocking until that request finishes. AddUndo and AddRedo append entries.
 * Undo walks the undo list backward and Redo walks the redo list forward, both through the one
 * shared index p_Index. Reset empties both lists.
 */
package net.elnoto.blockinjection;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class Undo {
	private ArrayList<UndoAttr> p_Undo = null;
	private ArrayList<UndoAttr> p_Redo = null;
	/**
	 * Shared position for Undo and Redo; AddUndo points it at the newest undo entry.
	 */
	private int p_Index = 0;

	public Undo() {
		p_Undo = new ArrayList<UndoAttr>();
		p_Redo = new ArrayList<UndoAttr>();
	}
	public void AddUndo(int pkid, int count) {
		UndoAttr undoAttr = new UndoAttr();
		undoAttr.SetPkId(pkid);
		undoAttr.SetCount(count);
		// Caps the list at 10: the eleventh add drops entry 0 first, so the index ends at 9.
		if (p_Undo.size() >= 10) {
			// 10件溜まったら古いものを削除
			p_Undo.remove(0);
		}
		p_Undo.add(undoAttr);
		// indexは配列の最後の位置にセット
		p_Index = p_Undo.size() - 1;
	}
	public void AddRedo(int pkid, int count) {
		UndoAttr undoAttr = new UndoAttr();
		undoAttr.SetPkId(pkid);
		undoAttr.SetCount(count);
		if (p_Redo.size() >= 10) {
			// 10件溜まったら古いものを削除
			p_Redo.remove(0);
		}
		p_Redo.add(undoAttr);
	}
	public void Reset() {
		p_Undo.clear();
		p_Undo = new ArrayList<UndoAttr>();
		p_Redo.clear();
		// With -1, Undo does nothing until the next AddUndo.
		p_Index = -1;
	}
	public boolean Undo() {
		boolean ret = false;
		try {
			ret = true;
			if (p_Index >= 0 && p_Index <= p_Undo.size() -1) {
				// Undo情報が残っていることを確認する
				UndoAttr undoAttr = p_Undo.get(p_Index);
				ret = httpCount(undoAttr.GetPkId(), undoAttr.GetCount());
				// インデックスマイナス１
				p_Index--;
			}
		} catch(Exception ex) {
			ret = false;
		}
		return ret;
	}
	public boolean Redo() {
		boolean ret = false;
		try {
			ret = true;
			// インデックスプラス
			p_Index++;
			if (p_Index >= 0) {
				// Past the end of the redo list the increment is taken back, so repeated Redo
				// calls stay put.
				if (p_Index > p_Redo.size() -1) {
					// Redo情報が残っていないことを確認する
					p_Index--;
				} else {
					UndoAttr undoAttr = p_Redo.get(p_Index);
					ret = httpCount(undoAttr.GetPkId(), undoAttr.GetCount());
				}
			}
		} catch(Exception ex) {
			ret = false;
		}
		return ret;
	}
	
	// カウンタをサーバへ送信し、完了まで待つ
	public boolean httpCount(int pkid, int count) {
		boolean ret = false;
		CountDownLatch latch = new CountDownLatch(1); // 非同期のためにsync
		String url = "http://counter.example/block/recv_counter.php";
		url = url + "?block_pkid=" + String.valueOf(pkid);
		url = url + "&counter=" + String.valueOf(count);
		url = url + "&update=" + String.valueOf(System.currentTimeMillis()) ;
		Http http = new Http(url, "",latch);
		http.execute();
		try{
			// Blocks until the latch reaches zero; an interrupt is printed and the method returns
			// anyway.
			latch.await();
		}catch(InterruptedException e){
			e.printStackTrace();
		}
		return ret;
	}
}
