/*
 * Keeps a Progress.xml file in a given directory in step with silent-process state.
 * createProgressData writes a fresh file whose root element "progress" holds overall status,
 * progress, result, error message, update time and zeroed disk counters. updateProcessData
 * overwrites the root's state, and the device updaters add or refresh one "device" child per
 * serial number while summing each summary into the root counters. Each update reads the whole
 * file with dom4j, edits it in memory and rewrites it whole. All public methods except
 * createInspectFile are static synchronized, so those calls do not interleave within one JVM.
 * Updaters return false when the file is missing, so it must be created first.
 */
package com.huawei.ism.tool.framework.pubservice.silentprocess;

import com.huawei.ism.tool.base.utils.FileUtils;
import com.huawei.ism.tool.base.utils.XmlUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.xml.sax.SAXException;

public class SilentProcessToFile {
  
  /**
   * Attribute names shared by the root and device elements; PROGRESS also names the root element
   * itself.
   */
  private static final String TOTAL_TIME = "totalTime";
  
  /**
   * Starting value for the root counters and for a new device's totalTime and progress.
   */
  private static final String ZERO = "0";
  
  private static final String ERR_MSG = "errMsg";
  
  private static final String NOT_CHECK_NUM = "notCheckNum";
  
  private static final String RISK_DISK_NUM = "riskDiskNum";
  
  private static final String TOTAL_DISK_NUM = "totalDiskNum";
  
  private static final String SERIALNO = "serialNo";
  
  private static final String RESULT = "result";
  
  private static final String UPDATE_TIME = "updateTime";
  
  private static final String PROGRESS = "progress";
  
  private static final String SUCCESS = "success";
  
  private static final String STATUS = "status";
  
  private static final String PASSRATE = "passRate";
  
  private static final String RETURN_DATA = "returnData";

  private static final Logger LOGGER = ToolLoggerFactory.getLogger(SilentProcessToFile.class);

  /**
   * Each method joins this name to the directory it is given.
   */
  private static final String PROGRESS_XML = "Progress.xml";

  /**
   * Each call rereads and rewrites the file, and the results are not inspected, so this returns
   * true even when every update fails.
   */
  public static synchronized boolean updateDeviceData(List<SilentProcessData> silentProcessDataList, String silentProcessPath) {
    for (SilentProcessData silentProcessData : silentProcessDataList) {
      updateDeviceData(silentProcessData, silentProcessPath);
    }
    return true;
  }

  /**
   * Unlike the single-item update, this reads and writes the file once for the whole list. Any
   * exception, including a null device node or a device element without a serialNo, is logged and
   * turned into false.
   */
  public static synchronized boolean updateDevsData(List<SilentProcessData> silentProcessDataList, String silentProcessPath) {
    File file = new File(silentProcessPath, PROGRESS_XML);
    if (!file.exists()) {
      LOGGER.error("Progress file not exist.");
      return false;
    }
    try {
      Document document = XmlUtils.getSaxReader().read(file);

      Element processNode = document.getRootElement();
      List<Element> deviceElements = processNode.elements();
      // On an empty root, every item gets a device element here first, so the loop below finds
      // each one already present.
      if (null == deviceElements || deviceElements.isEmpty()) {
        LOGGER.info("Init device data,data size {}", silentProcessDataList.size());
        for (SilentProcessData silentProcessData : silentProcessDataList) {
          addDeviceElement(processNode, silentProcessData);
        }
      }
      // Each item's summary is added to the root counters even when its device already exists, so
      // passing the same summary twice counts its disks twice.
      silentProcessDataList.forEach(silentProcessData -> {
        buildSummary(silentProcessData, processNode);
        List<Element> elements = processNode.elements();
        boolean flag = false;
        for (Element element : elements) {
          // Presence is decided by substring containment here, while queryAnalyDeviceData below
          // finds the element by exact equality.
          if (element.attributeValue(SERIALNO).contains(silentProcessData.getDevNode().getDeviceSerialNumber())) {
            flag = true;
          }
        }
        if (!flag) {
          addDeviceElement(processNode, silentProcessData);
        }
        queryAnalyDeviceData(processNode, silentProcessData);
      });
      // Only this single write persists the changes; nothing is saved if an earlier item throws.
      writeDataToXml(file, document);
      return true;
    } catch (Exception e) {
      LOGGER.error("update progress error.", e);
      return false;
    }
  }

  /**
   * Reads the file and adds the summary to the root counters in memory. When the root has no
   * device children yet, createDeviceData rereads the file, appends the device and writes it back,
   * and that result is returned. When addDeviceElement reports that it appended a new device the
   * same way, this method stops and returns false. Otherwise the existing element is refreshed and
   * the document written. A NumberFormatException from missing root counters is not caught.
   */
  public static synchronized boolean updateDeviceData(SilentProcessData silentProcessData, String silentProcessPath) {
    File file = new File(silentProcessPath, PROGRESS_XML);
    if (file.exists()) {
      try {
        Document document = XmlUtils.getSaxReader().read(file);

        Element processNode = document.getRootElement();

        buildSummary(silentProcessData, processNode);

        List<Element> deviceElements = processNode.elements();

        if (null == deviceElements || deviceElements.isEmpty()) {
          return createDeviceData(silentProcessData,silentProcessPath);
        }

        if (addDeviceElement(silentProcessData, deviceElements, silentProcessPath)) {
          return false;
        }

        queryAnalyDeviceData(processNode, silentProcessData);
        writeDataToXml(file, document);
        return true;
      } catch (DocumentException e) {
        LOGGER.error("document is error...", e);
        return false;
      } catch (IOException e) {
        LOGGER.error("document is error...", e);
        return false;
      } catch (SAXException e) {
        LOGGER.error("document is error...", e);
        return false;
      }
    } else {
      return false;
    }

  }

  /**
   * Adds the summary onto the root's running counters; for example, a root totalDiskNum of "10"
   * plus a summary total of 4 becomes "14". A null summary leaves the root unchanged.
   * Integer.valueOf throws NumberFormatException when a counter attribute is absent, and only
   * createProgressXml writes these counters.
   */
  private static void buildSummary(SilentProcessData silentProcessData, Element processNode) {
    SilentProcessAnalyzeSummary summary = silentProcessData.getSummary();
    if (null != summary) {
      int totalDiskNumOld = Integer.valueOf(processNode.attributeValue(TOTAL_DISK_NUM));
      int riskDiskNumOld = Integer.valueOf(processNode.attributeValue(RISK_DISK_NUM));
      int notCheckNumOld = Integer.valueOf(processNode.attributeValue(NOT_CHECK_NUM));
      LOGGER.info("current disk count: {} ,riskDiskNum: {} ,notCheckNum:{}. ", totalDiskNumOld, riskDiskNumOld, notCheckNumOld);
      // The summary's failed count accumulates into notCheckNum; there is no separate failed
      // attribute.
      processNode.addAttribute(NOT_CHECK_NUM, String.valueOf(notCheckNumOld + summary.getFailedDiskNum()));
      processNode.addAttribute(TOTAL_DISK_NUM, String.valueOf(totalDiskNumOld + summary.getTotalDiskNum()));
      processNode.addAttribute(RISK_DISK_NUM, String.valueOf(riskDiskNumOld + summary.getRiskDiskNum()));
    }
  }

  /**
   * Matches serial numbers exactly, through List.contains. It returns false when the device is
   * already listed. Otherwise it returns the result of createDeviceData, which performs its own
   * read and write of the file.
   */
  private static synchronized boolean addDeviceElement(SilentProcessData silentProcessData, List<Element> deviceElements, String silentProcessPath) {
    List<String> snLists = new ArrayList<String>();
    for (Element dev : deviceElements) {
      snLists.add(dev.attributeValue(SERIALNO));
    }
    if (snLists.contains(silentProcessData.getDevNode().getDeviceSerialNumber())) {
      return false;
    }
    return createDeviceData(silentProcessData, silentProcessPath);
  }

  /**
   * Overwrites only the root's progress, status, result, errMsg and updateTime, and leaves the
   * counters and device children as they are. writeDataToXml logs its own write failures, so true
   * means the file was read and edited, not that the write succeeded.
   */
  public static synchronized boolean updateProcessData(SilentProcessData silentProcessData, String silentProcessPath) {

    File file = new File(silentProcessPath, PROGRESS_XML);
    if (file.exists()) {
      try {
        Document document = XmlUtils.getSaxReader().read(file);
        Element processNode = document.getRootElement();
        processNode.addAttribute(PROGRESS, silentProcessData.getProcess());
        processNode.addAttribute(STATUS, silentProcessData.getStatus());
        processNode.addAttribute(RESULT, silentProcessData.getResult());
        // A null error message is stored as an empty string.
        processNode.addAttribute(ERR_MSG, silentProcessData.getErrMsg() == null ? "" : silentProcessData.getErrMsg());
        processNode.addAttribute(UPDATE_TIME, getCurrentTime());
        writeDataToXml(file, document);
        return true;
      } catch (DocumentException e) {
        LOGGER.error("update progress element is error..." + e);
        return false;
      } catch (IOException e) {
        LOGGER.error("update progress element is error..." + e);
        return false;
      } catch (SAXException e) {
        LOGGER.error("update progress element is error..." + e);
        return false;
      }
    }else {
      return false;
    }


  }

  /**
   * Starting point of a run: any existing file is deleted and a new one written. Creation errors
   * are only logged inside createFile, so this always returns true.
   */
  public static synchronized boolean createProgressData(SilentProcessData silentProcessData, String silentProcessPath) {

    File file = new File(silentProcessPath, PROGRESS_XML);
    if (file.exists()) {
      FileUtils.deleteFile(file);
    }
    createFile(silentProcessData, file);
    return true;
  }

  /**
   * A self-contained read, append and write that adds one device element without checking for
   * duplicates. It returns false when the file is missing or cannot be parsed.
   */
  private static boolean createDeviceData(SilentProcessData silentProcess, String silentProcessPath) {
    File file = new File(silentProcessPath, PROGRESS_XML);
    if (file.exists()) {
      try {
        Document document = XmlUtils.getSaxReader().read(file);
        Element processNode = document.getRootElement();
        addDeviceElement(processNode, silentProcess);
        writeDataToXml(file, document);
        return true;
      } catch (DocumentException e) {
        LOGGER.error("update progress element is error..." + e);
        return false;
      } catch (IOException e) {
        LOGGER.error("update progress element is error..." + e);
        return false;
      } catch (SAXException e) {
        LOGGER.error("update progress element is error..." + e);
        return false;
      }
    }else {
      return false;
    }
  }

  /**
   * Creation failures, including the factory configuration error, are logged and swallowed, so
   * callers get no signal.
   */
  private static void createFile(SilentProcessData silentProcessData, File file) {
    try {
      createProgressXml(silentProcessData, file);
    } catch (IOException e) {
      LOGGER.error("create progress file is error..." + e);
    } catch (TransformerConfigurationException e) {
      LOGGER.error("create progress file is error..." + e);
    } catch (TransformerFactoryConfigurationError e) {
      LOGGER.error("create progress file is error..." + e);
    } catch (TransformerException e) {
      LOGGER.error("create progress file is error..." + e);
    } catch (ParserConfigurationException e) {
      LOGGER.error("create progress file is error..." + e);
    }
  }
  
  /**
   * Writes a root that has no disk counters, with result fixed to "success" and an empty errMsg,
   * at the exact file given. An existing file is not deleted first, but FileOutputStream truncates
   * it on write. Because the counters are absent, buildSummary fails on such a file whenever a
   * summary is supplied.
   */
  public static void createInspectFile(SilentProcessData silentProcessData, File file) {
    try {
      createInspectProgressXml(silentProcessData, file);
    } catch (IOException e) {
      LOGGER.error("create progress file is error..." + e);
    } catch (TransformerConfigurationException e) {
      LOGGER.error("create progress file is error..." + e);
    } catch (TransformerFactoryConfigurationError e) {
      LOGGER.error("create progress file is error..." + e);
    } catch (TransformerException e) {
      LOGGER.error("create progress file is error..." + e);
    } catch (ParserConfigurationException e) {
      LOGGER.error("create progress file is error..." + e);
    }
  }

  /**
   * Builds the new document with the W3C DOM API rather than dom4j and serialises it through a
   * JAXP Transformer. If the file already exists, createNewFile returns false and that is only
   * logged; the write still replaces the contents.
   */
  private static void createProgressXml(SilentProcessData silentProcessData, File file)
      throws IOException, ParserConfigurationException, FileNotFoundException, TransformerConfigurationException,
      TransformerFactoryConfigurationError, TransformerException {
    if (!file.createNewFile()) {
      Logger logger = ToolLoggerFactory.getLogger(SilentProcessToFile.class);
      logger.error("create new file error : " + file.getName());
    }

    DocumentBuilder builder = XmlUtils.newDocumentBuilder();

    org.w3c.dom.Document document = builder.newDocument();

    org.w3c.dom.Element deviceElement = document.createElement(PROGRESS);
    document.appendChild(deviceElement);

    deviceElement.setAttribute(STATUS, silentProcessData.getStatus());
    deviceElement.setAttribute(PROGRESS, silentProcessData.getProcess());
    deviceElement.setAttribute(UPDATE_TIME, getCurrentTime());
    deviceElement.setAttribute(RESULT, silentProcessData.getResult());
    // The counters start at "0" so that buildSummary can parse and add to them later.
    deviceElement.setAttribute(TOTAL_DISK_NUM, ZERO);
    deviceElement.setAttribute(RISK_DISK_NUM, ZERO);
    deviceElement.setAttribute(NOT_CHECK_NUM, ZERO);
    deviceElement.setAttribute(ERR_MSG, silentProcessData.getErrMsg());

    Transformer transformer = XmlUtils.newTransformer();

    transformer.setOutputProperty(OutputKeys.INDENT, "YES");
    transformer.setOutputProperty(OutputKeys.METHOD, "XML");

    transformDOMToStream(file, document, transformer);
  }

  
  private static void createInspectProgressXml(SilentProcessData silentProcessData, File file)
      throws IOException, ParserConfigurationException, FileNotFoundException, TransformerConfigurationException,
      TransformerFactoryConfigurationError, TransformerException {
    if (!file.createNewFile()) {
      Logger logger = ToolLoggerFactory.getLogger(SilentProcessToFile.class);
      logger.error("create new file error : " + file.getName());
    }

    DocumentBuilder builder = XmlUtils.newDocumentBuilder();

    org.w3c.dom.Document document = builder.newDocument();

    org.w3c.dom.Element deviceElement = document.createElement(PROGRESS);
    document.appendChild(deviceElement);

    deviceElement.setAttribute(STATUS, silentProcessData.getStatus());
    deviceElement.setAttribute(PROGRESS, silentProcessData.getProcess());
    deviceElement.setAttribute(UPDATE_TIME, getCurrentTime());
    deviceElement.setAttribute(RESULT, SUCCESS);
    deviceElement.setAttribute(ERR_MSG, "");

    Transformer transformer = XmlUtils.newTransformer();

    transformer.setOutputProperty(OutputKeys.INDENT, "YES");
    transformer.setOutputProperty(OutputKeys.METHOD, "XML");

    transformDOMToStream(file, document, transformer);
  }

  /**
   * Any transform or open failure is logged, not thrown, and the stream is closed in every case.
   */
  private static void transformDOMToStream(File file, org.w3c.dom.Document document, Transformer transformer) {
    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(file);
      transformer.transform(new DOMSource(document), new StreamResult(outputStream));
    } catch (Exception e) {
      LOGGER.error("outputStream is error..." + e);
    } finally {
      closeOutputStream(outputStream);
    }
  }

  /**
   * Appends a new device child unconditionally; callers are responsible for checking duplicates.
   * Its updateTime is the current epoch milliseconds, which queryAnalyDeviceData later uses as the
   * starting point when no used time is supplied.
   */
  private static synchronized void addDeviceElement(Element processNode, SilentProcessData silentProcessData) {
    Element deviceElement = processNode.addElement("device");
    deviceElement.addAttribute(SERIALNO, silentProcessData.getDevNode().getDeviceSerialNumber());
    deviceElement.addAttribute(STATUS, silentProcessData.getStatus());
    deviceElement.addAttribute(RESULT, silentProcessData.getResult());
    deviceElement.addAttribute(ERR_MSG, silentProcessData.getErrMsg());
    deviceElement.addAttribute(UPDATE_TIME, getCurrentTime());
    deviceElement.addAttribute(TOTAL_TIME, ZERO);
    deviceElement.addAttribute(PASSRATE, silentProcessData.getPassRate() + "%");
    deviceElement.addAttribute(PROGRESS, ZERO);
  }

  /**
   * Refreshes only the first device whose serialNo equals the item's serial number exactly. Later
   * duplicates are left as they are, and nothing happens when no device matches.
   */
  private static void queryAnalyDeviceData(Element processNode, SilentProcessData silentProcessData) {

    List<Element> deviceElements = processNode.elements();
    for (Element deviceElement : deviceElements) {
      String found = silentProcessData.getDevNode().getDeviceSerialNumber();
      String sn = deviceElement.attributeValue(SERIALNO);

      if (found.equals(sn)) {
        deviceElement.addAttribute(STATUS, silentProcessData.getStatus());
        deviceElement.addAttribute(RESULT, silentProcessData.getResult());
        String nowTime = getCurrentTime();
        String oldTime = deviceElement.attributeValue(UPDATE_TIME);
        String totaltime = "";
        String eachTime = silentProcessData.getUsedTime();
        // 未给出耗时则按上次更新时间计算
        if (null != eachTime && !eachTime.isEmpty()) {
          totaltime = eachTime;
        } else {
          // For example, a stored updateTime of "1000" and a current time of "6000" give a
          // totalTime of "5000" milliseconds. Long.parseLong throws NumberFormatException if
          // updateTime is missing or not numeric.
          long handleTime = Long.parseLong(nowTime) - Long.parseLong(oldTime);
          totaltime = String.valueOf(handleTime);
        }
        // Moving updateTime forward here means totalTime holds the span since the previous update,
        // not a running sum.
        deviceElement.addAttribute(UPDATE_TIME, nowTime);
        deviceElement.addAttribute(TOTAL_TIME, totaltime);
        deviceElement.addAttribute(ERR_MSG, silentProcessData.getErrMsg());
        
        // The device counters are replaced with the summary's values, while the root counters are
        // added to.
        if (silentProcessData.getSummary() != null) {
          deviceElement.addAttribute(NOT_CHECK_NUM, String.valueOf(silentProcessData.getSummary().getFailedDiskNum()));
          deviceElement.addAttribute(RISK_DISK_NUM, String.valueOf(silentProcessData.getSummary().getRiskDiskNum()));
          deviceElement.addAttribute(TOTAL_DISK_NUM, String.valueOf(silentProcessData.getSummary().getTotalDiskNum()));
        }
        deviceElement.addAttribute(PASSRATE, silentProcessData.getPassRate() + "%");
        deviceElement.addAttribute(PROGRESS, silentProcessData.getProcess());
        deviceElement.addAttribute(RETURN_DATA, silentProcessData.getReturnData());
        break;
      }
    }
  }

  /**
   * Rewrites the whole file as pretty-printed UTF-8. Exceptions are caught and logged inside, so a
   * failed write does not reach the callers' IOException handlers.
   */
  private static void writeDataToXml(File file, Document document) throws IOException {
    XMLWriter xw = null;
    FileOutputStream fos = null;
    try {
      OutputFormat prettyPrint = OutputFormat.createPrettyPrint();
      prettyPrint.setEncoding("UTF-8");
      fos = new FileOutputStream(file);
      xw = new XMLWriter(fos, prettyPrint);
      xw.write(document);
    } catch (Exception e) {
      LOGGER.error("document is error..." + e);
    } finally {
      // Closes the writer before the stream it wraps; both helpers accept null and log close
      // failures.
      closeXMLResource(xw);
      closeOutputStream(fos);
    }
  }

  private static void closeOutputStream(FileOutputStream fos) {
    if (null != fos) {
      try {
        fos.close();
      } catch (Exception e) {
        LOGGER.error("close fos failed..." + e);
      }
    }
  }

  private static void closeXMLResource(XMLWriter xw) {
    if (null != xw) {
      try {
        xw.close();
      } catch (Exception e) {
        LOGGER.error("close xw failed..." + e);
      }
    }
  }

  /**
   * Epoch milliseconds as a decimal string, which is the format that queryAnalyDeviceData parses
   * with Long.parseLong.
   */
  private static String getCurrentTime() {
    return String.valueOf(System.currentTimeMillis());
  }

}
