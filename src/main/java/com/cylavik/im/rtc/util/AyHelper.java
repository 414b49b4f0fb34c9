/*
 * Process-wide registry of Activity references behind a lazy holder singleton, so any of them can
 * be finished together.
 */
package com.cylavik.im.rtc.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AyHelper {

	/**
	 * Plain ArrayList: adding the same activity twice keeps both entries, and removeActivity drops
	 * only the first match.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	private static class Holder{
		private static final AyHelper instance = new AyHelper();
	}

	private AyHelper(){
	}

	public static  AyHelper getInstance(){
		return Holder.instance;
	}

	public void addActivity(Activity activity){
		activities.add(activity);
	}

	/**
	 * Finishes every non-null entry in insertion order, then empties the list so a second call
	 * does nothing.
	 */
	public void finishAll(){
		if(activities != null){
			for(int i=0 ;i<activities.size() ;i++){
				Activity activity = activities.get(i);
				if(activity != null){
					activity.finish();
				}
			}
			activities.clear();
		}
	}

	public void removeActivity(Activity activity){
		activities.remove(activity);
	}


}
