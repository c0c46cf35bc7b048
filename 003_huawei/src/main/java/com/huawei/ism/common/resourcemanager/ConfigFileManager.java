package com.huawei.ism.common.resourcemanager;

import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tool.base.utils.FileUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.XmlUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Singleton that copies bundled .properties and .xml resources into the user data directory,
 * reading them through the class loader handed to the public extract method.
 */
public final class ConfigFileManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigFileManager.class);

    /**
     * Singleton instance.
     */
    private static ConfigFileManager instance = null;
    
    /**
     * Class loader used to read the bundled configuration resources.
     */
    private ClassLoader classLoader = null;
    
    /**
     * ConfigFileManager
     */
    private ConfigFileManager()
    {
        super();
    }

    /**
     * <DL>
     * get ConfigFileManager instance.
     * </DL>
     * 
     * @return ConfigFileManager
     */
    public static ConfigFileManager getInstance()
    {
        // The check and the assignment are not synchronized, so two threads calling at once can
        // each build an instance.
        if (null == instance)
        {
            instance = new ConfigFileManager();
        }
        
        return instance;
    }
    
    /**
     * <DL>
     * Extract configuration file to user data catalog.
     * </DL>
     * 
     * @param confFile String
     * @param loader ClassLoader
     * @return String
     * @throws IsmException 
     */
    public String extractConfiguation(String confFile, ClassLoader loader) throws IsmException
    {
        // The loader is stored as state and is read later by the property and XML extractors, so
        // calls with different loaders must not overlap.
        this.classLoader = loader;
        
        File file = new File(confFile);
        // When the size check on this path fails, null is returned in place of a path, so callers
        // must handle null.
        if (!FileUtils.fileSize2GInvalid(file))
        {
            ToolLoggerFactory.getLogger(getClass()).error("extract cnfiguation error.");
            return null;
        }

        return extractConfiguation(LocalResourceManager.getInstance().getUserDataDir(), confFile);
    }

    /**
     * <DL>
     * Extract configuration file to user data catalog.
     * </DL>
     * 
     * @param toDir String
     * @param confFile String
     * @return String
     */
    private String extractConfiguation(String toDir, String confFile)
    {
        String configurationPath = toDir;
        
        // create the file path
        String absPath = configurationPath + File.separator + confFile;
        File file = new File(absPath);

        // An existing copy is never overwritten, so edits a user made in the user data directory
        // survive later calls.
        if (file.exists())
        {
            // return configuration file path in user data catalog.
            return absPath;
        }

        Collection<String> files = new ArrayList<String>(0);
        files.add(confFile);
        // The return value of extract is ignored; the path is returned even when the name has
        // another extension and nothing was written.
        extract(files, configurationPath);
        // return configuration file path in user data catalog.
        return absPath;
    }

    /**
     * <DL>
     * Extract the file in res to toDir.
     * </DL>
     * 
     * @param files String
     * @param todir String
     * @return boolean
     */
    private boolean extract(Collection<String> files, String todir)
    {
        String distFile = null;
        
        // Only names ending in .properties or .xml are copied; every other name is skipped without
        // a log entry.
        for (String relativeFileName : files)
        {
            distFile = todir + File.separator + relativeFileName;
            
            if (relativeFileName.endsWith(".properties"))
            {
                // extract the property file
                extractPropertyFile(relativeFileName, distFile);
            }
            else if (relativeFileName.endsWith(".xml"))
            {
                // extract the xml file
                extractXmlFile(relativeFileName, distFile);
            }
            else
            {
                continue;
            }
        }
        return true;
    }
    
    /**
     * <DL>
     * extract the property file
     * </DL>
     * 
     * @param src String
     * @param dist String
     */
    private void extractPropertyFile(String src, String dist)
    {
        Properties commProps = new Properties();
        InputStream input = null;

        try
        {
            // The resource is looked up on the stored class loader, so extractConfiguation(String,
            // ClassLoader) must run first or classLoader is null here.
            input = classLoader.getResourceAsStream(src);
            commProps.load(input);
        }
        catch (IOException e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new IsmException("read property file fail:" + e.getMessage(), e);
        }
        finally
        {
            // The input is closed before any output file is created, so a failed read never leaves
            // an empty file behind.
            closeIOStream(input);
        }

        try
        {
            // The target is deleted and recreated first; when createNewFile reports false, nothing
            // is written and the old content is gone.
            boolean success = createNewFile(dist, true);
            if (success)
            {
                OutputStream out = null;
                try
                {
                    out = new FileOutputStream(new File(dist));
                    // Properties is a hash table, so keys come out in no fixed order and the
                    // resource's comments and layout are lost. store escapes backslashes, separators
                    // and line breaks and writes all but printable ASCII as Unicode escapes, so the
                    // copy loads back with the resource's values.
                    commProps.store(out, null);
                }
                finally
                {
                    if (null != out)
                    {
                        out.close();
                    }
                }
            }
        }
        catch (IOException e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new IsmException("create new property file fail:" + e.getMessage(), e);
        }
    }
    
    /**
     * <DL>
     * Close IO Stream
     * </DL>
     * 
     * @param input InputStream
     */
    private void closeIOStream(InputStream input)
    {
        if (input != null)
        {
            try
            {
                input.close();
            }
            catch (IOException e)
            {
                LOGGER.error(e.getMessage(), e);
                // A close failure is thrown out of the finally block and replaces any exception
                // already in flight from the read.
                throw new IsmException("close property file fail:" + e.getMessage(), e);
            }
        }
    }
    
    /**
     * <DL>
     * Extract the XML file.
     * </DL>
     * 
     * @param src String
     * @param dist String
     */
    private void extractXmlFile(String src, String dist)
    {
        InputStream input = null;
        try
        {
            // Parse the xml file.
            Transformer transFormer = XmlUtils.newTransformer();
            // The target file is recreated before the size check, so an early return below leaves
            // an empty file at dist.
            boolean mayCopy = createNewFile(dist, true);

	        // The size check runs on a File built from the resource name, resolved against the
	        // working directory, not on the resource itself.
	        File file = new File(src);
	        if (!FileUtils.fileSize2GInvalid(file))
	        {
	            return;
	        }
            
            if (mayCopy)
            {
                input = classLoader.getResourceAsStream(src);
                Document doc = XmlUtils.parseDocument(input);
                DOMSource source = new DOMSource(doc);
                StreamResult result = new StreamResult(dist);
                transFormer.transform(source, result);
            }
        }
        catch (RuntimeException e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new IsmException("Extract xml file fail:" + e.getMessage(), e);
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new IsmException("Extract xml file fail:" + e.getMessage(), e);
        }
        finally
        {
            StreamUtils.closeStream(null, input);
        }
    }
    
    /**
     * <DL>
     * Create a new file in user data catalog.
     * </DL>
     * 
     * @param fileName String
     * @param deleteOnExist boolean
     * @return boolean
     * @throws IOException 
     */
    private boolean createNewFile(String fileName, boolean deleteOnExist) throws IOException
    {
        boolean returnValue = false;
        File file = new File(fileName);
        
        File parent = file.getParentFile();
        // Missing parent directories are created first; a failed mkdirs stops the call with
        // IOException.
        if (!parent.exists())
        {
            if (!parent.mkdirs())
            {
                throw new IOException("mkdirs failed.");
            }
        }
        
        if (file.exists())
        {
            if (deleteOnExist)
            {
                if (!file.delete())
                {
                    throw new IOException("delete file failed.");
                }
                // With deleteOnExist set, the old file is removed and the result tells whether an
                // empty one took its place.
                returnValue = file.createNewFile();
            }
            else
            {
                // Without deleteOnExist, an existing file counts as ready and is kept as it is.
                returnValue = true;
            }
        }
        else
        {
            returnValue = file.createNewFile();
        }
        return returnValue;
    }
}
