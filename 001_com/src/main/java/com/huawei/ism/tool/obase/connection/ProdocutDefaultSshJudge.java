/*
 * Decides that SSH output is finished when it ends with any of the device echo strings given at
 * construction.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.base.utils.StringUtils;

import java.util.Set;

public class ProdocutDefaultSshJudge extends DefaultSshJudge {
    private Set<String> echos = null;

    public ProdocutDefaultSshJudge(Set<String> devEchos) {
        echos = devEchos;
    }

    /**
     * The user name is ignored. Null or empty output, or a null or empty echo set, never counts as
     * finished.
     */
    @Override
    public boolean isSshFinish(String cmdResult, String userName) {
        return checkEndingjudges(cmdResult);
    }

    private boolean checkEndingjudges(String ret) {
        if (StringUtils.isNULLStr(ret)) {
            return false;
        }
        if (null == echos || echos.isEmpty()) {
            return false;
        }
        for (String string : echos) {
            if (ret.endsWith(string)) {
                return true;
            }
        }
        return false;
    }
}
