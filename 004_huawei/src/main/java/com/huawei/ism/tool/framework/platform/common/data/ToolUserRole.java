/*
 * Enumerates four user roles by numeric code and description and turns codes from an int, a string
 * or the environment into a role, falling back to GUEST.
 */
package com.huawei.ism.tool.framework.platform.common.data;

public enum ToolUserRole {
    HWENGINEER(1001,"Vendor Engineer"),
    CHANNEL(1002,"Higher Channel Engineer"),
    CUSTOMER(1003,"Customer"),
    GUEST(1004,"Guest");

    private int code;

    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    ToolUserRole(int code,String desc){
        this.code = code;
        this.desc = desc;
    }
    
    public static ToolUserRole getRoleInfo(int code) {
    	// Any code outside 1001 to 1004, such as 0 or 2000, maps to GUEST.
    	switch(code) {
    	   case 1001 : return HWENGINEER;
    	   case 1002 : return CHANNEL;
    	   case 1003 : return CUSTOMER;
    	   case 1004 : return GUEST;
    	   default:return GUEST;    	   
    	}
    }
    
    
    public static ToolUserRole getToolRoleInfo(String code) {
        // 环境变量中的运行角色优先于传入的角色
        String envRole =  System.getenv("toolRunRole");
    
        // When the toolRunRole environment variable is set, its value replaces the argument
        // entirely, even a non-null one.
        if(envRole != null) {
            code = envRole;
        }
        
        return getRoleInfo(code);
    }
    
    
    public static ToolUserRole getRoleInfo(String code) {
    	if(code == null) {
    		return null;
    	}
    	// Null returns null rather than GUEST, while non-numeric text such as "abc" keeps the
    	// GUEST default because the parse exception is swallowed.
    	int codeInt = GUEST.getCode();
    	try {
    		 codeInt = Integer.parseInt(code);
    	}catch(Exception e) {
    		//nothing to do
    	}
   
    	return  getRoleInfo(codeInt);
    }
    
    public static boolean isRoleCanUplaod(String code) {
        if(code == null) {
            return false;
        }
        // Unlike getRoleInfo, unparsable text returns false. Any integer other than the customer
        // and guest codes is allowed, so "1001" and even "9999" give true.
        int codeInt = GUEST.getCode();
        try {
             codeInt = Integer.parseInt(code);
        }catch(Exception e) {
            return false;
        }
       
        return  codeInt != CUSTOMER.getCode() && codeInt != GUEST.getCode();
    }
}
