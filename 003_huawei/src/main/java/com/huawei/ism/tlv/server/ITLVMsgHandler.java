/*
 * Contract for handling one incoming TLV data package within a session and returning the reply.
 */
package com.huawei.ism.tlv.server;

import com.huawei.ism.tlv.bean.DataPackage;

public interface ITLVMsgHandler {

    public DataPackage handle(TLVSession session, DataPackage data);

}
