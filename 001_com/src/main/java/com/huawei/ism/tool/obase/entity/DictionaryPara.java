/*
 * Carries the settings for a file or directory selection and the results gathered from it, as one
 * object passed between calls. The settings are the parent window, title, extensions, default path
 * ID, description and selection mode. The results are the failed and exceeded file names, the
 * chosen directory, the file list, the depth and a path-length error with its path. Every member
 * is a plain getter or setter with no checks, so fields stay null or zero until they are set.
 * Setters keep the references they are given, so the builders, lists, map and array remain shared
 * with the caller that passed them in.
 */
package com.huawei.ism.tool.obase.entity;

import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.Map;

public class DictionaryPara {
    private Window parent;

    private String title;

    private String[] exts;

    private String defaultPathId;

    private String description;

    private int fileSelectionMode;

    private List<String> extslist;

    private Map<String, String> extParams;

    /**
     * The getter returns this same builder, so names appended through it by one caller are seen by
     * every holder of this object.
     */
    private StringBuilder failFileNames; 

    private StringBuilder exceededFileNames;

    private String directoryPath;

    private List<File> filelist;

    private int depth;

    /**
     * Starts false and changes only through setPathLengthError; errorPathStr is meant to be read
     * alongside it.
     */
    private boolean pathLengthError = false;

    private String errorPathStr;

    public void setParent(Window parent) {
        this.parent = parent;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setExts(String[] exts) {
        this.exts = exts;
    }
    public void setDefaultPathId(String defaultPathId) {
        this.defaultPathId = defaultPathId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileSelectionMode(int fileSelectionMode) {
        this.fileSelectionMode = fileSelectionMode;
    }
    public void setExtslist(List<String> extslist) {
        this.extslist = extslist;
    }
    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }
    public void setFailFileNames(StringBuilder failFileNames) {
        this.failFileNames = failFileNames;
    }
    public void setExceededFileNames(StringBuilder exceededFileNames) {
        this.exceededFileNames = exceededFileNames;
    }
    public void setDirectoryPath(String directoryPath) {
        this.directoryPath = directoryPath;
    }
    public void setFilelist(List<File> filelist) {
        this.filelist = filelist;
    }
    public void setDepth(int depth) {
        this.depth = depth;
    }
    public void setPathLengthError(boolean pathLengthError) {
        this.pathLengthError = pathLengthError;
    }
    public void setErrorPathStr(String errorPathStr) {
        this.errorPathStr = errorPathStr;
    }

    public Window getParent() {
        return parent;
    }
    public String getTitle() {
        return title;
    }
    /**
     * Returns the stored array itself, so changes to its elements show up in this object.
     */
    public String[] getExts() {
        return exts;
    }
    public String getDefaultPathId() {
        return defaultPathId;
    }
    public String getDescription() {
        return description;
    }
    public int getFileSelectionMode() {
        return fileSelectionMode;
    }
    public List<String> getExtslist() {
        return extslist;
    }
    public Map<String, String> getExtParams() {
        return extParams;
    }
    public StringBuilder getFailFileNames() {
        return failFileNames;
    }
    public StringBuilder getExceededFileNames() {
        return exceededFileNames;
    }
    public String getDirectoryPath() {
        return directoryPath;
    }
    public List<File> getFilelist() {
        return filelist;
    }
    public int getDepth() {
        return depth;
    }
    public boolean isPathLengthError() {
        return pathLengthError;
    }
    public String getErrorPathStr() {
        return errorPathStr;
    }

}
