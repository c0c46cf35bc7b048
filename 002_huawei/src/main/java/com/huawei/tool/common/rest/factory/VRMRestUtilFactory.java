/*
 * Chooses between two VRMRestInterface implementations by searching a version string for a
 * version-number pattern. A match selects VRMRestUtil6X, and any other string selects VRMRestUtil.
 */
package com.huawei.tool.common.rest.factory;

import com.huawei.tool.common.rest.VRMRestUtil;
import com.huawei.tool.common.rest.VRMRestUtil6X;
import com.huawei.tool.common.rest.inter.VRMRestInterface;
import com.huawei.tool.entities.NodeInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VRMRestUtilFactory
{
    public static VRMRestInterface createVRMRestUtil(String upVersion,
                                                     String ip,
                                                     String language,
                                                     String port)
    {
        VRMRestInterface vrmRestUtil = null;
        // find() succeeds whenever a digit 6 to 9 comes right before a dot and another digit
        // anywhere in the text, because the trailing parts can match empty. So "6.3.1" and "8.0"
        // select VRMRestUtil6X, and "16.0" does too through its "6.0", while "1.2" or "5.0" select
        // VRMRestUtil.
        Pattern numberVersionPattern = Pattern.compile("([6-9]+)\\.([0-9]+)[.]{0,1}([A-Z]*\\d*)");

        Matcher inMatcher = numberVersionPattern.matcher(upVersion);
        if(inMatcher.find())
        {
            vrmRestUtil = new VRMRestUtil6X(ip, language, port);
        }
        else
        {
            vrmRestUtil = new VRMRestUtil(ip, language, port);
        }
        
        return vrmRestUtil;
    }

    public static VRMRestInterface createVRMRestUtilByNodeInfo(NodeInfo nodeInfo,
                                                     String language,
                                                     String port)
    {
        VRMRestInterface vrmRestUtil = null;
        Pattern numberVersionPattern = Pattern.compile("([6-9]+)\\.([0-9]+)[.]{0,1}([A-Z]*\\d*)");

        // The address depends on the branch: the 6X client is given the node's float IP, and the
        // other client is given the node IP.
        Matcher inMatcher = numberVersionPattern.matcher(nodeInfo.getNodeVersion());
        if(inMatcher.find())
        {
            vrmRestUtil = new VRMRestUtil6X(nodeInfo.getFloatIp(), language, port);
        }
        else
        {
            vrmRestUtil = new VRMRestUtil(nodeInfo.getNodeIp(), language, port);
        }
        
        return vrmRestUtil;
    }
}
