package com.huawei.tool.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * Local user account.
 */
@Getter
@Setter
public class UserInfo {
    /**
     * -1 marks a user not stored yet; the DAO inserts it then.
     */
    private Long userId = -1L;

    private String userName;
}
