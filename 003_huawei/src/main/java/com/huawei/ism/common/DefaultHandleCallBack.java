/*
 * Default completion handler for asynchronous requests that show a ProgressDialog. complete hands
 * the message to an inner Runnable on the Swing event thread. That Runnable picks a handle
 * overload from the message's exception property, its message type and its payload. Each default
 * handle closes the progress dialog and shows an info or error dialog; subclasses override single
 * overloads to capture a result instead. Anything thrown while handling also closes the dialog and
 * shows a generic error text.
 */
package com.huawei.ism.common;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.message.IsmMsg;
import com.huawei.ism.model.MO;
import com.huawei.ism.service.MOsCache;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;
import com.huawei.ism.util.SwingUtil;

import java.awt.Window;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultHandleCallBack implements ICallback {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultHandleCallBack.class);

    private ProgressDialog progressDialog = null;

    private Window parentFor = null;

    public DefaultHandleCallBack(Window parent, ProgressDialog progressDialog) {
        this.parentFor = parent;
        this.progressDialog = progressDialog;
    }

    @Override
    public void process(int percent) {
    }

    /**
     * Carries one message to the event thread; the dispatch logic is private to this class, so it
     * only ever runs from run.
     */
    private class MyRunnable implements Runnable {
        private IsmMsg msg = null;

        public MyRunnable(IsmMsg msg) {
            this.msg = msg;
        }

        /**
         * Catches Error as well as Exception so that a failing handler still closes the progress
         * dialog and tells the user, using the generic text from ResourceManager.
         */
        @Override
        public void run() {
            try {
                doProcess(msg);
            } catch (Exception ex) {
                LOGGER.error("", ex);
                closeProgressDialog();
                DialogUtils.showErrorDialog(parentFor, ResourceManager
                        .getString("-1"));
            } catch (Error ex) {
                LOGGER.error("", ex);
                closeProgressDialog();
                DialogUtils.showErrorDialog(parentFor, ResourceManager
                        .getString("-1"));
            }
        }

        /**
         * A Throwable in PROPERTY_EXCEPTION takes priority over the message type, and a
         * non-Throwable value there is ignored. The type is compared case-insensitively. Any other
         * type goes to handle(MO) when PROPERTY_MO holds an MO, and otherwise to the no-argument
         * handle.
         */
        private void doProcess(IsmMsg msgValue) {
            if (null == msgValue) {
                return;
            }

            Object exception = msgValue.getProperty("PROPERTY_EXCEPTION");
            if (exception != null && exception instanceof Throwable) {
                handle((Throwable) exception);
                return;
            }

            if (msgValue.getMsgType().equalsIgnoreCase(
                    "MSG_TYPE_INVOKE_METHOD_RESULT")) {
                handle(msgValue.propertyMap());
            } else if (msgValue.getMsgType().equalsIgnoreCase(
                    "MSG_TYPE_RETRIEVE_MO_RESULT")) {
                handleRetrieveMOResult(msgValue);
            } else {
                Object value = msgValue.getProperty("PROPERTY_MO");
                if (value instanceof MO) {
                    MO mo = (MO) value;
                    handle(mo);
                } else {
                    handle();
                }
            }

        }

        /**
         * A cache in PROPERTY_MOS_CACHE takes precedence over a single MO. When neither is
         * present, no handler runs and the progress dialog is left as it is.
         */
        private void handleRetrieveMOResult(IsmMsg msgValue) {
            MOsCache cache = (MOsCache) msgValue
                    .getProperty("PROPERTY_MOS_CACHE");
            if (null != cache) {
                handle(cache);
            } else {
                Object value = msgValue.getProperty("PROPERTY_MO");
                if (value instanceof MO) {
                    MO mo = (MO) value;
                    handle(mo);
                }
            }
        }

    }

    @Override
    public void complete(IsmMsg msg) {
        SwingUtil.runInEventDispatchThread(new MyRunnable(msg));
    }

    public Window getParentFor() {
        return parentFor;
    }

    public void setParentFor(Window parentFor) {
        this.parentFor = parentFor;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Default handlers ignore their argument; they only close the dialog and show the info dialog.
     */
    protected void handle(MO mo) {
        closeProgressDialog();
        DialogUtils.showInfoDialog(parentFor);
    }

    protected void handle() {
        closeProgressDialog();
        DialogUtils.showInfoDialog(parentFor);
    }

    protected void handle(MOsCache mosCache) {
        closeProgressDialog();
        DialogUtils.showInfoDialog(parentFor);
    }

    protected void handle(Map<Object, Object> resultMap) {
        closeProgressDialog();
        DialogUtils.showInfoDialog(parentFor);
    }

    protected void handle(Throwable throwable) {
        closeProgressDialog();
        DialogUtils.showErrorDialog(parentFor, throwable);
    }

    /**
     * Checks for null because the callback may have been built without a progress dialog.
     */
    protected void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dispose();
        }
    }
}
