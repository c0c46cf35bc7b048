/*
 * Names the options a command-execution call may pass in a parameter map, each with its map key
 * and a fallback value. getValue returns the map's entry for the key when both the map and that
 * entry are non-null, and the constant's defaultValue otherwise. For example, a map without
 * "timeout" gives 1200, and {"recordLog": false} gives false for ISLOG.
 */
package com.huawei.ism.tool.obase.constant;

import java.util.Map;

/**
 * 命令执行的条件
 */

public enum CmdConditions
{
    TIMEOUT ("timeout"){
        @Override
        public Object defaultValue() {
            return 1200;
        }        
    },
    /**
     * 是否将命令添加进日志
     */
    ISLOG ("recordLog"){
        @Override
        public Object defaultValue() {
            return true;
        }
    },

    SSHJUDGE ("sshJudge"){//shell回显提示符集合

		@Override
		public Object defaultValue() {
			return "";
		}
    	
    };
    
    CmdConditions(String key){
        this.key=key;
    }
    
    private final String key;
    
    public abstract Object defaultValue();
    
    public Object getValue(Map<String,Object> parms)
    {
        if(null != parms &&  null != parms.get(key))
        {
            return parms.get(key);
        }

        return this.defaultValue();
    }
    
    public String getKey()
    {
        return this.key;
    }
}
