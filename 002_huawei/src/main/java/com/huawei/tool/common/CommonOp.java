/*
 * Static helpers for a Struts and Spring web back end that runs checks on remote nodes. They cover
 * uniform Result objects, JSON read from the current request, time formatting and login cookies,
 * resource bundle and properties access, and certificate revocation logging. Check item
 * definitions are loaded from XML files and one CSV file into AddItem lists, and health-check
 * items are also registered in the shared HC_INFO_MAP, keyed by item id plus a version suffix.
 * Fault text is translated line by line through regex pattern and replacement pairs, and per-node
 * results are joined from Spring services into detail beans. Failures are mostly logged and turned
 * into empty, null or fallback values rather than thrown.
 */
package com.huawei.tool.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.certregister.VerifyCrlUtils;
import com.huawei.certregister.impl.CertUpdateCommon;
import com.huawei.tool.bean.HcTaskNodeItemDetailBean;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.common.store.Result;
import com.huawei.tool.dao.impl.CertInfoDAOImpl;
import com.huawei.tool.entities.CertInfo;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfoView;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.exception.ServiceRunTimeExecption;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.impl.HcItemServiceImpl;
import com.opensymphony.xwork2.ActionContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.util.Strings;
import org.apache.struts2.ServletActionContext;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonOp {

	private static final Logger LOGGER = LoggerFactory.getLogger(CommonOp.class);
	/**
	 * getSucResult and getFailResult put these code and desc strings into every Result they build:
	 * "0" with "success" on success, "1" with "fail" on failure.
	 */
	public static final String SUCCEESS_CODE = "0";
	public static final String FAIL_CODE = "1";
	public static final String SUCCEESS = "success";
	public static final String FAIL = "fail";

	/**
	 * Starts as an empty string and changes only through setClassLibPath; this class reads it only
	 * in getClassLibPath.
	 */
	private static String classLibPath = "";

	// HC_INFO_MAP is a concurrentHashMap, Thread-Safe
	public static final ConcurrentHashMap<String, AddItem> HC_INFO_MAP = new ConcurrentHashMap<String, AddItem>();

	/**
	 * Zero until setLcTaskTimeOutSecond runs; the setter takes an int, which widens into this long
	 * field unchanged, negative values included.
	 */
	private static long lcTaskTimeOutSecond = 0;

	/**
	 * Zero until setHcTaskTimeOutSecond runs; like the LC timeout, it is a plain static field with
	 * no synchronization around reads and writes.
	 */
	private static long hcTaskTimeOutSecond = 0;

	private static final String CONTENT_TYPE = "Content-Type";

	private static final String CHARSET = "charset";

	/**
	 * Obtain the timeout interval of the LC task, unit: second.
	 * 
	 * @return timeOutSecond
	 */
	public static long getLcTaskTimeOutSecond() {
		return lcTaskTimeOutSecond;
	}

	public static void setLcTaskTimeOutSecond(int lcTaskTimeOut) {
		CommonOp.lcTaskTimeOutSecond = lcTaskTimeOut;
	}

	/**
	 * Obtain the timeout interval of the HC task, unit: second.
	 * 
	 * @return timeOutSeconds
	 */
	public static long getHcTaskTimeOutSecond() {
		return hcTaskTimeOutSecond;
	}

	public static void setHcTaskTimeOutSecond(int hcTaskTimeOut) {
		CommonOp.hcTaskTimeOutSecond = hcTaskTimeOut;
	}
	
	/**
	 * Check care cert is revoked
     */
	public static void checkCareCertIsRevoked() {
		// Only the first CertInfo record is examined; its CA certificate, server certificate and
		// CRL text all come from that one row.
		LOGGER.info("start check care cert.");
		// The DAO is looked up by bean name and cast to the implementation class, so the Spring
		// context must already be started when this runs.
		CertInfoDAOImpl certInfoDAO = (CertInfoDAOImpl) SpringHelper.getBean("certInfoDAO");
		List<CertInfo> certInfos = certInfoDAO.getCertInfo();
		// With no stored certificate record there is nothing to check, so the method returns after
		// the warning.
		if (CollectionUtils.isEmpty(certInfos)) {
			LOGGER.warn("crl is null.");
			return;
        }
        ByteArrayInputStream stream = null;
        ByteArrayInputStream certStream = null;
		try {
			// Both PEM texts are turned into UTF-8 byte streams so that
			// CertUpdateCommon.analysisCert can parse them as X.509 certificates.
			stream = new ByteArrayInputStream(certInfos.get(0).getCaContent().getBytes("UTF-8"));
			certStream = new ByteArrayInputStream(certInfos.get(0).getCertContent().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("Check care cert is revoked,unsupported encoding exception", e);
		}
		X509Certificate caCert = CertUpdateCommon.analysisCert(stream);
		X509Certificate cert = CertUpdateCommon.analysisCert(certStream);
		// The revocation check runs only when the record holds a non-empty CRL; with no CRL the
		// method ends without logging a result.
		if (StringUtils.isNotEmpty(certInfos.get(0).getCrl())) {
			// A CA certificate that did not parse stops the check here, because verifying against
			// a CRL needs the issuer certificate.
			if (null == caCert) {
				LOGGER.warn("analysis cert failed.");
				return;
			}
			// printLogByVerifyCert only writes the revoked or not-revoked outcome to the log; this
			// method returns nothing to the caller.
			printLogByVerifyCert(certInfos, caCert, cert);
		}
	}

	/**
	 * Obtain JSON from the request body. An empty JSONObject is returned when
	 * the request cannot be parsed.
	 * 
	 * @return
	 */
	public static JSONObject getJsonFromReq() {
		// JSONReader reads the body of the request bound to the current Struts action, and
		// fastjson parses it; any exception, including a malformed body, is logged and yields a
		// new empty JSONObject.
		try {
			HttpServletRequest req = ServletActionContext.getRequest();
			String jsonStr = JSONReader.getJSONByRequest(req);
			return JSONObject.parseObject(jsonStr);
		} catch (Exception e) {
			LOGGER.error("get json error from request exception ", e);
			return new JSONObject();
		}

	}

	/**
	 * 
	 * Obtain JSONArray from the request body. An empty JSONArray is returned
	 * when the request cannot be parsed.
	 * 
	 * @return object
	 */
	public static JSONArray getJsonArrayFromReq() {
		// Same flow as getJsonFromReq, but the body must be a JSON array; a failure returns an
		// empty JSONArray instead of throwing.
		try {
			HttpServletRequest req = ServletActionContext.getRequest();
			String jsonStr = JSONReader.getJSONByRequest(req);
			return JSONArray.parseArray(jsonStr);
		} catch (Exception e) {
			LOGGER.error("get json error from request exception ", e);
			return new JSONArray();
		}

	}

	/**
	 * 
	 * Get a Java Object from the request body; null when it cannot be parsed.
	 * 
	 * @param clazz
	 * @return
	 */
	public static <T> T getObjectFromReq(Class<T> clazz) {
		// fastjson binds the body straight to clazz; on any exception the caller receives null, so
		// the result must be null-checked.
		try {
			HttpServletRequest req = ServletActionContext.getRequest();
			String jsonStr = JSONReader.getJSONByRequest(req);
			return JSONObject.parseObject(jsonStr, clazz);
		} catch (Exception e) {
			LOGGER.error("get java object error from request", e);
			return null;
		}

	}

	/**
	 * Returns the date formatted as the specified format.
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String dateFormat(Date date, String format) {
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// threads; the JVM default locale and time zone apply.
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

	/**
	 * According to the time stamp, the date is formatted into a string and
	 * returned.
	 * 
	 * @param timestamp
	 * @param format
	 * @return
	 */
	public static String dateFormat(long timestamp, String format) {
		// DateFormat.format(Object) accepts the boxed long as epoch milliseconds; for example, 0
		// renders the epoch instant in the JVM default time zone.
		DateFormat df = new SimpleDateFormat(format);
		return df.format(timestamp);
	}

	/**
	 * Convert timestamps to strings.
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String timeStamp2String(long timestamp) {
		// The Z letter appends the numeric zone offset, such as +0800, after the date and time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
		String timestampStr = format.format(timestamp);
		// The DST test looks at the present moment, not at timestamp, so whether the suffix
		// appears depends on when this runs.
		if (isDaylightSavings()) {
			//add DST suffix, DST means Daylight saving time (DST) 
			timestampStr += " DST";
		}
		return timestampStr;
	}


	   /**
     * Determine whether the current time zone has daylight saving time.
     *
     * @return Whether the current time zone has daylight saving time
     */
    public static boolean isDaylightSavings() {
        ZoneId zoneId = ZoneId.systemDefault();

        // ZoneRules decides whether the default zone is inside its daylight-saving period at the
        // current instant.
        return zoneId.getRules().isDaylightSavings(Instant.now());
    }

	/**
	 * Create login cookie.
	 * 
	 * @param token
	 * @return
	 */
	public static List<Cookie> buildLoginCookie(String token) {
		// The X-TOKEN cookie carries the login token with the Secure flag set, so browsers send it
		// only over HTTPS.
		List<Cookie> cookies = new ArrayList<Cookie>();
		Cookie cookie = new Cookie("X-TOKEN", token);
		cookie.setSecure(true);
		cookies.add(cookie);
		// Time-zone cookies are added after the token; if building them fails, the error is logged
		// and the list is still returned holding at least the token cookie.
		try {
			buildTimeZoneCookies(cookies);
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("generate timezone error", e);
		} catch (Exception e) {
			LOGGER.error("generate timezone error", e);
		}
		return cookies;
	}

	/**
	 * set cookies relate to timezone settings
	 */
	private static void buildTimeZoneCookies(List<Cookie> cookies) throws UnsupportedEncodingException {
		// obtain local timezome
		ZoneId defaultZoneId = ZoneId.systemDefault();		
		// The zone id text is the value that ends up in the timezone cookie, possibly replaced by
		// the loop below.
		String defaultZoneIdStr = defaultZoneId.toString();
		TimeZone defaultTimeZone = TimeZone.getTimeZone(defaultZoneIdStr);
		// Offset-style ids (those starting with UTC, GMT or UT) are swapped for a region id so the
		// client receives a named zone; when no region qualifies, the original id is kept.
		if (defaultZoneIdStr.startsWith("UTC") || defaultZoneIdStr.startsWith("GMT") || defaultZoneIdStr.startsWith("UT")) {
			LOGGER.info("zoneIdStr is {}", defaultZoneIdStr);
			// find a region zone with the same offset and no daylight saving
			String[] timeZones = TimeZone.getAvailableIDs();
			// The first id in getAvailableIDs order wins if it contains a slash, has the same raw
			// offset and never uses DST; for a default zone of GMT this picks the first such
			// region at offset 0.
			for (final String zoneIdStr : timeZones) {
				TimeZone timeZone = TimeZone.getTimeZone(zoneIdStr);
				if (zoneIdStr.contains("/") && timeZone.getRawOffset() == defaultTimeZone.getRawOffset()
					&& !timeZone.useDaylightTime()) {
					defaultZoneIdStr = zoneIdStr;
					LOGGER.info("new timeZone is {}", zoneIdStr);
					break;
				}
			}
		}
		// add cookie
		Cookie timeZone = new Cookie("timezone",
			URLEncoder.encode(defaultZoneIdStr, StandardCharsets.UTF_8.toString()));		
		// Every cookie built here is marked Secure, matching the token cookie.
		timeZone.setSecure(true);
		// The offset letters ZZ are added to the client display pattern only while the server zone
		// is in DST now.
		String formatStr = isDaylightSavings() ? "yyyy-MM-dd HH:mm:ss ZZ" : "yyyy-MM-dd HH:mm:ss";
		// URLEncoder writes spaces as '+', which are then replaced with %20; "yyyy-MM-dd HH:mm:ss"
		// becomes "yyyy-MM-dd%20HH%3Amm%3Ass".
		Cookie format = new Cookie("format",
			URLEncoder.encode(formatStr, StandardCharsets.UTF_8.toString()).replaceAll("\\+", "%20"));
		format.setSecure(true);
		cookies.add(timeZone);
		cookies.add(format);

		// add timezone offset cookie
		Cookie timeZoneOffset = new Cookie("timezoneoffset",
			String.valueOf(OffsetDateTime.now().getOffset().getTotalSeconds() / 60));
		// The offset cookie just built holds the current total offset in whole minutes: a +05:30
		// zone gives 19800 / 60 = 330, and zones west of UTC give negative values.
		timeZoneOffset.setSecure(true);
		cookies.add(timeZoneOffset);
	}

	/**
	 * Return unified result with desc set to success.
	 * 
	 * @return
	 */
	public static Result getSucResult() {
		// Each factory returns a new Result, so callers can change desc or other fields without
		// affecting other results.
		Result result = new Result();
		result.setCode(SUCCEESS_CODE);
		result.setSuccess(true);
		result.setDesc(SUCCEESS);
		return result;
	}

	/**
	 * Return the uniform result, with desc set to desc.
	 * 
	 * @param desc:
	 *            information description
	 * @return
	 */
	public static Result getSucResult(String desc) {
		// Same as the no-argument success result, but desc is the caller's text as given, which
		// may be null.
		Result result = new Result();
		result.setCode(SUCCEESS_CODE);
		result.setDesc(desc);
		result.setSuccess(true);
		return result;
	}

	/**
	 * Return unified result with default failure information.
	 * 
	 * @return
	 */
	public static Result getFailResult() {
		// Failure counterpart of getSucResult(): code "1", desc "fail", success false.
		Result result = new Result();
		result.setCode(FAIL_CODE);
		result.setDesc(FAIL);
		result.setSuccess(false);
		return result;
	}

	/**
	 * Return the uniform result, with desc set to desc.
	 * 
	 * @param desc:
	 *            information description
	 * @return
	 */
	public static Result getFailResult(String desc) {
		// desc carries the caller's message, such as an error key, and code is fixed to "1".
		Result result = new Result();
		result.setCode(FAIL_CODE);
		result.setDesc(desc);
		result.setSuccess(false);
		return result;
	}

	/**
	 * Null or empty input returns null without logging; text that Long.parseLong rejects is logged
	 * and also returns null. For example "-5" gives -5, while "12a" and "9223372036854775808" give
	 * null.
	 */
	public static Long parseLong(String str) {
		if (null == str || str.isEmpty()) {
			return null;
		}
		try {
			return Long.parseLong(str);
		} catch (Exception e) {
			LOGGER.error(LogUtil.logForging("parse long error str:" + str));
		}
		return null;
	}

	/**
	 * Returns true only when Integer.parseInt accepts the text; "2147483648" exceeds the int range
	 * and gives false. Rejected values are logged through LogUtil.logForging.
	 */
	public static boolean tryParseInt(String str) {
		if (null == str || str.isEmpty()) {
			return false;
		}
		try {
			Integer.parseInt(str);
			return true;
		} catch (Exception e) {
			LOGGER.error(LogUtil.logForging("parse int error str:" + str));
		}
		return false;
	}

	/**
	 * Long counterpart of tryParseInt: null, empty, non-numeric or out-of-range text gives false.
	 */
	public static boolean tryParseLong(String str) {
		if (null == str || str.isEmpty()) {
			return false;
		}
		try {
			Long.parseLong(str);
			return true;
		} catch (Exception e) {
			LOGGER.error(LogUtil.logForging("parse long error str:" + str));
		}
		return false;
	}

	/**
	 * Obtain Chinese.
	 * 
	 * @return Locale(String language, String country)
	 */
	public static Locale getZhLanguage() {
		return new Locale("zh", "CN");
	}

	/**
	 * get English.
	 * 
	 * @return Locale(String language, String country)
	 */
	public static Locale getEnLanguage() {
		return new Locale("en", "US");
	}

	/**
	 * Set the current language. "en_US" selects English, "zh_CN" selects
	 * Chinese, and values that are not five characters long fall back to
	 * Chinese. The locale is stored in the struts2 session attribute
	 * "WW_TRANS_I18N_LOCALE", in the ActionContext and in I18NLocales.
	 * 
	 * @param language:
	 *            en_US or zh_CN
	 */
	public static void setLanguage(String language) {
		// The current I18NLocales locale is the starting point. Traces: "en_US" gives en_US;
		// "zh_CN" gives zh_CN; a five-character value such as "fr_FR" keeps the current locale, or
		// zh_CN if it is null; "en" fails the length test and gives zh_CN.
		Locale locale = I18NLocales.getInstance().getCurrent();
		if ("en_US".equals(language)) {
			locale = new Locale("en", "US");
		}
		if ("zh_CN".equals(language) || locale == null) {
			locale = new Locale("zh", "CN");
		}

		// The length test runs last and overrides both earlier choices, so any null or
		// non-five-character value ends as zh_CN.
		if (language == null || language.length() != 5) {
			locale = new Locale("zh", "CN");
		}

		// The same locale is written to the session, the ActionContext and I18NLocales, so all
		// three agree; an active request and ActionContext must exist or this throws.
		ServletActionContext.getRequest().getSession().setAttribute("WW_TRANS_I18N_LOCALE", locale);

		ActionContext.getContext().setLocale(locale);

		I18NLocales.getInstance().setCurrent(locale);
	}

	/**
	 * Obtain the current system time, unit: ms.
	 * 
	 * @return milliseconds
	 */
	public static long getCurrentTime() {
		// Calendar.getInstance() reads the current time, so the result is epoch milliseconds, the
		// same value System.currentTimeMillis would give.
		Calendar calendar = Calendar.getInstance();
		return calendar.getTimeInMillis();
	}

	/**
	 * Read string resources from message.properties based on key.
	 * 
	 * @param key:
	 *            the name in message.properties
	 * @return
	 */
	public static String getString(String key) {
		// The bundle is resolved for the current I18NLocales locale through getResourceBundle; a
		// missing bundle or key is logged at error level and the key itself is returned.
		try {
			return getResourceBundle("message").getString(key);
		} catch (Exception e) {
			LOGGER.error("Get ResourceBundle String Exception :", e);
			return key;
		}
	}

	/**
	 * Read string resources from message_xx.properties based on key.
	 * 
	 * @param key:
	 *            the name in message.properties
	 * @return
	 */
	public static String getString(String key, Locale locale) {
		// Same lookup with an explicit locale, but failures are logged only at debug level before
		// the key is returned.
		try {
			return getResourceBundle("message", locale).getString(key);
		} catch (Exception e) {
			LOGGER.debug("Get ResourceBundle String Exception :", e);
			return key;
		}
	}

	/**
	 * Read string resources from the given bundle based on key.
	 * 
	 * @param key:
	 *            the name in the bundle
	 * @return
	 */
	public static String getString(ResourceBundle bundle, String key) {
		// Lets callers reuse a bundle they already hold; a missing key returns the key text
		// instead of throwing MissingResourceException.
		try {
			return bundle.getString(key);
		} catch (Exception e) {
			LOGGER.debug("Get ResourceBundle string Exception :", e);
			return key;
		}
	}

	/**
	 * Read the file.
	 * 
	 * @param filePath
	 *            : file path
	 * @return file content
	 */
	public static String readFile(String filePath) {
		// The file is read as UTF-8 line by line and each line gets "\n" appended, so "a\r\nb"
		// comes back as "a\nb\n". On an IOException the text read so far, possibly empty, is
		// returned.
		InputStream is = null;
		BufferedReader reader = null;
		InputStreamReader isr = null;
		StringBuffer buffer = new StringBuffer();
		try {

			is = new FileInputStream(filePath);
			isr = new InputStreamReader(is, "UTF-8");
			reader = new BufferedReader(isr);
			String line = reader.readLine();
			while (null != line) {
				buffer.append(line);
				buffer.append("\n");
				line = reader.readLine();
			}
			reader.close();
			is.close();
		} catch (IOException e) {
			LOGGER.error("read File IOException", e);
		} finally {
			FileUtil.closeCloseableStream(reader, is, isr);
		}
		return buffer.toString();
	}

	/**
	 * Write to the file.
	 * 
	 * @param filePath
	 *            : the file path to write
	 * @param data
	 */
	public static void writeFile(String filePath, String data) {
		// FileUtil.ifNotExistAndCreate prepares the file, then FileOutputStream truncates it and
		// data is written as UTF-8. Errors are logged with the path and are not passed to the
		// caller.
		OutputStreamWriter write = null;
		BufferedWriter writer = null;
		FileOutputStream os = null;
		try {
			File file = FileUtils.getFile(filePath);
			FileUtil.ifNotExistAndCreate(file);
			os = new FileOutputStream(file);

			write = new OutputStreamWriter(os, "UTF-8");
			writer = new BufferedWriter(write);
			writer.write(data);
			writer.close();
		} catch (Exception e) {
			LOGGER.error(LogUtil.logForging("write file: " + filePath + " exception."), e);
		} finally {
			FileUtil.closeCloseableStream(writer, write, os);
		}
	}

	/**
	 * Walks the root's children, skipping any named hostID. Every other child must have an id
	 * child, otherwise element("id") is null and getText throws. The output text of a child whose
	 * id is "100" becomes the result; if several match, the last one wins, and with none or a null
	 * document the result is "".
	 */
	private static String parseXmlResult(Document doc) {
		String hostName = "";
		String id;
		if (doc != null) {
			Element root = doc.getRootElement();
			List<Element> elements = root.elements();
			if (elements != null && !elements.isEmpty()) {
				String elementName;
				for (Element element : elements) {
					elementName = element.getName();

					if ("hostID".equals(elementName)) {
						continue;
					}

					id = element.element("id").getText();

					if ("100".equals(id)) {
						hostName = element.element("output").getText();
					}
				}
			}
		}
		return hostName;
	}

	/**
	 * Parses the host name from the result.
	 * 
	 * @param result:
	 *            xml format
	 * @return
	 */
	public static String getHostNameFromResult(String result) {
		// Null or empty input returns "" without calling the XML parser.
		if (null == result || result.isEmpty()) {
			return "";
		}
		Document doc = XmlUtil.parseXmlDoc(result);
		return parseXmlResult(doc);
	}

	/**
	 * Query all hc_item contents and return the AddItem list.
	 * 
	 * @param filePath
	 *            : xml file path
	 * @return
	 * @throws DocumentException
	 */
	public static List<AddItem> getHcItemList(String filePath) throws DocumentException {
		// A missing file yields an empty list. Otherwise the XML items are read with their error
		// info and registered in HC_INFO_MAP, and then the CSV step may append further items when
		// the root nodeType is the one value it accepts.
		List<AddItem> hcList = new ArrayList<AddItem>();
		File file = new File(FileUtil.normalizePath(filePath));
		if (!file.exists()) {
			return hcList;
		}

		Document document = XmlUtil.getDocumentFromXML(file);
		if (null != document) {
			hcList = getItemList(document, true);
			getHcItemList4VRM(hcList, document);
		}
		return hcList;
	}

	/**
	 * The root must carry a nodeType attribute, since equals is called on it; for any nodeType
	 * other than the single accepted value the method returns without touching hcList.
	 */
	private static void getHcItemList4VRM(List<AddItem> hcList, Document document) {
		Element element = document.getRootElement();
		String typeName = element.attributeValue("nodeType");
		if(!typeName.equals("VRM")){
			return;
		}
		// versionFix becomes "_" plus the version, for example "_8.0"; with a missing or empty
		// version it stays null, and string concatenation then writes the key suffix as "null".
		String nodeVersion = element.attributeValue("version");	
 		Long productInfoId = getProductInfoIdByXMLType(typeName);
 		String versionFix = null;
 		if(null != nodeVersion && !"".equals(nodeVersion)){
 			versionFix = "_"+ nodeVersion;
 		}
		AddItem item = null;
		String[] hcItemItem = null;
		String hcItemStr = null;
		// The CSV is read from a csv folder under the class-path root; URL decoding turns escapes
		// such as %20 in that path back into spaces.
		String path = Thread.currentThread().getContextClassLoader().getResource("").getPath()+"/csv/";
		try {
			path = java.net.URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("decode failed.");
		}
		String csvFilePath = path  + "hc_item_r5.csv";
		
		List<String> hcItemListStr = CsvUtil.getInstance().loadCsv(csvFilePath);

		int startRow = 0;
		// Rows are read from index 0, so a header row is handled by the item number check rather
		// than skipped explicitly. Columns are used as 1 id, 2 type flag, 3 Chinese name and 4
		// English name; a row with fewer than five columns throws ArrayIndexOutOfBoundsException.
		for (int i = startRow; i< hcItemListStr.size(); i++) {
			
			hcItemStr = hcItemListStr.get(i);
			
			hcItemItem = hcItemStr.split(",");
			
			// Only ids from 1 to 199999 pass checkItemNoValid; any other row is logged and
			// skipped.
			if (!checkItemNoValid(hcItemItem[1])) {
				LOGGER.info("ItemNo invalid={}", hcItemItem[1]);
				continue;
			}
			item = new AddItem();
			
			item.setId(hcItemItem[1]);
			// A flag of 0 marks a resource item and any other integer marks a state item; a
			// non-integer flag throws NumberFormatException out of getHcItemList.
			if(0 == Integer.parseInt(hcItemItem[2])){
				item.setType("resource");
			}else{
				item.setType("state");
			}			
			item.setNameZn(hcItemItem[3]);
			item.setNameEn(hcItemItem[4]);
			item.setNodeType(typeName);
			item.setVersion(nodeVersion);
			item.setProductInfoId(productInfoId);
			// refreshSelf fills nodeTypeId from nodeType on the same object that is added to the
			// list and the map.
			refreshSelf(item);

			hcList.add(item);
			// This runs after the XML items, so a CSV row whose key matches an XML item, such as
			// "1001_8.0", replaces that entry in HC_INFO_MAP.
			HC_INFO_MAP.put(hcItemItem[1]+versionFix, item);
		}
		
	}

	/**
	 * Per-file lists are concatenated in fileList order; missing files contribute nothing, and
	 * HC_INFO_MAP keeps whichever file registered a key last.
	 */
	public static List<AddItem> getHcItemList(List<String> fileList) throws DocumentException {
		List<AddItem> hcList = new ArrayList<AddItem>();
		for (String file : fileList) {
			hcList.addAll(getHcItemList(file));
		}

		return hcList;
	}

	/**
	 * Each recognised nodeType string gets a fixed numeric id stored as text; for example "FM"
	 * becomes "2" and "OM" becomes "14". Unrecognised types leave nodeTypeId unchanged. The
	 * comparison is case-sensitive, unlike getProductInfoIdByXMLType, and a null nodeType throws
	 * NullPointerException, which is caught and logged. The same object is returned.
	 */
	private static AddItem refreshSelf(AddItem addItem) {

		try {
			if (addItem.getNodeType().equals("VRM")) {
				addItem.setNodeTypeId(String.valueOf(4L));
			} else if (addItem.getNodeType().equals("CNA")) {
				addItem.setNodeTypeId(String.valueOf(5L));
			} else if (addItem.getNodeType().equals("VSAM")) {
				addItem.setNodeTypeId(String.valueOf(6L));
			} else if (addItem.getNodeType().equals("VSA")) {
				addItem.setNodeTypeId(String.valueOf(7L));
			} else if (addItem.getNodeType().equals("FM")) {
				addItem.setNodeTypeId(String.valueOf(2L));
			} else if (addItem.getNodeType().equals("OM")) {
				addItem.setNodeTypeId(String.valueOf(14L));
			} else if(addItem.getNodeType().equals("FusionSphereOpenStack")){
				addItem.setNodeTypeId(String.valueOf(12L));	
			}
			else if(addItem.getNodeType().equals("OM")){
				addItem.setNodeTypeId(String.valueOf(14L));		
			}
		} catch (Exception e) {
			LOGGER.error("refreshSelf error", e);
		}
		return addItem;
	}

	/**
	 * Query all lc_item content from the lc_item.xml file and return the AddItem
	 * list.
	 * 
	 * @return
	 * @throws DocumentException
	 */
	public static List<AddItem> getLcItemList(List<String> fileList) throws DocumentException {
		// Same concatenation as the HC variant, but the items skip error info and are not
		// registered in HC_INFO_MAP.
		List<AddItem> hcList = new ArrayList<AddItem>();
		for (String file : fileList) {
			hcList.addAll(getLcItemList(file));
		}

		return hcList;
	}

	/**
	 * Query all lc_item content from the lc_item.xml file and return the AddItem
	 * list.
	 * 
	 * @return
	 * @throws DocumentException
	 */
	public static List<AddItem> getLcItemList(String filePath) throws DocumentException {
		// A missing file gives an empty list; getItemList is called with isHcItem false, so it
		// reads neither error info nor the shared map.
		List<AddItem> hcList = new ArrayList<AddItem>();
		File file = new File(FileUtil.normalizePath(filePath));
		if (!file.exists()) {
			return hcList;
		}

		Document document = XmlUtil.getDocumentFromXML(file);
		if (null != document) {
			hcList = getItemList(document, false);
		}
		return hcList;
	}

	/**
	 * Read all item elements of the document and return the AddItem list.
	 * 
	 * @return
	 * @throws DocumentException
	 */
	private static List<AddItem> getItemList(Document document, boolean isHcItem) throws DocumentException {
		// The root's nodeType and version attributes apply to every item. nodeType must be
		// present, because getProductInfoIdByXMLType calls equalsIgnoreCase on it. Only direct
		// children named item are read, and each id must pass checkItemNoValid or the item is
		// logged and skipped.
		List<AddItem> hcList = new ArrayList<AddItem>();
		Element element = document.getRootElement();
		String typeName = element.attributeValue("nodeType");
		String nodeVersion = element.attributeValue("version");	
 		Long productInfoId = getProductInfoIdByXMLType(typeName);
 		String versionFix = null;
 		if(null != nodeVersion && !"".equals(nodeVersion)){
 			versionFix = "_"+ nodeVersion;
 		}
 		AddItem item = null;
 		// element is reused for each item inside the loop, so the root element is no longer
 		// referenced once iteration starts.
 		Iterator<?> i = element.elementIterator("item");
		String id = null;
		String type = null;
		String nameZh = null;
		String nameEn = null;
		while (i.hasNext()) {
			// The AddItem is created before the id check, and instances for skipped items are
			// simply discarded.
			item = new AddItem();
			element = (Element) i.next();
			id = element.attributeValue("id");
			if (!checkItemNoValid(id)) {
				LOGGER.info("ItemNo invalid={}", id);
				continue;
			}
			type = element.attributeValue("type");
			nameZh = element.elementText("name_zh");
			nameEn = element.elementText("name_en");
			// Only health-check items read the error_info block, which feeds the fault text
			// translation.
			if (isHcItem) {
				getErrorInfo(element, item);
			}
			item.setId(id);
			item.setType(type);
			item.setNameZn(nameZh);
			item.setNameEn(nameEn);
			item.setNodeType(typeName);
			item.setVersion(nodeVersion);
			item.setProductInfoId(productInfoId);		
			refreshSelf(item);
			hcList.add(item);
			if (isHcItem) {
				// The map key is the id plus versionFix: id "1001" with version "8.0" gives
				// "1001_8.0", and an absent version gives "1001null". Duplicate keys replace
				// earlier entries.
				HC_INFO_MAP.put(id+versionFix, item);
			}
		}
		return hcList;
	}	

	/**
	 * Add the error_info/itemList/item entries of the element to the item's error list.
	 * 
	 * @param element
	 * @param item
	 */
	private static void getErrorInfo(Element element, AddItem item) {
		// Follows error_info, then itemList, then item. Each item becomes ErrorInfo(id, name_zh,
		// name_en) appended to the item's existing error list; if either container is missing, the
		// list is left untouched.
		String errorId;
		String errorNameZh;
		String errorNameEn;
		if(null != element.element("error_info") && null != element.element("error_info").element("itemList") && null != element.element("error_info").element("itemList").elements("item")){
		     
		    List<Element> eList = element.element("error_info").element("itemList").elements("item");
		    if(null != eList && eList.size()>0){
		        for(Element errorElement: eList){
		            errorId = errorElement.attributeValue("id");
		            errorNameZh = errorElement.elementText("name_zh");
		            errorNameEn = errorElement.elementText("name_en");
                	com.huawei.tool.entities.healthcheck.ErrorInfo errorInfo = new com.huawei.tool.entities.healthcheck.ErrorInfo(errorId, errorNameZh, errorNameEn);
            		item.getErrorList().add(errorInfo);
		        }
		    }
		}
	}

	/**
	 * One monitor serialises bundle lookups and property-file rewrites, so no getBundle call runs
	 * between a file rewrite and its clearCache.
	 */
	private static final Object ResourceBundleLock = new Object();

	public static void writeResourceBundleFile(String file, String key, String value) throws Exception {
		synchronized (ResourceBundleLock) {
			Properties pro = new Properties();
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(file);
				pro.load(in);
				
				pro.put(key, value);
				
				out = new FileOutputStream(file);
				pro.store(out, "");
				
				ResourceBundle.clearCache();
			} catch (Exception e) {
				LOGGER.error("wirte properties failed.");
			} finally {
				FileUtil.closeCloseableStream(in, out);
			}	
		}
	}

	 /**
	  * The locale comes from I18NLocales, so the bundle follows whatever setLanguage last stored.
	  */
	 public static ResourceBundle getResourceBundle(String baseName) {
		 Locale locale = I18NLocales.getInstance().getCurrent();		
		 return getResourceBundle(baseName,locale);
     }
		
		
	 /**
	  * The lookup holds ResourceBundleLock, so it waits while a writer is rewriting a properties
	  * file.
	  */
	 public static ResourceBundle getResourceBundle(String baseName,Locale locale){
			 synchronized (ResourceBundleLock) {
				return ResourceBundle.getBundle(baseName,locale);
			}
		 
	 }
	/**
	 * Batch form of writeResourceBundleFile: every entry is applied in one load-and-store pass,
	 * followed by a single cache clear. The same store behaviour and error handling apply.
	 */
	public static void writeResourceBundleFileBacth(String file, Map<String, String> values) throws Exception {
		synchronized (ResourceBundleLock) {
			Properties pro = new Properties();
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(file);
				pro.load(in);
				
				for (Map.Entry<String, String> item : values.entrySet()) {
					pro.put(item.getKey(), item.getValue());
				}
				
				out = new FileOutputStream(file);
				pro.store(out, "");
				
				ResourceBundle.clearCache();
			} catch (Exception e) {
				LOGGER.error("wirte properties failed.");
			} finally {
				SftpUtil.closeStream(in, out);
			}	
		}
	}
	
	/**
	 * Opens an Ssh2 session with the node's stored login and returns the output of cat on a
	 * configured file. Login failure throws ServiceRunTimeExecption with HOST_LOGINFAILED, while a
	 * failing command is logged and returns null.
	 */
	public static String isExistFmConfig(NodeInfo nodeInfo) throws Exception
	{
		String result = null;
		Ssh2 ssh2 = new Ssh2();	
		ssh2.setIpAddress(nodeInfo.getNodeIp());
		ssh2.setUser(nodeInfo.getLoginUser());
		ssh2.setPwd(nodeInfo.getLoginPwd());	
		
		//vef信息的文件路径可配置化
		String fmHcPath = PropertiesUtil.getInstance().getProperties().getProperty("fmHcPath");
		String fmHcFile = PropertiesUtil.getInstance().getProperties().getProperty("fmHcFile");
		// A file value with a slash is split: its first segment is appended to the directory and
		// its second becomes the file name, so "/opt/x/" with "dir/a.cfg" gives "/opt/x/dir/" and
		// "a.cfg". Segments after the second are not used, and a missing fmHcFile property throws
		// NullPointerException here.
		if (fmHcFile.indexOf("/") > -1) {		 
			String[] fileParts = fmHcFile.split("/");
			fmHcPath += fileParts[0] + "/";
			fmHcFile = fileParts[1];
		}
		
		String cmdShell = "cat "+fmHcPath+fmHcFile;
		ssh2.setExecstr(cmdShell);
		ssh2.getSession(nodeInfo.getEnvironmentName(), nodeInfo.getNodeTypeId());
		// The session is closed in the finally block only on the connected path, since nothing is
		// opened when isConnect is false.
		if (ssh2.isConnect()) {
			try {
				result = ssh2.excute();
			}
			catch (Exception e)
			{
				LOGGER.error("excute error",e);
				return null;
			}
			finally
			{
				ssh2.closeSeesion();	
			}
			return result;
		}
		else
		{
			throw new ServiceRunTimeExecption("HOST_LOGINFAILED");
		}
	}
	
	/**
	 * Produces one "key":"value", fragment with a trailing comma, inserting both strings as given;
	 * for example ("a","b") gives "a":"b",.
	 */
	public static String getJsonString(String key, String value) {
		StringBuffer jsonString = new StringBuffer();
		jsonString.append("\"" + key + "\"");
		jsonString.append(":");
		jsonString.append("\"");
		jsonString.append(value);
		jsonString.append("\"");
		jsonString.append(",");
		return jsonString.toString();
	}
	
	/**
	 * Reads the ErrorInfo array; each element's id is used, and its content value fills both
	 * names. A missing key raises JSONException, which is logged, and the entries collected before
	 * it are returned.
	 */
	public static List<com.huawei.tool.entities.healthcheck.ErrorInfo> convertJson(org.json.JSONObject object) {
		List<com.huawei.tool.entities.healthcheck.ErrorInfo> errorInfos = new ArrayList<>();	
		try {
			org.json.JSONArray errs = object.getJSONArray("ErrorInfo");
			for (int j = 0; j < errs.length(); j++) {
				org.json.JSONObject err = errs.getJSONObject(j);
				String id = err.getString("id");
				String nameEn = err.getString("content");
				String nameZn = err.getString("content");
				com.huawei.tool.entities.healthcheck.ErrorInfo errorInfo = new com.huawei.tool.entities.healthcheck.ErrorInfo(
									id, nameEn, nameZn);
				errorInfos.add(errorInfo);
			}				
		} catch (JSONException e) {
			LOGGER.error("JSONException",e);
		}		
		return errorInfos;
	}
	
	/**
	 * nameEn is compiled as a case-insensitive regex and searched in srcDescr; no match returns
	 * "". On a match, the zh or en name is chosen by language, which must not be null, and
	 * "$1".."$n" are replaced with the captured groups.
	 */
	public  static String transDescribeR5C00(String srcDescr, com.huawei.tool.entities.healthcheck.ErrorInfo err, String language) {
		String desDescr = err.getNameEn();
		String transString ="";	
		// The English name serves both as the match pattern and as the English translation
		// template.
		Pattern p = Pattern.compile(desDescr, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(srcDescr);
		if (m.find()) {
			if (language.equals("zh")) {
				transString = err.getNameZh();
			}
			else {
				transString = err.getNameEn();
				
			}	
			// Example: pattern "disk (\w+) full" on "Disk sda full" captures "sda", so every "$1"
			// in the chosen template becomes "sda". A group that did not take part makes replace
			// throw, and the result falls back to srcDescr.
			int groupcount = m.groupCount();
			if (groupcount >= 1) {
				for (int j=1; j<=groupcount; j++) {//when use group method, there are like "(.*?)" in err.getNameEn()
					String needRepString = "$"+j;
					try {
						transString = transString.replace(needRepString, m.group(j));
					}
					catch(Exception e){
						transString = srcDescr;
					}
				}
			}
			else {
				if (language.equals("zh")) {
					transString = err.getNameZh();
				}
				else {
					transString = err.getNameEn();
				}	
			}				
		}	
		return transString;
	}
	
	/**
	 * Same matching and "$n" substitution as transDescribeR5C00: no match gives "", and a failed
	 * substitution falls back to srcDescr.
	 */
	public  static String transDescribeFsp61RC3(String srcDescr, com.huawei.tool.entities.healthcheck.ErrorInfo err, String language) {
		String desDescr = err.getNameEn();
		String transString ="";	
		Pattern p = Pattern.compile(desDescr, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(srcDescr);
		if (m.find()) {
			if (language.equals("zh")) {
				transString = err.getNameZh();
			}
			else {
				transString = err.getNameEn();
			}
			int groupcount = m.groupCount();
			if (groupcount >= 1) {
				for (int j=1; j<=groupcount; j++) {//when use group method, there are like "(.*?)" in err.getNameEn()
					String needRepString = "$"+j;
					try {
						transString = transString.replace(needRepString, m.group(j));
					}
					catch(Exception e){
						transString = srcDescr;
					}
				}
			}
			else {
				if (language.equals("zh")) {
					transString = err.getNameZh();
				}
				else {
					transString = err.getNameEn();
				}	
			}				
		}
		return transString;
	}

	public static String transDescribe(String srcDescr,String desDescr) {
		// Empty input on either side, or text that CommonUtil.isCharacterIllegal rejects, returns
		// srcDescr untouched.
		if (StringUtils.isEmpty(srcDescr) || StringUtils.isEmpty(desDescr)) {
			return srcDescr;
		}
		String retString = srcDescr;
		if (CommonUtil.isCharacterIllegal(srcDescr) || CommonUtil.isCharacterIllegal(desDescr)){
			LOGGER.error("Input srcDescr or desDescr contains illegal character.");
			return retString;
		}
		// desDescr holds alternating pattern and replacement entries separated by '#'. srcDescr
		// lines split on "<br>" are translated one by one and rejoined with "<br>". Example: "disk
		// (\w+) full#Disk $1 is full" applied to "disk sda full<br>ok" gives "Disk sda is
		// full<br>ok".
		String[] desSplit = desDescr.split("#");
		String[] srcSplit = srcDescr.split("<br>");
		StringBuilder transString = new StringBuilder();
		for (int n = 0; n < srcSplit.length; n++) {
			// transDescribeFun may return a new StringBuilder, so its result has to be reassigned
			// here rather than relying on the builder passed in.
			transString = transDescribeFun(desSplit,srcSplit,transString,n);
		}
		return transString.toString();
	}

	// Translate line n of srcSplit: the first pattern in desSplit that matches selects the
	// following entry as translation; unmatched lines are kept as they are
	private static StringBuilder transDescribeFun(String[] desSplit,String[] srcSplit,
												  StringBuilder transString,int n) {
		// Set when a "$n" substitution throws, so the translated text is not appended after the
		// source line has already been appended.
		boolean replaceException = false;
		StringBuilder resultBuilder = transString;
		for (int i = 0; i < desSplit.length; i += 2) {
			// A fresh copy is made for each pattern, so "$n" substitutions for one line never
			// change desSplit for later lines.
			String[] desCopy = new String[desSplit.length];
			System.arraycopy(desSplit, 0, desCopy, 0, desSplit.length);
			// Each pattern at an even index is tried in turn, and its replacement is taken from
			// the next index.
			Pattern pattern = Pattern.compile(desCopy[i], Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(srcSplit[n]);
			if (matcher.find()) {
				int groupCount = matcher.groupCount();
				if (groupCount >= 1) {
					for (int j = 1; j <= groupCount; j++) {
						String needRepString = "$" + j;
						try {
							// desCopy[i + 1] does not exist when the last entry matches; the
							// exception is caught and the source line is kept instead.
							desCopy[i + 1] = desCopy[i + 1].replace(needRepString, matcher.group(j));
						} catch (Exception e) {
							replaceException = true;
							if (resultBuilder == null || resultBuilder.length() <= 0) {
								resultBuilder = new StringBuilder(srcSplit[n]);
							} else {
								resultBuilder.append("<br>").append(srcSplit[n]);
							}
							break;
						}
					}
					if (!replaceException) {
						// For the first line the builder holds no text yet, so the translation
						// starts it; later lines are joined with "<br>".
						if (n == 0) {
							resultBuilder = new StringBuilder(desCopy[i + 1]);
						} else {
							resultBuilder.append("<br>").append(desCopy[i + 1]);
						}
					}
				} else {
					// A zero-group match with a last entry that has no replacement keeps the
					// source line.
					String translation = i + 1 < desCopy.length ? desCopy[i + 1] : srcSplit[n];
					if (resultBuilder.length() <= 0) {
						resultBuilder = new StringBuilder(translation);
					} else {
						resultBuilder.append("<br>").append(translation);
					}
				}
				// The first matching pattern wins; later pattern pairs are not tried for this
				// line.
				break;
			} else {
				// When the last pattern pair also fails, the source line is added unchanged.
				if (i + 2 >= desSplit.length) {
					if (resultBuilder.length() <= 0) {
						resultBuilder = new StringBuilder(srcSplit[n]);
					} else {
						resultBuilder.append("<br>").append(srcSplit[n]);
					}
				}
			}
		}
		return resultBuilder;
	}

	/**
	 * Reads errorInfos from the first HcItem for itemID and nodeVersion; no item or empty
	 * errorInfos returns null. faultDescribe must be non-null. Each line is tried against the
	 * entries in order, the first match adds its rewritten replacement, and lines with no match
	 * are added unchanged, joined with "<br>".
	 */
	public static String transDescribe(String faultDescribe, String itemID, String nodeVersion) {
		// errorInfos format: entries separated by '#', each entry split by '@'
		// into [_, pattern, replacement]; "$n" in the replacement takes group n
		HcItemServiceImpl hcItemService = (HcItemServiceImpl) SpringHelper.getBean("hcItemService");
		List<HcItem> list = hcItemService
				.getItemList(HcItem.builder().itemNo(itemID).versionIds(nodeVersion).build());
		if (CollectionUtils.isEmpty(list) || Strings.isEmpty(list.get(0).getErrorInfos())) {
			return null;
		}
		StringBuilder transString = null;
		String errorInfosStr = list.get(0).getErrorInfos();
		String[] errorInfosSplit = errorInfosStr.split("#");
		String[] faultDescribeSplit = faultDescribe.split("<br>");
		for (String faultDes : faultDescribeSplit) {
			boolean match = false;
			for (String value : errorInfosSplit) {
				// desSplit is split anew for every entry and line, so processGroupCount can
				// rewrite desSplit[2] in place without affecting other lines.
				String[] desSplit = value.split("@");
				try {
					// The stored pattern text is compiled as a regex, so a malformed pattern is caught
					// below like a short entry.
					Pattern pattern = Pattern.compile(desSplit[1], Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(faultDes);
					if (matcher.find()) {
						match = true;
						processGroupCount(faultDes, desSplit, matcher);
						if (transString == null) {
							transString = new StringBuilder(desSplit[2]);
						} else {
							transString.append("<br>").append(desSplit[2]);
						}
						break;
					}
				} catch (Exception e) {
					if (transString == null) {
						transString = new StringBuilder(faultDes);
					} else {
						transString.append("<br>").append(faultDes);
					}
				}
			}
			if (!match) {
				if (transString == null) {
					transString = new StringBuilder(faultDes);
				} else {
					transString.append("<br>").append(faultDes);
				}
			}
		}
		return transString != null ? transString.toString() : null;
	}

	/**
	 * With capture groups, each "$k" in the replacement takes group k. Without groups, the pattern
	 * text is replaced literally in the fault line, so pattern "timeout" with replacement "time
	 * out" turns "link timeout" into "link time out".
	 */
	private static void processGroupCount(String faultDes, String[] desSplit, Matcher matcher) {
		int groupCount = matcher.groupCount();
		if (groupCount >= 1) {
			for (int k = 1; k <= groupCount; k++) {// when the pattern has groups
													// like "(.*?)"
				String needRepString = "$" + k;
				desSplit[2] = desSplit[2].replace(needRepString, matcher.group(k));
			}
		} else {
			desSplit[2] = faultDes.replace(desSplit[1], desSplit[2]);
		}
	}

	/**
	 * Valid item numbers run from 1 to 199999 inclusive; "0", "200000", "-3", "abc" and "" give
	 * false, while "199999" and "+5" give true, since Long.parseLong accepts a leading plus sign.
	 */
	public static boolean checkItemNoValid(String itemNo) {
		if (null == itemNo || itemNo.isEmpty()) {
			return false;
		}
		try {
			Long lItemNo = Long.parseLong(itemNo);
			if (0 < lItemNo && lItemNo < 200000 ) {
				return true;
			}
			else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * read file, return Properties
	 * @param propertiesName
	 * @return
	 */
	public static Properties readProperties(String propertiesName) {
		// The file is checked for existence at the class-path root on disk, with URL escapes
		// decoded, and then read through getResourceAsStream. A missing file or a read error
		// returns null, and a null stream returns an empty Properties.
		ClassLoader cl = CommonOp.class.getClassLoader();
		if(null == cl) {
			return null;
		}
		String path = cl.getResource("").getPath();
		try {
			path = java.net.URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			LOGGER.error("decode failed.");
		}

		File file = new File(path+propertiesName);
		if (!file.exists()) {
			LOGGER.error("file " + propertiesName + " not exists");
			return null;
		}
		Properties pro = new Properties();
		InputStream reader = null;
		try {
			reader = cl.getResourceAsStream(propertiesName);
			if (null != reader) {
				pro.load(reader);
			}
		}
		catch (IOException e)
		{
			LOGGER.error("create properties from file fail",e);
			return null;
		}
		finally
		{
			try {
			    if (reader != null) {
			        reader.close();
				}
			}
			catch (IOException ex1)
			{
				LOGGER.error("close file exception",ex1);
			}
		}
		return pro;
	}

	/**
	 * Case-insensitive mapping from the root nodeType to a product id: the first four listed types
	 * give 1, FM gives 2, OM gives 5, and anything else gives -1. A null nodeType throws
	 * NullPointerException.
	 */
	private static Long getProductInfoIdByXMLType(String nodeType) {
		if(nodeType.equalsIgnoreCase("VRM")) {
			return 1L;
		}else if(nodeType.equalsIgnoreCase("CNA")) {
			return 1L;
		}else if(nodeType.equalsIgnoreCase("VSAM")) {
			return 1L;
		}else if(nodeType.equalsIgnoreCase("VSA")) {
			return 1L;
		}else if(nodeType.equalsIgnoreCase("FM")) {
			return 2L;
		}else if(nodeType.equalsIgnoreCase("OM")) {
			return 5L;
		}
		return -1L;
	}
	
	
	/**
	 * Runs a cat and grep of a version file over Ssh2 and returns the text after the first '=' of
	 * the output; for example "nodeVersion=1.2.3" gives "1.2.3". Without a connection the result
	 * is "", and an exception is created only so that the error log carries a stack trace.
	 */
	public static String getDswareVersion(String fsmIp,String user,String pwd,String envName,Long nodeTypeId){
		
		String result = null;
		String cmdShell = "cat /opt/dsware/DSwareManagerNodeVersion |grep nodeVersion";
		String nodeVersion = "";
		Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(fsmIp);
		ssh2.setUser(user);
		ssh2.setPwd(pwd);
		ssh2.setTimout(30000);
		ssh2.setExecstr(cmdShell);
	    ssh2.getSession(envName, nodeTypeId); 
	    if(ssh2.isConnect()){
	    	result = ssh2.excute();
	    }   
	    String[] cmdShellResult = null;
    	
	    if(null != result && !result.isEmpty()){
		    	// Output without an '=' leaves a single part, and reading index 1 then throws
		    	// ArrayIndexOutOfBoundsException before the session is closed.
		    	cmdShellResult = result.split("=");
		    	nodeVersion = cmdShellResult[1];
		}
	    if(ssh2.isConnect()){
	    	ssh2.closeSeesion();
	    }
	    
	    if(nodeVersion.isEmpty()){
		    	LOGGER.error(LogUtil.logForging(String.format("get dsware version fail,fsmIp=%s,user=%s", fsmIp,user)), new Exception("get dsware version fail"));
	    }
	    
	    return nodeVersion;
	}

	/**
	 * get task step detail info
	 *
	 * @param taskId  taskId
	 * @param nodeId  nodeId
	 * @return List<HcTaskNodeItemDetailBean>
	 */
	public static List<HcTaskNodeItemDetailBean> getHcTaskNodeItemDetail(Long taskId, Long nodeId) {
		// Resolves one task detail for the task and node, then that detail's node info and node
		// type name, then its initial results, and turns each result into a bean. A missing
		// detail, node or result list returns the empty list.
		List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailList = new ArrayList<HcTaskNodeItemDetailBean>();
		HcTaskDetailService hcTaskDetailService = ContextUtils.getBean(HcTaskDetailService.class);
		HcInitialResultService hcInitialResultService = (HcInitialResultService) SpringHelper
				.getBean("hcInitialResultService");
		HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
		NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
		HcTaskDetail hcTaskDetail = hcTaskDetailService.getHcTaskDetail(taskId, nodeId);
		if (hcTaskDetail == null) {
			// no this task detail
			LOGGER.warn("getHcTaskDetail taskId is {}, nodeId is {} return null!", taskId, nodeId);
			return hcTaskNodeItemDetailList;
		}
		HcNodeInfo nodeInfo = hcNodeService.queryHcNodeInfoByNodeId(hcTaskDetail.getNodeId());
		if (nodeInfo == null) {
			LOGGER.warn("can't find nodeId {} ", hcTaskDetail.getNodeId());
			return hcTaskNodeItemDetailList;
		}
		// The node type name is looked up by the node's type id, so every bean in the list shares
		// the same type text.
		String nodeType = nodeService.queryNodeTypeById(nodeInfo.getNodeTypeId());
		List<HcInitialResult> hcInitialResultList = hcInitialResultService
				.queryByTaskDetailId(hcTaskDetail.getTaskDetailId());
		if (hcInitialResultList == null) {
			return hcTaskNodeItemDetailList;
		}

		for (HcInitialResult initial : hcInitialResultList) {
			HcTaskNodeItemDetailBean bean = new HcTaskNodeItemDetailBean(nodeInfo.getProductInfoId(),
					nodeInfo.getNodeName(), nodeInfo.getNodeIp(), nodeType, nodeInfo.getNodeVersion(),
					initial.getItemNo(), initial.getItemEnglish(), initial.getItemChinese(), initial.getResult(),
					initial.getContentEnglishStr(), initial.getContentChineseStr(),
					String.valueOf(nodeInfo.getNodeId()));
			bean.setItemCourse(initial.getCourse());
			hcTaskNodeItemDetailList.add(bean);
		}
		return hcTaskNodeItemDetailList;
	}

	/**
	 * 获取指定的节点转换成Bean后的列表详情
	 *
	 * @param taskId
	 * @param nodeId
	 */
	public static List<HcTaskNodeItemDetailBean> getAllHcTaskNodeItemDetail(Long taskId, Long nodeId) {
		// Gathers every task detail for the task and node, but takes node info from the first
		// detail's node only. The initial results of all details are merged into one list, and
		// each bean is enriched with its task detail id, script type and the interrupt flag of the
		// detail it came from.
		List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailList = new ArrayList<HcTaskNodeItemDetailBean>();
		HcTaskDetailService hcTaskDetailService = ContextUtils.getBean(HcTaskDetailService.class);
		HcInitialResultService hcInitialResultService = (HcInitialResultService) SpringHelper
				.getBean("hcInitialResultService");
		HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
		List<HcTaskDetail> hcTaskDetail = hcTaskDetailService.getAllHcTaskDetail(taskId, nodeId);
		HcNodeInfoView nodeInfo;
		List<HcInitialResult> hcInitialResultList;
		if (CollectionUtils.isEmpty(hcTaskDetail)) {
			// no this task detail
			LOGGER.warn("getHcTaskDetail taskId is {} , nodeId is {} return null!", taskId, nodeId);
			return hcTaskNodeItemDetailList;
		}
		nodeInfo = hcNodeService.queryHcNodeInfoViewByNodeId(hcTaskDetail.get(0).getNodeId());
		if (nodeInfo == null) {
			LOGGER.warn("can't find nodeId {}", hcTaskDetail.get(0).getNodeId());
			return hcTaskNodeItemDetailList;
		}
		hcInitialResultList = new ArrayList<>();
		// Maps each taskDetailId to its supportInterrupt flag, so each bean takes the flag of its
		// own detail.
		Map<Long, Boolean> taskDetailSupportInterrupt = new HashMap<>();
		for (HcTaskDetail taskDetail : hcTaskDetail) {
			hcInitialResultList.addAll(hcInitialResultService.queryByTaskDetailId(taskDetail.getTaskDetailId()));
			taskDetailSupportInterrupt.put(taskDetail.getTaskDetailId(), taskDetail.isSupportInterrupt());
		}
		if (CollectionUtils.isEmpty(hcInitialResultList)) {
			LOGGER.warn("hcInitialResultList : , result:null");
			return hcTaskNodeItemDetailList;
		}
		// Script types are fetched in one query for all item numbers rather than once per result
		// row.
		Map<String, String> scriptTypeMap = buildScriptTypeMap(hcInitialResultList);
		for (HcInitialResult initial : hcInitialResultList) {
			HcTaskNodeItemDetailBean bean = new HcTaskNodeItemDetailBean(nodeInfo.getProductInfoId(),
					nodeInfo.getNodeName(), nodeInfo.getNodeIp(), nodeInfo.getNodeType(), nodeInfo.getNodeVersion(),
					initial.getItemNo(), initial.getItemEnglish(), initial.getItemChinese(), initial.getResult(),
					initial.getContentEnglishStr(), initial.getContentChineseStr(),
					String.valueOf(nodeInfo.getNodeId()));
			bean.setItemCourse(initial.getCourse());
			bean.setTaskDetailId(initial.getTaskDetailId());
			// Item numbers missing from the script type map get an empty script type.
			bean.setScriptType(scriptTypeMap.getOrDefault(String.valueOf(initial.getItemNo()), ""));
			bean.setSupportInterrupt(taskDetailSupportInterrupt.get(initial.getTaskDetailId()));
			hcTaskNodeItemDetailList.add(bean);
		}

		return hcTaskNodeItemDetailList;
	}

	/**
	 * Collects the item numbers as strings, duplicates included, into the "items" parameter and
	 * maps each returned item number to its script type. A null script type becomes "", and when
	 * two items share a number the first one is kept.
	 */
	private static Map<String, String> buildScriptTypeMap(List<HcInitialResult> hcInitialResultList) {
		HcItemService hcItemService = (HcItemService) SpringHelper
			.getBean("hcItemService");
		List<String> itemNoList = new ArrayList<>();
		for (HcInitialResult hcInitialResult : hcInitialResultList) {
			itemNoList.add(String.valueOf(hcInitialResult.getItemNo()));
		}
		Map<Object, Object> paramMap = new HashMap<>();
		paramMap.put("items", itemNoList);
		List<HcItem> hcItemList = hcItemService.queryByItemNo(paramMap);
		return Optional.of(hcItemList.stream()
			.collect(Collectors.toMap(HcItem::getItemNo,
			item -> Optional.ofNullable(item.getScriptType()).orElse(""), (v1, v2) -> v1)))
			.orElse(new HashMap<>());
	}

	/**
	 * @return the classLibPath
	 */
	public static String getClassLibPath() {
		return classLibPath;
	}

	/**
	 * @param classLibPath the classLibPath to set
	 */
	public static void setClassLibPath(String classLibPath) {
		CommonOp.classLibPath = classLibPath;
	}



	/**
	 * get charset from http template header
	 *
	 * @param header
	 *            get charset info from Content_Type
	 * @return charset info
	 */
    public static String getCharset(Map<String, String> header) {
        // The Content-Type lookup is case-sensitive on both the header name and the word
        // "charset". The text after "charset" loses its first character: "text/html;
        // charset=UTF-8" splits to "=UTF-8", which gives "UTF-8". A missing header or parameter
        // returns null.
        String charset = null;
        if (null == header) {
            LOGGER.warn("header is null, maybe template's header is null or not configed");
            return null;
        }

        String contentType = header.get(CONTENT_TYPE);

        if (null != contentType) {
            String[] contentTypeParts = contentType.split(CHARSET);
            if (contentTypeParts.length > 1) {
                charset = contentTypeParts[1].substring(1);
            }
        }

        return charset;
    }

	/**
	 * load keystore
	 * @param infoValue
	 * @param is
	 * @param ks
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 */
	public static void keystoreLoad(String infoValue, InputStream is, KeyStore ks)
			throws IOException, NoSuchAlgorithmException, CertificateException {
		// infoValue is the keystore password and must be non-null; per KeyStore.load, a null
		// stream creates an empty keystore.
		ks.load(is, infoValue.toCharArray());
	}

	public static void printLogByVerifyCert(List<CertInfo> certInfos, X509Certificate caCert,
			X509Certificate cert) {
		// The CRL comes from the first CertInfo record; a verifyCertByCRL result of true is logged
		// as revoked, otherwise as not revoked, both at warn level.
		if (VerifyCrlUtils.verifyCertByCRL(caCert, cert, parseCRL(certInfos.get(0).getCrl()))) {
			LOGGER.warn("server certificate is revoked. subjectDN: {} , SerialNumber is {}", cert.getSubjectDN(),
					cert.getSerialNumber());
			return;
		}
		LOGGER.warn("server certificate is not revoked. subjectDN: {}, SerialNumber is {} ", cert.getSubjectDN(),
					cert.getSerialNumber());
	}

	/**
	 * The CRL text is parsed as UTF-8 bytes by the standard X.509 CertificateFactory; any
	 * encoding, certificate or CRL error is logged and null is returned.
	 */
	private static X509CRL parseCRL(String crlData) {
		try {
			ByteArrayInputStream inStream = new ByteArrayInputStream(crlData.getBytes("UTF-8"));

			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			return (X509CRL) certificateFactory.generateCRL(inStream);
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("parseCRL catch UnsupportedEncodingException.", e);
		} catch (CertificateException e) {
			LOGGER.error("parseCRL catch CertificateException.", e);
		} catch (CRLException e) {
			LOGGER.error("parseCRL catch CRLException.", e);
		}

		return null;
	}
}
