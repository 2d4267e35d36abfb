/*
 * Holds a view history as a total count plus a list of dated groups, each group pairing a date
 * string with its own list of USAListPOJO entries, all kept as plain fields behind getters and
 * setters.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ViewHistoryPOJO implements Serializable {
	
    /**
     * Set independently of trackListList, and no code here recomputes it, so it can differ from
     * the number of groups or entries.
     */
    private long count;
    
    private List<ViewHistoryItemPOJI> trackListList;
    
	public long getCount() {
		return count;
	}

	public List<ViewHistoryItemPOJI> getTrackListList() {
		return trackListList;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public void setTrackListList(List<ViewHistoryItemPOJI> trackListList) {
		this.trackListList = trackListList;
	}



	public static class ViewHistoryItemPOJI implements Serializable{
		
	    private String date;
	    
	    private List<USAListPOJO> list;

		public String getDate() {
			return date;
		}

		public List<USAListPOJO> getList() {
			return list;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setList(List<USAListPOJO> list) {
			this.list = list;
		}
	    
	}

}
