/*
 * Shows Swing file dialogs for opening files, saving to a path, multi-selection and scanning a
 * chosen directory, and checks every chosen path before returning it. Each public entry point puts
 * the title, filter description and a path key into a string map. It then hands off to
 * getSelectFiles, getSelectDictionaryFiles or getSaveFilePath. Those methods read the last path
 * saved under that key in HibernateContainer.getInstance() to pick the starting directory, build
 * and show an IsmFileChooser, and reject network paths, double spaces, "network shortcuts" paths,
 * over-long paths and, in directory mode, unwritable directories. They save the accepted path back
 * under the same key. Files that fail the type check or exceed 20 GiB are dropped and listed
 * together in one error table by showTips; the directory scan shares its running state through one
 * DictionaryPara object.
 */
package com.huawei.ism.tool.obase.filechooser;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.FileUtils;
import com.huawei.ism.tool.file.FileTypeUtils;
import com.huawei.ism.tool.file.SecurityUtils;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.obase.entity.DictionaryPara;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.utils.CollectionUtil;
import com.huawei.ism.tool.obase.utils.FileChooserWrapper;
import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.ui.swing.IsmFileChooser;
import com.huawei.ism.ui.swing.dialog.DialogUtils;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JFileChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 工具文件选择类
 */

public final class ToolFileChooser
{
    
    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger( ToolFileChooser.class );
    
    /**
     * 默认选中文件的参数键
     */
    public static final String SELECTED_FILE = "SelectedFile";
    
    /**
     * 对话框标题的参数键
     */
    public static final String KEY_TITLE = "title";
    
    /**
     * 标识一次记录
     */
    public static final String KEY_PATH_ID = "PathId";
    
    /**
     * 选择的文件说明
     */
    public static final String KEY_DESC = "description";
    
    /**
     * 路径最大长度
     */
    private static final int MAX_PATH_LENGTH = 200;
    
    /**
     * 文件夹嵌套递归层数
     */
    private static final int RECURSION_DEPTH = 5;
    
    /**
     * 日志对象
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger( ToolFileChooser.class );
    
    /**
     * 网络路径
     */
    private static final String NETWORKPATH = "network shortcuts";
    
    /**
     * 限定文件大小20G字节限制
     */
    private static final long SIZE_20GB = 1024 * 1024 * 20L * 1024L;
    
    /**
     * 系统换行符
     */
    private static final String LINESEPARATOR = System.lineSeparator();
    
    /**
     * 私有构造方法
     */
    private ToolFileChooser()
    {
        
    }
    
    /**
     * 获取对应目录条件的选择文件框
     *  @param title 标题
     *  @param defaultPath 默认路径
     *  @param description 文件类型说明
     *  @param exts 文件扩展名
     *  @param multiSel 是否多选
     *  @return 文件选择框
     */
    public static IsmFileChooser createIsmFileChooser( String title, String defaultPath, String description,
        String[] exts, boolean multiSel )
    {
        // The accept-all filter is turned off, so the dialog offers only the filters added below.
        IsmFileChooser fileChooser = new IsmFileChooser( title );
        fileChooser.setMultiSelectionEnabled( multiSel );
        fileChooser.setAcceptAllFileFilterUsed( false );
        
        // Pauses 50 ms before the starting directory is set; an interrupt during the pause is
        // logged and the thread's interrupt flag is set again.
        sleep50ms();
        // A stored path that is not an existing directory opens its parent instead: "D:\pkg\a.zip"
        // starts the dialog in "D:\pkg".
        if ( !StringUtils.isNULLStr( defaultPath ) )
        {
            File defaultPackagePath = new File( defaultPath );
            fileChooser.setCurrentDirectory( defaultPackagePath.isDirectory() ? defaultPackagePath
                : defaultPackagePath.getParentFile() );
        }
        else
        {
            // A null directory makes JFileChooser fall back to the user's default directory.
            fileChooser.setCurrentDirectory( null );
        }
        fileChooser.addFileFilter( exts, description );
        return fileChooser;
    }
    
    /**
     * 获取对应目录条件的选择文件框
     *  @param title 标题
     *  @param defaultPath 默认路径
     *  @param fileFilterTypeMap 文件过滤条件
     *  @param multiSel 是否多选
     *  @return 文件选择框
     */
    public static IsmFileChooser createIsmFileChooser( String title, String defaultPath,
        LinkedHashMap<String, String[]> fileFilterTypeMap, boolean multiSel )
    {
        // Keys come out in the LinkedHashMap's insertion order, so the first entry becomes the
        // first filter. An empty map makes keys[0] throw ArrayIndexOutOfBoundsException;
        // getIsmFileChooser calls this only with a non-empty map.
        String[] keys = new String[fileFilterTypeMap.size()];
        fileFilterTypeMap.keySet().toArray( keys );
        String description = keys[0];
        String[] exts = fileFilterTypeMap.get( description );
        IsmFileChooser chooser = createIsmFileChooser( title, defaultPath, description, exts, multiSel );
        // Every entry after the first is added as an extra filter, in insertion order.
        for ( int i = 1; i < keys.length; i++ )
        {
            description = keys[i];
            exts = fileFilterTypeMap.get( description );
            chooser.addFileFilter( exts, description );
        }
        return chooser;
    }
    
    /**
     * 选择文件,方法重载
     *  @param parent 界面父类
     *  @param title 对话框标题
     *  @param exts 文件扩展名
     *  @param defaultPathId 默认路径id
     *  @param description 描述
     *  @param fileSelectionMode 文件选择模式
     *  @return 文件对象
     */
    public static File selectFile( Window parent, String title, String[] exts, String defaultPathId,
        String description, int fileSelectionMode )
    {
        // 扩展参数
        Map<String, String> extParams = new HashMap<String, String>();
        extParams.put( ToolFileChooser.KEY_TITLE, title );
        extParams.put( ToolFileChooser.KEY_PATH_ID, defaultPathId );
        extParams.put( ToolFileChooser.KEY_DESC, description );
        // Passes false for isOpenDialog, so this overload shows a save dialog with single
        // selection.
        return selectFile( parent, exts, fileSelectionMode, false, extParams );
    }
    
    /**
     *  方法重载，支持选择文件和目录
     *  @param parent 界面父类
     *  @param exts 文件扩展名
     *  @param fileSelectionMode 文件选择模式
     *  @param title 对话框标题
     *  @param filterDesc 文件过滤器描述
     *  @param selectedFile 选择的文件 为非空，打开时显示这个文件
     *  @return 文件对象
     */
    public static File selectSaveFile( Window parent, String[] exts, int fileSelectionMode, String title,
        String filterDesc, String selectedFile )
    {
        Map<String, String> extPrams = new HashMap<>();
        boolean isOpenDialog = false;
        // The path key comes from the call site, so each place in the program that calls
        // selectSaveFile remembers its own last directory.
        String uniqueId = getSaveUniqueId();
        extPrams.put( ToolFileChooser.KEY_PATH_ID, uniqueId );
        extPrams.put( ToolFileChooser.KEY_DESC, filterDesc );
        extPrams.put( ToolFileChooser.KEY_TITLE, title );
        // When non-null, the chooser pre-selects this file in setIsmFileChooser.
        extPrams.put( SELECTED_FILE, selectedFile );
        return selectFile( parent, exts, fileSelectionMode, isOpenDialog, extPrams );
    }
    
    /**
     *  方法重载，支持选择文件和目录
     *  @param parent 界面父类
     *  @param exts 文件扩展名
     *  @param fileSelectionMode 文件选择模式
     *  @param title 对话框标题
     *  @param filterDesc 文件过滤器描述
     *  @return 文件对象
     */
    public static File selectFile( Window parent, String[] exts, int fileSelectionMode, String title, String filterDesc )
    {
        Map<String, String> extPrams = new HashMap<>();
        // Same map as selectSaveFile, but the dialog opens as an open dialog and no file is
        // pre-selected.
        boolean isOpenDialog = true;
        String uniqueId = getSaveUniqueId();
        extPrams.put( ToolFileChooser.KEY_PATH_ID, uniqueId );
        extPrams.put( ToolFileChooser.KEY_DESC, filterDesc );
        extPrams.put( ToolFileChooser.KEY_TITLE, title );
        return selectFile( parent, exts, fileSelectionMode, isOpenDialog, extPrams );
    }
    
    /**
     *  方法重载，支持选择文件和目录
     *  @param parent 界面父类
     *  @param exts 文件扩展名
     *  @param fileSelectionMode 文件选择模式
     *  @param title 对话框标题
     *  @param filterDesc 文件过滤器描述
     *  @return 文件列表集合
     */
    public static List<File> selectFileMultiSel( Window parent, String[] exts, int fileSelectionMode, String title,
        String filterDesc )
    {
        Map<String, String> extPrams = new HashMap<>();
        boolean isOpenDialog = true;
        // getSaveUniqueId must be called directly from a public entry point like this one; an
        // extra call level would shift the stack frame it reads and change the key.
        final String uniqueId = getSaveUniqueId();
        extPrams.put( ToolFileChooser.KEY_PATH_ID, uniqueId );
        extPrams.put( ToolFileChooser.KEY_DESC, filterDesc );
        extPrams.put( ToolFileChooser.KEY_TITLE, title );
        // Calls getSelectFiles directly with multiSel true, so every approved file is returned,
        // not only the first.
        return getSelectFiles( parent, exts, fileSelectionMode, isOpenDialog, extPrams, true );
    }
    
    /**
     * 根据调用方的类名、方法名和行号生成路径记录标识
     */
    private static String getSaveUniqueId()
    {
        // Frame 0 is getStackTrace, frame 1 is this method and frame 2 is the public overload, so
        // frame 3 is that overload's caller. For example, "com.x.Export" + "run" + 42 gives
        // "com.x.Exportrun42".
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String classname = elements[3].getClassName();
        String methodName = elements[3].getMethodName();
        int lineNum = elements[3].getLineNumber();
        return classname + methodName + lineNum;
    }
    
    /**
     *  方法重载，支持选择文件和目录
     *  @param parent 界面父类
     *  @param exts 文件扩展名
     *  @param fileSelectionMode 文件选择模式
     *  @param extPrams 扩展参数
     *  @return 文件对象
     */
    public static File selectFile( Window parent, String[] exts, int fileSelectionMode, Map<String, String> extPrams )
    {
        // A null map is replaced with an empty one, which gives a save dialog with no title,
        // description or path key.
        extPrams = extPrams == null ? new HashMap<String, String>() : extPrams;
        // The dialog is an open dialog only when the map holds exactly the string "true" under
        // "isOpenDialog".
        boolean isOpenDialog = "true".equals( extPrams.get( "isOpenDialog" ) );
        // Open mode is taken only when the map holds exactly the string "true" under
        // "isOpenDialog"; any other value, or none, shows a save dialog.
        return selectFile( parent, exts, fileSelectionMode, isOpenDialog, extPrams );
    }
    
    /**
     * 选择文件方法
     *  @param parent 父控件
     *  @param exts 文件扩展名
     *  @param fileSelectionMode 文件选择模式
     *  @param isOpenDialog 是否为打开对话框
     *  @param extPrams 扩展参数
     *  @return 文件对象
     */
    public static File selectFile( Window parent, String[] exts, int fileSelectionMode, boolean isOpenDialog,
        Map<String, String> extPrams )
    {
        // Returns null when the dialog is cancelled or the chosen file fails any check; otherwise
        // returns the single selected file.
        List<File> files = getSelectFiles( parent, exts, fileSelectionMode, isOpenDialog, extPrams, false );
        if ( files == null || files.isEmpty() )
        {
            return null;
        }
        return files.get( 0 );
    }
    
    /**
     * 获取单位M的大小字符串
     * 
     *  @param file 文件对象
     *  @return 获取文件长度[大小M]字符串
     */
    public static String getFileSize( File file )
    {
        // A missing path or a directory gives "0" rather than a formatted size.
        String size = "";
        if ( !file.exists() || !file.isFile() )
        {
            size = "0";
        }
        else
        {
            long fileSize = file.length();
            // The "#.00" pattern keeps two decimals but no leading zero: 3670016 bytes gives
            // "3.50", while 524288 bytes gives ".50".
            DecimalFormat df = new DecimalFormat( "#.00" );
            
            // 创建一个DecimalFormatSymbols对象，用于指定小数点为英文格式
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            // Only the decimal separator is pinned to '.', so the output does not switch to ','
            // under locales that use a decimal comma.
            symbols.setDecimalSeparator( '.' ); // 设置小数点为英文格式
            df.setDecimalFormatSymbols( symbols );
            size = df.format( (double) fileSize / 1048576 );
        }
        return size;
    }
    
    /**
     * An open dialog with multi-selection, using one filter built from exts and description.
     */
    public static List<File> selectFiles( Window parent, String title, String[] exts, String defaultPathId,
        String description, int fileSelectionMode )
    {
        Map<String, String> extParams = new HashMap<String, String>();
        extParams.put( ToolFileChooser.KEY_TITLE, title );
        extParams.put( ToolFileChooser.KEY_PATH_ID, defaultPathId );
        extParams.put( ToolFileChooser.KEY_DESC, description );
        return getSelectFiles( parent, exts, fileSelectionMode, true, extParams, true );
    }
    
    /**
     * 选择文件,方法重载
     *  @param parent 父控件
     *  @param title 对话框标题
     *  @param defaultPathId 默认路径id即标识
     *  @param fileSelectionMode 文件选择模式
     *  @param multiSel 是否多选
     *  @param multFileFilterTypeMap 文件类型
     *  @return 返回文件列表
     */
    public static List<File> selectFiles( Window parent, String title, String defaultPathId, int fileSelectionMode,
        boolean multiSel, LinkedHashMap<String, String[]> multFileFilterTypeMap )
    { // 扩展参数
        Map<String, String> extParams = new HashMap<String, String>();
        extParams.put( ToolFileChooser.KEY_TITLE, title );
        extParams.put( ToolFileChooser.KEY_PATH_ID, defaultPathId );
        boolean isOpenDialog = true;
        // This placeholder extension array is used only when the map is null or empty; otherwise
        // the filters come from the map.
        String[] exts = new String[] {""};
        return getSelectFiles( parent, exts, fileSelectionMode, isOpenDialog, extParams, multiSel, multFileFilterTypeMap );
    }
    
    private static List<File> getSelectFiles( Window parent, String[] exts, int fileSelectionMode, boolean isOpenDialog,
        Map<String, String> extPrams, boolean multiSel )
    {
        // A null filter map makes getIsmFileChooser build the filter from exts and the KEY_DESC
        // value.
        return getSelectFiles( parent, exts, fileSelectionMode, isOpenDialog, extPrams, multiSel, null );
    }
    
    /**
     * 获取选择文件方法
     *  @param parent 父控件
     *  @param exts 文件扩展名
     *  @param fileSelectionMode 文件选择模式
     *  @param isOpenDialog 是否为打开对话框
     *  @param extPrams 扩展参数
     *  @param multiSel 是否多选
     *  @param fileTypeMap 文件类型
     *  @return  获取文件列表
     */
    private static List<File> getSelectFiles( Window parent, String[] exts, int fileSelectionMode, boolean isOpenDialog,
        Map<String, String> extPrams, boolean multiSel, LinkedHashMap<String, String[]> fileTypeMap )
    {
        // 获取默认路径，有可能为空
        Object defaultPathObj = HibernateContainer.getInstance().get( extPrams.get( ToolFileChooser.KEY_PATH_ID ) );
        // Null when nothing has been saved yet under this path key, which makes the dialog start
        // in the default directory.
        final String defaultPath = defaultPathObj != null ? defaultPathObj.toString() : null;
        log.info( String.format( "read filechooser default path: %s --> %s", defaultPathObj, defaultPath ) );
        // 生成选择文件框，根据条件是否多选，显示目录文件
        final IsmFileChooser chooser = getIsmFileChooser( exts, extPrams, multiSel, fileTypeMap, defaultPath );
        // 设置需要选择的文件和过滤其的描述属性内容以及监听对象
        setIsmFileChooser( fileSelectionMode, extPrams, chooser );
        
        // Mode and multi-selection are set again after wrapping, so these final values are the
        // ones the dialog uses.
        FileChooserWrapper.wrapper( chooser );
        FileChooserWrapper.setDefaultFileName( "", chooser, true );
        chooser.setFileSelectionMode( fileSelectionMode );
        chooser.setMultiSelectionEnabled( multiSel );

        
        // The two builders collect rejected file names, each followed by the line separator;
        // showTips later splits them back into rows.
        List<File> filelist = new ArrayList<>();
        StringBuilder failFileNames = new StringBuilder();
        StringBuilder exceededFileNames = new StringBuilder();
        int showResult = getShowResult( parent, isOpenDialog, chooser );
        if ( showResult == JFileChooser.APPROVE_OPTION )
        {
            File[] aFiles = null;
            if ( multiSel )
            {
                aFiles = chooser.getSelectedFiles();
            }
            else
            {
                aFiles = new File[] {chooser.getSelectedFile()};
            }

            // An approved multi-selection with no files returns right away, without tips.
            if ( aFiles.length == 0 )
            {
                return Collections.emptyList();
            }
            
            String path = "";
            // A path or location error on any one file discards the whole selection, including
            // files already accepted, and returns before showTips runs.
            for ( File aFile : aFiles )
            {
                // 对文件或文件夹名称属性的校验
                path = getAFilePath( parent, aFile );
                if ( null == path )
                {
                    return Collections.emptyList();
                }
                // 校验是否为网络路径、是否超过路径长度限制、目录是否可写等
                if ( checkPath( parent, fileSelectionMode, path ) )
                {
                    return Collections.emptyList();
                }
                

                // The path is saved for every file in the loop, so after a multi-selection the
                // last file's path becomes the next starting point. Because it is a file path, the
                // next dialog opens in that file's parent directory.
                printLog( extPrams, path );
                HibernateContainer.getInstance().put( extPrams.get( ToolFileChooser.KEY_PATH_ID ), path );
               
                // Both checks always run, with no short-circuit, so one file can appear in both
                // the type list and the size list.
                boolean isMismatchRes = isMismatch( failFileNames, path, aFile );
                boolean isExceedSizeRes = isExceedSize( exceededFileNames, aFile );
                if ( !isMismatchRes && !isExceedSizeRes ) 
                {
                    filelist.add( aFile );
                }
            }
        }
        // Also runs after a cancel; empty builders then produce no dialog.
        showTips( parent, failFileNames, exceededFileNames );
        if ( !filelist.isEmpty() )
        {
            return filelist;
        }
        // The empty list returned here is immutable, unlike the filled list above.
        return Collections.emptyList();
    }
    
    /**
     * 按照所需选型选择所有特定扩展名的文件
     * @param dictionaryPara 字典对象
     * @return List<File>
     */
    public static List<File> selectDictionary( DictionaryPara dictionaryPara )
        throws IOException
    {
        Map<String, String> extParams = new HashMap<String, String>();
        extParams.put( ToolFileChooser.KEY_TITLE, dictionaryPara.getTitle() );
        extParams.put( ToolFileChooser.KEY_PATH_ID, dictionaryPara.getDefaultPathId() );
        extParams.put( ToolFileChooser.KEY_DESC, dictionaryPara.getDescription() );
        // The title, path key and description come from dictionaryPara; the parent window,
        // extensions and mode are passed on as they are.
        return getSelectDictionaryFiles( dictionaryPara.getParent(), dictionaryPara.getExts(),
            dictionaryPara.getFileSelectionMode(), extParams );
    }
    
    /**
     * 按照所需选型选择所有特定扩展名的文件
     *  @param parent 界面父类
     *  @param exts 文件扩展名
     *  @param fileSelectionMode 文件选择模式
     *  @param extPrams 扩展参数
     *  @return 获取到了的文件列表
     *  @throws IOException 输入输出异常
     */
    static List<File> getSelectDictionaryFiles( Window parent, String[] exts, int fileSelectionMode,
        Map<String, String> extPrams )
        throws IOException
    {
        // 获取默认路径，有可能为空
        final String defaultPath = getSelectDictionaryPath( extPrams );
        // 生成选择文件框，根据条件是否多选，显示目录文件
        final IsmFileChooser chooser = getDictionaryChooser( exts, extPrams, defaultPath, fileSelectionMode );
        // A fresh DictionaryPara holds the scan state; getFilteredFiles fills it so the failure
        // lists can be read back afterwards.
        DictionaryPara dictionaryPara = new DictionaryPara();
        List<File> filteredFiles = getFilteredFiles( parent, chooser, extPrams, exts, dictionaryPara );
        // Failure tips appear only when at least one file was accepted. When none was,
        // getFilteredFiles has already shown its empty-list message instead.
        if ( !CollectionUtil.isEmpty( filteredFiles ) )
        {
            // 提示不满足的文件等
            showTips( parent, dictionaryPara.getFailFileNames(), dictionaryPara.getExceededFileNames() );
        }
        return filteredFiles;
    }
    
    static String getSelectDictionaryPath( Map<String, String> extPrams )
    {
        Object defaultPathObj = HibernateContainer.getInstance().get( extPrams.get( ToolFileChooser.KEY_PATH_ID ) );
        String defaultPath = defaultPathObj != null ? defaultPathObj.toString() : null;
        // Unlike getSelectFiles, this logs the path key rather than the stored object.
        log.info( String.format( "read filechooser default path: %s --> %s", extPrams.get( ToolFileChooser.KEY_PATH_ID ),
            defaultPath ) );
        return defaultPath;
    }
    
    private static IsmFileChooser getDictionaryChooser( String[] exts, Map<String, String> extPrams, String defaultPath,
        int fileSelectionMode )
    {
        // Always single selection, with no filter map, so the filter is built from exts and the
        // KEY_DESC value.
        boolean isMultiSel = false;
        LinkedHashMap<String, String[]> fileTypeMap = null;
        IsmFileChooser chooser = getIsmFileChooser( exts, extPrams, isMultiSel, fileTypeMap, defaultPath );
        setIsmFileChooser( fileSelectionMode, extPrams, chooser );
        
        FileChooserWrapper.wrapper( chooser );
        FileChooserWrapper.setDefaultFileName( "", chooser, true );
        chooser.setFileSelectionMode( fileSelectionMode );
        chooser.setMultiSelectionEnabled( isMultiSel );
        return chooser;
    }
    
    /**
     *  获取过滤后的文件列表
     *  @param parent 界面父类
     *  @param chooser 文件搜索器
     *  @param extPrams 扩展参数
     *  @param exts 文件类型列表
     *  @param dictionaryPara 字典对象
     *  @return 获取文件列表
     *  @throws IOException 输入输出异常
     */
    static List<File> getFilteredFiles( Window parent, IsmFileChooser chooser, Map<String, String> extPrams,
        String[] exts, DictionaryPara dictionaryPara )
        throws IOException
    {
        StringBuilder failFileNames = new StringBuilder();
        StringBuilder exceededFileNames = new StringBuilder();
        List<File> filelist = new ArrayList<>();
        boolean isOpenDialog = true;
        // The dialog opens as an open dialog; a cancel skips the scan and returns the empty list.
        if ( getShowResult( parent, isOpenDialog, chooser ) == JFileChooser.APPROVE_OPTION )
        {
            // 由于此类方法只支持选择目录，此时返回的文件对象就是目录
            // 文件夹遍历获取文件路径集合
            String selectedDirectory = FilePathUtils.getCanonicalPath( chooser.getSelectedFile() );
            // 将选择的目录路径保存起来
            HibernateContainer.getInstance().put( extPrams.get( ToolFileChooser.KEY_PATH_ID ), selectedDirectory );
            dictionaryPara.setParent( parent );
            dictionaryPara.setExtslist( Arrays.asList( exts ) );
            dictionaryPara.setExtParams( extPrams );
            dictionaryPara.setFailFileNames( failFileNames );
            dictionaryPara.setExceededFileNames( exceededFileNames );
            dictionaryPara.setDirectoryPath( selectedDirectory );
            dictionaryPara.setFilelist( filelist );
            // The scan starts at depth 0 and adds into the filelist and builders created above.
            dictionaryPara.setDepth( 0 );
            scanDictionary( dictionaryPara );
            // A single directory longer than MAX_PATH_LENGTH anywhere in the tree discards every
            // file found, after showing that path in the message.
            if ( dictionaryPara.isPathLengthError() )
            {
                DialogUtils.showInfoDialog( parent, ResourceUtil.getStringWithParams(
                    "dictionarychooser.prompt.path.max.length.diy", dictionaryPara.getErrorPathStr(), MAX_PATH_LENGTH ) );
                return Collections.emptyList();
            }
            if ( CollectionUtil.isEmpty( filelist ) )
            {
                DialogUtils.showInfoDialog( parent,
                    ResourceUtil.getString( "file.upload.scan.dictionary.get.empty.list" ) );
            }
        }
        return filelist;
    }
    
    /**
     * 递归扫描目录
     *  @param dictionaryPara 字段方法的参数
     *  @return 文件列表集合
     *  @throws IOException ioException
     */
    static List<File> scanDictionary( DictionaryPara dictionaryPara )
        throws IOException
    {
        // 防止递归栈溢出，最深到五层
        final int depth = dictionaryPara.getDepth();
        // The chosen directory is depth 0, so levels 0 to 4 are listed: root/a/b/c/d is scanned,
        // but root/a/b/c/d/e is skipped without a message.
        if ( depth >= RECURSION_DEPTH )
        {
            return Collections.emptyList();
        }
        // 不存在或者不是目录
        File directory = new File( dictionaryPara.getDirectoryPath() );
        if ( !directory.exists() || !directory.isDirectory() )
        {
            return Collections.emptyList();
        }
        // 判断是否是网络路径或超长路径
        final Window parent = dictionaryPara.getParent();
        // A network or double-space path shows a dialog and skips only this directory. An
        // over-long path also sets the flag that makes getFilteredFiles drop all results.
        if ( isNotFilteredDictionary( parent, directory.getCanonicalPath(), dictionaryPara ) )
        {
            return Collections.emptyList();
        }
        // listFiles returns null on an I/O error or when the path cannot be listed; this is
        // treated like an empty directory.
        File[] files = directory.listFiles();
        if ( files == null || files.length == 0 )
        {
            return Collections.emptyList();
        }

        String path = "";
        // These collections are shared by every recursion level through dictionaryPara, so all
        // levels add into one result list.
        final List<String> extslist = dictionaryPara.getExtslist();
        final StringBuilder failFileNames = dictionaryPara.getFailFileNames();
        final StringBuilder exceededFileNames = dictionaryPara.getExceededFileNames();
        final List<File> filelist = dictionaryPara.getFilelist();
        for ( File file : files )
        {
            // 对文件或文件夹名称属性的校验
            path = getAFilePath( parent, file );
            // A canonical-path failure ends only this level. Callers ignore the recursive return
            // value, so files collected so far are kept and sibling directories are still scanned.
            if ( null == path )
            {
                return Collections.emptyList();
            }
            if ( file.isDirectory() )
            {
                // The recursion overwrites the directory path and depth held in dictionaryPara.
                // This level keeps going correctly because its own depth and file array are local,
                // and siblings all get depth + 1.
                dictionaryPara.setDirectoryPath( file.getCanonicalPath() );
                dictionaryPara.setDepth( depth + 1 );
                scanDictionary( dictionaryPara );
            }
            else if ( isSatisfactoryExt( file, extslist ) )
            {
                boolean isMismatchRes = isMismatch( failFileNames, path, file );
                boolean isExceedSizeRes = isExceedSize( exceededFileNames, file );
                if ( !isMismatchRes && !isExceedSizeRes ) 
                {
                    filelist.add( file );
                }
            }
        }
        return filelist;
    }
    
    static boolean isNotFilteredDictionary( Window parent, String path, DictionaryPara dictionaryPara )
    {
        // Network checks run before the length check, so a long network path shows the network
        // message and does not set the length flag.
        if ( isNwPath( parent, path ) || isNlPath( parent, path ) )
        {
            return true;
        }
        if ( path.length() > MAX_PATH_LENGTH )
        {
            dictionaryPara.setPathLengthError( true );
            dictionaryPara.setErrorPathStr( path );
            return true;
        }
        return false;
    }
    
    static boolean isSatisfactoryExt( File file, List<String> extslist )
    {
        if ( !file.exists() )
        {
            return false;
        }
        String fileName = file.getName();
        // Only the text from the last dot on is compared, case-sensitively, and exts must include
        // the dot. "a.tar.gz" gives ".gz", "report.TXT" does not match ".txt", and ".profile" (dot
        // at index 0) or a name with no dot is rejected.
        int dotIndex = fileName.lastIndexOf( "." );
        if ( dotIndex <= 0 )
        {
            return false;
        }
        return extslist.contains( fileName.substring( dotIndex ) );
    }
    
    static boolean isMismatch( StringBuilder failFileNames, String path, File aFile )
    {
        // Directories never count as a type mismatch.
        if ( aFile.isDirectory() )
        {
            return false;
        }
 
        // When FileTypeUtils does not match the canonical path, the file name is recorded for the
        // type-error rows.
        if ( FileTypeUtils.getInstance().matchFileType( path ) )
        {
            return false;
        }
        failFileNames.append( aFile.getName() + LINESEPARATOR );
        return true;
    } 
    
    static boolean isExceedSize( StringBuilder exceededFileNames, File file )
    {
        // The limit is 1024 * 1024 * 20 * 1024 = 21474836480 bytes, computed as a long. A file of
        // exactly that size still passes.
        if ( file.length() > SIZE_20GB )
        {
            exceededFileNames.append( file.getName() + LINESEPARATOR );
            return true;
        } 
        return false;
    }
    
    private static void printLog( Map<String, String> extPrams, String path )
    {
        // Both messages use the path key and the canonical path of the selected file.
        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info( String.format( "Save filechooser default path:%s ---> %s",
                extPrams.get( ToolFileChooser.KEY_PATH_ID ), path ) );
        }
        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info( String.format( "Selected file is >> %s][Success]", path ) );
        }
    }
    
    private static String getAFilePath( Window parent, File aFile )
    {
        try
        {
            // Resolving the canonical path reads the file system. If it fails, the user sees a
            // format-error dialog and null tells the caller to stop.
            return aFile.getCanonicalPath();
        }
        catch ( IOException e )
        {
            DialogUtils.showInfoDialog( parent, ResourceUtil.getString( "filechooser.prompt.file.path.format.error" ) );
            return null;
        }
    }
    
    private static boolean checkPath( Window parent, int fileSelectionMode, String path )
    {
        // Checks run in order and stop at the first failure, each showing its own dialog: leading
        // backslash or double space, then "network shortcuts", then length, then writability.
        if ( isNwPath( parent, path ) )
        {
            return true;
        }
        if ( isNlPath( parent, path ) )
        {
            return true;
        }
        // The 200-character limit applies only when ApplicationContext enables the path-length
        // limit.
        if ( path.length() > MAX_PATH_LENGTH && ApplicationContext.getInstance().isFileChooserPathLenLimit() )
        {
            DialogUtils
                .showInfoDialog( parent, ResourceUtil.getStringWithParams( "filechooser.prompt.file.max.length.diy", MAX_PATH_LENGTH ) );
            return true;
        }
        if ( !checkSelectFile( path, fileSelectionMode ) )
        {
            DialogUtils.showInfoDialog( parent, ResourceUtil.getString( "filechooser.prompt.file.error.path" ) );
            return true;
        }
        return false;
    }
    
    /**
     *  检查目录路径，如果不满足规则，直接抛异常
     *  @param maxLength 最大长度限制
     *  @param path 路径
     *  @throws ToolException toolException
     */
    public static void checkDirThrowError( int maxLength, String path )
        throws ToolException
    {
        // Applies the same rules as checkPath but throws ToolException instead of showing dialogs,
        // uses a caller-supplied length limit, and always runs the write test.
        isNwPathThrowError( path );
        isNlPathThrowError( path );
        if ( path.length() > maxLength )
        {
            throw new ToolException( ResourceUtil.getStringWithParams( "filechooser.prompt.file.max.length.diy",
                maxLength ) );
        }
        File checkFile = new File( path + File.separator + "CheckFile" );
        // Writability is tested by creating a CheckFile directory inside path. mkdirs returns
        // false when that entry already exists, so an existing CheckFile also fails the check.
        boolean canWrite = checkFile.mkdirs();
        if ( !canWrite )
        {
            throw new ToolException( ResourceUtil.getString( "filechooser.prompt.file.error.path" ) );
        }
        checkFile.delete();
    }
    
    private static int getShowResult( Window parent, boolean isOpenDialog, IsmFileChooser chooser )
    {
        int showResult = 0;
        if ( isOpenDialog )
        {
            // Returns the JFileChooser result code, for example APPROVE_OPTION or CANCEL_OPTION.
            showResult = chooser.showOpenDialog( parent );
        }
        else
        {
            showResult = chooser.showSaveDialog( parent );
        }
        return showResult;
    }
    
    private static void setIsmFileChooser( int fileSelectionMode, Map<String, String> extPrams, IsmFileChooser chooser )
    {
        String selectedFile = extPrams.get( SELECTED_FILE );
        // A null SELECTED_FILE value clears any pre-selection.
        chooser.setSelectedFile( selectedFile != null ? new File( selectedFile ) : null );
        chooser.setName( "toolfilechooser.obase" );
        // The listener receives the selection mode given here; the mode itself is set on the
        // chooser later by the callers.
        chooser.addDirChangeListener( fileSelectionMode );
    }
    
    private static IsmFileChooser getIsmFileChooser( String[] exts, Map<String, String> extPrams, boolean multiSel,
        LinkedHashMap<String, String[]> fileTypeMap, String defaultPath )
    {
        IsmFileChooser chooser = null;
        // A non-empty filter map takes priority; exts and KEY_DESC are then ignored.
        if ( fileTypeMap != null && !fileTypeMap.isEmpty() )
        {
            chooser = createIsmFileChooser( extPrams.get( ToolFileChooser.KEY_TITLE ), defaultPath, fileTypeMap,
                multiSel );
        }
        else
        {
            chooser = createIsmFileChooser( extPrams.get( ToolFileChooser.KEY_TITLE ), defaultPath,
                extPrams.get( ToolFileChooser.KEY_DESC ), exts, multiSel );
        }
        return chooser;
    }
    
    static void showTips( Window parent, StringBuilder failFileNames, StringBuilder exceededFileNames )
    {
        String[] rowHeaders = new String[] {
            ResourceUtil.getStringWithParams( "filechooser.prompt.file.path.table.filename" ),
            ResourceUtil.getStringWithParams( "filechooser.prompt.file.path.table.error.reason" ) };
        List<ArrayList<Object>> rowList = new ArrayList<>();
        String errorMsg = ResourceUtil.getStringWithParams( "filechooser.prompt.file.path.add.fail" );
        String sizeError = ResourceUtil.getStringWithParams( "filechooser.prompt.file.path.size.error" );
        String extInconsistentError = ResourceUtil
            .getStringWithParams( "filechooser.prompt.file.path.extension.inconsistent.error" );
        // Type-mismatch rows come first, then size rows. With both builders empty, no dialog is
        // shown.
        addRowList( rowList, failFileNames, extInconsistentError );
        addRowList( rowList, exceededFileNames, sizeError );
        if ( rowList.isEmpty() )
        {
            return;
        }
        DialogUtils.showMultiErrorDialog( parent, errorMsg, rowHeaders, rowList );
    }
    
    private static void addRowList( List<ArrayList<Object>> rowList, StringBuilder fileNames, String errorReason )
    {
        if ( fileNames == null || fileNames.length() == 0 )
        {
            return;
        }
        // String.split drops trailing empty strings, so the separator after the last name adds no
        // blank row: "a.bin\nb.bin\n" becomes two rows, each holding a file name and the reason.
        Arrays
            .asList( fileNames.toString().split( LINESEPARATOR ) )
            .stream()
            .forEach( fileName -> rowList.add( new ArrayList<Object>( Arrays.asList( fileName, errorReason ) ) ) );
    }
    
    private static boolean checkSelectFile( String path, int fileSelectionMode )
    {
        // 如果是选择目录，需要校验是否允许写入
        if ( fileSelectionMode != JFileChooser.DIRECTORIES_ONLY )
        {
            return true;
        }
        File checkFile = new File( path + File.separator + "CheckFile" );
        boolean checkSucc = checkFile.mkdirs();
        if ( !checkSucc )
        {
            return false;
        }
        // A failed cleanup is only logged; the directory still counts as writable.
        boolean delSucc = checkFile.delete();
        if ( !delSucc )
        {
            LOGGER.error( "Delete checkFile failed." );
        }
        return true;
    }
    
    /**
     *  获取保存文件路径
     *  @param title 标题
     *  @param suffix 文件后缀名
     *  @param pDialog 父窗口 
     *  @param defaultFileName 默认文件名
     *  @param defaultPathId 默认路径id
     *  @return 文件路径字符串
     */
    public static String getSaveFilePath( String title, String suffix, Window pDialog, String defaultFileName,
        String defaultPathId )
    {
        // Keeps the file name editable and leaves the chooser's selection mode unchanged.
        return getSaveFilePath( title, suffix, pDialog, defaultFileName, defaultPathId, true );
    }
    
    /**
     *  获取保存文件路径，传入文件选择类型参数,方法重载
     *  @param title 标题
     *  @param suffix 文件后缀名
     *  @param pDialog 父窗口 
     *  @param defaultFileName 默认文件名
     *  @param defaultPathId 默认路径id
     *  @param fileSelectionMode 文件选择模式
     *  @return 文件路径字符串
     */
    public static String getSaveFilePath( String title, String suffix, Window pDialog, String defaultFileName,
        String defaultPathId, int fileSelectionMode )
    {
        return getSaveFilePath( title, suffix, pDialog, defaultFileName, defaultPathId, true, fileSelectionMode );
    }

    private static String getSaveFilePath( String title, String suffix, Window pDialog, String defaultFileName,
        String defaultPathId, boolean fileNameEditable, int fileSelectionMode )
    {
        // The suffix is given without a dot; "zip" becomes ".zip", which is both the filter
        // description and the required ending.
        String endFix = "." + suffix;
        IsmFileChooser ismFileChooser = createIsmFileChooser( title, suffix, defaultFileName, defaultPathId,
            fileNameEditable, endFix );
        // The mode is set after the chooser is built, overriding any mode the wrapper applied.
        ismFileChooser.setFileSelectionMode( fileSelectionMode );
        return getSaveFilePath( pDialog, defaultPathId, endFix, ismFileChooser );
    }
    
    public static String getSaveFilePath( String title, String suffix, Window pDialog, String defaultFileName,
        String defaultPathId, boolean fileNameEditable )
    {
        String endFix = "." + suffix;
        IsmFileChooser ismFileChooser = createIsmFileChooser( title, suffix, defaultFileName, defaultPathId,
            fileNameEditable, endFix );
        return getSaveFilePath( pDialog, defaultPathId, endFix, ismFileChooser );
    }

    private static String getSaveFilePath( Window pDialog, String defaultPathId, String endFix,
        IsmFileChooser ismFileChooser )
    {
        // 0 is JFileChooser.APPROVE_OPTION; a cancel or an error returns null.
        int resultCode = ismFileChooser.showSaveDialog( pDialog );
        if ( 0 != resultCode )
        {
            return null;
        }
        File selectedFile = ismFileChooser.getSelectedFile();
        if ( selectedFile == null )
        {
            return null;
        }
        String filePath;
        try
        {
            filePath = selectedFile.getCanonicalPath();
        }
        catch ( IOException e )
        {
            // When resolving fails the path becomes the empty string, and the steps below run on
            // that value.
            filePath = "";
        }
        if ( isNwPath( pDialog, filePath ) )
        {
            return null;
        }
        if ( isNlPath( pDialog, filePath ) )
        {
            return null;
        }
        // Only one trailing dot is removed: "C:\out\report." becomes "C:\out\report", then
        // "C:\out\report.zip".
        if ( filePath.endsWith( "." ) )
        {
            int index = filePath.lastIndexOf( "." );
            filePath = filePath.substring( 0, index );
        }
        // The ending check is case-sensitive, so "report.ZIP" becomes "report.ZIP.zip".
        if ( !filePath.endsWith( endFix ) )
        {
            filePath = filePath + endFix;
        }
        // This limit is 128 characters, tighter than MAX_PATH_LENGTH, and it is checked after the
        // suffix has been added.
        if ( filePath.length() > 128 )
        {
            DialogUtils.showInfoDialog( pDialog, ResourceUtil.getString( "filechooser.prompt.file.max.length" ) );
            return null;
        }
        // Paths flagged by SecurityUtils.isCmdInject are refused with a dialog and are not saved.
        if ( SecurityUtils.isCmdInject( filePath ) )
        {
            DialogUtils.showInfoDialog( pDialog, ResourceUtil.getString( "filechooser.prompt.file.path.cmd.inject" ) );
            return null;
        }
        // The full file path is saved, so the next dialog with this key opens in its parent
        // directory.
        HibernateContainer.getInstance().put( defaultPathId, filePath );
        if ( LOGGER.isInfoEnabled() )
        {
            // The path passes through FileUtils.filterLogIfComputerName before it is logged.
            LOGGER.info( String.format( "[Save file path >> %s][Success]", FileUtils.filterLogIfComputerName( filePath ) ) );
        }
        return filePath;
    }
 
    private static IsmFileChooser createIsmFileChooser( String title, String suffix, String defaultFileName,
        String defaultPathId, boolean fileNameEditable, String endFix )
    {
        Object defaultPathObj = HibernateContainer.getInstance().get( defaultPathId );
        final String defaultPath = defaultPathObj != null ? defaultPathObj.toString() : null;
        final IsmFileChooser ismFileChooser = new IsmFileChooser( title );
        ismFileChooser.setAcceptAllFileFilterUsed( false );
        // The one filter accepts only suffix and shows endFix as its description.
        ismFileChooser.addFileFilter( new String[] {suffix}, endFix );

        sleep50ms();
        
        if ( !StringUtils.isNULLStr( defaultPath ) )
        {
            File defaultPackagePath = new File( defaultPath );
            ismFileChooser.setCurrentDirectory( defaultPackagePath.isDirectory() ? defaultPackagePath
                : defaultPackagePath.getParentFile() );
        }
        else
        {
            ismFileChooser.setCurrentDirectory( null );
        }
        // Wrapping happens after the starting directory is set, and then the default file name is
        // filled in with the given editability.
        FileChooserWrapper.wrapper( ismFileChooser );
        FileChooserWrapper.setDefaultFileName( defaultFileName, ismFileChooser, fileNameEditable );
        return ismFileChooser;
    }
    
    private static boolean isNwPath( Window parent, String path )
    {
        // The Java literal is one backslash, so any path starting with a backslash is refused,
        // including UNC paths such as "\\server\share".
        if ( path.startsWith( "\\" ) )
        {
            DialogUtils.showInfoDialog( parent, ResourceUtil.getString( "filechooser.prompt.file.network.path" ) );
            return true;
        }
        // Two spaces in a row anywhere in the path are refused with a separate message.
        if ( path.contains( "  " ) )
        {
            DialogUtils.showInfoDialog( parent, ResourceUtil.getString( "filechooser.prompt.file.path.black" ) );
            return true;
        }
        return false;
    }
    
    private static void isNwPathThrowError( String path )
        throws ToolException
    {
        // Same rules as isNwPath, thrown as ToolException instead of shown in a dialog.
        if ( path.startsWith( "\\" ) )
        {
            throw new ToolException( ResourceUtil.getString( "filechooser.prompt.file.network.path" ) );
        }
        if ( path.contains( "  " ) )
        {
            throw new ToolException( ResourceUtil.getString( "filechooser.prompt.file.path.black" ) );
        }
    }
    
    private static boolean isNlPath( Window parent, String path )
    {
        // Lowercasing with Locale.ENGLISH keeps the match steady under locales with special case
        // rules, for example Turkish dotted and dotless i.
        if ( path.toLowerCase( Locale.ENGLISH ).contains( NETWORKPATH ) )
        {
            DialogUtils.showInfoDialog( parent, ResourceUtil.getString( "filechooser.prompt.file.network.path" ) );
            return true;
        }
        else
        {
            return false;
        }
    }
    
    private static void isNlPathThrowError( String path )
        throws ToolException
    {
        // Throwing counterpart of isNlPath, with the same case-insensitive match.
        if ( path.toLowerCase( Locale.ENGLISH ).contains( NETWORKPATH ) )
        {
            throw new ToolException( ResourceUtil.getString( "filechooser.prompt.file.network.path" ) );
        }
    }

    /**
     * 打开路径选择窗口前先睡眠50ms
     */
    private static void sleep50ms()
    {
        try 
        {
            // Called before every chooser's starting directory is set.
            Thread.sleep( 50 );
        } 
        catch ( InterruptedException e ) 
        {
            LOGGER.error( "Interrupt for sleep 50 ms error on: {}", e);
            Thread.currentThread().interrupt();
        }
    }
}
