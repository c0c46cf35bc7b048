/*
 * Reads the report plug-in XML, either from the classpath root or from a set directory, and builds
 * a FusionCare tree from it: sheets, data sources, result items, columns and formats. It then
 * reduces the first sheet to a string map for report generation. getPlugInResult drives the flow.
 * loadConfigFile returns a dom4j Document or null, and parseConfigFile builds the tree while
 * adding every validation message to one error string. putResultMap then copies column names into
 * fixed keys by their position. An empty error string is the only sign that the parse can be used;
 * in every other case the map holds just result=nok. configPath is the only instance state, and it
 * must be set before loading to replace the default location.
 */
package com.huawei.tool.service.impl.plugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 获取插件配置信息，生成巡检报告插件
 */
public class HcGenerateTaskReportPlugIn
{
    /**
     * Logger
     */
    private static final Logger LOGGER = Logger.getLogger(HcGenerateTaskReportPlugIn.class);
    
    /** 巡检结果插件配置文件 */
    public static final String PLUGIN_CONFIG_FILE = "HcTaskReportPlugIn.xml";
    
    /**
     * 默认构造函数
     */
    public HcGenerateTaskReportPlugIn()
    {
        
    }

    /**
     * Directory the config file is read from; null means the classpath root. The file name is
     * appended with no separator, so any value set here must end with one.
     */
    private String configPath = null;
    
    /**
     * Builds the report settings map. result is ok or nok, and sheetName, vmSheetOutput and the
     * column keys are added only when it is ok. language 1 picks the Chinese (Zh) names and any
     * other value picks the English (En) ones. Only the first sheet is read, and it is the only
     * sheet parseConfigFile stores.
     */
    public HashMap<String,String> getPlugInResult(int language)
    {
        HashMap<String,String> mapResult = new HashMap<String,String>();
        Document document = loadConfigFile(); //加载Xml配置文件HcTaskReportPlugIn.xml。
        if (null != document)
        {
            FusionCare fusionCare = parseConfigFile(document);
            String sheetName = "";
            String vm_sheet_output = "true";
            // Any recorded message makes the whole result nok, even one about a single column or
            // format, and even when the parser has already substituted a usable value.
            if (fusionCare.getErrorInfo().isEmpty()) //解析没有错误存在
            {
                mapResult.put("result", "ok");
                if (language == 1) //如果用户选择的是中文
                {
                    sheetName = fusionCare.getSheets().getSheets().get(0).getNameZh(); //获取中文名称的表格名称
                }
                else
                {
                    sheetName = fusionCare.getSheets().getSheets().get(0).getNameEn(); //获取英文名称的表格名称
                }
                mapResult.put("sheetName", sheetName);
                // The parser has already checked this attribute, so a missing or unrecognised
                // output arrives here as true.
                vm_sheet_output = fusionCare.getSheets().getSheets().get(0).getOutput(); //是否输出vm info table
                mapResult.put("vmSheetOutput", vm_sheet_output);
                Columns columns = fusionCare.getSheets().getSheets().get(0).getColumns(); //获取columns下的各个column的配置信息
                ArrayList<Column> columnArr = columns.getColumns();
                // Column names go into fixed keys by their position in this list, not by any name
                // in the XML.
                putResultMap(language, mapResult, columnArr); //分别获取各个columns下column的值，放到map中。
            }
            else
            {
                // Validation failed, so the map holds only result and has no sheetName or column
                // keys.
                mapResult.put("result", "nok");
            }
        }
        else
        {
            // A null document means the file was missing or could not be parsed; loadConfigFile
            // has already logged the cause.
            mapResult.put("result", "nok");
        }
        return mapResult;
    }
    
    /**
     * get columns.column
     * @param language
     * @param mapResult
     * @param columnArr
     */
    private void putResultMap(int language, HashMap<String, String> mapResult,
        ArrayList<Column> columnArr)
    {
        // Keys are chosen by index only: 0 gives hostNameColumn, 1 hostIpColumn, 2 vmIdColumn, 3
        // pvVerColumn, and 4 gives runtimeColumn plus format. Reordering the column elements in
        // the XML therefore changes which key each name lands in.
        String hostNameColumn = "";
        String hostIpColumn = "";
        String vmIdColumn = "";
        String pvVerColumn = "";
        String runtimeColumn = "";
        String format = "";
        // With fewer than five columns the later keys are simply absent from the map. With seven
        // columns, entries 5 and 6 are skipped and logged as count=5 and count=6.
        for (int i = 0; i < columnArr.size(); i++)
        {
            switch (i)
            {
            case 0:
                // language 1 selects nameZh. Every other value, including 0 or a negative number,
                // selects nameEn. Each case below follows the same rule.
                if (language == 1) //获取中文
                {
                    hostNameColumn = columnArr.get(i).getNameZh();
                }
                else
                {
                    hostNameColumn = columnArr.get(i).getNameEn();
                }
                mapResult.put("hostNameColumn", hostNameColumn);
                break;
            case 1:
                if (language == 1)
                {
                    hostIpColumn = columnArr.get(i).getNameZh();
                }
                else
                {
                    hostIpColumn = columnArr.get(i).getNameEn();
                }
                mapResult.put("hostIpColumn", hostIpColumn);
                break;
            case 2:
                if (language == 1)
                {
                    vmIdColumn = columnArr.get(i).getNameZh();
                }
                else
                {
                    vmIdColumn = columnArr.get(i).getNameEn();
                }
                mapResult.put("vmIdColumn", vmIdColumn);
                break;
            case 3:
                if (language == 1)
                {
                    pvVerColumn = columnArr.get(i).getNameZh();
                }
                else
                {
                    pvVerColumn = columnArr.get(i).getNameEn();
                }
                mapResult.put("pvVerColumn", pvVerColumn);
                break;
            case 4:
                if (language == 1)
                {
                    runtimeColumn = columnArr.get(i).getNameZh();
                    // Only the fifth column adds a format. It is the column's formatZh or
                    // formatEn, which the parser may have replaced with the first entry of that
                    // column's formats list.
                    format = columnArr.get(i).getFormatZh();
                }
                else
                {
                    runtimeColumn = columnArr.get(i).getNameEn();
                    format = columnArr.get(i).getFormatEn();
                }
                mapResult.put("runtimeColumn", runtimeColumn);
                mapResult.put("format", format);
                break;
            default:
                LOGGER.error("column count is bigger than 5, count=" + i);
                break;
            }
        }
    }

    /**
     * 加载XML文件
     * 
     * @return 返回XML数据
     */
    public Document loadConfigFile()
    {
        // With no configured path, the code uses the directory of the classpath root as seen by
        // the context class loader. getResource("") returns a URL, so its path can hold percent
        // escapes.
        String path = configPath == null ? Thread.currentThread().getContextClassLoader().getResource("").getPath() : configPath;
        try
        {
            // Example: a root at /opt/hc tool/classes/ arrives as /opt/hc%20tool/classes/ and is
            // decoded back to the real directory name before File uses it. A configured path is
            // decoded in the same way.
            path = URLDecoder.decode(path, "UTF-8");
        }
        catch (UnsupportedEncodingException e1)
        {
           // Every Java platform must support UTF-8, so this branch is not expected to run; if it
           // did, the path would be used still encoded.
           LOGGER.error("Decode error: " + path);
        }
        // Plain concatenation: /data/hc/ gives /data/hc/HcTaskReportPlugIn.xml, but /data/hc gives
        // /data/hcHcTaskReportPlugIn.xml.
        File xmlFile = new File(path + PLUGIN_CONFIG_FILE);
        SAXReader reader = new SAXReader();
        try
        {
            // With this feature on, the parser rejects any document that contains a DOCTYPE
            // declaration. If the underlying parser does not support the feature, the error is
            // logged and loading goes on without it.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (SAXException e)
        {
            LOGGER.error("setFeature error: ", e);
        } // 解决XXE漏洞
        // Any external entity the parser requests resolves to an empty input source, so nothing is
        // fetched from its system id.
        reader.setEntityResolver(new EntityResolver()
        {
            String emptyDtd = "";
            ByteArrayInputStream bytels = new ByteArrayInputStream(emptyDtd.getBytes(Charset.defaultCharset()));
            @Override
            public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
            {
                return new InputSource(bytels);
            }
            
        });
        Document docment = null;
        try
        {
            // A missing file and malformed XML both raise DocumentException. Either way it is
            // logged and null is returned, which getPlugInResult reports as nok.
            docment = reader.read(xmlFile);
        }
        catch (DocumentException e)
        {
            LOGGER.error("load " + PLUGIN_CONFIG_FILE + " error", e);
        }
        return docment;
    }
    
    /**
     * 解析XML文件
     * 
     * @param document XML文档
     * @return FusionCare对象
     */
    public FusionCare parseConfigFile(Document document)
    {
        // Walks a fixed element path: fusionCare, then sheets, then sheet, which has a dataSource
        // branch (hcResultItems, then item) and a columns branch (column, then formats, then
        // format). A missing or empty level skips everything beneath it and leaves the matching
        // field unset. Problems do not stop the walk; each is recorded in errorInfo, which the
        // caller treats as the failure flag.
        FusionCare fusionCare = new FusionCare();
        Element eFusionCare = null;
        // Most checks append a line that ends in a newline. The checks for a missing or empty
        // dataSource, hcResultItems, sheet, sheets or root content assign instead, which replaces
        // any text gathered earlier.
        String errorInfo = "";
        
        try
        {
            // A null document makes this call throw, and the catch turns that into an error
            // message instead of an exception.
            eFusionCare = document.getRootElement(); // 获取根元素
        }
        catch (Exception e)
        { 
            errorInfo = "parse " + PLUGIN_CONFIG_FILE + " error"; 
        }
        // The root name is compared ignoring case, so FUSIONCARE also matches. Any other root
        // name, or a null root, skips all parsing and builds no sheets.
        if (null != eFusionCare && eFusionCare.getName().equalsIgnoreCase("fusionCare")) // (1)FusionCare
        {
            // A root with no content is reported with its own message and nothing below it is
            // parsed.
            if (eFusionCare.hasContent())
            {
                Sheets sheets = null;
                // element(name) returns only the first child with that name, so extra sheets,
                // sheet, dataSource or columns siblings are ignored.
                Element eSheets = eFusionCare.element("sheets");
                if (null != eSheets) // (2)Sheets
                {
                    sheets = new Sheets();
                    if (eSheets.hasContent())
                    {
                        Sheet sheet = null;
                        Element eSheet = eSheets.element("sheet");
                        if (null != eSheet) // (3)Sheet
                        {
                            sheet = new Sheet();
                            if (eSheet.hasContent())
                            {
                                DataSource dataSource = null; 
                                Element eDataSource = eSheet.element("dataSource");
                                if (null != eDataSource) // (4)DataSource
                                {
                                    dataSource = new DataSource();//添加解析逻辑
                                    if(eDataSource.hasContent())
                                    {
                                        HcResultItems hcResultItems = null;
                                        Element eHcResultItems = eDataSource.element("hcResultItems");
                                        if (null != eHcResultItems) // (5)HcResultItems
                                        {
                                            hcResultItems = new HcResultItems();
                                            // hasContent is also true when only text is present,
                                            // so text without item elements passes here and is
                                            // then reported as having no item.
                                            if (eHcResultItems.hasContent())
                                            {
                                                ArrayList<Item> items = new ArrayList<Item>();
                                                // Only children named item are visited; any other
                                                // child element of hcResultItems is ignored.
                                                Iterator<Element> it = eHcResultItems.elementIterator("item");
                                                while (it.hasNext()) // (6)item
                                                {
                                                    Element eItem = it.next();
                                                    if (null == eItem)
                                                    {
                                                        continue;
                                                    }
                                                    Item item = null;
                                                    String id = null;
                                                    String denpendon = null;
                                                    // An item with no attributes at all is reported and
                                                    // left out of the list. An item that has attributes
                                                    // but no id is reported too, yet it is still added,
                                                    // with a null id.
                                                    if (eItem.attributeCount() > 0)
                                                    {
                                                        id = eItem.attributeValue("id");
                                                        denpendon = eItem.attributeValue("denpendon");
                                                        item = new Item();
                                                        
                                                        // An empty id string counts as missing, the same as
                                                        // an absent attribute.
                                                        if (null != id && !id.isEmpty())
                                                        {
                                                            item.setId(id);
                                                        }
                                                        else
                                                        {
                                                            errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,item attribute id is null or empty.\n";
                                                        }
                                                        // denpendon is optional. When it is absent the field
                                                        // stays null and the dependency check below skips
                                                        // the item.
                                                        if (null != denpendon)
                                                        {
                                                            item.setDenpendon(denpendon);
                                                        }
                                                        items.add(item);
                                                    }
                                                    else
                                                    {
                                                            errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,item no attribute.\n";
                                                    }
                                                }
                                                
                                                // Second pass, run only after all items are
                                                // collected so that a dependency may name an item
                                                // declared later. Each non-empty denpendon must
                                                // equal, ignoring case, the id of some item in the
                                                // list, the item itself included. Example: ids a and
                                                // b, where b has denpendon="A", pass; if b has
                                                // denpendon="c", the message "b depend on c, but can
                                                // not found c" is added.
                                                if (items.size() > 0) //只对denponding属性做检测，其它属性检测见上。
                                                {
                                                    Iterator<Item> it1 = items.iterator();
                                                    while(it1.hasNext())
                                                    {
                                                        Item tempItem = it1.next();
                                                        boolean found = false;
                                                        //对denpendon配置正确性进行校验
                                                        if (null != tempItem.getDenpendon() && !tempItem.getDenpendon().isEmpty())
                                                        {
                                                            Iterator<Item> itO = items.iterator();
                                                            while(itO.hasNext())
                                                            {
                                                                Item targetItem = itO.next();
                                                                // Items kept without an id can never be the target
                                                                // of a dependency.
                                                                if (null != targetItem.getId())
                                                                {
                                                                    if (tempItem.getDenpendon().equalsIgnoreCase(targetItem.getId()))
                                                                    {
                                                                        found = true;
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            if (!found)
                                                            {
                                                                errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error, " 
                                                                                          + tempItem.getId() 
                                                                                          + " depend on " 
                                                                                          + tempItem.getDenpendon()
                                                                                          + ", but can not found " 
                                                                                          + tempItem.getDenpendon()
                                                                                          + System.lineSeparator();
                                                            }
                                                        }
                                                    }
                                                }
                                                else
                                                {
                                                    // Reached when hcResultItems has content but no
                                                    // usable item, for example when every item element
                                                    // lacked attributes.
                                                    errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,hcResultItems no item.\n";
                                                }
                                                
                                                // The list is stored even when it is empty or was
                                                // built with errors.
                                                hcResultItems.setHcResultItems(items);
                                            }
                                            else
                                            {
                                                errorInfo = "parse " + PLUGIN_CONFIG_FILE + " error,hcResultItems no sub element.";
                                            }
                                            dataSource.setHcResultItems(hcResultItems);
                                        }    
                                        else
                                        {
                                            errorInfo = "parse " + PLUGIN_CONFIG_FILE + " error,hcResultItems error.";
                                        }
                                    }
                                    else
                                    {
                                        errorInfo = "parse " + PLUGIN_CONFIG_FILE + " error,dataSource no sub element.";
                                    }
                                    sheet.setDataSource(dataSource);
                                }
                                else
                                {
                                    errorInfo = "parse " + PLUGIN_CONFIG_FILE + " error,dataSource error.";
                                }
                                
                                // The columns branch is parsed whatever happened to the dataSource
                                // branch, so a broken dataSource still lets the columns be read.
                                Columns columns = null;
                                Element eColumns = eSheet.element("columns");
                                if (null != eColumns) // (4)Columns
                                {
                                    columns = new Columns();
                                    if (eColumns.hasContent())
                                    {
                                        ArrayList<Column> columnList = new ArrayList<Column>();
                                        // Only column children are visited, in document order, and
                                        // that order becomes the index putResultMap turns into
                                        // keys.
                                        Iterator<Element> it = eColumns.elementIterator("column");
                                        while (it.hasNext()) // (5)Column
                                        {
                                            Element eColumn = it.next();
                                            String nameZh = null;
                                            String nameEn = null;
                                            String formatZh = null;
                                            String formatEn = null;
                                            // A column with no attributes is reported and dropped,
                                            // which moves every later column up one place.
                                            // Example: if the second column has no attributes, the
                                            // third one ends up in hostIpColumn.
                                            if (eColumn.attributeCount() > 0)
                                            {
                                                nameZh = eColumn.attributeValue("nameZh");
                                                nameEn = eColumn.attributeValue("nameEn");
                                                formatZh = eColumn.attributeValue("formatZh");
                                                formatEn = eColumn.attributeValue("formatEn");
                                                Column column = new Column();
                                                column.setNameZh(nameZh);
                                                column.setNameEn(nameEn);
                                                if (null != formatZh)
                                                {
                                                    column.setFormatZh(formatZh);
                                                }
                                                if (null != formatEn)
                                                {
                                                    column.setFormatEn(formatEn);
                                                }
                                                // Only formatZh decides whether a formats child is
                                                // required. A column that has only formatEn is kept
                                                // without any format validation.
                                                if (null != formatZh) //如果有formatZh，一定有formatEn
                                                {
                                                    if (eColumn.hasContent())
                                                    {
                                                        Formats formats = null;
                                                        Element eFormats = eColumn.element("formats");
                                                        if (null != eFormats) // (6)Formats
                                                        {
                                                            formats = new Formats();
                                                            if (eFormats.hasContent())
                                                            {
                                                                ArrayList<Format> formatList = new ArrayList<Format>();
                                                                boolean found = false;
                                                                // Unlike item and column, every child element of
                                                                // formats is taken, whatever its name.
                                                                List<Element> eformatList = eFormats.elements();
                                                                if (eformatList.size() > 0)
                                                                {
                                                                    Iterator<Element> itFormat = eformatList.iterator();
                                                                    while (itFormat.hasNext()) // (7)for format
                                                                    {
                                                                        Element eFormat = itFormat.next();
                                                                        String zh = null;
                                                                        String en = null;
                                            
                                                                        zh = eFormat.attributeValue("zh");
                                                                        en = eFormat.attributeValue("en");
                                                    
                                                                        // A format missing zh or en still becomes an entry;
                                                                        // the problem is only recorded in the message.
                                                                        Format format = new Format();
                                                                        format.setZh(zh);
                                                                        format.setEn(en);
                                                                        formatList.add(format);
                                            
                                                                        if (null == zh || zh.isEmpty())
                                                                        {
                                                                            errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,format zh attribute is null or empty.\n";
                                                                        }
                                                                        if (null == en || en.isEmpty())
                                                                        {
                                                                            errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,format en attribute is null or empty.\n";
                                                                        }
                                                                    }
                                                                    // Searches for an entry whose zh and en both equal,
                                                                    // ignoring case, the column's formatZh and formatEn.
                                                                    // Example: a column with X/Y and a formats list of
                                                                    // A/B and X/Y keeps X/Y.
                                                                    Iterator<Format> itFormat1 = formatList.iterator();
                                                                    while (itFormat1.hasNext()) //if column.formatZh || column.formatEn not in list?
                                                                    {
                                                                        Format format = itFormat1.next();
                                                                        if (column.getFormatZh().equalsIgnoreCase(format.getZh()) && column.getFormatEn().equalsIgnoreCase(format.getEn()))
                                                                        {
                                                                            found = true;
                                                                        }
                                                                    }
                                                                    
                                                                }
                                                                
                                                                if (!found)
                                                                {
                                                                    // Fallback: with a formats list of only A/B, the X/Y
                                                                    // column is rewritten to A/B and a message is added,
                                                                    // so the parse as a whole still ends nok.
                                                                    if (formatList.size() > 0)
                                                                    {
                                                                        column.setFormatZh(formatList.get(0).getZh());
                                                                        column.setFormatEn(formatList.get(0).getEn());
                                                                        errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error, column formatZh && formatEn not found in formats, FusionCare select the first in formats.\n";
                                                                    }
                                                                    
                                                                }
                                                                
                                                                // An empty list here means the formats element had
                                                                // content, such as text, but no child elements.
                                                                if (formatList.size() == 0)
                                                                {
                                                                    errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,formats no format.\n";
                                                                }
                                                                formats.setFormats(formatList);
                                                            }
                                                            else
                                                            {
                                                                errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,formats should has at least one format.\n";
                                                            }
                                                            column.setFormats(formats);
                                                        }
                                                        else
                                                        {
                                                            errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,formats error.\n";
                                                        }
                                                    }
                                                    else
                                                    {
                                                        errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,column no formats.\n";
                                                    }
                                                }
                                                // The column is added before its name checks, so a
                                                // column with an empty name still takes a position
                                                // in the key mapping.
                                                columnList.add(column);
                                                
                                                if (null == nameZh || nameZh.isEmpty())
                                                {
                                                    errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,column attribute nameZh is null or empty.\n";
                                                }
                                                if (null == nameEn || nameEn.isEmpty())
                                                {
                                                    errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,column attribute nameEn is null or empty.\n";
                                                }
                                            }
                                            else
                                            {
                                                errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,column no attribute.\n";
                                            }
                                        }
                                        // Also reached when every column child lacked attributes
                                        // and was dropped.
                                        if (columnList.size() == 0)
                                        {
                                            errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,columns no sub column.\n";
                                        }
                                        columns.setColumns(columnList);
                                    }
                                    else
                                    {
                                        errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,dataSource error.\n";
                                    }
                                    sheet.setColumns(columns);
                                }
                                else
                                {
                                    errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error,columns error.\n";
                                }
                            }
                            else
                            {
                                errorInfo = "parse " + PLUGIN_CONFIG_FILE + " error,sheet no sub element.";
                            }
                            
                            // Sheet attributes are read even when the sheet has no children, so
                            // its names can be set while dataSource and columns are absent.
                            if (eSheet.attributeCount() > 0)
                            {
                                String nameZh = eSheet.attributeValue("nameZh");
                                String nameEn = eSheet.attributeValue("nameEn");
                                String vm_sheet_output = eSheet.attributeValue("output");
                                
                                sheet.setNameZh(nameZh);
                                sheet.setNameEn(nameEn);
                                // output is accepted only as true or false, ignoring case. A
                                // missing value or any other value becomes true, so yes becomes
                                // true while TRUE is kept exactly as written.
                                if (null == vm_sheet_output
                                    || (!vm_sheet_output.equalsIgnoreCase("true") && !vm_sheet_output.equalsIgnoreCase("false")))
                                {
                                    LOGGER.warn("vm info sheet's output is null, not true or false, output be set to true.");
                                    vm_sheet_output = "true";
                                }
                                sheet.setOutput(vm_sheet_output);
                                
                                // The names are stored before they are checked, so an empty name
                                // stays on the sheet and is also reported.
                                if (null == nameZh || nameZh.isEmpty())
                                {
                                    errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error, sheet nameZh is null or empty.\n";
                                }
                                if (null == nameEn || nameEn.isEmpty())
                                {
                                    errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error, sheet nameEn is null or empty.\n";
                                }
                            }
                            else
                            {
                                errorInfo = errorInfo + "parse " + PLUGIN_CONFIG_FILE + " error, sheet no attriubte.\n";
                            }
                            
                            // Only the one parsed sheet is stored, which is the sheet that
                            // getPlugInResult reads at index 0.
                            ArrayList<Sheet> sheetsTemp = new ArrayList<Sheet>();
                            sheetsTemp.add(sheet);
                            sheets.setSheets(sheetsTemp);
                        }
                        else
                        {
                            errorInfo = "parse " + PLUGIN_CONFIG_FILE + " error,sheet error.";
                        }
                    }                
                    else
                    {
                        errorInfo = "parse " + PLUGIN_CONFIG_FILE + " error,sheets no sub element.";
                    }
                    fusionCare.setSheets(sheets);
                }
                else
                {
                    errorInfo = "parse " + PLUGIN_CONFIG_FILE + " error,sheets error.";
                }
            }
            else
            {
                errorInfo = "parse " + PLUGIN_CONFIG_FILE + " error,only one fusionCare field.";
            }
        }

        // All collected messages are logged together as one error entry before being stored.
        if (!errorInfo.isEmpty())
        {
            if (errorInfo.endsWith("\n"))
            {
                errorInfo = errorInfo.substring(0, errorInfo.length()-2);
            }    
            LOGGER.error(errorInfo);
        }
        // errorInfo starts as an empty string and is never set to null, so the caller can always
        // test it with isEmpty.
        fusionCare.setErrorInfo(errorInfo);
        return fusionCare;
    }

    /**
     * Takes effect on the next loadConfigFile call. The value is URL-decoded the same way as the
     * default path and must end with a separator.
     */
    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }
}
