/*
 * Keeps manually set configuration items in memory, grouped by module, and mirrors them to one
 * text file of "name=value" lines, each optionally preceded by a "#description" line. The file is
 * set by init or initWithClearAllItems and kept in a static field used by the single instance.
 * getItem rereads the file before every lookup, so lines edited in the file between calls are
 * merged into memory. addItem rewrites the whole file after adding an item. Until a file has been
 * set, reads change nothing and a write only logs an error.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.entity.ConfigItem;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * 手工配置项
 */
public class ManualConfigItemMgr {
    /**
     * 日志记录对象
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ManualConfigItemMgr.class);

    /**
     * 配置项
     */
    private Map<String, List<ConfigItem>> configItems = new HashMap<>();

    /**
     * 输出文件
     */
    private static File outfile = null;

    /**
     * 唯一实例
     */
    private static ManualConfigItemMgr instance = new ManualConfigItemMgr();

    /**
     * 默认
     */
    private static final String DEFAULT = "default";

    /**
     * 获取唯一实例
     *
     * @return 唯一示例
     */
    public static final ManualConfigItemMgr getInstance() {
        // The instance is already created when the class loads, so this branch runs only if the
        // field has somehow become null.
        if (null == instance) {
            instance = new ManualConfigItemMgr();
        }

        return instance;
    }

    private ManualConfigItemMgr() {
    }

    /**
     * 初始化配置文件
     *
     * @param file 配置文件
     * @param reservedGlobel 是否保留global开头的配置项
     */
    public void init(File file, boolean reservedGlobel) {
        // The file is stored before read() so that its current lines are loaded into the map.
        outfile = file;
        read();
        // Gathers the items of every module into one list, so the filter below treats all modules
        // alike.
        List<ConfigItem> items = new ArrayList<>();
        for (List<ConfigItem> value : configItems.values()) {
            items.addAll(value);
        }

        // A missing file, an empty file or a file holding only comments gives no items, so the
        // file is just created or emptied.
        if (items.isEmpty()) {
            initWithClearAllItems(file);
            LOGGER.error("Get globla item null");
            return;
        }

        // Only names starting with "permanent" are kept, plus names starting with "global" when
        // reservedGlobel is true. The test is on the stored item name, which is the text after the
        // first underscore. "permanentFlag=1" is kept, but "permanent_flag=1" is stored as key
        // "flag" in module "permanent" and is dropped.
        List<ConfigItem> gloabelTemp = new ArrayList<>();
        for (ConfigItem item : items) {
            LOGGER.error("Get global item name:" + item.getName());
            if (reservedGlobel && item.getName().startsWith("global")) {
                gloabelTemp.add(item);
            } else if (item.getName().startsWith("permanent")) {
                gloabelTemp.add(item);
            }
        }
        // initWithClearAllItems clears the map, so the kept items must be put back after it. They
        // all go into the default module, whatever module they came from, and the emptied file is
        // then rewritten with only them.
        initWithClearAllItems(file);
        configItems.put(DEFAULT, gloabelTemp);
        write();
    }

    /**
     * 初始化配置文件
     *
     * @param file 配置文件
     */
    public void init(File file) {
        // Keeps global items by default.
        init(file, true);
    }

    /**
     * 直接清空文件
     *
     * @param file 配置文件
     */
    public void initWithClearAllItems(File file) {
        // Memory is cleared first. If the path is missing or not a regular file, creating it is
        // attempted and the method returns. Otherwise the existing file is truncated.
        configItems.clear();
        outfile = file;
        if (!outfile.exists() || !outfile.isFile()) {
            try {
                boolean rt = outfile.createNewFile();
                if (!rt) {
                    LOGGER.error("Create file ignoreitem.txt failed");
                }
            } catch (Exception e) {
                LOGGER.error("Create file ignoreitem.txt exception:", e);
            }
            return;
        }
        OutputStreamWriter writer = null;
        try {
            // A FileOutputStream opened without append truncates the file to zero length; nothing
            // else is written.
            writer = new OutputStreamWriter(new FileOutputStream(outfile), "UTF-8");
            writer.write("");
        } catch (Exception e) {
            LOGGER.error("Delete file ignoreitem.txt exception:", e);
            return;
        } finally {
            com.huawei.ism.tool.base.utils.StreamUtils.closeResource(null, writer);
        }
    }

    /**
     * 添加配置项，已经存在时不添加
     *
     * @param module 模块
     * @param name  项名
     * @param value 值
     * @param desc  描述
     */
    public synchronized void addItem(String module, String name, String value, String desc) {
        // getItem rereads the file first, so an item added to the file from outside also counts as
        // existing. An existing item's value is never overwritten here.
        ConfigItem item = new ConfigItem(name, value, desc);
        if (null == getItem(module, item.getName())) {
            add(module, item);
            write();
        }
    }

    /**
     * 添加配置项，已经存在时不添加
     *
     * @param name  项名
     * @param value 值
     * @param desc  描述
     */
    public synchronized void addItem(String name, String value, String desc) {
        ConfigItem item = new ConfigItem(name, value, desc);
        if (null == getItem(DEFAULT, item.getName())) {
            add(DEFAULT, item);
            write();
        }
    }

    /**
     * 配置项是否期望的值
     *
     * @param module        模块
     * @param name          名称
     * @param expectedValue 期望值
     * @return boolean类型结果对象
     */
    public boolean expected(String module, String name, String expectedValue) {
        // The stored value is trimmed before comparing and expectedValue is not: a line "a_b=
        // true" gives value " true", which matches "true". A missing item or a null value yields
        // false.
        ConfigItem item = getItem(module, name);
        if ((null != item) && (null != item.getValue()) && expectedValue.equals(item.getValue().trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 配置项是否期望的值
     *
     * @param name          名称
     * @param expectedValue 期望值
     * @return boolean类型结果对象
     */
    public boolean expected(String name, String expectedValue) {
        // Same check as the module variant, against the default module.
        ConfigItem item = getItem(DEFAULT, name);
        if ((null != item) && (null != item.getValue()) && expectedValue.equals(item.getValue().trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取配置项
     *
     * @param module 模块
     * @param name 名称
     * @return 配置项，如果没有返回null
     */
    public synchronized ConfigItem getItem(String module, String name) {
        // read() only adds or updates items and never removes them, so an item deleted from the
        // file stays in memory.
        read();
        return find(module, name);
    }

    /**
     * 查找配置项
     *
     * @param module 模块
     * @param name 名称
     * @return 配置项，如果没有返回null
     */
    private ConfigItem find(String module, String name) {
        // Linear scan returning the first item whose name equals the given name exactly, case
        // included. An unknown module gives null.
        List<ConfigItem> items = configItems.get(module);
        if (null == items) {
            return null;
        }

        for (ConfigItem item : items) {
            if (item.getName().equals(name)) {
                return item;
            }
        }

        return null;
    }

    /**
     * 添加配置项
     *
     * @param module 模块
     * @param item 添加的配置项
     */
    private void add(String module, ConfigItem item) {
        // The module's list is created on first use. Duplicates are not checked here; callers look
        // the item up first.
        List<ConfigItem> items = configItems.get(module);
        if (null == items) {
            items = new ArrayList<>();
            configItems.put(module, items);
        }

        items.add(item);
    }

    /**
     * Rewrites the whole file from the map. Each module's items are followed by a "\r\n" blank
     * line, which readContext skips because it has no '='. Module order follows HashMap iteration.
     */
    private void write() {

        OutputStreamWriter writer = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(outfile);
            writer = new OutputStreamWriter(fileOutputStream, "UTF-8");
            for (Map.Entry<String, List<ConfigItem>> entry : configItems.entrySet()) {
                for (ConfigItem item : entry.getValue()) {
                    String result = writeItem(entry.getKey(), item);
                    writer.write(result);
                }
                writer.write("\r\n");
            }
        } catch (Exception e) {
            LOGGER.error("Delete file ignoreitem.txt exception:", e);
            return;
        } finally {
            // The writer is closed first so its encoded characters are flushed into the file
            // stream before that stream is closed.
            com.huawei.ism.tool.base.utils.StreamUtils.closeResource(null, writer);
            com.huawei.ism.tool.base.utils.StreamUtils.closeStream(fileOutputStream, null);
        }
    }

    /**
     * 读
     */
    private void read() {
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            // No file set, or no regular file at the path, leaves the map unchanged.
            if (outfile == null || !outfile.exists() || !outfile.isFile()) {
                return;
            }
            isr = new InputStreamReader(new FileInputStream(outfile), "utf-8");
            br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Trimming drops leading and trailing spaces, so an indented "#" comment is still
                // recognised.
                line = line.trim();
                readContext(line);
            }
        } catch (Exception e) {
            LOGGER.error("Read file ignoreitem.txt failed.", e);
            return;
        } finally {

            com.huawei.ism.tool.base.utils.StreamUtils.closeResource(null, isr);
            com.huawei.ism.tool.base.utils.StreamUtils.closeResource(null, br);

        }
    }

    /**
     * 实现读
     *
     * @param line 文件中的一行
     */
    private void readContext(String line) {

        // Description lines starting with '#' are not loaded back, so items read from the file
        // carry no description.
        if (!line.startsWith("#") && line.contains("=")) {
            // Lines with nothing after '=' give an empty value; all text after the first '=' is the value.
            String[] sectors = line.split("=", 2);
            String name = sectors[0];
            String value = sectors[1];
            String module = DEFAULT;
            String key = name;
            // The part before the first '_' is the module and the rest is the key, e.g.
            // "disk_size_max=10" gives module "disk" and key "size_max".
            if (name.indexOf("_") != -1) {
                String[] tempSecs = name.split("_", 2);
                module = tempSecs[0];
                key = tempSecs[1];
            }

            // A line whose key already exists only replaces that item's value. Repeated keys in
            // one file therefore keep the last value.
            ConfigItem item = find(module, key);
            if (null != item) {
                if (!item.getValue().equals(value) && LOGGER.isInfoEnabled()) {
                    LOGGER.info("the config item:###" + name + "### is changed to " + value);
                }
                item.setValue(value);
            } else {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("the config item:###" + name + "### is created with " + value);
                }
                // Items first seen in the file get an empty description, so a later write puts no
                // "#" line above them.
                add(module, new ConfigItem(key, value, ""));
            }
        }
    }

    /**
     * 生成配置项的文本
     *
     * @param module 模块
     * @param item   配置项
     * @return 配置项文本
     */
    private String writeItem(String module, ConfigItem item) {
        // For module "disk", item "size", value "10" and description "max", this gives "#max", a
        // line break, then "disk_size=10".
        StringBuffer sb = new StringBuffer();
        String system = System.lineSeparator();

        if (!StringUtils.isNULLStr(item.getDesc())) {
            sb.append("#").append(item.getDesc()).append(system);
        }

        String key = item.getName();
        // The default module is written without a prefix unless the name holds a '_', matching the
        // parse rule in readContext.
        if (!DEFAULT.equals(module) || key.contains("_")) {
            key = module + "_" + key;
        }
        sb.append(key).append("=").append(item.getValue());
        sb.append(system);

        return sb.toString();
    }
}
