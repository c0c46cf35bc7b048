package com.huawei.tool.common.mail;

import java.util.Vector;

/**
 * 邮件内容：主题、正文和附件路径
 */
public class SimpleMail {
    private String subject;

    private String content;

    private final Vector<String> attachfile = new Vector<>();

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Adds a file to attach; SimpleMailSender skips paths that do not exist and empties the list
     * after sending.
     *
     * @param filePath path of the file
     */
    public void attachfile(String filePath) {
        attachfile.add(filePath);
    }

    public Vector<String> getAttachfile() {
        return attachfile;
    }
}
