package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.bean.DownloadFile;
import com.huawei.ism.tool.framework.pubservice.common.connsupport.ICheckUpdateTask;
import com.huawei.ism.tool.framework.pubservice.common.connsupport.IDownloadController;
import com.huawei.ism.tool.framework.pubservice.common.connsupport.IDownloadListener;
import com.huawei.ism.tool.framework.pubservice.exception.ConnectSupportException;

import java.io.File;

/** 联网支持服务接口
 * 
 *
 */
public interface IConnectSupportService extends IPublicService {

	/**通过校验码检测是否需要联网支持
	 * 执行过程获取spc、rule、flag三个文件
	 * @throws ConnectSupportException 校验未通过是抛出该异常
	 */
	File getSeperateRuleFile() throws ConnectSupportException;
	
	/** 获取等保场景的标志文件
	 * 
	 * @return 返回标志文件
	 * @throws ConnectSupportException 如果获取签名失败则抛出该异常
	 */
    File getSceneFlagFile() throws ConnectSupportException;
	
    /** 获取在线升级场景工具包
     * 
     * @param toolFamily 工具名
     * @param toolVersion 工具版本
     * @return 返回下载后的文件，如果下载经签名校验通过即不为空否则为null
     * @throws ConnectSupportException 场景工具文件获取过程发生异常则抛出该异常
     */
    File getOnlineMaterial(String toolFamily, String toolVersion) throws ConnectSupportException;
    
    /**获取服务信息文件
     * 
     * @return 返回下载后的文件，如果下载经签名校验通过即不为空否则为null
     * @throws ConnectSupportException service.ini的获取或处理过程中出现异常，则抛出该异常
     */
    File getServiceInfoFile() throws ConnectSupportException;
    
    /**获取权限控制文件
     * 
     */
    File getRightFile() throws ConnectSupportException;
    
    /**获取标志文件
     * 
     * @return 标志文件
     * @throws ConnectSupportException 标志文件获取异常
     */
    File getFlagFile() throws ConnectSupportException;
    
    /**此功能用于用户点击下载  ，联网支持相关功能时，自动弹出联网登录框，用户登录后继续下载
     * checkLogin(DownloadFile downloadFile) 不同与此方法，这个方法用于未登录前的校验，而后者是已经登录情况下的校验，不论归属那个板块，均采用此接口实现登录
     * @param downloadFile  指定要检查的文件，例如面板配置文件，需要判断登录后是否可以下载，则在此检查   spd等不区分企业内网还是公网板块，均是openControlJson.json配置的控制
     * @return 本方法拥有多层回调，详见该类下具体方法校验成功回调  public boolean checkSuc()方法  ， 在此接口中，validateFailedShow默认参数为false，因为此方法有可能在后台运行调用的
     */
    boolean checkLogin(DownloadFile downloadFile);
    
    /**判断是否已经登录用户密码，无弹出框  不区分设置是否免密，不操作安全cookie，如有需要，调用方自行判断是否需要继续操作安全Cookie
     * @return 返回bool 已登录账号密码时true，返回false时表示提示未登录，如：多出现在open板块，在使用多个功能路线未登录的情况下，返回bool为false
     */
    boolean checkLogin();
    
    /**检查是否需要登录，然后再下载文件，该方法不是用于判断是否登录，而是用于判断当前文件是否需要先登录后才能下载
     * @param downloadFile
     * @return 需要登录校验文件时，返回true
     */
    boolean checkDownload(DownloadFile downloadFile);
    
    
    /**普通下载方法，失败返回错误信息
     * @param downloadFile 指定要下载的文件，下载失败时已弹出提示框，注意这里已经没有了checkLogin(DownloadFile downloadFile);的校验，也就是校验是否登录，然后下载，即登录即下载
     * @param downloadController 下载控制，提供暂停和取消方法
     * @param downloadListener 下载处理（包括下载结果和下载过程监听）
     */
    void downloadFile(DownloadFile downloadFile, IDownloadController downloadController, IDownloadListener downloadListener);
    
    /**联网支持 cms模式下 签名文件下载，验证是否登录，同时比较其他模式
     * 
     * @param downloadFile 指定要下载的文件，下载失败时已弹出提示框
     * @param downloadController 下载控制，提供暂停和取消方法
     * @param downloadListener 下载处理（包括下载结果和下载过程监听）
     */
    void downloadCmsSignFile(DownloadFile downloadFile, IDownloadController downloadController, IDownloadListener downloadListener);
    
    /**设置联网支持相关更新检查可参照注册到Service中进行处理，目前的实现是每次用户集中操作完毕要求检查后调用
     * 用户通过该方法来监听service.ini和服务器端里embed.spc等文件的更新情况，当更新时相关板块刷新面板。
     * 目前采用的是service.ini的更新检查。
     * @param checkTask 相关处理的任务类
     */
    void registerCheckTask(ICheckUpdateTask checkTask);
    
    /**联网支持获取系统使用次数或天数等信息
     * 
     * @return 合格返回成功   不合法时 需提示 "获取脚本渲染数据失败,已获取内容为：\n原数据"
     */
    String checkConnectSupport(DownloadFile downloadFile);
    
    /**关闭不可用的http连接
     */
    void colseSession();
    
    /**更新sesson中的角色信息
     */
    void updateSessionRole();
    
}
