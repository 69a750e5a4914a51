/*
 * Runs on the UI thread after the avatar upload. It loads the image file whose path is stored in
 * preferences into the fragment's avatar view, with a placeholder shown until the file is drawn.
 */
package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.SpUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

class AvatarShowRunnable implements Runnable {

    final AvatarSaveThread owner;

    AvatarShowRunnable(AvatarSaveThread owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        RequestCreator load = Picasso.with(owner.fragment.getActivity()).load(new File(SpUtils.getImagePath(owner.fragment.getActivity())));
        load.placeholder(R.drawable.shangchuantu);
        load.into(owner.fragment.avatar);
    }
}
