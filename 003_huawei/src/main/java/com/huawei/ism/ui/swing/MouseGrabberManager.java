package com.huawei.ism.ui.swing;

import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.JDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Disposes queued popup dialogs one second after they are taken from the
 * queue.<br>
 * <br>
 */
public final class MouseGrabberManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(MouseGrabberManager.class);

	/**
	 * Created when the class loads, which also starts the dispose thread.
	 */
	private static MouseGrabberManager instance = new MouseGrabberManager();
	/**
	 * The queue holds at most 100 dialogs; add throws IllegalStateException when it is full.
	 */
	private ArrayBlockingQueue<JDialog> disposeDialogQueue = new ArrayBlockingQueue<JDialog>(
			100);

	/**
	 * constructor.
	 */
	private MouseGrabberManager() {
		// The thread is not a daemon, so its endless loop keeps the JVM running.
		DisposeThread disposeThread = new DisposeThread();
		disposeThread.start();
	}

	/**
	 * get instance.
	 * 
	 * @return instance.
	 */
	public static MouseGrabberManager getInstance() {
		return instance;
	}

	/**
	 * Queue a popup dialog for disposal.
	 * 
	 * @param dialog
	 *            dialog
	 */
	public void addPopupDialog(JDialog dialog) {
		// The dialog is disposed about a second after the thread takes it, and dialogs are handled
		// one at a time, so a backlog delays later ones by a second each.
		disposeDialogQueue.add(dialog);
	}

	/**
	 * Thread that disposes the queued dialogs.
	 * 
	 */
	class DisposeThread extends Thread {

		@Override
		public void run() {
			JDialog popupDialog = null;
			while (true) {
				popupDialog = null;
				try {
					popupDialog = disposeDialogQueue.take();
					Thread.sleep(1000);
					popupDialog.dispose();
				} catch (InterruptedException e) {
					LOGGER.error("", e);
				}
			}
		}
	};

}
