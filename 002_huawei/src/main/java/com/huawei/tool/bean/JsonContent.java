package com.huawei.tool.bean;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * json类型内容封装器
 */
public class JsonContent {
    /**
     * json类型内容
     */
    private Map<String, Object> condition;

    /**
     * 构造函数
     *
     * @param jsonContent 构造器
     */
    public JsonContent(Build jsonContent) {
        // The builder's map is shared, not copied, so calling set on the builder after builder()
        // still changes this content.
        this.condition = jsonContent.condition;
    }

    /**
     * 获取内部构造类对象<br>
     * 默认有序
     *
     * @return 返回有序构造对象
     */
    public static Build build() {
        // Ordered by default, so keys keep their insertion order when written out as JSON.
        return build(true);
    }

    /**
     * 获取内部构造类对象
     *
     * @param order true有序，false无序
     * @return 构造对象
     */
    public static Build build(boolean order) {
        return new Build(order);
    }

    /**
     * 获取json数据内容
     *
     * @return 数据内容
     */
    public Map<String, Object> getCondition() {
        return condition;
    }

    /**
     * 将json对象转化为json格式的字符串
     *
     * @return json格式的字符串
     */
    public String toJsonString() {
        // Uses Jackson so that ObjectNode values are written as their JSON content, and the
        // order kept by LinkedHashMap is kept in this output.
        try {
            return new ObjectMapper().writeValueAsString(condition);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * json constructor inner class
     */
    public static class Build {
        /**
         * json构造内容
         */
        private Map<String, Object> condition;

        /**
         * Json构造构造函数
         *
         * @param order true有序，false无序
         */
        public Build(boolean order) {
            // A LinkedHashMap keeps keys in insertion order, while a HashMap gives no order
            // guarantee.
            condition = order ? new LinkedHashMap<>() : new HashMap<>();
        }

        /**
         * 构造json的第key : value字段
         *
         * @param name key
         * @param value value
         * @return 构造器
         */
        public Build set(String name, String value) {
            this.condition.put(name, value);
            return this;
        }

        /**
         * 构造json的第key : value字段
         *
         * @param name key
         * @param value value
         * @return 构造器
         */
        public Build set(String name, ObjectNode value) {
            this.condition.put(name, value);
            return this;
        }

        /**
         * 构造json的第key : value字段
         *
         * @param name key
         * @param value value
         * @return 构造器
         */
        public Build set(String name, List<ObjectNode> value) {
            this.condition.put(name, value);
            return this;
        }

        /**
         * Json控制器
         *
         * @return Json控制器
         */
        public JsonContent builder() {
            return new JsonContent(this);
        }
    }
}
