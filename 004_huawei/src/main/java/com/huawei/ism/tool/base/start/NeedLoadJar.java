/*
 * Reads the comma-separated jar paths given by -needLoadJar= or the needLoadJar environment
 * variable into a set.
 */
package com.huawei.ism.tool.base.start;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取启动时需要加载的jar包路径参数
 *
 */
public class NeedLoadJar extends AbstractStartParam<Set<String>> {
    private static final Logger log = LoggerFactory.getLogger(NeedLoadJar.class);

    /**
     * 解析需要加载的jar包路径
     *
     * @param args main函数的输入参数
     */
    public NeedLoadJar(String[] args) {
        super(args, "-needLoadJar=");
    }

    @Override
    protected Set<String> parseNeedParam(String needParam) {
        return this.parseNeedLoadJar(needParam);
    }

    private Set<String> parseNeedLoadJar(String needLoadJar) {
        if (StringUtils.isBlank(needLoadJar)) {
            log.warn("need load jar is empty");
            return new HashSet<>();
        }
        log.info("add need load jar path: {}", needLoadJar);
        String[] jars = needLoadJar.split(",");
        Set<String> result = new HashSet<>();
        // Blank entries are dropped and the rest trimmed; the HashSet drops duplicates and loses
        // order, e.g. " a.jar , ,b.jar,a.jar" becomes {"a.jar", "b.jar"}.
        Arrays.stream(jars).filter(StringUtils::isNotBlank).map(String::trim).forEach(result::add);
        return result;
    }
}
