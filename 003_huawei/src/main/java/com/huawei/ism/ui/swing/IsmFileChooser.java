/*
 * Extends the Swing file chooser with checks on the typed name and path before a selection is
 * accepted. The constructor finds the approve button, cancel button and file-name field inside the
 * installed UI. It swaps the field's document for one that refuses some characters and records the
 * typed text in filename through focus and document listeners. On approve, approveSelection runs
 * preCheck, saves the last directory into the static defaultDir, then hands each selected file to
 * dealOneFile. dealOneFile chains the length, character and path checks, ending in
 * degradeApproveSelection2, which calls super.approveSelection only when every check passes. Each
 * failed check restores the field from filename and shows an error owned by the dialog that
 * createDialog stored.
 */
package com.huawei.ism.ui.swing;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.FileUtils;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.dialog.WarningDialog;
import com.huawei.ism.ui.swing.plaf.IsmFileChooserUI;
import com.huawei.ism.ui.swing.plaf.unify.UnifyFileChooserUI;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.UCD;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件选择器，校验文件名并支持自定义文件类型过滤
 */
@SuppressWarnings("PMD.UseObjectForClearerAPI")
public class IsmFileChooser extends JFileChooser {
    private static final Logger LOGGER = LoggerFactory.getLogger(IsmFileChooser.class);
    
    private static final long serialVersionUID = 5142834665890723752L;
    
    /**
     * windows下无效的文件路径的正则表达式
     */
    private static final String INVALID_FILENAME_CHAR_REGEX_ON_WINDOWS = "[^|\\\\/*?<>\":]+";
    /**
     * linux下无效的文件路径的正则表达式
     */
    private static final String INVALID_FILENAME_CHAR_REGEX_ON_LINUX = "[^/]+";
    
    /**
     * Static, so it is shared by every instance; saveDefaultDir updates it and the next
     * constructor passes it to super, so a new chooser opens where the last one was approved.
     * While it is null, JFileChooser starts in its own default directory.
     */
    private static String defaultDir;
    
    /**
     * Upper bound checked by checkFileNameLenth on the name with its last extension removed.
     */
    private static int maxLenth = 200;
    
    /**
     * Assigned only in createDialog, so it is null until the chooser is shown in a dialog; used as
     * the owner of every error and warning dialog.
     */
    private JDialog parentDialog;
    
    private JButton approveButton;
    
    private JTextField filenametext;
    
    /**
     * True while the name field has focus or after any insert; changeFileNameText records the
     * document text only while it is set.
     */
    private boolean changefilename = false;

    /**
     * Last recorded name-field text. Failed checks write it back into the field, and preCheck and
     * degradeApproveSelection1 test paths against it rather than against the selected File.
     */
    private String filename = StringUtils.EMPTY;
    
    /**
     * Read once per instance and used only by FileChooserDocument to pick the separator it
     * refuses; isWindows decides by File.separatorChar instead.
     */
    private String os = System.getProperty("os.name");
    
    /**
     * Compared with the lowercased directory in degradeApproveSelection2; a match forces the file
     * to be treated as not existing, so no overwrite prompt appears.
     */
    private String networkPath = "network shortcuts";
    
    /**
     * Set by approveButtonPerformed after it appends test.tmp to a directory name. preCheck
     * consumes it, clearing the field and returning without approving.
     */
    private boolean isNeedClean = false;
    
    /**
     * 构造函数
     * @param title String
     */
    public IsmFileChooser(String title) {
        // A null defaultDir is allowed here, as JFileChooser then picks its default start
        // directory.
        super(defaultDir);
        setDialogTitle(title);
        // Only UnifyFileChooserUI and IsmFileChooserUI can supply the button; under any other UI
        // this yields null and construction fails with NullPointerException.
        this.approveButton = getApproveButton();
        if (null == approveButton) {
            throw new NullPointerException();
        }
        approveButton.setName("IsmFileChooser_Ok_Button");
        approveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                approveButtonPerformed();
            }
        });
        // The argument is ignored; the cancel button is taken as the second child of the approve
        // button's parent container.
        JButton cancel = getCancelButton(this.getComponents());
        if (null != cancel) {
            cancel.setText(ResourceManager.getString("COMMON.TXT.CANCEL"));
            if (!(getUI() instanceof UnifyFileChooserUI)) {
                cancel.setMnemonic('C');
            }
            cancel.setName("IsmFileChooser_Cancel_Button");
            UCD.formatMnemonicDisplay(cancel);
            cancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Pairs with the CommonUtil.addComponent call in createDialog, so a cancelled
                    // chooser is unregistered.
                    CommonUtil.removeComponent(IsmFileChooser.this);
                }
            });
        }
        
        // Must run after the UI exists, since it searches the chooser's component tree for the
        // name field.
        setFileNameText(this.getComponents());
    }
    
    /**
     * Listener on the approve button. An empty name with no directory selected shows an error and
     * stops. checkIfFolderValid may throw to abort. In a save dialog limited to files, a name that
     * is an existing directory, such as "C:\data", becomes "C:\data\test.tmp" and isNeedClean is
     * set.
     */
    private void approveButtonPerformed() {
        filenametext.requestFocus();
        if (!isDirectorySelected() && filenametext.getText().trim().equals("")) {
            // Display error message
            DialogUtils.showErrorDialog(parentDialog, ResourceManager.getString("FILE_NAEM_TOO_LONG"));
            return;
        }
        checkIfFolderValid();
        String name = filenametext.getText();
        // 不允许以文件夹名为导出项
        if ((JFileChooser.SAVE_DIALOG == getDialogType()) && (JFileChooser.FILES_ONLY == getFileSelectionMode())) {
            File file = new File(FilePathUtils.filterPath(name));
            if (file.exists() && file.isDirectory()) {
                filenametext.setText(name + File.separator + "test.tmp");
                // isNeedClean标志位表示是否需要在后续approveSelection中清除文本框中新拼接的test.tmp文件名。
                this.isNeedClean = true;
            }
        }
    }
    /**
     * Applies only to a save dialog in directories-only mode. If the typed path names an existing
     * regular file, it shows an error and then throws, so the exception leaves
     * approveButtonPerformed before its remaining steps.
     */
    private void checkIfFolderValid() {
        if ((JFileChooser.SAVE_DIALOG == getDialogType()) && (JFileChooser.DIRECTORIES_ONLY == getFileSelectionMode())) {
            File fileObj = new File(FilePathUtils.filterPath(filenametext.getText().trim()));
            if (fileObj.isFile()) {
                DialogUtils.showErrorDialog(parentDialog, ResourceManager.getString("folder.chooser.invalid"));
                throw new EncapsulatedRuntimeException("Folder choose not valid!,hei hei.");
                
            } 
        }
    }

    
    /**
     * Keeps changefilename tied to focus, so text set by code while the field is unfocused is
     * recorded only through inserts.
     */
    private class FileNameTextFocusListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
             changefilename = true;
        }

        @Override
        public void focusLost(FocusEvent e) {
             changefilename = false;
        }
        
    }
    
    /**
     * Same UI dispatch as in the constructor; returns null for any other UI.
     */
    public JButton getApproveButton() {
        if (getUI() instanceof UnifyFileChooserUI) {
            return ((UnifyFileChooserUI)getUI()).getApproveButton(this);
        } else if (getUI() instanceof IsmFileChooserUI) {
            return ((IsmFileChooserUI)getUI()).getApproveButton(this);
        }
        return null;
    }
    
    public JButton getCancelButton(Component[] allComponents) {
        // Depends on approveButton already being set, as the constructor does before calling this.
        Component[] components = this.approveButton.getParent().getComponents();
        if (components.length > 1 && components[1] instanceof JButton) {
            return (JButton)components[1];
        }
        return null;
    }
    
    /**
     * createDialog
     * 
     * @param parent Component
     * @return JDialog
     */
    @Override
    protected JDialog createDialog(Component parent) {
        // The dialog is kept so later error dialogs have an owner. The chooser is registered with
        // CommonUtil here, and it is removed on windowClosing, on windowClosed, on cancel and on
        // approval.
        parentDialog = super.createDialog(parent);
        parentDialog.setName("IsmFileChooser_Dialog");
        parentDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent windowEvent) {
                super.windowClosing(windowEvent);
                CommonUtil.removeComponent(IsmFileChooser.this);
            }

            @Override
            public void windowClosed(WindowEvent windowEvent) {
                super.windowClosed(windowEvent);
                CommonUtil.removeComponent(IsmFileChooser.this);
            }
        });
        CommonUtil.addComponent(this, parent);
        return parentDialog;
    }
    
    /**
     * 是否选中了目录
     * @return boolean
     */
    public boolean isDirectorySelected() {
        // Only IsmFileChooserUI reports a directory selection. Under any other UI the result is
        // false, so approveButtonPerformed always applies its empty-name check.
        if (getUI() instanceof IsmFileChooserUI) {
            return ((IsmFileChooserUI)getUI()).isDirectorySelected();
        }
        return false;
    }
    
    /**
     * insertUpdate sets the flag before recording, so any insert, including setText on an
     * unfocused field, updates filename; changes and removals are recorded only while the flag is
     * already set.
     */
    private class FileNameTextDocumentListener implements DocumentListener {

        @Override
        public void changedUpdate(DocumentEvent documentEvent) {
            changeFileNameText(documentEvent);
        }

        @Override
        public void insertUpdate(DocumentEvent documentEvent) {
            changefilename = true;
            changeFileNameText(documentEvent);
        }

        @Override
        public void removeUpdate(DocumentEvent documentEvent) {
            changeFileNameText(documentEvent);
        }
        
    }
    
    /**
     * Searches the components of each JPanel for a JTextField, recursing into the sibling array
     * when a child is not one. The break leaves only the inner loop, so several fields can be set
     * up, and filenametext keeps the last one assigned.
     */
    private void setFileNameText (Component[] allComponents) {
        for (Component component : allComponents) {
            if (component instanceof JPanel) {
                Component[] allcomp = ((JComponent) component).getComponents();
                for (Component c : allcomp) {
                    if (c instanceof JTextField) {
                        filenametext = (JTextField) c;
                        filenametext.setName("IsmFileChooser_FileName_Txt");
                        filenametext.addFocusListener(new FileNameTextFocusListener());
                        // The document is replaced before the listener is added, so the listener
                        // sits on the filtering document and not on the UI's original one.
                        filenametext.setDocument(new FileChooserDocument());
                        filenametext.getDocument().addDocumentListener(new FileNameTextDocumentListener());
                        break;
                    } else {
                        setFileNameText(allcomp);
                    }
                }
            }
        }
    }
    
    @SuppressWarnings("checkstyle:AbbreviationAsWordInName")
    private String changeFileNameText(DocumentEvent documentEvent) {
        if (!changefilename) {
            return this.filename;
        } else {
            String txt = "";
            try {
                txt = documentEvent.getDocument().getText(
                        0, documentEvent.getDocument().getLength());
                this.filename = txt;
            } catch (BadLocationException e1) {
                LOGGER.error("", e1);
            }
            return this.filename;
        }
    }
    
    /**
     * 检查文件名长度
     * @param fileNames String
     * @return boolean
     */
    public boolean checkFileNameLenth(String fileNames) {
        String actualFileNames = fileNames;
        if (actualFileNames.contains(".")) {
            int lastPoint = actualFileNames.lastIndexOf(".");
            actualFileNames = actualFileNames.substring(0, lastPoint);
        }
        if (StringUtils.isNotEmpty(actualFileNames)) {
            int lenth = actualFileNames.length();
            if (IsmFileChooser.maxLenth >= lenth) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * 组合文件名
     * @param fileName  文件名
     * @param type 文件后缀类型
     * @return 组合后的文件名
     */
    public String getFileName(String fileName, String type) {
        if (StringUtils.isNotEmpty(fileName)) {
            if (StringUtils.isEmpty(type)) {
                return fileName;
            } 
            Locale locale = ResourceManager.getLocale();
            if (fileName.toLowerCase(locale).endsWith('.' + type.toLowerCase(locale))) {
                return fileName;
            }
            return fileName + '.' + type.toLowerCase(locale);
           
        } else {
            return StringUtils.EMPTY;
        }
    }
    
    /**
     * 根据文件名验证文件是否存在
     * @param dir 目录
     * @param fileName 文件名
     * @return 文件是否存在
     */
    public boolean existedFileName(String dir, String fileName) {
        return CommonUtil.isExistedFile(dir, fileName);
    }
    
    /**
     * approveSelection
     */
    @Override
    public void approveSelection() {
        if (preCheck()) {
            return;
        }
        // 保存默认路径
        saveDefaultDir();
        File[] aFiles = null;
        if (isMultiSelectionEnabled()) {
            aFiles = getSelectedFiles();
        } else {
            aFiles = new File[] {getSelectedFile()};
        }
        
        // The loop stops at the first file for which dealOneFile returns true, whether because an
        // error was shown or because the dialog was approved. A file that passes has already
        // called super.approveSelection inside degradeApproveSelection2.
        for (File aFile : aFiles) {
            if (dealOneFile(aFile)) {
                break;
            }
        }
    }
    
    private boolean dealOneFile(File aFile) {
        String fileName = aFile.getName();
        String canonicalPath = FilePathUtils.getCanonicalPath(aFile);
        // Directory part of the canonical path, with the trailing separator kept. It is cut at the
        // last separator, since the canonical name may differ from the selected name.
        String dir = canonicalPath.substring(0, canonicalPath.lastIndexOf(File.separator) + 1);
        // The limit applies to the selected file's own name, not to the directory path.
        if (!checkFileNameLenth(aFile.getName())) {
            filenametext.setText(filename);
            DialogUtils.showErrorDialog(parentDialog, 
                    ResourceManager.getString("FILE_NAEM_TOO_LONG"));
            return true;
        }
        
        // 如果是设备根目录，则直接关掉对话框
        if (isWindows() && (fileName.endsWith(":") || fileName.endsWith(File.separator))) {
            super.approveSelection();
            
            // 将本控件从所属对话框中去除
            if (null != parentDialog) {
                CommonUtil.removeComponent(this);
            }
            return true;
        }
        // isValidFileName shows its own error dialog, so nothing more is needed here.
        if (!isValidFileName(aFile.getName())) {
            return true;
        }
        
        if (degradeApproveSelection1(dir, aFile)){
            return true;
        }
        
        if (degradeApproveSelection2(dir, aFile)) {
            return true;
        }
        
        // 以上条件验证都通过，继续处理下一个文件
        return false;
    }
    
    /**
     * Returns true to stop approveSelection. Order matters: the pending test.tmp clean-up is
     * handled first, then directories-only mode approves with no further checks, then recorded
     * names containing two backslashes in a row (as in "\\server") or ".." are rejected.
     */
    private boolean preCheck() {
        if (this.isNeedClean) {
            this.filenametext.setText(StringUtils.EMPTY);
            this.isNeedClean = false;
            return true;
        }
        if (JFileChooser.DIRECTORIES_ONLY == getFileSelectionMode()) {
            // 仅选择目录时直接确定
            super.approveSelection();
            if (null != parentDialog) {
                CommonUtil.removeComponent(this);
            }
            return true;
        }
        if (filename.contains("\\\\")) {
            filenametext.setText(filename);
            DialogUtils.showErrorDialog(parentDialog, 
                    ResourceManager.getString("FILE_PATH_INVALID")
                    + filename);
            return true;
        }
        
        if (filename.contains("..")) {
            filenametext.setText(filename);
            DialogUtils.showErrorDialog(parentDialog, 
                    ResourceManager.getString("FILE_PATH_INVALID")
                    + filename);
            return true;
        }
        return false;
    }
    
    /**
     * degradeApproveSelection.
     * @param dir 文件所在目录
     * @param aFile 选中的文件
     * @return 校验失败返回true
     */
    private boolean degradeApproveSelection1(String dir, File aFile) {
        String fullnoblank = aFile.getAbsolutePath().replace(StringUtils.SPACE, StringUtils.EMPTY);
        if (filename.trim().contains(File.separator + File.separator)) {
            filenametext.setText(filename);
            DialogUtils.showErrorDialog(parentDialog, 
                    ResourceManager.getString("FILE_PATH_INVALID")
                    + filename);
            return true;
        }
        if (filename.contains(File.separator)) {
            if (!filename.endsWith(File.separator)) {
                // 在该目录下
                String currentdir = filename.substring(
                        0, filename.lastIndexOf(File.separator));
                String fulldir = fullnoblank.substring(
                        0, fullnoblank.lastIndexOf(File.separator));
                File file = new File(currentdir);
                File fullDirFile = new File(fulldir);
                if (fullnoblank.contains("\\\\")) {
                    filenametext.setText(filename);
                    DialogUtils.showErrorDialog(parentDialog, 
                            ResourceManager.getString("FILE_PATH_INVALID")
                            + filename);
                    return true;
                }
                if (!file.isDirectory() && !fullDirFile.isDirectory()) {
                    filenametext.setText(filename);
                    DialogUtils.showErrorDialog(parentDialog, 
                            ResourceManager.getString("FILE_PATH_INVALID")
                            + filename);
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 验证该目录是否可以创建文件
     * @param dir 目录
     * @return 能否创建文件
     * @throws Throwable 创建文件失败
     */
    public boolean canCreateFile(String dir) throws Throwable {
        File  file = new File(dir + "/test.tmp");
        boolean flag = file.createNewFile();
        // 如果该目录具有创建文件的权限，再将test.tmp文件删除
        if (flag) {
            boolean success = file.delete();
            if (!success) {
                LOGGER.error("Create File test.tmp error.");
            }
        }
        return flag;
    }
    
    /**
     * 保存当前目录以在下次显示的时候恢复最后一次选择的目录
     */
    private void saveDefaultDir() {
        File retFile = super.getSelectedFile();
        
        if (null == retFile) {
            return;
        }
        
        if (retFile.isDirectory()) {
            // 如果选择的是目录，那么就把该目录作为当前目录
            updateStaticDftDir(retFile);
        } else if (retFile.isFile()) {
            defaultDir = retFile.getParent();
        } else {
            // 如果是不存在的文件
            updateStaticDftDir(retFile);
        } 
    }
    
    /**
     * 更新路径
     * @param retFile File
     */
    private static void updateStaticDftDir(File retFile) {
        defaultDir = FilePathUtils.getCanonicalPath(retFile);
    }
   
    
    private boolean isValidFileName(String fileName) {
        boolean isValid = false;
        if (isWindows()) {
            // matches must cover the whole name, and each pattern allows one or more characters
            // outside its excluded set. On Windows the excluded set is | \ / * ? < > " and colon,
            // so "a:b.txt" fails; elsewhere only "/" is excluded. An empty name fails on both.
            isValid = fileName.matches(INVALID_FILENAME_CHAR_REGEX_ON_WINDOWS);
        } else {
            isValid = fileName.matches(INVALID_FILENAME_CHAR_REGEX_ON_LINUX);
        }
        if (isValid) {
            return true;
        } else {
            filenametext.setText(filename);
            String massage = StringUtils.EMPTY;
            if (isWindows()) {
                massage = ResourceManager.getString("INVALID_WINDOWS_FILE_NAME");
            } else {
                massage = ResourceManager.getString("INVALID_LINUX_FILE_NAME");
            }
            DialogUtils.showErrorDialog(parentDialog, 
                    massage);
            return false;
        }
    }
    
    /**
     * setText fires an insert on the document, so filename is updated to this value.
     */
    public void setDefaultFileName(String defaultFileName) {
        filenametext.setText(defaultFileName);
    }
    
    /**
     * With no IsmFileFilter selected, getSelectedFileType returns {""} and every name passes.
     * Otherwise the lowercased name must end with one of the types. Example: types {"xml"}:
     * "a.XML" is true and "a" is false.
     */
    public Boolean withFileType(String fileName) {
        String[] fileTypes = getSelectedFileType();
        if (fileTypes.length == 0) {
            return true;
        }
        for (String fileType:fileTypes) {
            if (fileType == null || "".equals(fileType)) {
                return true;
            }
            if (fileName.toLowerCase(Locale.ENGLISH).endsWith(fileType.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * degradeApproveSelection.
     * @param dir 文件所在目录
     * @param aFile 选中的文件
     * @return 校验失败返回true
     */
    private boolean degradeApproveSelection2(String dir, File aFile) {
        String fileName = aFile.getName();
        boolean exist = existedFileName(dir, fileName);
        boolean withFileType = withFileType(fileName);
        if (!withFileType) {
            exist = existedFileName(dir, fileName + '.' + getSelectedFileType()[0]);
        }
        if (dir.toLowerCase(Locale.getDefault()).contains(networkPath)) {
            exist = false;
        }
        if ((getDialogType() == JFileChooser.SAVE_DIALOG)
                && exist) {
            // display warning message
            WarningDialog warningDalog = DialogUtils.createWarningDialog(parentDialog,
                    ResourceManager.getString("FILE_NAEM_EXISTED"));
            // 未选择确定时返回，不关闭对话框
            if (warningDalog.getValue() != 0) {
                filenametext.setText(filename);
                return true;
            }
        }
        if (getDialogType() == JFileChooser.OPEN_DIALOG
                && (!existedFileName(dir, fileName) 
                        || (!withFileType  && !aFile.isDirectory()))) {
        // display error message
            filenametext.setText(filename);
            DialogUtils.showErrorDialog(parentDialog, 
                    ResourceManager.getString("FILE_PATH_INVALID")
                    + filename);
            return true;
        }
        if (getDialogType() == JFileChooser.SAVE_DIALOG) {
            boolean bCanCreateFile = false;
            try {
                bCanCreateFile = canCreateFile(dir);   
            } catch (Throwable t) {
                // 出现该异常认为验证失败
                filenametext.setText(filename);
                DialogUtils.showErrorDialog(parentDialog, ResourceManager.getString("FILE_PATH_ERROR"));
                return true;
            }
            if (!bCanCreateFile) {
                // 显示错误，该目录不能写入文件
                filenametext.setText(filename);
                DialogUtils.showErrorDialog(parentDialog, 
                        ResourceManager.getString("FILE_PATH_NOT_ACCESS")
                        + filename);
                return true;
            }
        }
        super.approveSelection();
        // 将本控件从所属对话框中去除
        if (null != parentDialog) {
            CommonUtil.removeComponent(this);
        }
        return false;
    }
    
    /**
     * Decides by the path separator, unlike FileChooserDocument, which decides by os.name.
     */
    private boolean isWindows() {
        return File.separatorChar == '\\' ? true : false;
    }

    /**
     * Stores extensions without a leading "." or "*.", so ".xml", "*.xml" and "xml" all become
     * "xml". With a null description the label is the first raw extension plus " files", e.g.
     * "*.xml files", which requires a non-empty array.
     */
    static class IsmFileFilter extends FileFilter {
        private String[] extensions;
        private String description;

        public IsmFileFilter(String ext) {
            this(new String[] { ext }, null);
        }
        

        public IsmFileFilter(String[] exts, String descr) {
            extensions = new String[exts.length];
            for (int i = exts.length - 1; i >= 0; i--) {
                if (exts[i].startsWith(".")) { //$NON-NLS-1$
                    extensions[i] = exts[i].substring(1, exts[i].length());
                } else if (exts[i].startsWith("*.")) { //$NON-NLS-1$
                    extensions[i] = exts[i].substring(2, exts[i].length());
                } else {
                    extensions[i] = exts[i];
                }
            }
            description = (descr == null ? exts[0] + " files" : descr); //$NON-NLS-1$
        }

        public String[] getType() {
            // Returns a copy, so callers cannot change the filter's extensions.
            return null == extensions ? null : extensions.clone();
        }

        @Override
        public boolean accept(File file) {
            if (file == null) {
                return false;
            }

            if (file.isDirectory()) {
                // 目录直接返回，供文件选择框浏览
                return true;
            } else if (extensions == null || extensions.length == 0) {
                // 显示下拉框中选择了所有文件类型
                return true;
            } else {
                // 文件名无效则过滤掉
                if (FileUtils.isFileNameInvalid(file)) {
                    return false;
                }

                // 文件扩展名对比，不区分大小写
                String name = file.getName().toLowerCase(Locale.ENGLISH);
                for (int i = extensions.length - 1; i >= 0; i--) {
                    if ("".equals(extensions[i]) || (extensions[i] == null)) {
                        return true;
                    }
                    String exts = extensions[i].toLowerCase(Locale.ENGLISH);
                    if (name.endsWith("." + exts)) {
                        return true;
                    }
                }
                return false;
            }
        }

        @Override
        public String getDescription() {
            return description;
        }
    }
    
    /**
     * Adds the filter to the choosable list; getSelectedFileType later reads whichever filter is
     * currently selected.
     */
    public void addFileFilter(String[] extentens, String desc) {
        addChoosableFileFilter(new IsmFileFilter(extentens, desc));
    }

    public void setFilenametext(String filenametext) {
        this.filenametext.setText(filenametext);
    }

    /**
     * The default {""} stands for no required type. It is kept when the selected filter is not an
     * IsmFileFilter or has an empty extension list.
     */
    public String[] getSelectedFileType() {
        String[] filetype = {""};
        FileFilter filter = getFileFilter();
        if (null != filter && filter instanceof IsmFileFilter) {
            String[] type = ((IsmFileFilter)getFileFilter()).getType();
            
            if (null == type) {
                throw new NullPointerException();
            }
            if (type.length > 0) {
                filetype = type;
            }
        } 
        return filetype;
    }
    
    /**
     * An insert containing any refused character is dropped whole and without notice, so pasting
     * "a*b" inserts nothing. On systems whose name contains "window", "/" is refused; elsewhere
     * "\" is refused.
     */
    private class FileChooserDocument extends PlainDocument {
        
        private static final long serialVersionUID = 1L;

        @Override
        public void insertString(int offs, String str, AttributeSet attributeSet) 
            throws BadLocationException {
            if (!checkStr(str)) { 
                return;
            }
            super.insertString(offs, str, attributeSet);
        }

        /**
         * 检查输入的字符串是否允许插入
         * @param str 输入的字符串
         * @return 允许插入返回true
         */
        private boolean checkStr(String str) {
            // 总是拒绝: * ? < > |
            // Windows 另拒绝: /，其他系统另拒绝: \
            
            if (str.contains("*") 
                    || str.contains("?")
                    || str.contains("<")
                    || str.contains(">")
                    || str.contains("|")) {
                return false;
            } else {
                Locale locale = ResourceManager.getLocale();
                if (os.toLowerCase(locale).contains("window")) {
                    if (str.contains("/")) {
                        return false;
                    }
                } else {
                    if (str.contains("\\")) {
                        return false;
                    }
                }
            }
            return true;
        }
    }
    
    
    public static int getMaxLength() {
        return maxLenth;
    }
    
    
    /**
     * 文件类型
     */
    public enum FileType {
        /**
         * CONF 文件 
         */
        CONF, 
        /**
         * RUNNING 文件
         */
        RUNNING, 
        /**
         * LICENSE文件 
         */
        LICENSE, 
        /**
         * 设备信息文件
         */
        COLLECTION_INFO
    }
    /**
     * 获取默认导出的文件名
     * @param deviceID 设备ID
     * @param fileType 文件类型
     * @return 文件名
     */
    public String getDefaultFileName(String deviceID, FileType fileType) {
        StringBuffer defaultFileName = new StringBuffer();
        defaultFileName.append(deviceID);
        defaultFileName.append('_');
        if (fileType == FileType.CONF) {
            defaultFileName.append(FileType.CONF);
        } else if (fileType == FileType.RUNNING) {
            defaultFileName.append(FileType.RUNNING);
        } else if (fileType == FileType.LICENSE) {
            defaultFileName.append(FileType.LICENSE);
        }
        
        return defaultFileName.toString();
    }
    
    /**
     * 添加改变目录监听事件
     * @param fileSelectionMode
     */
    public void addDirChangeListener(int fileSelectionMode) {
        if (fileSelectionMode != JFileChooser.FILES_ONLY) {
            return;
        }
        this.addPropertyChangeListener(
                evt -> {
                    if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(evt.getPropertyName())) {
                        setFilenametext(StringUtils.EMPTY);                      
                    }
                });
    }
}
