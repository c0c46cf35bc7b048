/*
 * A DBCP2 BasicDataSource whose setPassword first decrypts its argument with AES128 and hands the
 * decrypted text to the parent pool. This means the configured value must be in encrypted form.
 */
package com.huawei.tool.common;

import com.huawei.tool.common.encrypt.AES128;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FCBasicDataSource extends BasicDataSource {

    private static final Logger LOGGER = LoggerFactory.getLogger(FCBasicDataSource.class);

    @Override
    public void setPassword(String password) {
    	String pwd = AES128.dencrytorAesNew(password);

    	
    	// A blank decryption result is only logged, and the blank value is still set as the
    	// password.
    	if (StringUtils.isBlank(pwd)) {
    		LOGGER.error("dencrypt error.");
    	}
    	
        super.setPassword(pwd);
    }

}
