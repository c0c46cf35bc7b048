package com.huawei.ism.ui.module.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Job: SmsConfigInfos gives the PDU header for the phone number a message goes to.
 */
class SmsConfigInfosTest
{
    @Test
    void theHeaderCarriesTheLengthOfEachNumberAndCountryCode()
    {
        SmsConfigInfos infos = new SmsConfigInfos();

        assertEquals("0011000D91", infos.getCountryCodeFront("13800138000"));
        assertEquals("0011000A91", infos.getCountryCodeFront("12345678"));
        infos.setCountryCode("1");
        assertEquals("0011000991", infos.getCountryCodeFront("12345678"));
    }
}
