/*
 * Modal dialog for picking a directory, either by selecting a node in an IsmFileTree or by typing
 * a path into a text field. The two inputs cancel each other out: a key release clears the tree
 * selection and the enable flag, and a tree selection overwrites the text and clears the isPast
 * flag. Confirm closes the dialog only when one of the two flags is set; otherwise it shows an
 * error. After the modal dialog returns, callers read getSelectFile or getPastFile depending on
 * which input was used. The static showDialog is a separate route that uses a directory-only
 * IsmFileChooser instead.
 */
package com.huawei.ism.ui.swing;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.ui.swing.dialog.CommonDialog;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.util.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;

public class IsmDirChooser extends CommonDialog implements TreeSelectionListener,ActionListener{
	private static final long serialVersionUID = 1L;
    /**
     * 树中选择的目录是否可用
     */
    private boolean enable = false;
    
    /**
     * 输入的路径是否有效
     */
    private boolean isPast = false;
    
    /**
     * file tree
     */
    private IsmFileTree fileTree = new IsmFileTree();
    /**
     * 文本结果填充
     */
    private JTextField textResult;
    
    /**
     * 文本框输入路径对应的文件
     */
    private File pastFile = null;
	
	/**
	 * construction
	 * @param parent Frame
	 * @param title String
	 */
    public IsmDirChooser(Frame parent,String title)
    {
        // The title argument is not used here; the component tree is built first, then sized to
        // 400 by 400 and packed again.
        super(parent);
        initComponents();
        setModal(true);
        setPreferredSize(new Dimension(400, 400));
        pack();
        setResizable(false);
    }
    
    /**
     * construction
     * @param parent JDialog
     * @param title String
     */
    public IsmDirChooser(JDialog parent,String title)
    {
        // Same setup as the Frame constructor, but the dialog is narrower, at 300 by 400.
        super(parent);
        initComponents();
        setModal(true);
        setPreferredSize(new Dimension(300, 400));
        pack();
        setResizable(false);
    }
    
    /**
     * 显示dialog
     * @param parent Component
     * @param title String
     * @return File
     */
    public static File showDialog(Component parent, String title)
    {
        // Independent of any IsmDirChooser instance; it returns the approved directory, or null
        // when the chooser is cancelled or closed.
        JFileChooser chooser = new IsmFileChooser(title);
        chooser.setAcceptAllFileFilterUsed(false);

        chooser.addChoosableFileFilter(new FileFilter(){
            
            /**
             * 过滤文件
             * {@inheritDoc}
             */
            public boolean accept(File file)
            {
    
                // Only directories pass the filter, so plain files never appear in the chooser's
                // list.
                if (file.isDirectory())
                {
                    return true;
                }
                return false;
            }
            
            /**
             * getDescription
             * @return String
             */
            public String getDescription()
            {
            
                return ResourceManager.getString("COMMON_DIR_CHOOSER_DESC");
            }
        });
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showSaveDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            return chooser.getSelectedFile();
        }
        else
        {
            return null;
        }
    }
	@Override
	protected void setDisplayPanel(JComponent displayPanel,
			String message) {
        // Stacks the message panel above the supplied content with a 10-pixel gap, then hands the
        // combined panel to the one-argument setDisplayPanel inherited from CommonDialog.
        JPanel upPanel = new JPanel();
        upPanel.setLayout(new BoxLayout(upPanel, BoxLayout.Y_AXIS));
        JPanel panel = getInfoPanel(message);
        Box box = Box.createHorizontalBox();

        box.add(panel);
        
        //限制其横向拉伸
        box.add(Box.createHorizontalStrut(4000));
        upPanel.add(box);
        upPanel.add(Box.createVerticalStrut(10));
        upPanel.add(displayPanel);
        setDisplayPanel(upPanel);
	}
	
	/**
     * 初始化界面组件
     */
    private void initComponents(){
        //遍历filetree
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JScrollPane ismScrollPane = new JScrollPane(fileTree);
        panel.add(ismScrollPane);
        panel.add(Box.createVerticalStrut(12));
        
        JPanel foldPanel = new JPanel();
        foldPanel.setLayout(new BoxLayout(foldPanel, BoxLayout.X_AXIS));
        JLabel textLabel = new JLabel(ResourceManager.getString("FOLDER_NAME_TIP") + ":");
        textResult = new JTextField();
        //获取文件名后的事件
        textResult.addKeyListener(new KeyAdapter(){
            
            /**
             * 按键释放
             */
            public void keyReleased(KeyEvent e){
                
                String path =  textResult.getText();
                // pastFile is rebuilt on every key release from the sanitized text, so it always
                // reflects the latest keystroke, even while that text is not yet a valid
                // directory.
                pastFile = new File(FilePathUtils.filterPath(Utils.fixFotifyPathManipulation(path)));
                // Dropping the tree selection and enable makes the typed path the only candidate
                // for confirm.
                fileTree.removeSelectionPath(fileTree.getSelectionPath());
                enable = false;
                
                // A null canonical path, or one ending in a dot, is rejected before the directory
                // check, so such input leaves isPast false even if it resolves to an existing
                // directory.
                if (null == FilePathUtils.getCanonicalPath(pastFile) || FilePathUtils.getCanonicalPath(pastFile).endsWith("."))
                {
                    isPast = false;
                    
                    return;
                }
                // A path that does not exist, or that names a regular file, fails this check and
                // leaves confirm blocked.
                if (pastFile.isDirectory())
                {
                    isPast = true;
                }
                else
                {
                    isPast = false;
                }
                return;
            }
        });
        
        foldPanel.add(textLabel);
        foldPanel.add(Box.createHorizontalStrut(12));
        foldPanel.add(textResult);
        panel.add(foldPanel);
        //文件树选择监听事件
        fileTree.addTreeSelectionListener(this);
        getApplyButton().setVisible(false);
        getHelpButton().setVisible(false);
        setDisplayPanel(panel, ResourceManager.getString("FOLDER_TOP_TIP"));

        pack();
    }
    
	@Override
	//点击确定按钮事件
	protected void confirmButtonMouseClicked(ActionEvent evt) {
        // dispose ends the modal wait, so the constructor's caller resumes and can read the chosen
        // file.
        if (enable || isPast)
        {
            dispose();
        }
        else
        {
        	CommonDialog dialog = this;
            DialogUtils.showErrorDialog(dialog, ResourceManager.getString("DIR_ERROR"));
        }
	}

	@Override
	protected void cancelButtonMouseClicked(ActionEvent evt) {
		// Only enable is cleared; pastFile and isPast keep whatever the text field last produced.
		enable = false;
		dispose();
	}
   
    /**
     * 文件树选择变化
     */
    public void valueChanged(TreeSelectionEvent evt){
        File selectFile = fileTree.getSelectFile();
        
        enable = (selectFile != null);
        // enable becomes true only for a non-null selection that FILESYSTEM_VIEW reports as a real
        // file-system entry. For example, a virtual container node fails this check.
        enable = enable && IsmFileTree.FILESYSTEM_VIEW.isFileSystem(selectFile);
        
        if (null != selectFile && IsmFileTree.FILESYSTEM_VIEW.isDrive(selectFile))
        {
            // Drives get an extra requirement that they be writable, so a read-only drive cannot
            // be confirmed.
            enable = enable && selectFile.canWrite();
        }
        if (null != selectFile)
        {
            // The text field shows the display name, not the full path. Setting the text
            // programmatically does not fire keyReleased, so pastFile is left as it was.
            textResult.setText(IsmFileTree.FILESYSTEM_VIEW.getSystemDisplayName(selectFile));
            isPast = false;
        }
    }
	
	/**
	 * 获取filetree组件
	 * @return IsmFileTree
	 */
    public IsmFileTree getFileTree(){
        return fileTree;
    }
    
    /**
     * 获取选择的文件
     * @return File
     */
    public File getSelectFile(){
        // After the user types in the text field, the tree selection has been removed, so callers
        // must check getPastFile in that case.
        return fileTree.getSelectFile();
    }
	@Override
	public void actionPerformed(ActionEvent actionEvent) {}
	
    /**
     * 获取文本框输入路径对应的文件
     * @return File
     */
    public File getPastFile()
	{
		// Stays null until the first key release in the text field.
		return pastFile;
	}
}
