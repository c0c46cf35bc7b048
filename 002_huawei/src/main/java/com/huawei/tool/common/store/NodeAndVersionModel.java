/*
 * Pairs a node with its type, version and IP, plus an optional node ID and floating IP. Four
 * constructors fill different subsets of these and leave the rest null.
 */
package com.huawei.tool.common.store;

/**
 * 节点和版本号对应类
 *
 */
public class NodeAndVersionModel {
	private Long nodeId;

	// 节点类型
	private Long nodeType;

	// 节点版本号
	private String nodeVersion;

	// 节点IP
	private String nodeIp;

	// 浮动节点IP
	private String floatIp;

	/**
	 * Leaves nodeId null.
	 */
	public NodeAndVersionModel(Long nodeType, String nodeVersion, String nodeIp, String floatIp) {
		this.nodeType = nodeType;
		this.nodeVersion = nodeVersion;
		this.nodeIp = nodeIp;
		this.floatIp = floatIp;
	}

	/**
	 * Has the same arity as the floatIp constructor, but its second parameter is Long, so (1L, 2L,
	 * "v", "ip") selects this one. A literal null second argument matches both constructors and
	 * fails to compile as ambiguous.
	 */
	public NodeAndVersionModel(Long nodeId, Long nodeType, String nodeVersion, String nodeIp) {
		super();
		this.nodeId = nodeId;
		this.nodeType = nodeType;
		this.nodeVersion = nodeVersion;
		this.nodeIp = nodeIp;
	}

	/**
	 * Leaves both nodeId and floatIp null.
	 */
	public NodeAndVersionModel(Long nodeType, String nodeVersion, String nodeIp) {
		super();
		this.nodeType = nodeType;
		this.nodeVersion = nodeVersion;
		this.nodeIp = nodeIp;
	}

	public NodeAndVersionModel() {
		super();
	}

	public Long getNodeId() {
		return nodeId;
	}

	public void setNodeId(Long nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeIp() {
		return nodeIp;
	}

	public void setNodeIp(String nodeIp) {
		this.nodeIp = nodeIp;
	}

	public Long getNodeType() {
		return nodeType;
	}

	public void setNodeType(Long nodeType) {
		this.nodeType = nodeType;
	}

	public String getNodeVersion() {
		return nodeVersion;
	}

	public void setNodeVersion(String nodeVersion) {
		this.nodeVersion = nodeVersion;
	}

	public String getFloatIp() {
		return floatIp;
	}

	public void setFloatIp(String floatIp) {
		this.floatIp = floatIp;
	}
}
