/*
 * Plain holder for one recorded command echo. It stores whatever its setters are given and checks
 * nothing, so the start and end positions and the sequence number mean whatever the code that
 * fills them makes them mean.
 */
package com.huawei.ism.tool.obase.simu;

/**
 * 一条录制的命令回显：命令、回显文本、在文件中的起止位置和录制序号
 */
public class EchoMeta {
    private String cmd;

    private String data;

    private int startIndex;

    private int endIndex;

    private int no;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
