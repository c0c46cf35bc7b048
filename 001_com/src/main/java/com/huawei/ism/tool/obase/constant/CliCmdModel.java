/*
 * Defines exactly three command-mode instances (CLI, mml, linux). The private constructor blocks
 * any other instance, so two modes can be compared by reference.
 */
package com.huawei.ism.tool.obase.constant;

public final  class CliCmdModel
{

    public static final CliCmdModel CLI = new CliCmdModel("CLI");
    public static final CliCmdModel ARRAYMML= new CliCmdModel("mml");
    public static final CliCmdModel LINUX = new CliCmdModel("linux");
    
    private String model=null;
    
    private CliCmdModel(String model)
    {
       this.model=model;
    }

    /**
     * 获取命令模式名称
     *
     * @return 模式名称
     */
    public String getModelName()
    {
        return this.model;
    }
    
}
