/*
 * Holds, per locale, a map from error ID to its reason text and suggestion list, read from XML
 * error definition files. The static initializer fills the pool once for each language the custom
 * resource manager reports, and addErrorFile can later merge further files into a locale's map.
 * Lookups use either the locale ResourceManager reports or an explicit one, and return "--" or an
 * empty list for unknown IDs. A read-write lock lets lookups run together while a merge holds them
 * off.
 */
package com.huawei.ism.exception;

import com.huawei.ism.common.resourcemanager.CustomResourceManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.parser.XmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ISM系统异常信息管理器类.<br>
 */
public final class ErrorMessageManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ErrorMessageManager.class);
    
    /**
     * 语言相关的正文池
     */
    private static Map<Locale, Map<Long, ErrorMessage>> messagePool = 
        new HashMap<Locale, Map<Long, ErrorMessage>>(0);
    
    /**
     * Guards messagePool after class initialization: lookups take the read lock and addErrorFile
     * the write lock, so many lookups run at once but none sees a merge half done.
     */
    private static ReadWriteLock rwl = new ReentrantReadWriteLock();

    static
    {
        // Any failure, for example the NullPointerException initErrorDefinition throws for a file
        // without an errors element, ends the loop and is only logged, so locales after it get no
        // map.
        try
        {
            
            
            List<Locale> languages = CustomResourceManager.getInstance().getLanguages();
            String definitionFile = null;
            
            XmlParser domParser = null;

            Map<Long, ErrorMessage> errorMessageMap = null;
            for (Locale locale : languages)
            {
                
                // The file name uses only the language code, e.g. a zh_CN locale loads
                // config/framework/configuration/error_zh.xml, so locales sharing a language read
                // the same file.
                definitionFile = "config/framework/configuration/error_" + locale.getLanguage() + ".xml";
                domParser = XmlParser.getXmlDomParser(definitionFile);
                errorMessageMap = ErrorMessageManager.initErrorDefinition(domParser);
                messagePool.put(locale, errorMessageMap);
            }
            
        }
        catch (Exception e)
        {
            LOGGER.error("initEventDefinition error", e);
        }
    }

    private ErrorMessageManager()
    {

    }

    /**
     * 初始化默认的事件正文定义池.
     * @return 事件正文定义池
     */
    private static Map<Long, ErrorMessage> initErrorDefinition(XmlParser domParser)
    {
        HashMap<Long, ErrorMessage> errorMessageMap = new HashMap<Long, ErrorMessage>(0);
        
        // With no parser the result is an empty map, so the locale still gets an entry and every
        // lookup in it finds no ID.
        if (null == domParser)
        {
            
            return errorMessageMap;
        }
        Node node = domParser.treeWalkOfOneElementNode("errors");
        if (null == node)
        {
            // A parsed document without an errors element is treated as an error rather than as an
            // empty definition set.
            throw new NullPointerException();
        }
        
        Element element = (Element) node;
        NodeList nodeList = element.getElementsByTagName("error");
        int length = nodeList.getLength(); // 事件总数
        
        ErrorMessage errorMessage = null;
        Node rowNode = null;
        NamedNodeMap nodeMap = null;
        long messageID = 0;
        String eventIDStr = null;
        Element errorElement = null;
        String reason = null;
        List<String> suggestions = null;
        
        // 循环解析所有故障
        for (int i = 0; i < length; i++)
        {
            errorMessage = new ErrorMessage();
            rowNode = nodeList.item(i); // 故障节点
            nodeMap = rowNode.getAttributes(); // 故障属性
            eventIDStr = nodeMap.getNamedItem("id").getNodeValue(); // 故障ID
            // Entries whose id attribute is empty are skipped.
            if (null == eventIDStr || eventIDStr.length() == 0)
            {
                continue;
            }
            // Long.decode accepts decimal, hex and octal forms, e.g. "0x10" and "16" both give 16;
            // a later entry with the same ID replaces the earlier one in the map.
            messageID = Long.decode(eventIDStr);
            errorElement = (Element) rowNode;
            
            // 处理reason
            reason = ErrorMessageManager.parseReason(domParser, errorElement);
            // 处理suggestion
            suggestions = ErrorMessageManager.parseSuggestion(domParser, errorElement);
            
            errorMessage.setID(messageID);
            errorMessage.setReason(reason);
            errorMessage.setSuggestions(suggestions);
            
            errorMessageMap.put(messageID, errorMessage);
        }
        return errorMessageMap;
    }

    /**
     * 解析原因描述信息
     * @param domParser domParser
     * @param errorElement errorElement
     * @return 原因描述，无reason节点时为空串
     */
    private static String parseReason(XmlParser domParser, Element errorElement)
    {
        // Only the description attribute of the reason element is kept; without a reason element
        // the reason is the empty string, not "--".
        Element reasonElement = domParser.treeWalkOfOneElementNode(errorElement, "reason");
        String reason = "";
        if (reasonElement != null)
        {
            reason = domParser.getAttributeValueOfElementNode(reasonElement, "description");
        }
        return reason;
    }
    
    /**
     * 解析建议处理方法信息
     * @param domParser domParser
     * @param errorElement errorElement
     * @return 建议处理方法列表
     */
    private static List<String> parseSuggestion(XmlParser domParser, Element errorElement)
    {
        // Suggestions keep document order, one string per suggestion element's description
        // attribute.
        List<String> suggestions = new ArrayList<String>(0);
        String suggestion = null;
        Element suggestionsElement = domParser.treeWalkOfOneElementNode(errorElement, "suggestions");
        Collection<Element> suggestionNodes = domParser.getChildren(suggestionsElement, "suggestion");
        Iterator<Element> iterator = suggestionNodes.iterator();
        Element suggestionNode = null;
        while (iterator.hasNext())
        {
            suggestionNode = iterator.next();
            suggestion = domParser.getAttributeValueOfElementNode(suggestionNode, "description");
            suggestions.add(suggestion);
        }
        return suggestions;
    }

    private static Map<Long, ErrorMessage> getCurrentMap()
    {
        // Picks the map for the locale ResourceManager reports at call time, so changing that
        // locale switches the language of later lookups.
        return messagePool.get(ResourceManager.getLocale());
    }
    
    /**
     * 根据错误ID获取错误描述，即错误原因.
     * @param errorID 错误ID
     * @return String 错误消息
     */
    public static String getErrorMessage(long errorID)
    {
        // Same result as getErrorReason; IsmException.getErrorMessage calls this and treats "--"
        // as no text found.
        return ErrorMessageManager.getErrorReason(errorID);
    }

    /**
     * 根据事件错误ID获取错误原因信息.
     * @param errorID 错误ID
     * @return 错误信息
     */
    public static String getErrorReason(long errorID)
    {
        rwl.readLock().lock();
        try
        {
            ErrorMessage message = getCurrentMap().get(errorID);
            if (message == null)
            {
                // "--" marks an unknown ID; IsmException.getErrorMessage then falls back to
                // "errorCode:" followed by the ID.
                return "--";
            }
            return message.getReason();
        }
        finally
        {
            rwl.readLock().unlock();
        }
    }

    /**
     * 根据故障ID获取建议处理方法.
     * @param errorID 错误ID
     * @return 解决方案列表
     */
    public static List<String> getErrorSuggestions(long errorID)
    {
        rwl.readLock().lock();
        try
        {
            ErrorMessage message = getCurrentMap().get(errorID);
            if (message == null)
            {
                // Unknown IDs give a fresh empty list rather than null.
                return new ArrayList<String>(0);
            }
            return message.getSuggestions();
        }
        finally
        {
            rwl.readLock().unlock();
        }
    }
    
    /**
     * Parses the file and merges it into the locale's existing map, so IDs already present take
     * the new file's reason and suggestions; a locale with no map yet gets the parsed map as its
     * own. The write lock blocks all lookups until the merge is done, and the finally releases it
     * even when parsing throws.
     */
    public static void addErrorFile(Locale locale, File definitionFile) 
    {
        rwl.writeLock().lock();
        try
        {
            XmlParser domParser = XmlParser.getXmlDomParser(definitionFile);
            Map<Long, ErrorMessage> errorMessageMap = ErrorMessageManager.initErrorDefinition(domParser);
            Map<Long, ErrorMessage> cachedMap = messagePool.get(locale);
            if (null == cachedMap)
            {
                cachedMap = errorMessageMap;
            }
            else
            {
                cachedMap.putAll(errorMessageMap);
            }
            messagePool.put(locale, cachedMap);
        }
        finally
        {
            rwl.writeLock().unlock();
        }
    }
    
    /**
     * 根据故障ID获取建议处理方法.
     * @param errorID 错误ID
     * @return 解决方案列表
     */
    public static List<String> getErrorSuggestions(Locale locale, long errorID)
    {
        rwl.readLock().lock();
        try
        {
            // Uses the given locale instead of the one ResourceManager reports, so it can read a
            // language other than the current one.
            ErrorMessage message = messagePool.get(locale).get(errorID);
            if (message == null)
            {
                return new ArrayList<String>(0);
            }
            return message.getSuggestions();
        }
        finally
        {
            rwl.readLock().unlock();
        }
    }

    /**
     * 根据事件错误ID获取错误原因信息.
     * @param errorID 错误ID
     * @return 错误信息
     */
    public static String getErrorReason(Locale locale, long errorID)
    {
        rwl.readLock().lock();
        try
        {
            ErrorMessage message = messagePool.get(locale).get(errorID);
            if (message == null)
            {
                return "--";
            }
            return message.getReason();
        }
        finally
        {
            rwl.readLock().unlock();
        }
    }
    
}
