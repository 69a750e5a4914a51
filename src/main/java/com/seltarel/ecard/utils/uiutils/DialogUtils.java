/*
 * Shows the app's standard alerts, confirmations, an update prompt, a location-permission prompt,
 * a drop-down list and a centred toast. Button actions come from the small listener classes in
 * this package or from the caller. One static Toast is shared by every showToast call.
 */
package com.seltarel.ecard.utils.uiutils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.seltarel.ecard.R;

public class DialogUtils {

	/**
	 * Created on first use with the application context. Later calls reuse it, so a new message
	 * replaces the one on screen instead of queueing behind it.
	 */
	private static Toast toast;

	public static void showAlert(final Context context, final String message) {

		// The OK button's listener does nothing, and the dialog closes when it is pressed.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new OkClickListener()).show();
	}

	public static void showConfirm(final Context context, final String message,
									final DialogInterface.OnClickListener listener) {

		// Cannot be dismissed by back or by an outside touch. The dialog closes only through the
		// positive button, which runs the caller's listener.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", listener).show();
	}

	public static void showCancelConfirm(final Context context, final String message,
									final DialogInterface.OnClickListener listener) {

		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setNegativeButton("取消", new CancelDialogListener())
				.setPositiveButton("确定", listener).show();
	}

	public static void showUpdateDialog(final Context context, final String message,
				final  boolean isForce,	final DialogInterface.OnClickListener listener) {

		AlertDialog.Builder builder =  new AlertDialog.Builder(context).setTitle("是否更新").setMessage(message)
				.setCancelable(false)
				.setPositiveButton("是", listener);
		// A forced update gets no "否" button, and because the dialog is not cancelable, the only
		// way out is the positive button.
		if (!isForce) {
			builder.setNegativeButton("否", new NoClickListener());
		}
		builder.show();
	}

	/**
	 * Asks whether a web page may learn the location: the page gets it only if the user allows it,
	 * and only this once.
	 */
	public static void showLocationPrompt(final Context context, final String origin,
									final GeolocationPermissions.Callback callback) {
		// One listener serves both buttons. The location is granted only when the pressed button
		// is the positive one. The final false asks the WebView not to keep the decision.
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
			}
		};
		// Not cancelable, so the dialog can close only through one of the two buttons, and each of
		// them answers the callback.
		new AlertDialog.Builder(context).setMessage(origin + "请求获取您的位置")
				.setCancelable(false)
				.setPositiveButton("允许", answer)
				.setNegativeButton("拒绝", answer)
				.show();
	}

	public static void showPopupList(final Context context, final String[] items, final View view,
									 final ItemSelectListener listener) {

		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View contentView = layoutInflater.inflate(R.layout.dialog_list, null);
		// The popup is as wide as the anchor view and as tall as its content. If the anchor has
		// not been laid out yet, its width is 0.
		final PopupWindow popupWindow = new PopupWindow(contentView, view.getWidth(),
			WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// The background drawable is set along with outside-touchable, so a tap outside the list
		// can dismiss the popup.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_white_background));
		popupWindow.showAsDropDown(view);

		final ListView listView = (ListView) contentView.findViewById(R.id.listview);
		// The adapter shows a copy that is the same length as items. The click listener gets the
		// original array, so each position maps to the same string in both.
		final String []shortItems = new String[items.length];
		for (int i = 0 ; i < items.length; i++) {
			shortItems[i] = items[i];
		}
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
			android.R.layout.simple_list_item_1, shortItems);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new PopupItemClickListener(popupWindow, listener, items));
	}

	public static void showToast(final Context context, final String message) {

		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
			// Gravity is set only when the toast is created, and later calls keep it.
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	public interface ItemSelectListener {
		void onItemSelected(int position, String selectedItem);
    }
}
