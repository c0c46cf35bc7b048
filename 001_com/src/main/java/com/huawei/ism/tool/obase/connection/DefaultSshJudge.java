/*
 * Decides whether trimmed SSH output ends at a prompt or question by testing a fixed list of
 * suffixes, one of them built from the user name, and then a set of special end strings. The "]"
 * suffix can be turned off through a per-instance exclude set or a static set shared by all
 * instances. Extra strings appended per instance count when they appear anywhere in the output.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

/**
 * 默认的判断 <br>
 *
 */
public class DefaultSshJudge implements ISshJudge {

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(DefaultSshJudge.class);

    private static final List<String> SPECIAL_END_STR = Arrays.asList("]");

    /**
     * Synchronized set shared by all instances, so an exclusion added here affects every judge in
     * the JVM.
     */
    private static final Set<String> EXCLUDED_END_JUDGE_STATIC = Collections.synchronizedSet(new HashSet<>());

    private final List<String> diyEndStr = new ArrayList<>();

    private Set<String> excludeEndJudge = new HashSet<>();

    /**
     * 添加排除的判断 <br>
     *
     * @param endJudge endJudge
     */
    public static void addExcludeEndJudgeStatic(String endJudge) {
        LOGGER.info("endjudgeStatic added:{}", endJudge);
        EXCLUDED_END_JUDGE_STATIC.add(endJudge);
    }

    /**
     * 添加排除的判断 <br>
     *
     * @param endJudge endJudge
     */
    public void addExcludeEndJudge(String endJudge) {
        LOGGER.info("endjudge added:{}", endJudge);
        this.excludeEndJudge.add(endJudge);
    }

    @Override
    public boolean isSshFinish(String cmdResult, String userName) {
        // Null output is never treated as finished.
        if (null == cmdResult) {
            return false;
        }
        cmdResult = cmdResult.trim();

        boolean resPart1 = cmdResult.endsWith("Enter Password:") || cmdResult.endsWith("debug>")
            || cmdResult.endsWith("logout") || cmdResult.endsWith("Are you sure to exit?(y/n):");
        boolean resPart2 = cmdResult.endsWith("Are you sure you want to enter this mode? (y/n)")
            || cmdResult.endsWith(":~ #") || cmdResult.endsWith(":/>") || cmdResult.endsWith("OceanStor: a>");
        boolean resPart3 = cmdResult.endsWith("AK-I:~ #") || cmdResult.endsWith("osp:") || cmdResult.endsWith("spu ui>")
            || cmdResult.endsWith("Password:");
        // The bare "#" and "$" suffixes mean any output whose last non-blank character is one of
        // them counts as finished, for example "cost 5$".
        boolean resPart4 = cmdResult.endsWith("#") || cmdResult.endsWith(":/") || cmdResult.endsWith("$")
            || cmdResult.endsWith("MML>");
        // If userName is null, Java string concatenation makes this suffix "null>".
        boolean resPart5 = cmdResult.endsWith("Password:") || cmdResult.endsWith(userName + ">")
            || cmdResult.endsWith("OSM>") || cmdResult.endsWith("already logged in.");
        boolean resPart6 = cmdResult.endsWith("LegoRuntime>") || cmdResult.endsWith("ism_host_agent>")
            || cmdResult.endsWith("DataCollect>") || cmdResult.endsWith("~>");
        boolean resPart7 = cmdResult.endsWith("continue?(y/n)") || cmdResult.endsWith("mode?(y/n):")
            || cmdResult.endsWith("password:") || cmdResult.endsWith("口令：") || cmdResult.endsWith("minisystem>");
        boolean resPart8 = cmdResult.endsWith("diagnose>") || cmdResult.endsWith("carefully?(y/n)")
            || cmdResult.endsWith("operation?(y/n)") || cmdResult.endsWith("Input package name:")
            || cmdResult.endsWith("by comma:") || cmdResult.endsWith("port type:");
        boolean resPart9 = cmdResult.endsWith("Please select y or n:[n]")
            || cmdResult.endsWith("Are you sure to restart?(y/n)") || cmdResult.endsWith("/diagnose>")
            || cmdResult.endsWith("(y/n)");
        boolean resPart10 = cmdResult.endsWith("Upgrade success") || cmdResult.endsWith("/home/permitdir>")
            || cmdResult.endsWith("(yes/no)?");
        boolean resPart14 = cmdResult.endsWith("to quit]");
        boolean resPart11 = resPart1 || resPart2 || resPart3 || resPart4;
        boolean resPart12 = resPart5 || resPart6 || resPart7 || resPart8;
        boolean resPart13 = resPart9 || resPart10;
        boolean rePart16 = cmdResult.endsWith("cli%");
        // Special strings are tried only after every fixed suffix fails, so excluding "]" does not
        // stop "to quit]" from matching through resPart14.
        return resPart11 || resPart12 || resPart13 || resPart14 || canJudgeEndBySpecialStr(cmdResult) || rePart16;
    }

    private boolean canJudgeEndBySpecialStr(String cmdResult) {
        // "]" must be a suffix and not excluded, while an appended string only has to appear
        // somewhere; an appended "Done" matches "Done, next".
        return SPECIAL_END_STR.stream()
                .anyMatch(endStr -> cmdResult.endsWith(endStr) && !isExcludeEndStr(endStr))
                ||
                this.diyEndStr.stream().anyMatch(endStr -> cmdResult.contains(endStr));
    }

    private boolean isExcludeEndStr(String endStr) {
        // A string is excluded if either the instance set or the shared static set holds it.
        return this.excludeEndJudge.contains(endStr) || EXCLUDED_END_JUDGE_STATIC.contains(endStr);
    }

    /**
     * 追加特殊结束符 <br>
     *
     * @param str str
     */
    public void appendSpecialEndStr(String str) {
        // Appended strings are never checked against the exclude sets, and duplicates are kept.
        this.diyEndStr.add(str);
    }
}
