/*
 * Decouples tree selection from the work it triggers. valueChanged only records the newest event
 * under a lock. A background thread started in the constructor wakes about every 150 ms, takes and
 * clears that event, and then refreshes the actions for the selected node's device and the
 * property pane. Selections made between two polls collapse into one, so only the latest is
 * handled. The polling loop has no exit, and an error in one pass is logged before the next pass
 * begins.
 */
package com.huawei.ism.ui.forms.mainframe;

import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.ism.ui.widgets.action.ActionManager;
import com.huawei.ism.util.SwingUtil;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MainPaneTreeSelectionHandler implements TreeSelectionListener {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(MainPaneTreeSelectionHandler.class);
    private MainPane mainPane = null;
    /**
     * Guards lastEvent, which the Swing listener writes and the poller takes; only the write lock
     * is used because both sides modify the field.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Null means no selection is waiting to be processed.
     */
    private TreeSelectionEvent lastEvent = null;
    
    private final class TreeSelectEventTask implements Runnable {

        public void run() {
                while(true) {
                    processEvent();
                }
        }
        
        private void processEvent() {
            // If processTreeSelectionEvent throws, the sleep is skipped and the next pass starts
            // at once; catching Throwable also keeps an interrupt during sleep from ending the
            // loop.
            try {
                processTreeSelectionEvent();
                Thread.sleep(150);
            } catch (Throwable e) {
                LOGGER.error("processTreeSelectionEvent error", e);
            } 
        }
    }

    public MainPaneTreeSelectionHandler(MainPane mainPane) {
        this.mainPane = mainPane;
        Runnable task = new TreeSelectEventTask();
        Thread thread = new Thread(task);
        // Reached only if something escapes processEvent, whose catch covers every Throwable.
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread failedThread, Throwable throwable) {
                LOGGER.error("Uncaught exception on thread" + failedThread.getName(), throwable);
            }
        });
        thread.setName("Tree Event Processor Thread");
        thread.start();
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        try {
            lock.writeLock().lock();
            lastEvent = e;
        } finally {
            lock.writeLock().unlock();
        }
    }
    
    /**
     * Reading and clearing happen under one lock hold, so an event stored between the read and the
     * clear cannot be lost.
     */
    private TreeSelectionEvent getLastestTreeSelectionEvent() {
        TreeSelectionEvent event = null;
        try {
            lock.writeLock().lock();            
            event = lastEvent;
            lastEvent = null;
        } finally {
            lock.writeLock().unlock();
        }        
        return event;
    }

    private void processTreeSelectionEvent() {
        TreeSelectionEvent lastEventTemp = getLastestTreeSelectionEvent();
        if (lastEventTemp == null) {
            return;
        }
        // The tree's current selection is read, not the event's own paths, so the state at poll
        // time wins; this read runs on the poller thread.
        MainPaneTree tree = (MainPaneTree) lastEventTemp.getSource();
        TreePath selectionPath = tree.getSelectionPath();
        if (selectionPath == null) {
            return;
        }
        Object obj = selectionPath.getLastPathComponent();

        if (obj instanceof IsmTreeNode) {
            IsmTreeNode selectionNode = (IsmTreeNode) obj;

            ActionManager.getInstance().updateActions(selectionNode.getDeviceID());

            updatePropertyPane(selectionNode);
        }
    }

    /**
     * Nodes without a property pane leave the shown pane unchanged; clickToUpdate is queued for
     * the Swing thread while setPropertyPane is called here on the poller thread.
     */
    private void updatePropertyPane(IsmTreeNode selectionNode) {
        PropertyPane pane = selectionNode.getPropertyPane();

        if (null == pane) {
            return;
        }

        SwingUtil.runInEventDispatchThread(new ClkUpdTask(pane));

        mainPane.setPropertyPane(pane);
    }

    /**
     * Static, so the task holds only the pane and no reference to the handler.
     */
    private static final class ClkUpdTask implements Runnable {
        private final PropertyPane pane;

        /**
         * Private constructor
         * 
         * @param pane
         *            the PropertyPane
         */
        private ClkUpdTask(PropertyPane pane) {
            this.pane = pane;
        }

        public void run() {
            pane.clickToUpdate();
        }
    }
}
