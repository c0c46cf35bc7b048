package com.huawei.tool.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * Account that the program uses to call the item service.
 */
@Getter
@Setter
public class ApiUser {
    /**
     * -1 marks a user not stored yet; the DAO inserts it then.
     */
    private Long userId = -1L;

    private String userName;

    /**
     * Encrypted.
     */
    private String userPwd;

    /**
     * A closed user is kept but refused until it is opened again.
     */
    private boolean closed;
}
