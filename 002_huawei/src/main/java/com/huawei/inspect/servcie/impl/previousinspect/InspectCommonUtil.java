/*
 * Helpers shared by the inspectors in this package. They collect the decrypted login passwords for
 * a float IP, parse command output into a dom4j Document, map raw result words to the item
 * results, and turn XML item elements into ResultBean lists. saveCheckResult stores a sub-task's
 * result and advances task progress. resultStatusCode is a public, mutable static map from SSH
 * output lines to status codes; getStatusBySshResult reads whichever map it is given.
 */
package com.huawei.inspect.servcie.impl.previousinspect;

import com.huawei.tool.bean.HcResult;
import com.huawei.tool.bean.ResultBean;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.Task;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.impl.HcSonTask;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class InspectCommonUtil
{
  private static final Logger LOGGER = LoggerFactory.getLogger(InspectCommonUtil.class);

  /**
   * Queries the node rows for the float IP, decrypts each stored login password and keeps each
   * distinct value once, in first-seen order. A null query result gives null; no matching rows
   * gives an empty list.
   */
  public static List<String> getLoginPwds(String floatIp) {
    NodeService nodeService = (NodeService)ContextUtils.getBean("nodeService");

    List<NodeInfo> nodeList = nodeService.queryNodeInfoByFloatip(floatIp);

    if (null == nodeList) {
      LOGGER.error("database query exception: table acc_node_info, floatip is " + floatIp);
      return null;
    }

    // List.contains keeps duplicates out, so three nodes sharing one password yield a one-element
    // list.
    List pwdList = new ArrayList();
    for (NodeInfo nodeInfo : nodeList) {
      String pwd = AES128.dencrytorAesNew(nodeInfo.getLoginPwd());
      if (!pwdList.contains(pwd)) {
        pwdList.add(pwd);
      }
    }
    return pwdList;
  }

  public static Document parseXmlDoc(String result)
  {
    Document document = null;

    // Null or empty input returns a null Document, the same as a parse failure, so callers must
    // check for null.
    if (StringUtils.isEmpty(result)) {
      return document;
    }
    try
    {
      // escape raw ampersands and the "<BAD INDEX>" marker so the text parses as XML
      String finalResult = result.replace("&", "&amp;").replace("<BAD INDEX>", "BAD INDEX");

      SAXReader reader = new SAXReader();
      // External entities and DOCTYPE declarations are disabled, so input carrying a DOCTYPE fails
      // to parse and the method returns null.
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

      document = reader.read(new ByteArrayInputStream(finalResult.getBytes(Charset.defaultCharset())));
    }
    catch (SAXException e)
    {
      // Parse errors of either kind are logged and never propagate; document stays null.
      LOGGER.error("xml format error, SAXException : ", e);
    }
    catch (DocumentException e) {
      LOGGER.error("xml format error, DocumentException : ", e);
    }

    return document;
  }

  /**
   * Does nothing once the sub-task is FINISHED. Otherwise it wraps the beans and status in an
   * HcResult for the sub-task's node and passes it to InspectorUtil.saveInitialData with itemNum
   * and errorCode. It then updates progress for the parent task id. resultBeanList must be
   * non-null, because its size is logged first.
   */
  public static void saveCheckResult(List<ResultBean> resultBeanList, HcSonTask hcSonTask, String status, long itemNum, String errorCode)
  {
    if (hcSonTask.getState() == Task.State.FINISHED) {
      return;
    }

    Long nodeId = hcSonTask.getNodeId();
    Long taskId = hcSonTask.getTaskId();
    LOGGER.info("saveCheckResultSize:{} nodeId ={} taskId={}", new Object[] { Integer.valueOf(resultBeanList.size()), nodeId, taskId });

    HcResult hcResult = new HcResult();
    hcResult.setNodeId(nodeId);
    hcResult.setStatus(status);
    hcResult.setResultBeanList(resultBeanList);
    InspectorUtil.saveInitialData(hcResult, nodeId, hcSonTask, itemNum, errorCode);

    HcTaskService hcTaskService = (HcTaskService)ContextUtils.getBean("hcTaskService");
    hcTaskService.updateProgress(taskId);
  }

  /**
   * Case-insensitive mapping: ok/normal become normal, nok/abnormal become abnormal, and "-"/query
   * become query. Any other word, e.g. noget, is returned unchanged, and null returns null.
   */
  public static String getItemResult(String result) {
    if (("normal".equalsIgnoreCase(result)) || ("ok".equalsIgnoreCase(result)))
    {
      return "normal";
    }if (("nok".equalsIgnoreCase(result)) || ("abnormal".equalsIgnoreCase(result)))
    {
      return "abnormal";
    }if (("-".equalsIgnoreCase(result)) || ("query".equalsIgnoreCase(result)))
    {
      return "query";
    }

    return result;
  }

  /**
   * Builds one bean per element except hostID; each element needs id, name and result children.
   * The HcResult status is only ever raised to abnormal and never reset, so an all-normal list
   * leaves the incoming status in place.
   */
  public static void parseXmlElements(HcResult result, List<Element> elements)
  {
    List resultList = new ArrayList();
    for (int i = 0; i < elements.size(); i++) {
      String elementName = elements.get(i).getName();
      if ("hostID".equals(elementName)) {
        continue;
      }
      ResultBean bean = new ResultBean();

      String id = elements.get(i).element("id").getText();
      String name = elements.get(i).element("name").getText();

      String rt = elements.get(i).element("result").getText();

      rt = getItemResult(rt);

      // Item 3502 is left out of both status checks; it is judged below by its output text
      // instead.
      if (("abnormal".equalsIgnoreCase(rt)) && (!"3502".equals(id)))
      {
        result.setStatus("abnormal");
      }
      if (("noget".equalsIgnoreCase(rt)) && (!"3502".equals(id)))
      {
        result.setStatus("abnormal");
      }
      String output = getOutPut(elements, i);
      // For item 3502, output that starts with the exception prefix marks the whole result
      // abnormal and the item keeps its mapped result. Any other output forces the item to query.
      if ("3502".equals(id)) {
        if ((output != null) && (output.startsWith("Exception Occurs for a Check Item")))
          result.setStatus("abnormal");
        else {
          rt = "query";
        }
      }
      bean.setItemId(id);
      bean.setName(name);
      bean.setOutput(output);
      bean.setResult(rt);
      resultList.add(bean);
    }

    result.setResultBeanList(resultList);
  }

  /**
   * Text-only output is returned as is. Otherwise the method walks the outputItem children. The
   * first child with an empty id ends the walk, and its content becomes the output. If no id is
   * empty, every id/content pair goes into an ErrorInfo array: items (11,a),(12,b) give
   * {"ErrorInfo":[{"id":"11","content":"a"},{"id":"12","content":"b"}]}, while (11,a),("",b) give
   * b. With no outputItem children the result is an empty ErrorInfo array. Any exception falls
   * back to the plain output text.
   */
  private static String getOutPut(List<Element> elements, int index)
  {
    String output = null;

    if (elements.get(index).element("output").isTextOnly())
    {
      return elements.get(index).element("output").getText();
    }

    if ((null != elements.get(index).element("output")) && (null != elements.get(index).element("output").elements("outputItem")))
    {
      try
      {
        List<Element> elementOut = elements.get(index).element("output").elements("outputItem");
        JSONArray errorArray = new JSONArray();
        boolean hasErr = true;
        for (Element element : elementOut)
        {
          String outId = element.element("id").getText();
          if (StringUtils.isEmpty(outId))
          {
            output = element.element("content").getText();
            hasErr = false;

            break;
          }
          String content = element.element("content").getText();

          JSONObject errorObject = new JSONObject();
          errorObject.put("id", outId);
          errorObject.put("content", content);
          errorArray.put(errorObject);
        }

        if (hasErr)
        {
          JSONObject object = new JSONObject();
          object.put("ErrorInfo", errorArray);
          output = object.toString();
        }
      }
      catch (Exception e) {
        LOGGER.error("exception occurred", e);
        output = elements.get(index).element("output").getText();
      }
      return output;
    }
    return null;
  }

  /**
   * Filled by the static block below with exact SSH output lines mapped to status codes.
   */
  public static Map<String, String> resultStatusCode = new HashMap();

  static
  {
    resultStatusCode.put("false", "fail");
    resultStatusCode.put("cpu or memory Insufficient.", "cpuormemInsufficient");
    resultStatusCode.put("cpu Insufficient.", "cpuInsufficient");
    resultStatusCode.put("memory Insufficient.", "memInsufficient");
    resultStatusCode.put("cpu and memory Insufficient.", "cpuandmemInsufficient");
  }

  /**
   * Null or empty output maps to fail. Otherwise the exact string is looked up in the map passed
   * in, which need not be the static one. An unknown string logs a warning with CRLFs stripped and
   * returns null.
   */
  public static String getStatusBySshResult(String result, Map<String, String> resultStatusCode)
  {
    String status = null;

    if (StringUtils.isEmpty(result))
    {
      status = "fail";
    }
    else {
      status = resultStatusCode.get(result);
      if (status == null) {
        LOGGER.warn("can not find results code, result:{}", result.replaceAll("\r\n", ""));
      }

    }

    return status;
  }
}
