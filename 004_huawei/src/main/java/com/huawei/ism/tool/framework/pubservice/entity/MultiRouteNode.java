package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.json.JSONObject;

import java.io.Serializable;

/**
 * 多路由节点脚本工具
 * <p>多路由节点，去鉴权方式实体</p> 
 */
public class MultiRouteNode implements Cloneable, Serializable
{
    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 主机
     */
    private String host;
    
    /**
     * 端口号
     */
    private int port;
    
    /**
     * 用户名
     */
    private String uname;
    
    /**
     * 密码（加密保存）
     */
    private String pwd;
    
    /**
     * @param host 主机
     * @param port 端口号
     * @param uname 用户名
     * @param pwd 密码
     */
    public MultiRouteNode(String host, int port, String uname, String pwd)
    {
        this.host = host;
        this.port = port;
        this.uname = uname;
        // Goes through setPwd, so the constructor stores only encrypted text.
        setPwd(pwd);
    }
    
    /**
     * @return the host
     */
    public String getHost()
    {
        return host;
    }

    /**
     * @return the port
     */
    public int getPort()
    {
        return port;
    }

    /**
     * @return the uname
     */
    public String getUname()
    {
        return uname;
    }

    /**
     * @return the pwd
     */
    public String getPwd()
    {
        // Decrypts on every read; the plain password is never kept in a field.
        return AESEncrypt.decrypt(pwd);
    }

   
    /**
     * @param pwd the pwd to set
     */
    public void setPwd(String pwd)
    {
        this.pwd = AESEncrypt.encrypt(pwd);
    }



    /**
     * 克隆对象
     * @return Object 克隆对象
     * @see java.lang.Object#clone() 克隆对象
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
       
        // Shallow copy; all fields are strings or int, so the copy shares no mutable state.
        return (MultiRouteNode)super.clone();
    }
    
    /**
     * MultiRouteNode转JsonStr
     * @return
     */
    public String toJsonStr()
    {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("port", port);
        jsonObj.put("host", host);
        // Writes the encrypted value, not the plain password, so readers of this JSON must decrypt
        // it.
        jsonObj.put("pwd", pwd);
        jsonObj.put("uname", uname);
        return jsonObj.toString();
    }
}
