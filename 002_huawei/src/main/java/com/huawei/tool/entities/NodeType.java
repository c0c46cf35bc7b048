package com.huawei.tool.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * Type of node a product is made of, seeded from node_type.csv, with how it is checked and where its logs go.
 */
@Getter
@Setter
public class NodeType {
    /**
     * -1 marks a node type not stored yet.
     */
    private Long nodeTypeId = -1L;

    private String type;

    private String desc;

    private String ftpIp;

    private String ftpPort;

    private String ftpUser;

    private String ftpPwd;

    /**
     * Interfaces the health check uses.
     */
    private String interfaces;

    /**
     * Interfaces the log collection uses.
     */
    private String lcInterfaces;

    private Integer isDisplay;

    private String method;

    private String nodeShellPath;

    private String uploadPath;
}
