/*
 * Base callback for requests that answer with a list of MOs. On completion it switches to the
 * Swing event thread and drops messages that carry an exception. It passes the PROPERTY_MO_LIST
 * value to the subclass's handle only when that value is a List.
 */
package com.huawei.ism.common;

import com.huawei.ism.message.IsmMsg;
import com.huawei.ism.model.MO;
import com.huawei.ism.util.SwingUtil;

import java.util.List;

public abstract class AbstractMOListCallBack implements ICallback {

    @Override
    public void process(int percent) {
    }

    @Override
    public void complete(final IsmMsg msg) {
        SwingUtil.runInEventDispatchThread(new Runnable() {
            @Override
            public void run() {
                Object exception = msg.getProperty("PROPERTY_EXCEPTION");
                if (exception != null) {
                    return;
                }
                Object values = msg.getProperty("PROPERTY_MO_LIST");
                if (values instanceof List<?>) {
                    List<MO> mos = (List<MO>) values;
                    handle(mos);
                }
            }
        });
    }

    protected abstract void handle(List<MO> mos);
}
