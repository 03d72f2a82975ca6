/*
 * Carries one key and byte array from MapDataLoop into ParseCMDMsg; mGlobalView is read when the
 * task runs, not when it is queued.
 */
package com.welnorex.cleanrobot.ui.home;

final class ParseMsgTask implements Runnable {
			final MapDataLoop owner;
			final int mapKey;
			final byte[] mapData;
			
			ParseMsgTask(MapDataLoop _owner,int key,byte[] data){
				owner=_owner;
				mapKey=key;
				mapData=data;
			}
			
			@Override
			public final void run() {
				owner.activity.ParseCMDMsg(mapKey, mapData, owner.activity.mGlobalView);
			}
			
		}
