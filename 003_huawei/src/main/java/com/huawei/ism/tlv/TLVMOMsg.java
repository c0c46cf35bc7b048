package com.huawei.ism.tlv;

import com.huawei.ism.tlv.docoder.ParamType;

/**
 * Message definition shared by all managed objects: the tags every MO record carries, and the tags
 * of the generic MO commands (query condition, count, association). The tag numbers are protocol
 * data chosen here once; MO type and ID are tags 0 and 1, as notifications read them.
 */
public class TLVMOMsg extends TLVMsgDefine
{
    public static final TLVTag TYPE = new TLVTag("TYPE", 0, ParamType.ENUM);

    public static final TLVTag ID = new TLVTag("ID", 1, ParamType.STRING);

    public static final TLVTag NAME = new TLVTag("NAME", 2, ParamType.STRING);

    public static final TLVTag PARENTTYPE = new TLVTag("PARENTTYPE", 3, ParamType.ENUM);

    public static final TLVTag PARENTID = new TLVTag("PARENTID", 4, ParamType.STRING);

    public static final TLVTag LOCATION = new TLVTag("LOCATION", 5, ParamType.STRING);

    public static final TLVTag HEALTHSTATUS = new TLVTag("HEALTHSTATUS", 6, ParamType.ENUM);

    public static final TLVTag RUNNINGSTATUS = new TLVTag("RUNNINGSTATUS", 7, ParamType.ENUM);

    public static final TLVTag COUNT = new TLVTag("COUNT", 8, ParamType.UNSIGN_INT);

    public static final TLVTag DESCRIPTION = new TLVTag("DESCRIPTION", 9, ParamType.STRING);

    public static final TLVTag QUERYCONDITION = new TLVTag("QUERYCONDITION", 10, ParamType.JSON);

    public static final TLVTag ASSOCIATEOBJTYPE = new TLVTag("ASSOCIATEOBJTYPE", 11, ParamType.ENUM);

    public static final TLVTag ASSOCIATEOBJID = new TLVTag("ASSOCIATEOBJID", 12, ParamType.STRING);
}
