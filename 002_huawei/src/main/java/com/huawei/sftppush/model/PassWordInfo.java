package com.huawei.sftppush.model;

import lombok.Data;

/**
 * Account read from the SFTP information file.
 */
@Data
public class PassWordInfo {
    private String user;
}
