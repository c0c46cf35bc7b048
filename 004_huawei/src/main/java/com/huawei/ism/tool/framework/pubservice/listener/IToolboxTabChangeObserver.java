package com.huawei.ism.tool.framework.pubservice.listener;

/**
 * 工具箱TAB切换观察者
 * <p>
 */
public interface IToolboxTabChangeObserver {

    /**
     * 开启TAB切换任务
     *
     * @param isClose isClose
     * @param currentChangingTabName currentChangingTabName
     */
    default void doTabChangeTask(boolean isClose, String currentChangingTabName) {}

    /**
     * 判断是否可以切换TAB
     *
     * @param isClose isClose
     * @return boolean
     */
    boolean isToolboxTabChange(boolean isClose);


    /**
     * Refresh hook for network-driven tab updates; the default does nothing, so implementers
     * override it only when needed.
     */
    default void doRefreshTabByNet() {}

    /**
     *  获取观察者名称
     * @return 观察者名称
     */
    String getObserverName();

    /**
     * 获取tab切换观察者ID
     *
     * @return 观察者ID
     */
    String getTabObserverId();
}
