/*
 * Handles a pick from a list of icon-pack apps: it stores the chosen app's package name as the
 * "iconpack" preference, then starts AppActivity's icon loading task.
 */
package com.draritro.pinshortcutsfree;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class IconPackSelectListener implements DialogInterface.OnClickListener 
	{
		public final AppActivity activity;
		public final List resolveInfos;
		
		public IconPackSelectListener(AppActivity appActivity, List resolveInfoList)
		{
			activity = appActivity;
			resolveInfos = resolveInfoList;
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int index)
		{
			// commit() writes synchronously, so the value is stored before the load task starts.
			AppSession.preferences.edit().putString("iconpack", ((ResolveInfo) resolveInfos.get(index)).activityInfo.packageName).commit();
			activity.new IconPackLoadTask().execute(new String[] {"Load Icons"});
		}
		
	}
