/*
 * Fetches the devices managed by a product's pod component by running that product's
 * queryPodManageDevice.py script and parsing its reply into a JSON array. getDeviceByAccess
 * resolves the product by id, builds the script path, and calls queryDevices, which hands the file
 * to JythonExecuter with the function name execute. A missing product, a short or unsuccessful
 * reply, a missing script or any other exception all yield an empty Optional instead of an error.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.inspect.utils.JythonExecuter;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.service.ProductService;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * pod component查询设备工具类
 *
 */
public class PodManageDeviceTool {
    private static final Logger LOGGER = LoggerFactory.getLogger(PodManageDeviceTool.class);

    private static final String ACCESS_SCRIPT = "queryPodManageDevice.py";

    /**
     * The reply must hold at least this many elements; element 0 is the success flag and element
     * THIRD, index 3, carries the device list.
     */
    private static final int TOTAL_RETURN_NUM = 4;

    private static final int THIRD = 3;

    /**
     * 查询接入节点
     *
     */
    public static Optional<JSONArray> getDeviceByAccess(long productInfoId) {
        ProductService productService = ContextUtils.getBean(ProductService.class);
        ProductInfo productInfo = productService.queryProductInfoById(productInfoId);
        if (productInfo == null) {
            LOGGER.error("invalid product info id:" + productInfoId);
            return Optional.empty();
        }

        LOGGER.info("query Pod Manage Device for：{}", productInfo.getProductName());

        // The path is the product's script directory plus the separator and the script name; an
        // empty JSONObject is passed as the script input.
        String scriptPath = ScriptUtil.getPath(productInfo.getProductName()) + File.separator + ACCESS_SCRIPT;

        try {
            List<Object> devices = queryDevices(scriptPath, new JSONObject(), productInfo.getProductName());

            if (devices == null || devices.size() < TOTAL_RETURN_NUM) {
                LOGGER.error("query Pod Manage Device returned invalid value.");
                return Optional.empty();
            }

            // A first element that is not a Boolean throws here and lands in the generic catch,
            // giving an empty result.
            boolean ret = (boolean) devices.get(0);
            if (!ret) {
                LOGGER.error("query Pod Manage Device failed");
                return Optional.empty();
            }

            // The fourth element is turned into text with String.valueOf before parsing, so it
            // must print as JSON array text.
            JSONArray jsonArray = JSONArray.parseArray(String.valueOf(devices.get(THIRD)));
            return Optional.of(jsonArray);

        } catch (FileNotFoundException e) {
            LOGGER.error("query Pod Manage Device failed.script path invalid.");
            return Optional.empty();
        } catch (Exception e) {
            LOGGER.error("query Pod Manage Device failed.", e);
            return Optional.empty();
        }


    }

    private static List<Object> queryDevices(String scriptPath, JSONObject input, String productName)
            throws FileNotFoundException {

        LOGGER.info("execute script, path:{},productName:{}", scriptPath, productName);

        File file = new File(scriptPath);
        return JythonExecuter.taskInvokeFunction(file, "execute", input, productName);
    }

}
