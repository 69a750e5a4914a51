/*
 * Runs on the UI thread after a fetch and sets up the banner from the fragment's newsList; it does
 * nothing when that list is null.
 */
package com.seltarel.ecard.ui.main;

class HomepageUpdateTask implements Runnable{
    final HomepageFetchThread thread;

    HomepageUpdateTask(HomepageFetchThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.fragment.newsList == null)
            return;

        thread.fragment.setupBanner(thread.fragment.newsList);
    }
}
