/*
 * Holds the settings for sending notification mail: sender, SMTP host and port, optional login,
 * TLS and certificate options, a receiver list and an optional maintenance address. isSendValid
 * decides whether these settings can be used to send. The receiver helpers add the maintenance
 * address only when isMaintainMailValid holds, and only when it is not already a receiver. copy
 * gives an instance with its own receiver list and User, so edits to the copy leave this one
 * unchanged.
 */
package com.huawei.ism.tool.obase.mails;

import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MailInfo {
	
	/**
	 * Separates receivers in one string; getReceiveAddressesString removes the trailing separator
	 * by cutting exactly one character, so this must stay one character long.
	 */
	public static final String MAIL_ADDRESS_SPLIT = ";";
	
	/**
	 * Standard SMTP port, used until setSmtpPort is called.
	 */
	public static final int DEFAULT_MAIL_PORT = 25;
	
	private List<String> receiveAddresses = new ArrayList<String>();
	
	private String sendAddress = "";
	
	private String smtpIP = "";
	
	private int smtpPort = DEFAULT_MAIL_PORT;
	
	private boolean needValidate = false;
	
	private User user = new User("", "");
	
	private boolean enableMaintainMail = false;
	
	private String maintainMailAddress = "";
	
	private boolean tls = true;
	
	private boolean securedTls = false;
	
	private boolean enableCert = false;
	
	private boolean nonRadio = false;
	
	private String certParh = "";
	
	
	/**
	 * Overridable entry point; the checks themselves live in the final isSendValid, so subclasses
	 * cannot change them.
	 */
	public boolean isValid(){
		return isSendValid();
	}
	
	/**
	 * Requires a well-formed sender address and an SMTP host; login name and password are checked
	 * only when needValidate is set, and a null user then fails the check.
	 */
	public final boolean isSendValid(){
		if (!StringUtils.isEmailAddress(sendAddress)){
			return false;
		}
		if (StringUtils.isNULLStr(smtpIP)){
			return false;
		}		
		if (needValidate){
			if (null == user){
				return false;
			}
			return !StringUtils.hasNULLStr(user.getUserName(), user.getPassword());
		}else{
			return true;
		}		
	}
	
	public boolean isMaintainMailValid(){
		return enableMaintainMail && !StringUtils.isNULLStr(maintainMailAddress);
	}
	
	public MailInfo copy(){
		MailInfo mailInfo = new MailInfo();
		List<String> addresses = new ArrayList<String>();
		for (String address : this.receiveAddresses){
			addresses.add(address);
		}
		mailInfo.setReceiveAddresses(addresses);
		mailInfo.setSendAddress(this.sendAddress);
		mailInfo.setSmtpIP(this.smtpIP);
		mailInfo.setSmtpPort(this.smtpPort);
		mailInfo.setNeedValidate(this.needValidate);
		mailInfo.setCertParh(this.certParh);
		mailInfo.setEnableCert(this.enableCert);
		String pwd = this.user.getPassword();
		User mailInfoUser = new User(this.user.getUserName(), pwd);
		mailInfo.setUser(mailInfoUser);
		mailInfo.setEnableMaintainMail(isEnableMaintainMail());
		mailInfo.setMaintainMailAddress(this.maintainMailAddress);
		mailInfo.setTls(this.tls);
		mailInfo.setSecuredTls(this.securedTls);
		mailInfo.setNonRadio(this.nonRadio);
		return mailInfo;
	}

	/**
	 * True when either the enable flag or the address differs from the stored values, e.g. stored
	 * (true, "a@x") against (true, "b@y") gives true.
	 */
	public boolean isMaintainMailChange(boolean eMaintainMail, String mMailAddress){
		return enableMaintainMail != eMaintainMail || !maintainMailAddress.equals(mMailAddress);
	}
	
	/**
	 * Each address is followed by the separator and the last character is then cut off, so ["a@x",
	 * "b@y"] gives "a@x;b@y"; a null or empty list gives "".
	 */
	public String getReceiveAddressesString(){
		StringBuffer result = new StringBuffer();
		if (receiveAddresses != null && !receiveAddresses.isEmpty()){
			for (String address : receiveAddresses){
				result.append(address).append(MAIL_ADDRESS_SPLIT);
			}			
			return result.substring(0, result.length() - 1);
		}
		return "";
	}
	


	public String getAllReceiveAddressesString(){
		String result = getReceiveAddressesString();
		// The maintenance address is appended only if it is enabled, present and not already a
		// receiver, so it is not listed twice.
		if (isMaintainMailValid() && !receiveAddresses.contains(maintainMailAddress)){
			result += MAIL_ADDRESS_SPLIT + maintainMailAddress;
		}
		return result;
	}
	
	/**
	 * Stores the caller's list itself, and getReceiveAddresses hands that same list back, so
	 * changes made on either side show through.
	 */
	public void setReceiveAddresses(List<String> receiveAddresses) {
		this.receiveAddresses = receiveAddresses;
	}

	public List<String> getReceiveAddresses() {
		return receiveAddresses;
	}
	
	public List<String> getAllReceiveAddresses(){
		// Works on a new list, so this call leaves the stored receivers without the maintenance
		// address.
		List<String> allReceiveAddresses = new ArrayList<String>(receiveAddresses);
		if (isMaintainMailValid() && !allReceiveAddresses.contains(maintainMailAddress)){
			allReceiveAddresses.add(maintainMailAddress);
		}
		return allReceiveAddresses;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public String getSendAddress() {
		return sendAddress;
	}

	public void setSmtpIP(String smtpIP) {
		this.smtpIP = smtpIP;
	}

	public String getSmtpIP() {
		return smtpIP;
	}

	public void setSmtpPort(int smtpPort) {
		this.smtpPort = smtpPort;
	}

	public int getSmtpPort() {
		return smtpPort;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public void setNeedValidate(boolean needValidate) {
		this.needValidate = needValidate;
	}

	public boolean isNeedValidate() {
		return needValidate;
	}


	public void setEnableMaintainMail(boolean heartMailEnable) {
		this.enableMaintainMail = heartMailEnable;
	}


	public boolean isEnableMaintainMail() {
		return enableMaintainMail;
	}


	public void setMaintainMailAddress(String maintainMailAddress) {
		this.maintainMailAddress = maintainMailAddress;
	}


	public String getMaintainMailAddress() {
		return maintainMailAddress;
	}

	public boolean isNonRadio() {
		return nonRadio;
	}


	public void setNonRadio(boolean nonRadio) {
		this.nonRadio = nonRadio;
	}

	public boolean isTls() {
		return tls;
	}

	public void setTls(boolean tls) {
		this.tls = tls;
	}

	public String getCertParh() {
		return certParh;
	}

	public void setCertParh(String certParh) {
		this.certParh = certParh;
	}

	public boolean isEnableCert() {
		return enableCert;
	}

	public void setEnableCert(boolean enableCert) {
		this.enableCert = enableCert;
	}

	public boolean isSecuredTls() {
		return securedTls;
	}

	public void setSecuredTls(boolean securedTls) {
		this.securedTls = securedTls;
	}

}
