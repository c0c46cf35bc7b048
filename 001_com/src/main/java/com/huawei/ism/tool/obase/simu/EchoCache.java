/*
 * Records command outputs and replays them by command text, so that a later query for a command
 * returns the output stored for it. put stores each echo under its full command line, and for
 * piped qaucli or format input and for interactive SQL sessions it also splits the output at
 * prompts into one entry per typed step. All entries go into one list, and each entry's position
 * in that list is its sequence number. get looks a command up; when the command was recorded
 * several times, it picks the entry whose predecessor is the last echo returned, then the entry
 * whose predecessors match the recent query history, and finally the best partial history match.
 * Because these filters compare neighbouring positions, entries must be stored in the order they
 * were captured.
 */
package com.huawei.ism.tool.obase.simu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EchoCache {
    /**
     * Every stored entry in insertion order; an entry's no equals its index here, which the
     * neighbour lookups rely on.
     */
    private List<EchoMeta> allEchos = new ArrayList<>();

    /**
     * Index of the first entry stored for each command.
     */
    private Map<String, Integer> commonEchoMap = new HashMap<>();

    /**
     * Filled only once a command is stored a second time; it holds every index for that command in
     * ascending order, the first one included. For example, "ls" stored at 0, 3 and 7 gives common
     * {ls:0} and extra {ls:[0,3,7]}.
     */
    private Map<String, List<Integer>> extraEchoMap = new HashMap<>();

    /**
     * Next sequence number, always equal to allEchos.size().
     */
    private int index = 0;

    /**
     * Last non-null result of get, used to pick the candidate that directly follows it.
     */
    private EchoMeta lastEcho;

    /**
     * Commands passed to get, created with limit 15, the same bound as the backward scan in
     * smartFilterEchoByHistoryCmd.
     */
    private LimitQueue<String> historyCmdQueue = new LimitQueue<>(15);

    /**
     * Prompts that end one qaucli step's output.
     */
    private static List<String> qaucliEndStr = new ArrayList<>();

    /**
     * Prompts that end one format step's output.
     */
    private static List<String> formatEndStr = new ArrayList<>();

    /**
     * First words of commands inside a SQL session that are stored with an empty echo and get no
     * SQL> output of their own.
     */
    private static List<String> specialSqlCmds = new ArrayList<>();

    static {
        qaucliEndStr.add("Please Enter Selection: ");
        qaucliEndStr.add("Press <Enter> to continue:");

        specialSqlCmds.add("exit");
        specialSqlCmds.add("export");
        specialSqlCmds.add("su");

        formatEndStr.add("Specify disk (enter its number):");
        formatEndStr.add("format>");
    }

    /**
     * Stores a copy of the whole echo, then splits it for interactive forms, and finally clears the
     * given echo's data; the stored copy for cmd keeps its text.
     */
    public void put(String cmd, EchoMeta echoMeta) {
        EchoMeta storedMeta = new EchoMeta();
        storedMeta.setCmd(echoMeta.getCmd());
        storedMeta.setData(echoMeta.getData());
        storedMeta.setStartIndex(echoMeta.getStartIndex());
        storedMeta.setEndIndex(echoMeta.getEndIndex());
        saveCommonCmd(cmd, storedMeta);
        // The endsWith check comes first, so a command ending in qaucli that also contains format
        // is split with the qaucli prompts.
        if (cmd.endsWith("qaucli")) {
            saveQaucliCmd(cmd, echoMeta, "qaucli", qaucliEndStr);
        } else if (cmd.contains("format")) {
            saveQaucliCmd(cmd, echoMeta, "format", formatEndStr);
        } else if (cmd.contains("interactivecmd")) {
            saveInteractiveCmd(cmd, echoMeta);
        }
        echoMeta.setData(null);
    }

    private void saveQaucliCmd(String cmd, EchoMeta echoMeta, String maincmd, List<String> endStrs) {
        // The pattern matches a piped command such as echo -e "2\n3\n0" | qaucli, where [-e]{2}
        // accepts any two of '-' and 'e'; the quoted input goes into group 1, and other commands
        // are left unsplit.
        Pattern pattern = Pattern.compile("echo\\s+[-e]{2}(.*)\\|.*");
        Matcher matcher = pattern.matcher(cmd);
        if (!matcher.matches()) {
            return;
        }
        String temp = matcher.group(1).trim();
        // Drops the first and last characters, the quotes, so the group must hold at least two
        // characters.
        temp = temp.substring(1, temp.length() - 1);
        // Splits on a literal backslash followed by n, so "2\n3\n0" gives [2, 3, 0] and cmdList
        // becomes [qaucli, 2, 3, 0].
        String[] cmds = temp.split("\\\\n");
        List<String> cmdList = new ArrayList<>();
        cmdList.add(maincmd);
        for (int i = 0; i < cmds.length; i++) {
            cmdList.add(cmds[i].trim());
        }
        saveQaucliCmd(cmdList, echoMeta, endStrs);
    }

    private void saveQaucliCmd(List<String> cmdList, EchoMeta echoMeta, List<String> endStrs) {
        // Cuts the output into segments, each closed by a line that contains one of the end
        // prompts; text after the last prompt is never added to echos.
        String[] datas = echoMeta.getData().split("\n");
        List<String> echos = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < datas.length; i++) {
            boolean isEndLine = false;
            for (String endStr : endStrs) {
                if (!datas[i].contains(endStr)) {
                    continue;
                }
                if (!datas[i].trim().endsWith(endStr)) {
                    // The prompt is followed by more text, so the segment ends after the prompt
                    // and the rest, minus one character after it, starts the next segment.
                    int endIndex = datas[i].indexOf(endStr) + endStr.length();
                    sb.append(datas[i].substring(0, endIndex));
                    echos.add(sb.toString());
                    sb = new StringBuilder();
                    sb.append(datas[i].substring(endIndex + 1));
                    sb.append(System.lineSeparator());
                } else {
                    sb.append(datas[i]);
                    echos.add(sb.toString());
                    sb = new StringBuilder();
                }
                isEndLine = true;
                break;
            }
            if (!isEndLine) {
                sb.append(datas[i]);
                sb.append(System.lineSeparator());
            }
        }
        List<String> comboCmds = new ArrayList<>();
        comboCmds.add("qaucli");
        comboCmds.add("2");
        comboCmds.add("3");
        // Read before the loop, so it reflects only earlier put calls that already stored a step
        // named qaucli.
        boolean isFirstQaucli = commonEchoMap.containsKey("qaucli");
        for (int i = 0; i < cmdList.size(); i++) {
            // When qaucli was already recorded, the first occurrence each of qaucli, 2 and 3 is
            // skipped. A skipped step still consumes its positional echo, because the pairing
            // below indexes echos by i.
            if (cmdList.get(0).equals("qaucli") && isFirstQaucli && comboCmds.contains(cmdList.get(i))) {
                comboCmds.remove(cmdList.get(i));
            } else {
                EchoMeta tempMeta = new EchoMeta();
                tempMeta.setCmd(cmdList.get(i));
                // Steps beyond the captured segments, for example the last command when output
                // ends after its prompt, get an empty echo.
                if (i >= echos.size()) {
                    tempMeta.setData("");
                } else {
                    tempMeta.setData(echos.get(i));
                }
                saveCommonCmd(cmdList.get(i), tempMeta);
            }

        }

    }

    private void saveInteractiveCmd(String cmd, EchoMeta echoMeta) {
        // Lines before the ####InteractiveEcho#### marker are typed commands, and lines after it
        // are their combined output.
        String[] datas = echoMeta.getData().split(System.lineSeparator());

        List<String> cmdList = new ArrayList<>();
        List<String> echoList = new ArrayList<>();

        boolean isCmdEnd = false;
        boolean enterSql = false;
        StringBuilder oneCmdEcho = new StringBuilder();
        for (String data : datas) {
            if (data.contains("####InteractiveEcho####")) {
                isCmdEnd = true;
            } else if (!isCmdEnd) {
                data = data.trim();
                // Once a sqlplus or qaucli line is seen, enterSql stays true. Every earlier line
                // is stored at once with an empty echo, while that line and the ones after it wait
                // to be paired with SQL output.
                if (data.startsWith("sqlplus") || data.startsWith("qaucli")) {
                    enterSql = true;
                }
                if (judgeContinueByEnterSql(enterSql, data)) {
                    continue;
                }
                if (specialCmdProcess(data)) {
                    continue;
                }
                cmdList.add(data);
            } else {
                // Runs on the first line after the marker; the whole recorded data, command lines
                // included, is then split at qaucli prompts instead of SQL prompts.
                if (cmdList.contains("qaucli")) {
                    saveQaucliCmd(cmdList, echoMeta, qaucliEndStr);
                    return;
                }
                if (!data.contains("SQL>")) {
                    oneCmdEcho.append(data);
                } else {
                    data = data.trim();
                    String tail = "";
                    // Text after the last prompt on the line becomes the start of the next echo,
                    // skipping the one character after the prompt.
                    if (!data.endsWith("SQL>")) {
                        int dataIdx = data.lastIndexOf("SQL>") + 4;
                        tail = data.substring(dataIdx + 1);
                        data = data.substring(0, dataIdx);
                    }

                    if ("SQL>".equals(data)) {
                        oneCmdEcho = getOneCmdEchoAndInitEchoList(echoList, oneCmdEcho);
                    } else {
                        // A space is added after each prompt before splitting. For example, "abc
                        // SQL>SQL>" becomes "abc SQL> SQL>" and splits into "abc " and " ", which
                        // closes two echoes: the pending text plus "abc SQL>", then " SQL>".
                        data = data.replaceAll("SQL>", "SQL> ");
                        String[] sqlEchos = data.trim().split("SQL>");
                        for (String sqlEcho : sqlEchos) {
                            oneCmdEcho.append(sqlEcho);
                            oneCmdEcho = getOneCmdEchoAndInitEchoList(echoList, oneCmdEcho);
                        }

                    }
                    if (!"".equals(tail.trim())) {
                        oneCmdEcho.append(tail);
                    }
                }
                oneCmdEcho.append(System.lineSeparator());
            }
        }
        // Pairs commands and echoes by position; output before the first prompt pairs with the
        // sqlplus line, and text not closed by a prompt is never stored.
        saveCommonCmd(cmdList, echoList);
    }

    /**
     * Closes the current echo with the prompt and returns a fresh builder, which the caller must
     * assign back.
     */
    private StringBuilder getOneCmdEchoAndInitEchoList(List<String> echoList, StringBuilder oneCmdEcho) {
        oneCmdEcho.append("SQL>");
        echoList.add(oneCmdEcho.toString());
        oneCmdEcho = new StringBuilder();
        return oneCmdEcho;
    }

    /**
     * Returns true and stores the line with an empty echo while no sqlplus or qaucli line has
     * appeared yet.
     */
    private boolean judgeContinueByEnterSql(boolean enterSql, String data) {
        if (!enterSql) {
            EchoMeta tempEchoMeta = new EchoMeta();
            tempEchoMeta.setData("");
            saveCommonCmd(data, tempEchoMeta);
            return true;
        }
        return false;
    }

    private void saveCommonCmd(List<String> cmdList, List<String> echoList) {
        // Uses the shorter length, so unmatched commands or echoes are dropped.
        int size = Math.min(cmdList.size(), echoList.size());
        for (int i = 0; i < size; i++) {
            EchoMeta tempMeta = new EchoMeta();
            tempMeta.setCmd(cmdList.get(i));
            tempMeta.setData(echoList.get(i));
            saveCommonCmd(cmdList.get(i), tempMeta);
        }
    }

    private boolean specialCmdProcess(String cmd) {
        // The key is the first space-separated word, so "su - oracle" matches su.
        String cmdKey = cmd.trim();
        if (cmd.contains(" ")) {
            cmdKey = cmd.split(" ")[0];
        }
        if (specialSqlCmds.contains(cmdKey)) {
            EchoMeta echoMeta = new EchoMeta();
            echoMeta.setData("");
            saveCommonCmd(cmd, echoMeta);
            return true;
        }
        return false;
    }

    private void saveCommonCmd(String cmd, EchoMeta echoMeta) {
        // Numbers the entry with its upcoming list position before adding it, which keeps no equal
        // to the index.
        echoMeta.setNo(index);
        allEchos.add(echoMeta);
        if (!commonEchoMap.containsKey(cmd)) {
            commonEchoMap.put(cmd, index);
        } else if (!extraEchoMap.containsKey(cmd)) {
            List<Integer> echoMetas = new ArrayList<Integer>();
            echoMetas.add(commonEchoMap.get(cmd));
            echoMetas.add(index);
            extraEchoMap.put(cmd, echoMetas);
        } else {
            extraEchoMap.get(cmd).add(index);
        }
        index++;
    }

    public EchoMeta get(String cmd) {
        // The query is queued before lookup, so the history filters count the current command as
        // well.
        historyCmdQueue.offer(cmd);
        EchoMeta echo = getInner(cmd);
        if (null != echo) {
            this.lastEcho = echo;
        }
        return echo;
    }

    private EchoMeta getInner(String cmd) {
        // A command stored only once is returned directly; an unknown command gives null and
        // leaves lastEcho unchanged.
        if (!extraEchoMap.containsKey(cmd)) {
            if (!commonEchoMap.containsKey(cmd)) {
                return null;
            }
            return allEchos.get(commonEchoMap.get(cmd));
        }
        List<Integer> echoMetas = extraEchoMap.get(cmd);

        // Each stage is used only when it narrows the candidates to exactly one; otherwise the
        // next stage starts again from all candidates.
        List<Integer> matchedEchos = filterEchoByLastEcho(echoMetas);
        if (matchedEchos.size() == 1) {
            return allEchos.get(matchedEchos.get(0));
        }

        matchedEchos = filterEchoByHistoryCmd(echoMetas);
        if (matchedEchos.size() == 1) {
            return allEchos.get(matchedEchos.get(0));
        }

        Integer matchedEcho = smartFilterEchoByHistoryCmd(echoMetas);
        return allEchos.get(matchedEcho);
    }

    private List<Integer> filterEchoByHistoryCmd(List<Integer> echos) {
        List<Integer> ret = new ArrayList<>(echos);
        // Narrows level by level from size-1 down to 0, stopping early at one survivor; the result
        // can become empty, and the caller then falls through to the scoring stage.
        for (int level = historyCmdQueue.size() - 1; level >= 0; level--) {
            if (ret.size() == 1) {
                return ret;
            }
            ret = filterEchoByHistoryCmd(ret, level);
        }
        return ret;
    }

    private Integer smartFilterEchoByHistoryCmd(List<Integer> echos) {
        Integer maxEcho = -1;
        Integer maxHitCount = -1;
        for (Integer echo : echos) {
            int hitCount = 0;
            int cmdNum = 0;
            // cmdNum is shared across levels, so each history command must be found further back
            // than the one before it, within 15 entries at or before the candidate. Each such
            // match adds one hit.
            for (int level = historyCmdQueue.size() - 1; level >= 0; level--) {
                String tempCmd = historyCmdQueue.get(level);
                while (true) {
                    if (cmdNum >= 15) {
                        break;
                    }
                    int historyIndex = echo - cmdNum;
                    if (historyIndex >= 0 && tempCmd.equals(allEchos.get(historyIndex).getCmd())) {
                        hitCount++;
                        cmdNum++;
                        break;
                    }
                    cmdNum++;
                }
            }
            // The strict comparison keeps the earliest candidate on a tie. Since extraEchoMap
            // lists hold at least two indices, the -1 start value is always replaced.
            if (hitCount > maxHitCount) {
                maxHitCount = hitCount;
                maxEcho = echo;
            }
        }
        return maxEcho;
    }

    private List<Integer> filterEchoByHistoryCmd(List<Integer> echos, int level) {
        List<Integer> ret = new ArrayList<>();
        for (Integer echo : echos) {
            String tempCmd = historyCmdQueue.get(level);
            // Keeps a candidate only if the entry level places before it has the same command as
            // the queue element at position level.
            int historyCmd = echo - level;
            if (historyCmd >= 0 && tempCmd.equals(allEchos.get(historyCmd).getCmd())) {
                ret.add(echo);
            }
        }
        return ret;
    }

    private List<Integer> filterEchoByLastEcho(List<Integer> echos) {
        List<Integer> ret = new ArrayList<>();

        for (Integer echo : echos) {
            // Indices ascend, so 0 can only be the first candidate; it has no predecessor, and the
            // result [0] alone then makes that entry the match.
            if (echo == 0) {
                ret.add(0);
                break;
            }
            int lastNo = echo - 1;
            EchoMeta lastcmd = allEchos.get(lastNo);
            if (lastcmd.equals(lastEcho)) {
                ret.add(echo);
            }
        }
        return ret;
    }
}
