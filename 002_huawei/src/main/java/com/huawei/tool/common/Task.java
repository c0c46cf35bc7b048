/*
 * Abstract unit of work that subclasses implement in deal(). It carries a scene id, a task id and
 * a lifecycle state that starts at NEW and is moved to RUNNING or FINISHED by its holders, such as
 * TaskQueue.
 */
package com.huawei.tool.common;

public abstract class Task
{
    
    public static enum State
    {
        NEW,RUNNING,FINISHED
    };
    
    /**
     * Every new task starts as NEW; TaskQueue.getTask only hands out tasks still in this state.
     */
    private State state= State.NEW;
    
    /**
     * 任务对应的场景id
     */
    private String sceneId;
    
    private Long TaskId;
    
    public void setState(State state)
    {
        this.state=state;
    }
    
    public State getState()
    {
        return state;
    }

    
    public abstract void deal();
    
    public Long getTaskId()
    {
        return TaskId;
    }

    public void setTaskId(Long taskId)
    {
        TaskId = taskId;
    }

    
    public String getSceneId()
    {
        return sceneId;
    }

    
    public void setSceneId(String sceneId)
    {
        this.sceneId = sceneId;
    }
}
