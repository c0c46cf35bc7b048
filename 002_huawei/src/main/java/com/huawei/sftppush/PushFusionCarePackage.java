/*
 * Pushes the FusionCare package and its deploy script to every other execute host.
 * startPushPackage derives the local install folder from the given path and checks that both the
 * deploy script and the package archive exist. It puts both paths into one de-duplicating list
 * shared by all hosts. For each host it builds a push operation with its own session channel and
 * SSH settings aimed at the remote home folder, then hands it to the PushPackage pool, so the
 * method returns before any upload finishes.
 */
package com.huawei.sftppush;

import com.huawei.inspect.servcie.ItemExecuteHostMgr;
import com.huawei.sftppush.factory.FusionCareSessionChannel;
import com.huawei.sftppush.factory.SshConnectInfoMgr;
import com.huawei.sftppush.model.DistinctConcurrentList;
import com.huawei.sftppush.model.FusionCarePackagePushOperate;
import com.huawei.sftppush.model.PushFileTask;
import com.huawei.sftppush.model.PushOperateProxy;
import com.huawei.tool.common.LogUtil;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ec推送FusionCare包
 *
 * 
 */
public class PushFusionCarePackage {

    private static final Logger LOGGER = LoggerFactory.getLogger(PushFusionCarePackage.class);

    /**
     * 主动推送ec包信息到执行机上
     *
     */
    public static void startPushPackage(String path) {
        LOGGER.info("start Push FusionCare Package...");

        // path must not be null. The folder is everything before the first "tomcat", so
        // "/opt/fc/tomcat/webapps" gives "/opt/fc/"; when "tomcat" is absent or sits at index 0,
        // the fixed default folder is used.
        int index = path.indexOf("tomcat");
        String fusionCareFolder = Constant.FUSION_CARE_DEPLOY_FOLDER;
        if (index > 0) {
            fusionCareFolder = path.substring(0, index);
        }
        // 验证FC部署sh是否存在
        String shellPath = fusionCareFolder + Constant.ITEM_SERVICE_DEPLOY_SHELL_NAME;
        File file = new File(shellPath);
        if (!file.exists()) {
            LOGGER.warn("deploy shell file is not exist, file:{}.", shellPath);
            return;
        }

        // 验证包是否可用
        String packagePath = Constant.FUSIONCARE_FILE_PATH + Constant.FUSION_CARE_PACKAGE_NAME;
        // The package is always read from the fixed fusioncare home folder, whatever folder was
        // chosen above.
        file = new File(packagePath);
        if (!file.exists()) {
            LOGGER.warn("fusionCare package file is not exist, file:{}.", packagePath);
            return;
        }

        // 添加到缓存中
        DistinctConcurrentList<String> packagesCache = new DistinctConcurrentList<>();
        // The package comes first and the script second; this one list is shared by every per-host
        // operation built below.
        packagesCache.add(packagePath);
        packagesCache.add(shellPath);

        // An empty host list means nothing is submitted.
        List<String> hostIpList = ItemExecuteHostMgr.getInstance().getOtherAllExecuteHost();
        LOGGER.info("start to update execute host...., host list:{}.", getHostListString4Log(hostIpList));
        for (String hostIp : hostIpList) {
            FusionCarePackagePushOperate operate = FusionCarePackagePushOperate.builder()
                    .sessionChannel(FusionCareSessionChannel.builder().build())
                    .sshConnectInfoMgr(
                            SshConnectInfoMgr.builder().hostIp(hostIp).destPath(Constant.REMOTE_FILE_PATH).build())
                    .packagesCache(packagesCache).fusionCareFolder(fusionCareFolder).build();
            // The task name joins the current thread name with "_fusionCarePackage", so all host
            // tasks from one call carry the same name.
            PushFileTask.Task fusionCareTask = PushFileTask.Task.builder()
                    .name(Thread.currentThread().getName() + "_fusionCarePackage")
                    .pushOperateProxy(PushOperateProxy.builder().operate(operate).build()).build();
            // Each host is one pool submission; see PushPackage for the pool's capacity.
            PushPackage.pushFiles(fusionCareTask);
        }
    }

    /**
     * Builds "h1;h2;" from the anonymized hosts, with a trailing separator; an empty list gives
     * "".
     */
    private static String getHostListString4Log(List<String> hostIpList) {
        String hostListString4Log = "";
        for (String host : hostIpList) {
            hostListString4Log += LogUtil.hostAnonymize(host);
            hostListString4Log += ";";
        }
        return hostListString4Log;
    }

}
