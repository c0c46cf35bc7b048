/*
 * Supplies one fixed user name and password to java.net authentication requests, such as a proxy
 * asking for credentials.
 */
package com.huawei.tool.cloudservice.net;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class BasicAuthenticator extends Authenticator
{
    private String userName;
    
    private String userPwd;
    
    public BasicAuthenticator(String userName, String userPwd)
    {
        this.userName = userName;
        this.userPwd = userPwd;
        // A null password becomes empty so getPasswordAuthentication can call toCharArray.
        if (null == userPwd)
        {
            this.userPwd = "";
        }
    }
    
    @Override
    protected PasswordAuthentication getPasswordAuthentication()
    {
        return new PasswordAuthentication(userName, userPwd.toCharArray());
    }
    
}
