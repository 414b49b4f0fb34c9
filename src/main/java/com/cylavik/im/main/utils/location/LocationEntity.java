/*
 * Pairs a BDLocation with the System.currentTimeMillis value at which smoothLocation stored it, so
 * speed can be derived from elapsed time.
 */
package com.cylavik.im.main.utils.location;

import com.baidu.location.BDLocation;

public class LocationEntity
{
	private BDLocation location;
	private long time;
	
	public BDLocation getLocation() {
		return location;
	}
	public void setLocation(BDLocation location) {
		this.location = location;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
}
