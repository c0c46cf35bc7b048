/*
 * Checks a token by sending it to an identity service through OCRestUtil. It counts as valid only
 * when the reply contains token.expires_at and that moment is still in the future.
 */
package com.huawei.api.common;

import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.common.rest.factory.OCRestUtilFactory;
import com.huawei.tool.exception.RestException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;
import java.util.TimeZone;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

@Slf4j
public class TokenValidateUtil {
    /**
     * tokenValidate validate the token
     *
     * @param token token
     * @return true or false
     * @throws RestException RestException
     * @throws ParseException ParseException
     */
    public static boolean tokenValidate(String token) throws RestException, ParseException {
        // A blank token fails without any remote call.
        if (StringUtils.isBlank(token)) {
            log.debug("Token got from request is blank.");
            return false;
        }
        log.debug("start iam token validate.");
        Optional<OCRestUtil> ocRestUtilOptional = OCRestUtilFactory.createOcRestUtil();
        // If the factory supplies no client, the result is false rather than an exception.
        if (ocRestUtilOptional.isPresent()) {
            OCRestUtil ocRestUtil = ocRestUtilOptional.get();
            JSONObject contentJson = ocRestUtil.validateToken(token, token);

            if (contentJson != null && contentJson.has("token")) {
                JSONObject tokenContent = contentJson.getJSONObject("token");
                if (tokenContent != null && tokenContent.has("expires_at")) {
                    String expiresAt = tokenContent.getString("expires_at");
                    log.info("expires_at: {}", expiresAt);
                    TimeZone tz = TimeZone.getTimeZone("UTC");
                    // expires_at is read in UTC in the shown ISO-like pattern; a string that
                    // cannot be parsed raises a ParseException, which is passed on to the caller.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
                    df.setTimeZone(tz);
                    Date parse = df.parse(expiresAt);
                    Date nowDate = new Date();
                    // The token is accepted only while the current time is strictly before expiry;
                    // a missing token or expires_at field also gives false.
                    if (nowDate.compareTo(parse) < 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
