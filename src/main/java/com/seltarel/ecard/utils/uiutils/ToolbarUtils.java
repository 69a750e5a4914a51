/*
 * Wires the toolbar with id R.id.toolbar in an activity or a view. It sets the back-arrow
 * navigation and attaches caller listeners to the right-hand button or the "next" text. Every
 * navigation listener calls sendBackKey, which runs BackKeyThread, so going back behaves like a
 * real back-key press. Each method expects the needed views to exist in the layout. A missing id
 * makes findViewById return null, and the method then throws.
 */
package com.seltarel.ecard.utils.uiutils;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltarel.ecard.R;

/**
 * A set of utilities for a toolbar and view control
 */
public class ToolbarUtils {

	/**
	 * Starts a new thread on each call, because the simulated key cannot be sent from the main
	 * thread.
	 */
	public static void sendBackKey() {
		new BackKeyThread().start();
	}

	public static void setBackNavigation(final Activity activity) {
		final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.title_back_white);
		toolbar.setNavigationOnClickListener(new ToolbarBackClickListener());
	}

	public static void setBackNavigationInView(final View v) {
		final Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.title_back_white);
		toolbar.setNavigationOnClickListener(new ViewBackClickListener());
	}


	/**
	 * Wires the btnRight button and also installs the back-arrow navigation, so callers don't need
	 * setBackNavigation as well.
	 */
	public static void setRightAction(final Activity activity, final View.OnClickListener l) {
		final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		final Button save = (Button) toolbar.findViewById(R.id.btnRight);
		save.setLayoutParams(save.getLayoutParams());
		save.setOnClickListener(l);

		toolbar.setNavigationIcon(R.drawable.title_back_white);
		toolbar.setNavigationOnClickListener(new ToolbarRightBackClickListener());

	}

	/**
	 * Only attaches the listener to the nickname_next view. Back navigation is left as it was.
	 */
	public static void setNextAction(final Activity activity, final View.OnClickListener l) {
		final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		final TextView next = (TextView) toolbar.findViewById(R.id.nickname_next);
		next.setLayoutParams(next.getLayoutParams());
		next.setOnClickListener(l);
	}

}
