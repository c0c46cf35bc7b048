/*
 * Holds one row of the node selection table and gives rows a natural order through compareTo. The
 * order compares environment name, then product name, then node name, then node IP, and moves to
 * the next field only on a tie. In each field, null sorts before any string, and strings compare
 * by String.compareTo. Id, node type, status and reachability take no part in the order.
 */
package com.huawei.tool.common.store;

import java.util.Comparator;

/**
 * Row of the table that log collection nodes are selected in. Rows sort by environment, product, node name
 * and node IP.
 */
public class LcSelectNodeGridModel implements Comparable<LcSelectNodeGridModel> {
    /**
     * Example: rows (envA, p1, n1) and (envA, null, n9) tie on environment. The null product then
     * puts the second row first, and node name is never compared.
     */
    private static final Comparator<LcSelectNodeGridModel> ORDER = Comparator
        .comparing(LcSelectNodeGridModel::getEnvironmentName, Comparator.nullsFirst(Comparator.naturalOrder()))
        .thenComparing(LcSelectNodeGridModel::getProductName, Comparator.nullsFirst(Comparator.naturalOrder()))
        .thenComparing(LcSelectNodeGridModel::getNodename, Comparator.nullsFirst(Comparator.naturalOrder()))
        .thenComparing(LcSelectNodeGridModel::getNodeIp, Comparator.nullsFirst(Comparator.naturalOrder()));

    /**
     * Left out of the order, so two rows with the same four key fields compare as equal whatever
     * their ids.
     */
    private Long id;

    private String environmentName;

    private String productName;

    private String nodename;

    private String nodeIp;

    private String nodeType;

    private String nodeStatus;

    /**
     * "yes" or "no".
     */
    private String isReachable;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getIsReachable() {
        return isReachable;
    }

    public void setIsReachable(String isReachable) {
        this.isReachable = isReachable;
    }

    @Override
    public int compareTo(LcSelectNodeGridModel other) {
        // Throws NullPointerException when other is null, because ORDER reads other's fields
        // through its getters.
        return ORDER.compare(this, other);
    }
}
