package com.mirolio.pay.activity;

import android.view.View;

import com.mirolio.pay.Lzutil.PayUtils;

/**
 * Back button of NotePayFragment; returns to the previous fragment.
 */
class VerifyBackClickListener implements View.OnClickListener {
	final NotePayFragment owner;

	VerifyBackClickListener(NotePayFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		PayUtils.FragmentGoBack(this.owner.activity);
	}
}
