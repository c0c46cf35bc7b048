/*
 * Reads an automated-test description from an XML file in the work directory into one shared
 * instance: connection attributes of the device element and, for each process element, its input
 * text, its ordered step IDs and each step's expected check-item results. Parsing happens once,
 * when getInstance first creates the instance, and fills lookup tables whose keys are built by
 * joining names with '#': process name, then "process#step", then "process#step#item". Test code
 * later reads these tables, and records the process being run through currentProcess. Parse errors
 * are logged instead of thrown, so a broken file leaves the fields that were not yet filled at
 * their defaults.
 */
package com.huawei.ism.autotest;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.XmlUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AutoProcessConfig
{
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(AutoProcessConfig.class);
    
    private static AutoProcessConfig instance;
    
    private String ip = "";
    
    private String port = "";
    
    private String userName = "";
    
    private String userPassword = "";
    
    /**
     * Process names in document order; the remaining maps use these names as the first part of
     * their keys.
     */
    private List<String> processList = new ArrayList<String>();
    
    private String currentProcess;
    
    private HashMap<String, String> processInput = new HashMap<String, String>();

    /**
     * Process name to its step IDs in document order.
     */
    private HashMap<String, List<String>> processSteps = new HashMap<String, List<String>>();
    
    /**
     * Key "process#step" to the IDs of that step's check items in document order.
     */
    private HashMap<String, List<String>> stepCheckItems = new HashMap<String, List<String>>();
    
    /**
     * Key "process#step#item", for example "p1#s2#c3" for check item c3 of step s2 in process p1,
     * to the expected outcome of that item.
     */
    private HashMap<String, AutoProcessItem> expectResults = new HashMap<String, AutoProcessItem>();
    
    private AutoProcessConfig()
    {
        
    }

    public static AutoProcessConfig getInstance()
    {
        // The config is read only when the instance is created; later calls return the same data
        // without reading the file again.
        if ( instance == null)
        {
            instance = new AutoProcessConfig();
            instance.parse();
        }
        return instance;
    }
    
    private String getConfigFilePath()
    {
        // Resolves to <work path>/temp/AutoProcessConfig.xml.
        StringBuilder pathBuffer = new StringBuilder(ApplicationContext.getInstance().getWorkPath());
        pathBuffer.append(File.separator);
        pathBuffer.append("temp");
        pathBuffer.append(File.separator);
        pathBuffer.append("AutoProcessConfig.xml");
        
        return pathBuffer.toString();
    }
    
    public void parse()
    {
        File configFile = new File(FilePathUtils.filterPath(getConfigFilePath()));
        // A missing file is only logged here; the FileInputStream constructor below then throws
        // FileNotFoundException, which the catch logs, so the fields keep their defaults.
        if ( !configFile.exists() )
        {
            String errMsg = String.format(Locale.ROOT, "config file: %s doesn't exist. AutoProcess failed!", getConfigFilePath());
            LOGGER.error(errMsg);
        }
        
        Document doc = null;
        Element root = null;
        FileInputStream inStream = null;
        try
        {
            inStream = new FileInputStream(configFile);
            doc = XmlUtils.parseDocument(inStream);
            root = doc.getDocumentElement();
            
            // Connection is read first, then the processes; if the connection part throws, no
            // process is read.
            parseConnection(root);
            parseProcess(root);
            
            
            
        }
        catch(Exception e)
        {
            LOGGER.error("config file parse error.", e);
        }
        finally
        {
            // The stream is closed in every case, including a failed parse.
            StreamUtils.closeResource(null, inStream);
        }
    }
    
    private void parseConnection(Element root)
    {
        
        Element connection = XmlUtils.getChild(root, "device");
        ip = XmlUtils.getAttribute(connection, "ip");
        port = XmlUtils.getAttribute(connection, "port");
        userName = XmlUtils.getAttribute(connection, "username");
        // The password is read into the field but is not part of the log line below.
        userPassword = XmlUtils.getAttribute(connection, "password");
        
        LOGGER.info(String.format(Locale.ROOT, "ip: %s, port: %s, userName: %s", ip, port, userName));
    }
    
    /**
     * Calling parse a second time appends every process name to processList again, while map
     * entries with the same keys are replaced.
     */
    private void parseProcess(Element root)
    {
        Collection<Element> processCollection = XmlUtils.getChildren(root, "process");
        for ( Element process: processCollection )
        {
            String processName = XmlUtils.getAttribute(process, "name");
            processList.add(processName);
            parseInput(process, processName);
            parseStep(process, processName);
        }
        
        LOGGER.info(String.format(Locale.ROOT, "processList: %s", processList.toString()));
        LOGGER.info(String.format(Locale.ROOT, "processSteps: %s", processSteps.toString()));
        LOGGER.info(String.format(Locale.ROOT, "stepCheckItems: %s", stepCheckItems.toString()));
        LOGGER.info(String.format(Locale.ROOT, "expectResults: %s", expectResults.toString()));
    }
    
    private void parseInput(Element process, String processName)
    {
        Element input = XmlUtils.getChild(process, "processInput");
        // Stores the whole text content of the processInput child, including any nested text,
        // under the process name.
        processInput.put(processName, input.getTextContent());
    }
    
    private void parseStep(Element process, String processName)
    {
        Collection<Element> steps = XmlUtils.getChildren(process, "step");
        List<String> stepIds = new ArrayList<String>();
        for (Element step: steps)
        {
            String stepId = XmlUtils.getAttribute(step, "id");
            stepIds.add(stepId);
            // Each step's check items are stored under "processName#stepId", which also becomes
            // the prefix for the item keys.
            String checkItemKey = String.format(Locale.ROOT, "%s#%s", processName, stepId);
            parseCheckItem(step, checkItemKey);
        }
        
        processSteps.put(processName, stepIds);
    }
    
    private void parseCheckItem(Element step, String checkItemKey)
    {
        Collection<Element> checkItems = XmlUtils.getChildren(step, "checkitem");
        List<String> itemIds = new ArrayList<String>();
        for (Element checkItem: checkItems)
        {
            AutoProcessItem item = new AutoProcessItem();

            String id = XmlUtils.getAttribute(checkItem, "id");
            // Attributes come straight from the XML; any null returned here is turned into a
            // default by the AutoProcessItem setters.
            String result = XmlUtils.getAttribute(checkItem, "expectResult");
            String errMsg = XmlUtils.getAttribute(checkItem, "expectErrorMessage");
            String suggestion = XmlUtils.getAttribute(checkItem, "expectSuggestion");

            String expectKey = String.format(Locale.ROOT, "%s#%s", checkItemKey, id);
            
            item.setId(id);
            item.setResult(result);
            item.setErrorMessage(errMsg);
            item.setSuggestion(suggestion);
            itemIds.add(id);

            expectResults.put(expectKey, item);
        }
        
        stepCheckItems.put(checkItemKey, itemIds);
        
    }
    
    /**
     * The getters return the internal collections themselves, so changes made by callers show up
     * in this shared config.
     */
    public HashMap<String, List<String>> getProcessSteps()
    {
        return processSteps;
    }
    
    public void setProcessSteps(HashMap<String, List<String>> processSteps)
    {
        this.processSteps = processSteps;
    }
    
    public HashMap<String, List<String>> getStepCheckItems()
    {
        return stepCheckItems;
    }
    
    public void setStepCheckItems(HashMap<String, List<String>> stepCheckItems)
    {
        this.stepCheckItems = stepCheckItems;
    }

    public String getIp()
    {
        return ip;
    }

    public String getPort()
    {
        return port;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getUserPassword()
    {
        return userPassword;
    }

    public List<String> getProcessList()
    {
        return processList;
    }

    public HashMap<String, String> getProcessInput()
    {
        return processInput;
    }

    public String getCurrentProcess()
    {
        // Not set during parsing; it stays null until setCurrentProcess is called.
        return currentProcess;
    }

    public void setCurrentProcess(String currentProcess)
    {
        this.currentProcess = currentProcess;
    }

    public HashMap<String, AutoProcessItem> getExpectResults()
    {
        return expectResults;
    }

    public void setExpectResults(HashMap<String, AutoProcessItem> expectResults)
    {
        this.expectResults = expectResults;
    }
}
