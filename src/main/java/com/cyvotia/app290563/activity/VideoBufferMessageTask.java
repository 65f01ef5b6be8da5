/*
 * Runs on the UI thread to show buffering progress in the dialog, formatted with the activity's
 * number format, such as "Buffering... 50%".
 */
package com.cyvotia.app290563.activity;

final class VideoBufferMessageTask implements Runnable {
	final VideoBufferTracker parent;
	
	final float percent;
	
	VideoBufferMessageTask( VideoBufferTracker parent, float percent ) {
		this.parent = parent;
		this.percent = percent;
	}
	
	@Override
	public final void run() {
		parent.preparedListener.dialog.setMessage("Buffering... " + parent.preparedListener.activity.numberFormat.format(percent) + "%");
	}
}
