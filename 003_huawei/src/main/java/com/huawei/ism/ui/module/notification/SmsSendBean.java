package com.huawei.ism.ui.module.notification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发送短信的JAVA BEAN
 *
 */
public class SmsSendBean {
	
    /*日志记录器*/
    private static final Logger LOGGER = 
            LoggerFactory.getLogger(SmsSendBean.class);

	/**
	 * 电话号码
	 */
	private String telphone;
	/**
	 * 短信的内容
	 */
	private Object content;
	
	private String arrayId;
		
	/**
	 * 构造函数
	 */
    public SmsSendBean(String iTelphone, Object iContent, String arrayId) {
        // References are stored as given with no checks. Null values are kept.
        telphone = iTelphone;
        content = iContent;
        this.arrayId = arrayId;
    }

    /**
	 * @return the content
	 */
	public Object getContent() {
		return content;
	}

	/**
	 * @return the telphone
	 */
	public String getTelphone() {
		return telphone;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(Object content) {
		this.content = content;
	}

	/**
	 * @param telphone the telphone to set
	 */
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
	
    /**
     * @return the arrayId
     */
    public String getArrayId() {
        return arrayId;
    }

    /**
     * @param arrayId the arrayId to set
     */
    public void setArrayId(String arrayId) {
        this.arrayId = arrayId;
    }

    @Override
    public String toString() {
		// Relies on content's own toString, and null fields print as "null". The output includes
		// the phone number and the message text.
		return new StringBuffer(getClass().getName())
			.append(" telphone=")
			.append(telphone)
			.append(" content=")
			.append(content)
			.append(" arrayId=")
			.append(arrayId)
			.toString();
	}
}
