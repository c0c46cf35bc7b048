package com.huawei.ism.common.resourcemanager;

import com.huawei.ism.FrameworkCommon;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <DL>
 * This is the local resource manager, which is responsible to manage the local resources (such as the directory of
 * user data).
 * </DL>
 * 
 */
public final class LocalResourceManager
{
    /**
     * The instance is built eagerly when the class loads, so the user data directory is fixed and
     * created once for the process.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalResourceManager.class);

    /**
     * local equipment resources manage
     */
    private static LocalResourceManager instance = new LocalResourceManager();

    /**
     * The user data directory.
     */
    private File userDataDir = null;

    /**
     * The ISM root data directory.
     */
    private File ismRootDir = null;

    /**
     * This is a constructor.
     */
    private LocalResourceManager()
    {
        initDefaultUserDataDir();
    }

    /**
     * This Method getInstance.
     * @return LocalResourceManager
     */
    public static synchronized LocalResourceManager getInstance()
    {
        return instance;
    }

    /**
     * This Method getUserDataDir.
     * @return String
     */
    public String getUserDataDir()
    {
        return FilePathUtils.getCanonicalPath(userDataDir);
    }

    /**
     * This Method getISMRootDir.
     * @return String
     */
    public String getISMRootDir()
    {
        // get the log root path from the application configuration
        String rootPath = ApplicationContext.getInstance().getAppConfig("app.log.path");

        // Builds <app.log.path>/log/ismlog; ismRootDir is not used here.
        File rootDir = new File(FilePathUtils.filterPath(rootPath));

        StringBuilder sbLogPath = new StringBuilder();

        sbLogPath.append(FilePathUtils.getCanonicalPath(rootDir));

        sbLogPath.append(File.separator);

        sbLogPath.append("log");

        sbLogPath.append(File.separator);

        sbLogPath.append("ismlog");

        return sbLogPath.toString();
    }

    /**
     * This Method init DefaultUserDataDir.
     */
    private void initDefaultUserDataDir()
    {
        String ismRootDirName = "ISM" + File.separator;
        String userDataDirTmp = "";

        // On Windows with ALLUSERSPROFILE unset, userDataDirTmp stays "", so the root becomes a
        // path relative to the working directory unless ISM_DATA_ROOT is set.
        if ("Windows".equalsIgnoreCase(getOSName()))
        {
            String allUserProfile = System.getenv("ALLUSERSPROFILE");

            if (null != allUserProfile)
            {
                String rootDir = allUserProfile + File.separator + "Application Data";
                userDataDirTmp = rootDir + File.separator + ismRootDirName;
            }
        }
        else
        {
            // fall back to /tmp when the home directory cannot be used
            userDataDirTmp = System.getProperty("user.home") + File.separator + ismRootDirName;
            File tempFile = new File(FilePathUtils.filterPath(Utils.fixFotifyPathManipulation(userDataDirTmp)));

            if (!tempFile.exists() && !tempFile.mkdirs())
            {
                // When the home directory cannot be created, /tmp/ISM/ is used instead.
                userDataDirTmp = File.separator + "tmp" + File.separator + ismRootDirName;
            }
        }

        // The ISM_DATA_ROOT system property overrides both platform defaults.
        userDataDirTmp = System.getProperty("ISM_DATA_ROOT", userDataDirTmp);

        // The user data directory is <root>/<ism_version>/<-path or Default>, so versions and
        // profiles are kept apart.
        String path = FrameworkCommon.getInstance().getStrProperty("ism_version") + File.separator
                + FrameworkCommon.getInstance().getStrProperty("-path", "Default");

        ismRootDir = new File(FilePathUtils.filterPath(Utils.fixFotifyPathManipulation(userDataDirTmp)));
        userDataDir = new File(ismRootDir, path);
        // The UserDataDir is not exists.
        if (!userDataDir.exists())
        {
            try
            {
                // A failed mkdirs is only logged, and later file access under this directory can
                // then fail.
                if (!userDataDir.mkdirs())
                {
                    LOGGER.error("mkdirs {} failed", StringUtils.getCleanMessage(userDataDir.toString()));
                }
            }
            catch (Exception e)
            {
                LOGGER.error("mkdirs " + StringUtils.getCleanMessage(userDataDir.toString()) + " failed", e);
            }
        }
    }

    /**
     * This Method get OSName.
     * @return String
     */
    private static String getOSName()
    {
        String osIniName = System.getProperty("os.name");
        // When os.name is missing, Windows is assumed; "darwin" contains "win", so macOS is also
        // treated as Windows.
        String osName = osIniName == null ? "Windows" : osIniName.toLowerCase(Locale.US);

        if (osName.contains("sun"))
        {
            return "Solaris";
        }
        else if (osName.contains("windows") || osName.contains("win"))
        {
            return "Windows";
        }
        else
        {
            return "Linux";
        }
    }

    /**
     * This Method getBufferedWriter.
     * @param fileName String
     * @return BufferedWriter
     * @throws IOException IOException
     */
    public BufferedWriter getBufferedWriter(String fileName) throws IOException
    {
        File file = getFile(fileName, true);

        // The file is truncated on open; the caller owns the writer and must close it.
        FileOutputStream fos = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(fos, Charset.defaultCharset());
        return new BufferedWriter(osw);
    }

    /**
     * This Method getBufferedReader.
     * @param fileName String
     * @return BufferedReader
     * @throws IOException IOException
     */
    public BufferedReader getBufferedReader(String fileName) throws IOException
    {
        File file = getFile(fileName, false);
        if (!file.exists())
        {
            // Returns null rather than throwing when the file is missing, and never creates it.
            return null;
        }
        FileInputStream fis = new FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis, Charset.defaultCharset());
        return new BufferedReader(isr);
    }

    /**
     * This Method getFile.
     * @param fileName String
     * @param createIfNoExist boolean
     * @return File
     * @throws IOException IOException
     */
    public File getFile(String fileName, boolean createIfNoExist) throws IOException
    {
        // fileName is joined to the directory without any check, so ".." or an absolute part can
        // resolve outside it.
        File file = new File(userDataDir + File.separator + fileName);
        if (createIfNoExist && !file.exists())
        {
            File parent = file.getParentFile();
            boolean success = true;
            if (!parent.exists())
            {
                success = parent.mkdirs();
            }
            if (success)
            {
                // createNewFile returns false when another process made the file first, which also
                // ends in IOException.
                success = file.createNewFile();
            }
            if (!success)
            {
                throw new IOException("Can't create file \"" + fileName + "\"");
            }
        }
        return file;
    }
}
