/*
 * Configures supported switches over a CLI session by replaying command templates from the
 * classpath. Each public config method first runs "display version" to pick an A800SwitchType, and
 * rejects an unsupported model with ToolException("switch.not.support"). It then fills the type's
 * template files with placeholder values from a SwitchParamHandler and sends every resulting line.
 * Templates are loaded, filled, optionally repeated per port, and stripped of blank and "#" lines
 * before they run. All output goes into one StringBuilder that is returned as the session
 * transcript; the SNMP, STelnet and Netconf paths mask sensitive values in it first.
 */
package com.huawei.ism.tool.a800switch;

import com.huawei.ism.tool.obase.connection.ICliConnection;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A800 交换机 工具类
 */
@Slf4j
public class A800SwitchConfigUtil {
    /**
     * Default reply handler for the single-file path: it answers a confirmation prompt with
     * exactly one "Y" and otherwise sends nothing.
     */
    private static final BiFunction<String, String, List<String>> MAKE_SURE_HANDLER = (command, ret) -> {
        if (checkNeedMakeSure(ret)) {
            // 如果返回值以确认提示结尾，则发送Y
            return Collections.singletonList("Y");
        }
        return Collections.emptyList();
    };

    /**
     * One static list shared by all callers; every execCmd and execCmdNoLog call here passes it as
     * its end strings.
     */
    private static List<String> switchCliCommandEndStrs = Arrays.asList("]", ">", ":");

    /**
     * 设置A800 交换机命令行对应的结束符，默认 ]、>、:
     *
     * @param switchCliEndStrs 命令行结束符
     */
    public static void setSwitchCliCommandEndStrs(List<String> switchCliEndStrs) {
        // A null or empty list keeps the current markers; otherwise a copy is stored, so later
        // changes to the caller's list have no effect here.
        if (CollectionUtils.isNotEmpty(switchCliEndStrs)) {
            A800SwitchConfigUtil.switchCliCommandEndStrs = new ArrayList<>(switchCliEndStrs);
        }
    }

    /**
     * Applies the type's management templates in list order. A ToolException from the CLI
     * propagates unchanged; only an IOException from template loading is wrapped.
     */
    public static String configMgmtSwitch(ICliConnection cli, SwitchMgmtParm parm) throws ToolException {
        try {
            final StringBuilder cliRet = new StringBuilder();
            A800SwitchType switchType = parseSwitchType(cli, cliRet);
            // A type counts as unsupported here when it is unmatched or has no management files;
            // of the declared types only CE5855_48T4XS passes.
            if (switchType == A800SwitchType.NOT_SUPPORT || CollectionUtils.isEmpty(switchType.getMgmtConfigFiles())) {
                throw new ToolException("switch.not.support");
            }

            // buildParams is called inside executeSwitchConfig, after the paging command has been
            // sent.
            executeSwitchConfig(cli, cliRet, switchType.getMgmtConfigFiles(), parm::buildParams);

            return cliRet.toString();
        } catch (IOException e) {
            log.error("config a800 mgmt switch failed.", e);
            throw new ToolException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The support check needs a non-empty L1 list, even when isOriginL1Switch later narrows
     * execution to the trunk template alone.
     */
    public static String configScaleOutL1Switch(ICliConnection cli, SwitchScaleOutParam param) throws ToolException {
        try {
            final StringBuilder cliRet = new StringBuilder();
            A800SwitchType switchType = parseSwitchType(cli, cliRet);
            if (switchType == A800SwitchType.NOT_SUPPORT
                    || CollectionUtils.isEmpty(switchType.getScaleOutL1ConfigFiles())) {
                throw new ToolException("switch.not.support");
            }

            executeSwitchConfig(cli, cliRet, getL1ConfigFiles(switchType, param), param::buildParams);

            return cliRet.toString();
        } catch (IOException e) {
            log.error("config scale out L1 failed.", e);
            throw new ToolException(e.getMessage(), e.getCause());
        }
    }

    /**
     * For an origin L1 switch only the trunk template is replayed; otherwise the type's full L1
     * list is replayed, e.g. eleven files for CE9855_32DQ, from split to save_configuration.
     */
    private static List<String> getL1ConfigFiles(A800SwitchType switchType, SwitchScaleOutParam param) {
        if (param.isOriginL1Switch()) {
            return Collections.singletonList("/switch_config/scale-out_L1_switch_trunk.cfg");
        }

        return switchType.getScaleOutL1ConfigFiles();
    }

    /**
     * Same flow as the L1 method, but it always uses the type's whole L2 list, with no
     * origin-switch shortcut.
     */
    public static String configScaleOutL2Switch(ICliConnection cli, SwitchScaleOutParam parm) throws ToolException {
        try {
            final StringBuilder cliRet = new StringBuilder();
            A800SwitchType switchType = parseSwitchType(cli, cliRet);
            if (switchType == A800SwitchType.NOT_SUPPORT
                    || CollectionUtils.isEmpty(switchType.getScaleOutL2ConfigFiles())) {
                throw new ToolException("switch.not.support");
            }

            executeSwitchConfig(cli, cliRet, switchType.getScaleOutL2ConfigFiles(), parm::buildParams);

            return cliRet.toString();
        } catch (IOException e) {
            log.error("config scale out L2 switch failed.", e);
            throw new ToolException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Uses the single-file path, so commands go through execCmdNoLog, switchParam.isNeedExecute
     * can skip lines, and the transcript is masked with switchParam's sensitive keys before it is
     * returned.
     */
    public static String configSnmpInfo(ICliConnection cli, SwitchSnmpParam switchParam) throws ToolException {
        try {
            final StringBuilder cliRet = new StringBuilder();
            A800SwitchType switchType = parseSwitchType(cli, cliRet);
            if (switchType == A800SwitchType.NOT_SUPPORT || StringUtils.isEmpty(switchType.getSnmpConfigFile())) {
                throw new ToolException("switch.not.support");
            }

            executeSingleSwitchConfig(cli, cliRet, switchType.getSnmpConfigFile(), (command, ret) -> {
                // A command containing "authentication-mode" is followed by the auth password,
                // sent twice; a command containing "privacy-mode" is followed by the encryption
                // password, sent twice. The outputs of these replies are not checked for further
                // prompts.
                if (command.contains("authentication-mode")) {
                    return Arrays.asList(switchParam.getAuthPassword(), switchParam.getAuthPassword());
                } else if (command.contains("privacy-mode")) {
                    return Arrays.asList(switchParam.getEncPassword(), switchParam.getEncPassword());
                } else {
                    return MAKE_SURE_HANDLER.apply(command, ret);
                }
            }, switchParam);

            // Masking runs over the whole transcript, including the display version output and the
            // paging command output.
            return handleSensitiveKeys(cliRet.toString(), switchParam);
        } catch (IOException e) {
            log.error("config SNMP switch failed.", e);
            throw new ToolException(e.getMessage(), e.getCause());
        }
    }

    public static String configSTelnetInfo(ICliConnection cli, SwitchSTelnetParam switchParam) throws ToolException {
        try {
            final StringBuilder cliRet = new StringBuilder();
            A800SwitchType switchType = parseSwitchType(cli, cliRet);
            SwitchSTelnetMode authMode = switchParam.getAuthMode();
            // Support here depends on the requested auth mode being in the type's sTelnetModes;
            // NOT_SUPPORT holds none, and both declared models hold all three.
            if (switchType == A800SwitchType.NOT_SUPPORT || !switchType.getSTelnetModes().contains(authMode)) {
                log.error("config sTelnet info, switch type : {}, authMode : {}.", switchType, authMode);
                throw new ToolException("switch.not.support");
            }

            // The template comes from the auth mode, not from the switch type.
            executeSingleSwitchConfig(cli, cliRet, authMode.getConfigFile(), (command, ret) -> {
                // Only an exact match on "rsa local-key-pair create" gets the "N" reply; every
                // other command falls back to the confirmation handler.
                if (command.equals("rsa local-key-pair create")) {
                    return Collections.singletonList("N");
                } else {
                    return MAKE_SURE_HANDLER.apply(command, ret);
                }
            }, switchParam);

            return handleSensitiveKeys(cliRet.toString(), switchParam);
        } catch (IOException e) {
            log.error("config STelnet failed.", e);
            throw new ToolException(e.getMessage(), e.getCause());
        }
    }

    public static String configNetconfInfo(ICliConnection cli, SwitchNetConfParam switchParam) throws ToolException {
        try {
            final StringBuilder cliRet = new StringBuilder();
            A800SwitchType switchType = parseSwitchType(cli, cliRet);
            if (switchType == A800SwitchType.NOT_SUPPORT || StringUtils.isEmpty(switchType.getNetconfConfigFile())) {
                throw new ToolException("switch.not.support");
            }

            // Netconf uses the plain confirmation handler; SwitchNetConfParam.isNeedExecute
            // decides whether the ssh port line is sent.
            executeSingleSwitchConfig(cli, cliRet, switchType.getNetconfConfigFile(), MAKE_SURE_HANDLER, switchParam);

            return handleSensitiveKeys(cliRet.toString(), switchParam);
        } catch (IOException e) {
            log.error("config netconf info failed.", e);
            throw new ToolException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Appends the version output to the transcript first, so every returned transcript starts with
     * it, then matches the model name in it as a substring.
     */
    private static A800SwitchType parseSwitchType(ICliConnection cli, StringBuilder cliRet) throws ToolException {
        final String displayVersion = cli.execCmd("display version", switchCliCommandEndStrs);
        log.info("current switch version : {}", displayVersion);
        cliRet.append(displayVersion).append("\n");

        return A800SwitchType.of(displayVersion);
    }

    /**
     * Multi-file path: sends the paging command, builds params once, then replays each file's
     * commands in list order through execCmd.
     */
    private static void executeSwitchConfig(ICliConnection cli, StringBuilder cliRet, List<String> switchCfgFiles,
                                            Supplier<Map<String, String>> paramSupplier)
            throws IOException, ToolException {
        // 取消分页显示
        cliRet.append(cli.execCmd("screen-length 0 temporary", switchCliCommandEndStrs)).append("\n");

        // Built once and reused for every file in the list.
        Map<String, String> params = paramSupplier.get();

        log.info("start to execute switch config, params : {}.", params);
        for (String switchCfgFile : switchCfgFiles) {
            for (String command : getSwitchCfgCommand(switchCfgFile, params)) {
                String ret = cli.execCmd(command, switchCliCommandEndStrs);
                cliRet.append(ret).append("\n");

                // Each command's output is checked for a confirmation prompt before the next
                // command goes out.
                handleMakeSureReturn(cli, cliRet, ret);
            }
        }
    }

    private static void handleMakeSureReturn(ICliConnection cli, StringBuilder cliRet, String cmdRet)
            throws ToolException {
        String ret = cmdRet;
        // Keeps sending "Y" for as long as each new output still ends with a confirmation prompt,
        // so chained prompts are all confirmed; every reply's output is appended to the
        // transcript.
        while (checkNeedMakeSure(ret)) {
            ret = cli.execCmd("Y", switchCliCommandEndStrs);
            cliRet.append(ret).append("\n");
        }
    }

    /**
     * True only when the output ends exactly with one of the two prompt forms; any trailing text
     * after the colon makes it false.
     */
    private static boolean checkNeedMakeSure(String cmdRet) {
        return cmdRet.endsWith("[Y/N]:") || cmdRet.endsWith("[Y(yes)/N(no)/C(cancel)]:");
    }

    /**
     * Single-file path: unlike executeSwitchConfig, it logs only the param count, uses
     * execCmdNoLog, lets the handler skip commands, and sends the handler's replies once each, in
     * order.
     */
    private static void executeSingleSwitchConfig(ICliConnection cli, StringBuilder cliRet, String switchCfgFile,
                                                  BiFunction<String, String, List<String>> cliRetHandler,
                                                  SwitchParamHandler handler)
            throws IOException, ToolException {
        // 取消分页显示
        cliRet.append(cli.execCmd("screen-length 0 temporary", switchCliCommandEndStrs)).append("\n");

        Map<String, String> params = handler.buildParams();

        log.info("start to execute switch config, params size : {}.", params.size());

        for (String command : getSwitchCfgCommand(switchCfgFile, params)) {
            // A skipped command produces no output and no replies.
            if (!handler.isNeedExecute(command)) {
                continue;
            }

            String ret = cli.execCmdNoLog(command, switchCliCommandEndStrs);
            cliRet.append(ret).append("\n");

            // The reply list is chosen from the command text and its output; a null or empty list
            // means there is nothing to send.
            List<String> handleRets = cliRetHandler.apply(command, ret);
            if (CollectionUtils.isEmpty(handleRets)) {
                continue;
            }

            // Each reply is sent whatever the previous reply returned.
            for (String handleRet : handleRets) {
                ret = cli.execCmdNoLog(handleRet, switchCliCommandEndStrs);
                cliRet.append(ret).append("\n");
            }
        }
    }

    /**
     * Loads the template from the classpath as UTF-8. Objects.requireNonNull throws
     * NullPointerException when the resource is absent, and the callers do not wrap that
     * exception.
     */
    private static List<String> getSwitchCfgCommand(String cfgFileName, Map<String, String> params) throws IOException {
        URL cfgFileUrl = Objects.requireNonNull(A800SwitchConfigUtil.class.getResource(cfgFileName));
        String switchCmd = IOUtils.toString(cfgFileUrl, StandardCharsets.UTF_8);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // An entry with a null or empty key or value is skipped, so its placeholder text stays
            // in the commands.
            if (StringUtils.isAnyEmpty(entry.getKey(), entry.getValue())) {
                continue;
            }

            // Literal replacement of every occurrence, e.g. "{vlanId}" becomes "100" on every
            // line; entries are applied in the map's iteration order.
            switchCmd = switchCmd.replace(entry.getKey(), entry.getValue());
        }

        // Placeholders are filled before repetition, so the repeat header is expanded with those
        // values already in place.
        return replaceSwitchComment(handleRepeatPortConfig(switchCmd));
    }

    /**
     * Splits on any line break and drops empty lines and lines starting with "#", which also
     * removes the repeat header; lines holding only spaces are kept.
     */
    private static List<String> replaceSwitchComment(String switchCmd) {
        return Stream.of(switchCmd.split("\\R"))
                .filter(StringUtils::isNotEmpty)
                .filter(line -> !line.startsWith("#"))
                .collect(Collectors.toList());
    }

    /**
     * A template starting with "####REPLEAT;" is copied once per listed port. Its first line holds
     * ";"-separated segments of the form name=ports. For each port, the name with {port} replaced
     * goes into every {portName} of a whole copy of the text.
     */
    private static String handleRepeatPortConfig(String switchCmd) {
        if (!switchCmd.startsWith("####REPLEAT;")) {
            return switchCmd;
        }

        StringBuilder sBuilder = new StringBuilder();
        String[] commands = switchCmd.split("\\R");
        // Example: the header "####REPLEAT;10GE1/0/{port}=1,2" yields two copies, with {portName}
        // set to 10GE1/0/1 in the first and to 10GE1/0/2 in the second.
        String[] repeatParams = commands[0].split(";");
        // Index 0 is the marker itself, so the loop starts at 1.
        for (int idx = 1; idx < repeatParams.length; idx++) {
            String[] singleParams = repeatParams[idx].split("=");
            // A segment without exactly one "=" is skipped with a warning; if every segment is
            // skipped, the result is empty and no commands run.
            if (singleParams.length != 2) {
                log.warn("repeat params [{}] split invalid.", repeatParams[idx]);
                continue;
            }

            Stream.of(singleParams[1].split(","))
                    .forEach(port -> {
                        String portName = singleParams[0].replace("{port}", port);
                        // Each copy includes the header line, which comment stripping removes
                        // later.
                        sBuilder.append(switchCmd.replace("{portName}", portName)).append("\n");
                    });
        }

        return sBuilder.toString();
    }

    /**
     * Replaces every occurrence of each sensitive value with "******"; null or empty keys are
     * skipped.
     */
    private static String handleSensitiveKeys(String orgText, SwitchParamHandler handler) {
        String replaceText = orgText;
        for (String sensitiveKey : handler.getSensitiveKeys()) {
            if (StringUtils.isEmpty(sensitiveKey)) {
                continue;
            }

            replaceText = replaceText.replace(sensitiveKey, "******");
        }

        return replaceText;
    }

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private A800SwitchConfigUtil() {
    }
}
