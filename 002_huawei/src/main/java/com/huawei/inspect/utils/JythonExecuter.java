/*
 * Runs a named function from a Jython script file for a given product and returns its result as a
 * Java list. Each product gets one cached PySystemState whose sys.path holds that product's script
 * directories. Every call builds a new PythonInterpreter on that shared state, trims repeated path
 * entries, executes the file, calls the function with the arguments as a dictionary, and closes
 * the interpreter. Script and conversion failures come back as a four-element error list instead
 * of exceptions.
 */
package com.huawei.inspect.utils;

import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.UcErrorMessageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.python.core.Py;
import org.python.core.PyDictionary;
import org.python.core.PyException;
import org.python.core.PyFunction;
import org.python.core.PyObject;
import org.python.core.PySystemState;
import org.python.util.PythonInterpreter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 执行jython java封装工具类
 */
public class JythonExecuter {
    /**
     * The instance is built on the first getInstance call, and class-loading rules make that
     * creation thread-safe without locks.
     */
    private static final class SingletonHolder {
        private static final JythonExecuter INSTANCE = new JythonExecuter();
    }

    /**
     * 存储PySystemState
     */
    private Map<String, PySystemState> pySystemStateMap = new ConcurrentHashMap<>();

    static {
        // Runs once at class load, before any per-product PySystemState is created, so each one
        // starts from an initialized Jython runtime.
        PySystemState.initialize(PySystemState.getBaseProperties(), null);

        Py.defaultSystemState.setdefaultencoding("utf-8");
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(JythonExecuter.class);

    private JythonExecuter() {

    }

    /**
     * 单例关联操作函数
     *
     * @return JythonExecuter
     */
    public static JythonExecuter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化PythonInterpreter
     *
     * @param productName 产品名
     * @return PythonInterpreter python环境
     */
    private PythonInterpreter getPythonInterpreter(String productName) {
        // Locking on the interned name means equal product names share one lock even when they are
        // different String objects, so two threads never both create a state for the same product.
        synchronized (productName.intern()) {
            PySystemState productPySystemState = pySystemStateMap.get(productName);
            if (null == productPySystemState) {
                productPySystemState = new PySystemState();
                // Reusing the default class loader lets scripts import the same Java classes the
                // host can load.
                productPySystemState.setClassLoader(Py.defaultSystemState.getClassLoader());
                productPySystemState.path.add(ScriptUtil.getPath(productName));
                productPySystemState.path.add(ScriptUtil.getPath(productName + "/sh/util"));
                productPySystemState.setdefaultencoding("utf-8");
                LOGGER.info("new PySystemState for {}", productName);

                // The cached state is shared by every later interpreter for this product, so any
                // sys.path change a script makes carries over to later calls.
                pySystemStateMap.put(productName, productPySystemState);
            }

            // The interpreter is new on each call, but its globals sit on top of the shared system
            // state; scripts can log through PY_LOGGER.
            PythonInterpreter pythonInterpreter = new PythonInterpreter(null, productPySystemState);
            pythonInterpreter.set("PY_LOGGER", LOGGER);
            return pythonInterpreter;
        }
    }

    /**
     * 执行jython方法
     *
     * @param scriptFile  脚本文件对象
     * @param name        方法名
     * @param args        参数
     * @param productName 产品名
     * @return Object list
     */
    private List<Object> executeFunction(File scriptFile, String name, Map<String, Object> args, String productName) {
        // Stays empty and is returned as-is on IOException; a blank product name or a missing
        // function returns null instead.
        List<Object> list = new ArrayList<>();

        if (StringUtils.isBlank(productName)) {
            LOGGER.warn("produceName is null ");
            return null;
        }

        PythonInterpreter pythonInterpreter = null;
        try {
            System.setProperty("python.options.internalTablesImpl", "org.python.core.WeakInternalTables");

            pythonInterpreter = getPythonInterpreter(productName);
            String scriptPath = scriptFile.getCanonicalPath();
            String itemPath = ScriptUtil.getPath(productName + "/sh");
            PySystemState pySystemState = pythonInterpreter.getSystemState();

            delRedundantPath(productName, pySystemState, itemPath);

            // Set before execfile so top-level script code can find its own location.
            pythonInterpreter.set("__file__", scriptPath);
            pythonInterpreter.execfile(scriptPath);
            PyFunction pyFunction = pythonInterpreter.get(name, PyFunction.class);
            PyDictionary pyDictionary = PyJavaUtils.convertMap2Dict(args);

            if (null == pyFunction) {
                LOGGER.error("invoke method failed.because of pyfunction {} is null in {}", name,
                        scriptFile.getName());
                return null;
            }
            // The function always receives exactly one positional argument, the converted argument
            // dictionary.
            PyObject pyResult = pyFunction.__call__(new PyObject[] {pyDictionary});

            list = PyJavaUtils.convertTuple2List(pyResult);

        } catch (IOException e) {
            LOGGER.error("compile script file failed,errmessage: {}", e.getMessage());
        } catch (PyException e) {
            // Only the masked message is logged, but the original stack trace is kept for locating
            // the failing script line.
            Exception logException = new Exception(LogUtil.logPwdFormat(e.getMessage()));
            logException.setStackTrace(e.getStackTrace());
            LOGGER.error("Jython excute PyException:", logException);

            // list is still the empty initial list here, because assigning the converted result is
            // the last step of the try block.
            buildScriptErrorResult(list);
        } catch (Exception e) {
            LOGGER.error("Jython excute Exception:", e);

            buildScriptResultErrorResult(list);
        } finally {
            // A failure while closing is logged and swallowed so it cannot replace the result
            // being returned.
            try {
                if (null != pythonInterpreter) {
                    pythonInterpreter.close();
                }
            } catch (Exception e) {
                LOGGER.error("close Interpreter failed :", e);
            }
        }
        return list;
    }

    /**
     * Error result layout: index 0 false, 1 English summary, 2 Chinese message, 3 English message.
     */
    private void buildScriptErrorResult(List<Object> list) {
        list.add(0, false);
        list.add(1, "Script execution exception");
        list.add(2, UcErrorMessageUtil.getUcErrotZh("INSPECT_SCRIPT_ERROR_MESSAGE"));
        list.add(3, UcErrorMessageUtil.getUcErrotEn("INSPECT_SCRIPT_ERROR_MESSAGE"));
    }

    private void buildScriptResultErrorResult(List<Object> list) {
        list.add(0, false);
        list.add(1, "Script result conversion performed exception");
        list.add(2, UcErrorMessageUtil.getUcErrotZh("INSPECT_SCRIPT_RESULT_ERROR"));
        list.add(3, UcErrorMessageUtil.getUcErrotEn("INSPECT_SCRIPT_RESULT_ERROR"));
    }

    /**
     * 删除冗余脚本目录
     *
     * @param productName     产品名
     * @param pySystemState   systemState
     * @param scriptUtilsPath 路径
     */
    private static void delRedundantPath(String productName, PySystemState pySystemState, String scriptUtilsPath) {
        // Uses the same per-product lock as interpreter creation, so calls sharing a state never
        // edit its path at the same time.
        synchronized (productName.intern()) {
            if (null != pySystemState.path && pySystemState.path.contains(scriptUtilsPath)) {
                int firstIndexOfPath = pySystemState.path.indexOf(scriptUtilsPath);
                int lastIndexOfPath = pySystemState.path.lastIndexOf(scriptUtilsPath);
                // Removes from the end until only the first copy remains; for path [a, X, b, X,
                // X], first is 1, last 4 then 3 are removed, leaving [a, X, b].
                for (; firstIndexOfPath != lastIndexOfPath;) {
                    pySystemState.path.remove(lastIndexOfPath);
                    lastIndexOfPath = pySystemState.path.lastIndexOf(scriptUtilsPath);
                }
            }
        }
    }

    /**
     * 任务调用方法
     *
     * @param scriptFile 脚本文件路径
     * @param name 方法名
     * @param args 参数
     * @param produceName 产品名
     * @return list
     */
    public static List<Object> taskInvokeFunction(File scriptFile, String name, Map<String, Object> args,
        String produceName) {
        // Static entry point; all calls go through the single instance and so share its
        // per-product state cache.
        return getInstance().executeFunction(scriptFile, name, args, produceName);
    }

}
