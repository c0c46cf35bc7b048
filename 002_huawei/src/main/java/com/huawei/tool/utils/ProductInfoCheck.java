/*
 * Checks whether connection settings entered for a product can be used. It does this by validating
 * address syntax, probing TCP ports with a 1000 ms timeout, and then requesting a REST token or
 * trying an SSH login. Each verify method reads its fields from a JSONObject, treating a missing
 * key as an empty string, and stops at the first failing step. A failure writes a fail Result,
 * keyed by an error code, through HttpResponse.outPutPrintObj and returns false; true means every
 * step passed. Ports not passed in are looked up per environment from REST configuration beans
 * obtained through SpringHelper.
 */
package com.huawei.tool.utils;

import com.alibaba.fastjson.JSONObject;
import com.google.common.net.InetAddresses;
import com.huawei.fusioncare.RemoteInspector;
import com.huawei.fusioncare.sshclient.SshManager;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.encrypt.SHA256;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.rest.FARestUtil;
import com.huawei.tool.common.rest.FmOmRestUtil;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.rest.IaaSRestUtil;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.common.rest.VRMRestUtil;
import com.huawei.tool.common.store.Result;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.RestConfigService;
import com.jcraft.jsch.ChannelShell;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 产品信息校验工具类
 *
 */
public class ProductInfoCheck {

    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductInfoCheck.class);

    /**
     * Error codes handed to CommonOp.getFailResult; the *_IP_AND_PORT codes name the component
     * whose port probe failed, while COMPONENT_IP_ERROR marks a malformed address and is sent with
     * the offending value set as the result code.
     */
    private static final String COMPONENT_MO_IP_AND_PORT_ERROR = "COMPONENT_MO_IP_AND_PORT_ERROR";
    private static final String COMPONENT_FC_IP_AND_PORT_ERROR = "COMPONENT_FC_IP_AND_PORT_ERROR";
    private static final String COMPONENT_FSP_IP_AND_PORT_ERROR = "COMPONENT_FSP_IP_AND_PORT_ERROR";
    private static final String COMPONENT_IAM_IP_AND_PORT_ERROR = "COMPONENT_IAM_IP_AND_PORT_ERROR";
    private static final String COMPONENT_APIG_IP_AND_PORT_ERROR = "COMPONENT_APIG_IP_AND_PORT_ERROR";
    private static final String COMPONENT_FA_IP_AND_PORT_ERROR = "COMPONENT_FA_IP_AND_PORT_ERROR";
    private static final String COMPONENT_OM_IP_AND_PORT_ERROR = "COMPONENT_OM_IP_AND_PORT_ERROR";
    /**
     * Used when the OM node's SSH port answered but its REST port did not.
     */
    private static final String COMPONENT_OM_IP_AND_NORTH_ERROR = "COMPONENT_OM_IP_AND_NORTH_ERROR";
    private static final String COMPONENT_IP_ERROR = "COMPONENT_IP_ERROR";

    /**
     * verifyServiceOMPara
     *
     * @param input JSONObject
     * @return boolean
     */
    private boolean verifyServiceOMPara(JSONObject input) {
        // An OM node is checked in a fixed order: literal IP, SSH port reachable, REST port 663
        // reachable, SSH password login, switch to root, then the optional northbound REST login;
        // a bad password is only tried after both ports answered, so an unreachable host is
        // reported as a port error rather than a login error.
        String environmentName = input.containsKey("environmentName")
                ? input.getString("environmentName") : "";
        String nodeIp = input.containsKey("nodeIp") ? input.getString("nodeIp") : "";
        String loginUser = input.containsKey("loginUser") ? input.getString("loginUser") : "";
        String loginPwd = input.containsKey("loginPwd") ? input.getString("loginPwd") : "";
        String loginRootPwd = input.containsKey("loginRootPwd")
                ? input.getString("loginRootPwd") : "";
        // Node type 14 is the same type id later set on the HcNodeInfo and passed to
        // isLoginableByPwd, so the SSH port and the login refer to one node type.
        int sshPort = CommonUtil.getSshPort(environmentName, 14L);
        // Only a literal IPv4 or IPv6 address passes here; a host name is rejected and its text
        // becomes the result code.
        if (!InetAddresses.isInetAddress(nodeIp)) {
            Result result = CommonOp.getFailResult(COMPONENT_IP_ERROR);
            result.setCode(nodeIp);
            HttpResponse.outPutPrintObj(result);
            return false;
        }
        if (!HostStatus.tcpReachable(nodeIp, sshPort, 1000)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(COMPONENT_OM_IP_AND_PORT_ERROR));
            return false;
        }
        // The REST port is fixed rather than read from configuration, and the same value is reused
        // for the northbound login below.
        int restPort = 663;
        if (!HostStatus.tcpReachable(nodeIp, restPort, 1000)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(COMPONENT_OM_IP_AND_NORTH_ERROR));
            return false;
        }
        // checkSshPwd and verifyOMRootPwd return true on failure, the reverse of the verify
        // methods, and have already written the error response, so this method only returns false.
        if (checkSshPwd(environmentName, nodeIp, loginUser, loginPwd)) {
            return false;
        }
        HcNodeInfo node = new HcNodeInfo();
        // The root password travels inside the node info so canChangeUser can switch to root over
        // the SSH shell.
        node = HcNodeInfo.builder()
                .nodeIp(nodeIp)
                .loginUser(loginUser)
                .loginPwd(loginPwd)
                .rootPwd(loginRootPwd)
                .nodeTypeId(14L)
                .environmentName(environmentName)
                .build();
        if (verifyOMRootPwd(node)) {
            return false;
        }
        String restPwd = input.containsKey("restPwd") ? input.getString("restPwd") : "";
        String restUser = input.containsKey("restUser") ? input.getString("restUser") : "";
        // The northbound login runs only when both REST user and password are non-empty; giving
        // just one of them skips it. northLoginVerify yields true only for an empty token, so only
        // that case is reported here.
        if (StringUtils.isNotEmpty(restPwd) && StringUtils.isNotEmpty(restUser)) {
            if (northLoginVerify(nodeIp, restUser, restPwd, restPort)) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                        "USER_OR_NORTH_PASS_FAILED"));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true on failure and false only when canChangeUser logged in and switched to root; a
     * refused switch and an exception both write USER_OR_ROOT_PASS_FAILED.
     */
    private boolean verifyOMRootPwd(HcNodeInfo node) {
        try {
            if (canChangeUser(node)) {
                return false;
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                        "USER_OR_ROOT_PASS_FAILED"));
                return true;
            }
        } catch (Exception e) {
            LOGGER.error("exception occurred.", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("USER_OR_ROOT_PASS_FAILED"));
            return true;
        }
    }

    /**
     * Returns true on failure. Any non-empty string from isLoginableByPwd counts as a successful
     * login; an empty result or any exception writes USER_OR_SSH_PASS_FAILED.
     */
    private boolean checkSshPwd(String environmentName, String nodeIp, String loginUser, String loginPwd) {
        try {
            String loginResult = HostStatus.isLoginableByPwd(nodeIp,
                    loginUser, loginPwd, environmentName, 14L);
            if (!StringUtils.isEmpty(loginResult)) {
                return false;
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("USER_OR_SSH_PASS_FAILED"));
                return true;
            }
        } catch (Exception e) {
            LOGGER.error("exception occurred ", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("USER_OR_SSH_PASS_FAILED"));
            return true;
        }
    }

    /**
     * verifyWorkSpacePara
     *
     * @param input JSONObject
     * @return boolean
     */
    private boolean verifyWorkSpacePara(JSONObject input) {
        // The workspace address gets no format test; it goes straight to the TCP probe on the
        // fixed port 7773, and the credentials count as valid only when FARestUtil.login returns a
        // non-empty token.
        String itaIp = input.containsKey("itaIp") ? input.getString("itaIp") : "";
        String loginUser = input.containsKey("loginUser") ? input.getString("loginUser") : "";
        String loginPwd = input.containsKey("loginPwd") ? input.getString("loginPwd") : "";

        //tcpReachable
        if (!HostStatus.tcpReachable(itaIp, 7773, 1000)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                    COMPONENT_FA_IP_AND_PORT_ERROR));
            return false;
        }

        try {
            FARestUtil fa = new FARestUtil(itaIp, loginUser, loginPwd);
            String tokenId = fa.login();
            if (!StringUtils.isEmpty(tokenId)) {
                return true;
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("USER_OR_PASS_FAILED"));
                return false;
            }
        } catch (Exception e) {
            LOGGER.error("get fa token exception. ", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("USER_OR_PASS_FAILED"));
            return false;
        }
    }

    /**
     * verifyFSPPara
     *
     * @param input JSONObject
     * @return boolean
     */
    private boolean verifyFSPPara(JSONObject input) {
        // The address is not format-checked; only the TCP probe on the port from this
        // environment's FusionSphereOpenStack REST config is done before the token request.
        String address = input.containsKey("address") ? input.getString("address") : "";
        String userName = input.containsKey("userName") ? input.getString("userName") : "";
        String password = input.containsKey("password") ? input.getString("password") : "";
        String environmentName = input.containsKey("environmentName")
                ? input.getString("environmentName") : "";
        int restPort = getRestPort(environmentName, "FusionSphereOpenStack");
        //校验能否建立tcp连接
        if (!HostStatus.tcpReachable(address,
                restPort, 1000)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                    COMPONENT_FSP_IP_AND_PORT_ERROR));
            return false;
        }
        FspRestUtil restUtil = new FspRestUtil(address, "zh_CN", restPort + "",
                userName, password, "admin");
        try {
            // A non-empty token from the identity v3 tokens path means user name and password were
            // accepted; an exception is reported the same way as an empty token.
            String tokenId = restUtil.getToken("/identity-admin/v3/auth/tokens");
            if (!StringUtils.isEmpty(tokenId)) {
                return true;
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("USER_OR_PASS_FAILED"));
                return false;
            }
        } catch (Exception e) {
            LOGGER.error("get fsp token exception.", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("USER_OR_PASS_FAILED"));
            return false;
        }
    }

    /**
     * verifyIaasPara
     *
     * @param input JSONObject
     * @return boolean
     */
    private boolean verifyIaasPara(JSONObject input) {
        // Only the three addresses come from the input; both logins use stored REST configuration,
        // the OC login from the "OC" entry and the IAM login from "IAAS_OPSERVICE", each password
        // decrypted with AES128.dencrytorAesNew.
        String ocIp = input.containsKey("ocIp") ? input.getString("ocIp") : "";
        String iamIp = input.containsKey("iamIp") ? input.getString("iamIp") : "";
        String apiGatewayIp = input.containsKey("apiGatewayIp") ? input.getString("apiGatewayIp") : "";
        String environmentName = input.containsKey("environmentName")
                ? input.getString("environmentName") : "";
        RestConfigService restConfigService = (RestConfigService) SpringHelper
                .getBean("restConfigService");
        RestConfig ocConfig = restConfigService.queryRestConfig("OC", environmentName);
        // The OC port is parsed from the same config whose credentials are used below instead of
        // through getRestPort; an empty port string gives 0 and a non-numeric one throws
        // NumberFormatException.
        int restOCPort = StringUtils.isEmpty(ocConfig.getPort()) ? 0
                : Integer.parseInt(ocConfig.getPort());
        // The API gateway port comes from the IAAS_TENANT entry and the IAM port from
        // IAAS_OPSERVICE.
        int restApigPort = getRestPort(environmentName, "IAAS_TENANT");
        int restIamPort = getRestPort(environmentName, "IAAS_OPSERVICE");
        if (verifyIAASIpAndPort(ocIp, iamIp, apiGatewayIp, restOCPort, restApigPort, restIamPort)) {
            return false;
        }
        String pwd = AES128.dencrytorAesNew(ocConfig.getPwd());
        // The OC login is proven first under its own code OC_USER_OR_PASS_FAILED, so it can be
        // told apart from the IAAS_USER_OR_PASS_FAILED reported for the IAM token below.
        if (!checkOCRest(ocIp, ocConfig.getUser(), pwd, restOCPort,
                "OC_USER_OR_PASS_FAILED")) {
            return false;
        }
        IaaSRestUtil iaaSRestUtil = getIaaSRestUtil(iamIp, apiGatewayIp,
                environmentName, restIamPort, restApigPort);
        try {
            // Only RestException is caught here; other runtime exceptions from the token request
            // leave this method.
            String token = iaaSRestUtil.getAuthenToken();
            if (!StringUtils.isEmpty(token)) {
                return true;
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                        "IAAS_USER_OR_PASS_FAILED"));
                return false;
            }
        } catch (RestException e) {
            LOGGER.error("exception occurred ", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("IAAS_USER_OR_PASS_FAILED"));
            return false;
        }
    }

    /**
     * Returns true on failure, after writing the error. ocIp may be a literal IP or a legal domain
     * name and is format-checked before its port is probed; iamIp is only probed; apiGatewayIp
     * must be a literal IP, so a domain name is rejected there before its port is probed.
     */
    private boolean verifyIAASIpAndPort(String ocIp, String iamIp, String apiGatewayIp,
                                        int restOCPort, int restApigPort, int restIamPort) {
        if (!InetAddresses.isInetAddress(ocIp)) {
            if (!VerifyUtil.isDomainNameLegal(ocIp)) {
                Result result = CommonOp.getFailResult(COMPONENT_IP_ERROR);
                result.setCode(ocIp);
                HttpResponse.outPutPrintObj(result);
                return true;
            }
        }
        if (!HostStatus.tcpReachable(ocIp, restOCPort, 1000)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                    COMPONENT_MO_IP_AND_PORT_ERROR));
            return true;
        }
        if (!HostStatus.tcpReachable(iamIp, restIamPort, 1000)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                    COMPONENT_IAM_IP_AND_PORT_ERROR));
            return true;
        }
        if (!InetAddresses.isInetAddress(apiGatewayIp)) {
            Result result = CommonOp.getFailResult(COMPONENT_IP_ERROR);
            result.setCode(apiGatewayIp);
            HttpResponse.outPutPrintObj(result);
            return true;
        }
        if (!HostStatus.tcpReachable(apiGatewayIp, restApigPort, 1000)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                    COMPONENT_APIG_IP_AND_PORT_ERROR));
            return true;
        }
        return false;
    }

    /**
     * verifyFusionComputePara
     *
     * @param input JSONObject
     * @return boolean
     */
    private boolean verifyFusionComputePara(JSONObject input) {
        String nodeIp = input.containsKey("nodeIp") ? input.getString("nodeIp") : "";
        String loginUser = input.containsKey("loginUser") ? input.getString("loginUser") : "";
        String loginPwd = input.containsKey("loginPwd") ? input.getString("loginPwd") : "";
        String environmentName = input.containsKey("environmentName")
                ? input.getString("environmentName") : "";
        // FusionCompute needs a literal IP; the REST port then comes from this environment's VRM
        // config entry.
        if (!InetAddresses.isInetAddress(nodeIp)) {
            Result result = CommonOp.getFailResult(COMPONENT_IP_ERROR);
            result.setCode(nodeIp);
            HttpResponse.outPutPrintObj(result);
            return false;
        }
        int restPort = getRestPort(environmentName, "VRM");
        //校验能否建立tcp连接
        if (!HostStatus.tcpReachable(nodeIp, restPort, 1000)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                    COMPONENT_FC_IP_AND_PORT_ERROR));
            return false;
        }
        //调接口获取token
        VRMRestUtil restUtil = null;
        String token = null;
        try {
            restUtil = new VRMRestUtil(nodeIp, "zh_CN", restPort + "");
            restUtil.setUsername(loginUser);
            // The VRM client is given the SHA-256 digest produced by SHA256.SHA256Encrypt rather
            // than the password as entered.
            restUtil.setPassword(SHA256.SHA256Encrypt(loginPwd));
            token = restUtil.getToken();
            if (!StringUtils.isEmpty(token)) {
                return true;
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                        "USER_OR_PASS_FAILED"));
                return false;
            }
        } catch (Exception e) {
            LOGGER.error("exception occurred ", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("USER_OR_PASS_FAILED"));
            return false;
        } finally {
            // The session opened by getToken is released through delSession whenever the token is
            // non-null, on both the success and the empty-token path; an error there is only
            // logged and does not change the returned value.
            if (null != restUtil) {
                if (null != token) {
                    try {
                        restUtil.delSession(token);
                    } catch (RestException e) {
                        LOGGER.error("exception occurred ", e);
                    }
                }
            }
        }
    }

    /**
     * verifyFMPara
     *
     * @param input JSONObject
     * @return boolean
     */
    private boolean verifyFMPara(JSONObject input) {
        String nodeIp = input.containsKey("nodeIp") ? input.getString("nodeIp") : "";
        // Only the address format is validated; no connection is made and no credentials are read.
        if (!InetAddresses.isInetAddress(nodeIp)) {
            Result result = CommonOp.getFailResult(COMPONENT_IP_ERROR);
            result.setCode(nodeIp);
            HttpResponse.outPutPrintObj(result);
            return false;
        }
        return true;
    }

    /**
     * verifyFSPara
     *
     * @param input JSONObject
     * @return boolean
     */
    private boolean verifyFSPara(JSONObject input) {
        String nodeIp = input.containsKey("nodeIp") ? input.getString("nodeIp") : "";
        // Same check as verifyFMPara: a literal IP passes with no network access.
        if (!InetAddresses.isInetAddress(nodeIp)) {
            Result result = CommonOp.getFailResult(COMPONENT_IP_ERROR);
            result.setCode(nodeIp);
            HttpResponse.outPutPrintObj(result);
            return false;
        }
        return true;
    }

    /**
     * verifyApigPara
     *
     * @param input JSONObject
     * @return boolean
     */
    private boolean verifyApigPara(JSONObject input) {
        String ocIp = input.containsKey("address") ? input.getString("address") : "";
        String password = input.containsKey("password") ? input.getString("password") : "";
        String environmentName = input.containsKey("environmentName")
                ? input.getString("environmentName") : "";
        String userName = input.containsKey("userName") ? input.getString("userName") : "";
        // Checks the OC endpoint named in address using the input's own credentials: the address
        // may be a literal IP or a legal domain name, the port is this environment's OC REST port,
        // and an unreachable port also carries the address as the result code.
        int restPort = getRestPort(environmentName, "OC");
        if (!InetAddresses.isInetAddress(ocIp) && !VerifyUtil.isDomainNameLegal(ocIp)) {
            Result result = CommonOp.getFailResult(COMPONENT_IP_ERROR);
            result.setCode(ocIp);
            LOGGER.error("OC IP is not Legal");
            HttpResponse.outPutPrintObj(result);
            return false;
        }
        //校验能否建立tcp连接
        if (!HostStatus.tcpReachable(ocIp, restPort, 1000)) {
            Result result = CommonOp.getFailResult(
                    COMPONENT_MO_IP_AND_PORT_ERROR);
            result.setCode(ocIp);
            LOGGER.error("OC IP is not reachable.");
            HttpResponse.outPutPrintObj(result);
            return false;
        }
        return checkOCRest(ocIp, userName, password, restPort,
                "USER_OR_PASS_FAILED");
    }

    /**
     * verifyManageOnePara
     *
     * @param input JSONObject
     * @return boolean
     */
    private boolean verifyManageOnePara(JSONObject input) {
        String ocIp = input.containsKey("address") ? input.getString("address") : "";
        String userName = input.containsKey("userName") ? input.getString("userName") : "";
        String password = input.containsKey("password") ? input.getString("password") : "";
        String environmentName = input.containsKey("environmentName")
                ? input.getString("environmentName") : "";
        int restPort = getRestPort(environmentName, "OC");
        if ((!InetAddresses.isInetAddress(ocIp) && !VerifyUtil.isDomainNameLegal(ocIp))
                || ocIp.equals("127.0.0.1")) {
            Result result = CommonOp.getFailResult(COMPONENT_IP_ERROR);
            result.setCode(ocIp);
            HttpResponse.outPutPrintObj(result);
            return false;
        }
        //校验能否建立tcp连接
        if (!HostStatus.tcpReachable(ocIp, restPort, 1000)) {
            Result result = CommonOp.getFailResult(
                    COMPONENT_MO_IP_AND_PORT_ERROR);
            result.setCode(ocIp);
            HttpResponse.outPutPrintObj(result);
            return false;
        }
        // scDomain is optional and skipped when empty; otherwise it must be a literal IP or legal
        // domain name. It is only validated, never contacted, and is checked after the OC port
        // probe, so an unreachable OC is reported before a bad scDomain.
        String scDomain = input.containsKey("scDomain") ? input.getString("scDomain") : "";
        if (StringUtils.isNotEmpty(scDomain)) {
            if (!InetAddresses.isInetAddress(scDomain)) {
                if (!VerifyUtil.isDomainNameLegal(scDomain)) {
                    Result result = CommonOp.getFailResult(COMPONENT_IP_ERROR);
                    result.setCode(scDomain);
                    HttpResponse.outPutPrintObj(result);
                    return false;
                }
            }
        }
        return checkOCRest(ocIp, userName, password, restPort,
                "USER_OR_PASS_FAILED");
    }

    private boolean checkOCRest(String ocIp, String userName,
                                String password, int restOCPort, String keyMessage) {
        // Unlike the other helpers this returns true on success. keyMessage lets each caller pick
        // the error code written on an empty token or a RestException; other exception types are
        // not caught.
        OCRestUtil ocRest = new OCRestUtil(ocIp, restOCPort, "en_US");
        ocRest.setUsername(userName);
        ocRest.setPassword(password);
        try {
            String token = ocRest.getAuthenToken();
            if (!StringUtils.isEmpty(token)) {
                return true;
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult(keyMessage));
                return false;
            }
        } catch (RestException e) {
            LOGGER.error("exception occurred ", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult(keyMessage));
            return false;
        }
    }

    /**
     * northLoginVerify
     *
     * @param nodeIp   String
     * @param restUser String
     * @param restPwd  String
     * @param fmomRestPort int
     * @return boolean
     */
    private boolean northLoginVerify(String nodeIp,
                                     String restUser, String restPwd, int fmomRestPort) {
        // Returns true only when the token request finished and gave an empty token; a non-empty
        // token or any exception gives false, the exception being only logged.
        FmOmRestUtil fmOmRestUtil = new FmOmRestUtil(nodeIp,
                "zh_CN", fmomRestPort + "");
        fmOmRestUtil.setUsername(restUser);
        fmOmRestUtil.setPassword(restPwd);
        try {
            String token = fmOmRestUtil.getToken();
            if (StringUtils.isEmpty(token)) {
                return true;
            }
        } catch (Exception e) {
            LOGGER.error("exception occurred ", e);
            return false;
        }
        return false;
    }

    /**
     * 尝试使用指定的用户密码登录主机，并且切换至 root 用户
     *
     * @param node 远程连接信息
     * @return true 可用
     * @return false 不可用
     */
    public static boolean canChangeUser(HcNodeInfo node) {
        // Any earlier session for this node is dropped first so the shell below is a new
        // connection; the finally block disconnects again, so every path, including the null-shell
        // and exception paths, ends disconnected.
        SshManager.disconnect(node);
        ChannelShell channelExec = SshManager.getSshShell(node);

        OutputStream outstream = null;
        InputStream instream = null;

        try {
            if (channelExec == null) {
                LOGGER.error("connect to node error: {} ", node.getNodeIp());
                SshManager.disconnect(node);
                return false;
            }
            instream = channelExec.getInputStream();
            outstream = channelExec.getOutputStream();
            LOGGER.error("connect to node success: {}", node.getNodeIp());
            // changeUser drives the root switch through the shell's streams; only after it
            // succeeds is an iBMC address parsed, and a found address is stored on the node passed
            // in, so the caller's HcNodeInfo is changed.
            if (!RemoteInspector.changeUser(node, outstream, instream)) {
                SshManager.disconnect(node);
                return false;
            }
            RemoteInspector.tryToParseIbmcIP(node, outstream, instream).ifPresent(node::setIbmcIp);
            LOGGER.info("current ndoe ip is {}, ibmc ip is {}.", node.getNodeIp(), node.getIbmcIp());
            return true;
        } catch (Exception e) {
            LOGGER.error("connect to node exception: ", e);
            return false;
        } finally {
            closeStream(outstream, instream);
            SshManager.disconnect(node);
        }
    }

    /**
     * Closes input then output, each in its own try, so failing to close one still lets the other
     * close; IOExceptions are logged and swallowed.
     */
    private static void closeStream(OutputStream outstream, InputStream instream) {
        if (null != instream) {
            try {
                instream.close();
            } catch (IOException e) {
                LOGGER.error("Close stream exception: {}", e.getMessage());
            }
        }

        if (null != outstream) {
            try {
                outstream.close();
            } catch (IOException e) {
                LOGGER.error("Close stream exception: {}", e.getMessage());
            }
        }
    }

    private IaaSRestUtil getIaaSRestUtil(String iamIp, String apiGatewayIp,
                                         String environmentName, int restIamPort, int restApigPort) {
        RestConfigService restConfigService = (RestConfigService)
                SpringHelper.getBean("restConfigService");
        // The client gets the IAM and gateway addresses and ports, then the IAAS_OPSERVICE user
        // and decrypted password from stored config for this environment.
        IaaSRestUtil iaaSRestUtil = new IaaSRestUtil(iamIp, apiGatewayIp, restIamPort, restApigPort);
        RestConfig iaasConfig = restConfigService
                .queryRestConfig("IAAS_OPSERVICE", environmentName);
        String user = iaasConfig.getUser();
        String pwd = AES128.dencrytorAesNew(iaasConfig.getPwd());
        iaaSRestUtil.setUsername(user);
        iaaSRestUtil.setPassword(pwd);
        return iaaSRestUtil;
    }

    /**
     * 获取rest端口
     * @param environmentName String
     * @param nodeTypeName String
     * @return int
     */
    private int getRestPort(String environmentName, String nodeTypeName) {
        // Looks up the REST config for the node type in this environment: a port of "8443" gives
        // 8443, an empty port or a missing config gives 0, and a non-numeric string throws
        // NumberFormatException.
        RestConfigDAOImpl restConfigDAO = (RestConfigDAOImpl) SpringHelper
                .getBean("restConfigDAO");
        RestConfig omRestConfig = restConfigDAO
                .getRestConfigByTypeAndEnvironmentName(nodeTypeName, environmentName);
        int restPort;
        if (null != omRestConfig) {
            restPort = StringUtils.isEmpty(omRestConfig.getPort()) ? 0
                    : Integer.parseInt(omRestConfig.getPort());
        } else {
            LOGGER.error("omRestConfig is null.");
            restPort = 0;
        }
        return restPort;
    }

}
