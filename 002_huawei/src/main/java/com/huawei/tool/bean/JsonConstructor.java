/*
 * Builds JSON text from one or more ordered key/value groups. Build collects JsonContent groups.
 * Each set call writes into the latest group, creating the first group if none exists, and next
 * starts a new group. builder turns every group's map into a Jackson ObjectNode. toJsonString
 * serializes a single group as an object, and toJsonArrayString serializes all groups as an array.
 * The shared static ObjectMapper performs every conversion.
 */
package com.huawei.tool.bean;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.tool.exception.ServiceRunTimeExecption;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * json构造器
 */
public class JsonConstructor {
    /**
     * json类型构造器
     */
    private List<ObjectNode> condition = new ArrayList<>();

    /**
     * 私有构造函数
     *
     * @param build 构造器
     */
    private JsonConstructor(Build build) {
        // Groups are converted in the order they were added, so the array order follows the order
        // of next calls.
        build.condition.forEach(condition -> {
            ObjectNode objectNode = OBJECT_MAPPER.convertValue(condition.getCondition(), ObjectNode.class);
            this.condition.add(objectNode);
        });
    }

    /**
     * 静态json对象映射器
     */
    private static ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * 将json对象转换成json字符串
     *
     * @return json格式的字符串
     */
    public String toJsonString() {
        // Two or more groups cannot form one object, so this throws. With zero groups, an empty
        // ObjectNode is used and the result is "{}".
        if (condition.size() > 1) {
            throw new ServiceRunTimeExecption("the content is array can not cover json costruct!");
        }
        return OBJECT_MAPPER.convertValue(condition.stream().findFirst().orElse(new ObjectNode(JsonNodeFactory.instance)),
                ObjectNode.class).toString();
    }

    /**
     * 将json对象转换成json数组字符串
     *
     * @return json格式的字符串
     */
    public String toJsonArrayString() {
        // No groups gives "[]". Each group becomes one array element in insertion order.
        return OBJECT_MAPPER.convertValue(condition, ArrayNode.class).toString();
    }

    /**
     * 获取内部构造类对象
     *
     * @return 构造器对象
     */
    public static Build build() {
        // Each call returns a fresh Build with no groups.
        return new Build();
    }

    /**
     * 构造器
     */
    public static class Build {
        /**
         * 日志记录器
         */
        private static final Logger LOGGER = LoggerFactory.getLogger(Build.class);

        /**
         * json内容
         */
        private List<JsonContent> condition = new ArrayList<>();

        /**
         * 构造json的第key : value字段
         *
         * @param name key
         * @param value value
         * @return 构造器
         */
        public Build set(String name, String value) {
            // On first use, this creates a group that already holds the pair. The put below then
            // writes the same key again, so the pair still appears only once.
            if (condition.isEmpty()) {
                condition.add(JsonContent.build().set(name, value).builder());
            }
            // Always writes into the most recent group. Repeating a name inside one group
            // overwrites the earlier value.
            condition.get(condition.size() - 1).getCondition().put(name, value);
            return this;
        }

        /**
         * 构造json的第key : value字段
         *
         * @param name key
         * @param objectNode value
         * @return 构造器
         */
        public Build set(String name, JsonContent objectNode) {
            // The nested content is stored as an ObjectNode converted from its map, not as the
            // JsonContent object itself.
            if (condition.isEmpty()) {
                condition.add(JsonContent.build()
                        .set(name, OBJECT_MAPPER.convertValue(objectNode.getCondition(), ObjectNode.class))
                        .builder());
            }
            condition.get(condition.size() - 1).getCondition().put(name,
                    OBJECT_MAPPER.convertValue(objectNode.getCondition(), ObjectNode.class));
            return this;
        }

        /**
         * 构造json的第key : value字段
         *
         * @param name key
         * @param objectNodes value
         * @return 构造器
         */
        public Build set(String name, JsonConstructor objectNodes) {
            // Stores the other constructor's node list itself (the same List object), so it
            // serializes as a nested array under this name.
            if (condition.isEmpty()) {
                condition.add(JsonContent.build().set(name, objectNodes.condition).builder());
            }
            condition.get(condition.size() - 1).getCondition().put(name, objectNodes.condition);
            return this;
        }

        /**
         * 构建下一组json数据
         *
         * @return 构造器
         */
        public Build next() {
            // Starts an empty group that later set calls fill. Calling next with no set afterwards
            // leaves an empty "{}" element in the array.
            condition.add(JsonContent.build().builder());
            return this;
        }

        /**
         * JsonConstructor构造器
         *
         * @return JsonConstructor 构造器
         */
        public JsonConstructor builder() {
            // Each call creates a new JsonConstructor from the groups collected so far.
            return new JsonConstructor(this);
        }
    }
}
