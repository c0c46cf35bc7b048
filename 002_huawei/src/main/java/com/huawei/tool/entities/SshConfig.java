/*
 * Describes one server node to be checked: its id, node type and type id, port and environment
 * name. It adds plain getters and setters to what CountInfo provides.
 */
package com.huawei.tool.entities;

/**
 * One server node that will be checked
 */
public class SshConfig extends CountInfo {

	/**
	 * Defaults to -1 until it is set. Port is an int and defaults to 0, while the other fields
	 * stay null.
	 */
	private Long sshId = -1L;
	private Long nodeTypeId;
	private String nodeType;
	private int port;
	private String environmentName;

	public Long getSshId() {
		return sshId;
	}

	public void setSshId(Long sshId) {
		this.sshId = sshId;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public Long getNodeTypeId() {
		return nodeTypeId;
	}

	public void setNodeTypeId(Long nodeTypeId) {
		this.nodeTypeId = nodeTypeId;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

}
