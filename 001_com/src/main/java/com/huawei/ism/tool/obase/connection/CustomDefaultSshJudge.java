/*
 * Decides whether SSH output is complete by checking, in order, a black predicate and a white
 * predicate on the trimmed, colour-stripped output, then the inherited default check, then ending
 * markers from device service packages. Setters replace the three predicates. By default they
 * accept every marker and never force a decision.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.framework.pubservice.PublicServiceManage;
import com.huawei.ism.tool.framework.pubservice.common.devmanage.IDeviceDiscoveryService;
import com.huawei.ism.tool.framework.pubservice.entity.DevServicePkg;
import com.huawei.ism.tool.obase.utils.FileUtils;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.util.List;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义的DefaultSshJudge <br>
 *
 */
public class CustomDefaultSshJudge extends DefaultSshJudge {

    private static final Logger log = LoggerFactory.getLogger(CustomDefaultSshJudge.class);
    /**
     * Looked up once per instance. If it is null, the ending-marker check always answers false.
     */
    private IDeviceDiscoveryService service =
        PublicServiceManage.getInstance().getService(IDeviceDiscoveryService.class);
    /**
     * 判断命中的设备结束符是否有效，输入为命中的结束符
     */
    private Function<String, Boolean> isEndJudgeValid = ignored -> true;
    /**
     * 返回true时判定为未结束，输入为去除颜色码后的回显
     */
    private Function<String, Boolean> isBlackEndJudge = ignored -> false;
    /**
     * 返回true时判定为结束，输入为去除颜色码后的回显
     */
    private Function<String, Boolean> isWhiteEndJudge = ignored -> false;

    @Override
    public boolean isSshFinish(String cmdResult, String userName) {
        // Black is checked first, so if both predicates match, the output counts as unfinished.
        if (isBlackEndJudge.apply(SshConnection.eliminatesResultColorCode(cmdResult.trim()))) {
            return false;
        } else if (isWhiteEndJudge.apply(SshConnection.eliminatesResultColorCode(cmdResult.trim()))) {
            return true;
        }
        // The inherited check gets the raw output, not trimmed and with colour codes left in.
        if (super.isSshFinish(cmdResult, userName)) {
            return true;
        }
        if (checkEndingjudges(cmdResult)) {
            return true;
        }
        return false;
    }

    /**
     * 检查结束的标识
     *
     * @param ret ret
     */
    private boolean checkEndingjudges(String ret) {
        if (StringUtils.isNULLStr(ret) || null == service) {
            return false;
        }
        String path = FileUtils.getProductSuprotPkgPath();
        // Packages are reloaded from the support path on every call that gets this far.
        List<DevServicePkg> allEchos = service.loadAllDevServicePkgs(path);
        if (null == allEchos || allEchos.isEmpty()) {
            return false;
        }
        String trimmedRet = ret.trim();
        for (DevServicePkg desServicePkg : allEchos) {
            List<String> endingJudges = desServicePkg.getEndingJudge();
            for (String string : endingJudges) {
                // Matching uses the trimmed output with colour codes still present. The first
                // package, in list order, with a marker that matches and is accepted decides. For
                // example, output ending "admin:/>" matches the marker ":/>".
                if (trimmedRet.endsWith(string)) {
                    if (!isEndJudgeValid.apply(string)) {
                        log.warn("should judge finished cmd result is skipped for {}, res: {}", string, trimmedRet);
                        // A rejected marker does not end the search; later markers and packages
                        // are still tried.
                        continue;
                    }
                    log.info("ssh connect success, devType :{}", desServicePkg.getDevType());
                    return true;
                }
            }
        }
        return false;
    }

    public void setIsEndJudgeValid(Function<String, Boolean> isEndJudgeValid) {
        this.isEndJudgeValid = isEndJudgeValid;
    }

    public void setIsBlackEndJudge(Function<String, Boolean> isBlackEndJudge) {
        this.isBlackEndJudge = isBlackEndJudge;
    }

    public void setIsWhiteEndJudge(Function<String, Boolean> isWhiteEndJudge) {
        this.isWhiteEndJudge = isWhiteEndJudge;
    }

}
