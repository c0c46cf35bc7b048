/*
 * Declares the device management service: a list of DevNode devices with add, delete by ip and
 * lookup, observers of device changes, retrievers built per device, debug command settings and
 * device version updates. The three string constants name configuration labels for SSH forwarding,
 * SOCKS proxy and private key authentication.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.common.devmanage.IDeviceRetriever;
import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.framework.pubservice.listener.INodeObserver;

import java.util.List;

import javax.swing.JFrame;

/**设备管理服务接口，本接口用于设备管理信息获取处理，各个板块的需要的设备管理数据由本接口获取
 * 
 *
 */
public interface IDeviceManage extends IPublicService {

    /**SSH转发的标签值
     */
    public static final String SSH_FORWARD_LABEL = "sshForward";

    /**socks代理的标签值
     */
    public static final String SOCKES_PROXY = "sock5";

    /**私钥认证的标签值
     */
    public static final String PRIVATE_KEY = "priKey";

    /** <增加设备>
     * @param devNode 设备节点实例 
     */
	void addDevice(DevNode devNode);


	/**
     * <删除一个设备>
     * @param ip
     * @return 返回删除一个设备的结果
     */
    boolean deleteOneDevice(String ip);
    /**获取设备节点列表
     * 
     * @return 设备节点列表
     */
	List<DevNode> getNodeList();

	boolean isContainsNode(final DevNode device);
	
    /**节点监听器处理，用于功能板块根据当前的选中设备情况刷新当前板块,节点监听器通过“devNode.xml”中custom自定义配置监听器的实现类的全路径，如果不进行配置，不进行处理
     * 
     * @return 设备节点监听，监听设备变动的监听器列表
     */
	List<INodeObserver> getAllNodeObservers();
    
	/**
	 * Takes a single observer instance, whereas removeNodeObserver removes by observer class.
	 */
	public void removeAllNodeObservers(INodeObserver nodeObserver);
    
	public void addNodeObservers(INodeObserver nodeObserver);

	public void removeNodeObserver(Class<? extends INodeObserver> clazz);
	
	/**
	 * 根据指定的设备节点实例动态创建设备信息检索器
	 * @param node 设备节点
	 * @return 设备信息检索器对象
	 */
	public IDeviceRetriever getDeviceRetriever(DevNode node);
	
	public DevNode getCurrentDevice();
    /**
     * 获取系统调试命令列表
     * @return 系统列表
     */
	public String[] getShowSysCmds();
	
	/**
	 * 显示调试命令设置对话框
	 * @param parent 父窗口
	 * @param initCmd 初始化显示的命令
	 * @return 如果用户点击了确认按钮，返回true；否则返回false
	 */
	public boolean showDebugSetDialog(final JFrame parent,final String initCmd);

	/**
	 * Takes version, device model and device type as separate strings, in that order.
	 */
	public void updateDevVersion(String version, String deviceModel,
			String deviceType);
	/**
	 * Overload of getDeviceRetriever that also receives an IConnectionManage.
	 */
	public IDeviceRetriever getDeviceRetriever(DevNode node, IConnectionManage connManager);
	
    /**专用于信息抓取的处理
     * 
     * @param nodeObserver 监听设备变动的监听器
     */
    public void addInfoGrabNodeObservers(INodeObserver nodeObserver);
    
	/**
	 * Overload of updateDevVersion that adds an insideVersion argument.
	 */
	public void updateDevVersion(String version, String deviceModel,
			String deviceType, String insideVersion);

}
