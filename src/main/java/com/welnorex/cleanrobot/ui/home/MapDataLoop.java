/*
 * Drains map messages while mRefreshMapFlag stays true. Each message taken from msg_map maps a key
 * to bytes and is queued on mGlobalView as a ParseMsgTask.
 */
package com.welnorex.cleanrobot.ui.home;

import io.reactivex.functions.Action;

import java.util.Iterator;
import java.util.Map;

final class MapDataLoop implements Action{
		final ActivityHomeNew activity;
		
		MapDataLoop(ActivityHomeNew _activity){
			activity=_activity;
		}
		@Override
		public final void run() {
					while (activity.mRefreshMapFlag) {
						if(activity.msg_map==null){
							continue;
						}
						Map<Integer, byte[]> map = (Map<Integer, byte[]>) activity.msg_map.take();
						// A null message or a missing map view ends the loop without changing the
						// flag.
						if (map == null) {
							break;
						}
						int key = -333;
						// The last key iterated is used; with one entry that is its key, and an
						// empty map leaves -333.
						for (Iterator<Integer> iterator = map.keySet().iterator(); iterator.hasNext();) {
							key = iterator.next();
						}
						if (activity.mGlobalView == null)
							break;
						byte[] data = map.get(key);
						activity.mGlobalView.queueEvent(new ParseMsgTask(this, key, data));
					}
		}
		
	}
