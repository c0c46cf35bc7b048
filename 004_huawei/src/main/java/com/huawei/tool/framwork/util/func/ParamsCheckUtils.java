package com.huawei.tool.framwork.util.func;

import com.huawei.ism.tool.base.utils.reflection.ReflectionUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.slf4j.Logger;

/*
 * <B>说明：</B>该类主要用于请求参数校验使用</p>
 *
 */
public class ParamsCheckUtils {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ParamsCheckUtils.class);

    /**
     * @param checkObj
     *            check class
     * @param markerAnno
     *            marker
     * @param params
     *            params
     * @param <T>
     *            result
     * @param <P>
     * @return T
     */
    public static <T, P extends Annotation> T checkParamsIfAllOk(Object checkObj, Class<P> markerAnno,
        Object... params) {
        // Only methods declared directly on the object's class are scanned, not inherited ones;
        // their order is not fixed, so checks may run in any order.
        Method[] md = checkObj.getClass().getDeclaredMethods();
        for (int i = 0; i < md.length; i++) {// 查找标注有注解的方法

            P anno = md[i].getAnnotation(markerAnno);
            if (anno != null) {
                try {
                    boolean isAccessable = ReflectionUtils.setMethodAccessable(md[i]);
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("set result:" + isAccessable);
                    }
                    // Every annotated method gets the same params array, so each must accept that
                    // argument list or the call throws and is logged.
                    Object result = md[i].invoke(checkObj, params);
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info(
                            "check :" + checkObj.getClass() + " method :" + md[i].getName() + " result :" + result);
                    }
                    // The first check that returns Boolean false stops the scan and false is
                    // returned; non-Boolean results are treated as passed, checks that throw as failed.
                    if (result instanceof Boolean && !((Boolean) result)) {
                        return (T) result;
                    }
                } catch (RuntimeException e) {
                    LOGGER.error("exec param check error!", e);
                    return (T) Boolean.FALSE;
                } catch (Exception e) {
                    LOGGER.error("exec param check error!", e);
                    return (T) Boolean.FALSE;
                }
            }

        }
        // Also returned when no method carries the annotation.
        return (T) Boolean.TRUE;
    }
}
