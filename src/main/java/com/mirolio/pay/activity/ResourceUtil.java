/*
 * Looks ids up by name at run time in the context's own package, so the result depends on that
 * package's resources.
 */
package com.mirolio.pay.activity;

import android.content.Context;

/**
 * 按名称查找资源id（插件资源在宿主应用的包中）
 */
public class ResourceUtil {

	// type: "layout"、"id"、"drawable"、"style"、"string"...；找不到时为0
	public static int getResId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	/**
	 * getResourceId and getIdentifier below do the same lookup under other names.
	 */
	public static int getResourceId(Context context, String type, String name) {
		return getResId(context, type, name);
	}

	public static int getIdentifier(Context context, String type, String name) {
		return getResId(context, type, name);
	}
}
