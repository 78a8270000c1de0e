/*
 * Holds one history entry, an integer id and count, both 0 until set.
 */
package net.elnoto.blockinjection;

class UndoAttr {
	private int p_PkId = 0;
	private int p_Count = 0;
	
	public int GetPkId() {
		return p_PkId;
	}
	public void SetPkId(int pkid) {
		this.p_PkId = pkid;
	}
	public int GetCount() {
		return p_Count;
	}
	public void SetCount(int count) {
		this.p_Count = count;
	}
}
