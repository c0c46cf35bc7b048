/*
 * Keeps one process-wide registry that maps a service interface's class name to the IPublicService
 * instance implementing it, plus a list of trackers per name. doInit stores the runtime once;
 * registerServicePlugin then initializes each AbstractPublicService plugin with that runtime,
 * saves it in PluginManager and registers each service it offers under its top-level service
 * interface. trackServices records interest in registered names, and removeService drops a service
 * and tells those trackers it is unavailable.
 */
package com.huawei.ism.tool.framework.pubservice;

import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;
import com.huawei.ism.tool.framework.platform.plugin.PluginManager;
import com.huawei.ism.tool.framework.platform.pubservice.IServiceCenter;
import com.huawei.ism.tool.framework.platform.pubservice.IServiceTracker;
import com.huawei.ism.tool.framework.platform.runtime.AbstractRuntime;
import com.huawei.ism.tool.framework.pubservice.common.AbstractPublicService;
import com.huawei.ism.tool.framework.pubservice.common.IPublicService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**公共服务的管理实现类
 *
 * 注意：此类的此方法的生命周期要和整个工具同步，不可重复使用
 * 
 *
 */
public final class PublicServiceManage implements IServiceCenter {

	// 单实例类唯一实例
	private static PublicServiceManage singleton = new PublicServiceManage();

	/**
	 * 获取单实例类实例
	 * 
	 * @return 单实例类实例
	 */
	public synchronized static PublicServiceManage getInstance() {
		return singleton;
	}

	// 工具底层运行实例
	private AbstractRuntime runtime = null;
	// 首先初始化标志
	private boolean inited = false;
	// 注册的服务容器
	private Map<String, IPublicService> servicesMap = new HashMap<String, IPublicService>();
	// 接口类型与跟踪列表映射
	private Map<String, List<IServiceTracker>> trackersMap = new HashMap<String, List<IServiceTracker>>();

	@Override
	public void doInit(AbstractRuntime abRuntime) {
		// Only the first call takes effect; later calls keep the first runtime.
		if (inited) {
			return;
		}

		// Plugins registered before this call receive a null runtime in their doInit.
		runtime = abRuntime;
		inited = true;
	}

	@Override
	public Collection<Class<?>> trackServices(IServiceTracker tracker,
			Collection<Class<?>> servicesNeeded) {
		// 不支持的工作处理类型
		Set<Class<?>> unsup = new HashSet<Class<?>>();

		String serviceName;
		// 遍历跟踪处理类型
		for (Class<?> serviceIf : servicesNeeded) {
			serviceName = serviceIf.getName();
			// 判断是否已包含了指定的工作处理
			if (!servicesMap.containsKey(serviceName)) {
				// Unregistered names are returned to the caller and get no tracker entry; a later
				// registration does not add the tracker.
				unsup.add(serviceIf);
				continue;
			}

			// 更新工作处理跟踪列表
			List<IServiceTracker> trackers = trackersMap.get(serviceName);
			if (null == trackers) {
				trackers = new ArrayList<IServiceTracker>();
				trackersMap.put(serviceName, trackers);
			}

			// Calling trackServices again adds the same tracker a second time, and it is then
			// notified twice on removal.
			trackers.add(tracker);
		}

		return unsup;
	}

	/**
	 * 获取工具底层运行实例对象引用
	 * 
	 * @return 工具底层运行实例对象引用
	 */
	public AbstractRuntime getRuntime() {
		return runtime;
	}

	/**
	 * 判断指定服务接口名称的工作处理者是否存在
	 * 
	 * @param serviceIf
	 *            服务接口类
	 * @return 如果指定服务接口类名称的工作处理者存在，则返回true；否则返回false
	 */
	public boolean existsService(Class<?> serviceIf) {
		return servicesMap.containsKey(serviceIf.getName());
	}

	/**
	 * 增加服务
	 * 
	 * @param serviceIf
	 *            服务接口
	 * @param service
	 *            服务对象
	 */
	public void addService(Class<?> serviceIf, IPublicService service) {
		servicesMap.put(serviceIf.getName(), service);
	}

	/**
	 * 注册服务类型插件
	 * 
	 * @param plugin
	 *            工作处理者插件
	 */
	@Override
	public void registerServicePlugin(AbstractPlugin plugin) {
		// Plugins of any other type are ignored without a failure callback.
		if (!(plugin instanceof AbstractPublicService)) {
			return;
		}
		AbstractPublicService servicePlugin = (AbstractPublicService) plugin;
		// 首先初始化插件
		if (!servicePlugin.doInit(runtime)) {
			// A failed init reports the plugin id and skips both PluginManager and service
			// registration.
			servicePlugin.registerFailed(servicePlugin.getId());
			return;
		}
		// 增加公共服务插件到插件管理中
		PluginManager.getInstance().savePlugin(plugin);

		// 注册服务实现类中实现的接口
		Class<?> serviceInf;
		// 处理插件中单个服务项
		for (IPublicService service : servicePlugin.getImplementedServices()) {
			// 获取服务实现类的服务接口
			serviceInf = getServiceInf(service.getClass());
			// Services with no interface reaching IPublicService, or whose interface name is
			// taken, are rejected, so the first registration wins; the failure callback gets the
			// implementation class name, success gets the interface name.
			if (null == serviceInf || existsService(serviceInf)) {
				servicePlugin.registerFailed(service.getClass().getName());
				continue;
			}

			// 将该服务接口对应的服务实现类插入到服务容器中
			addService(serviceInf, service);

			// 数据进行服务注册成功回调
			servicePlugin.registerSuccess(serviceInf.getName());
		}
	}

	/**
	 * 删除指定服务接口的工作处理者
	 * 
	 * @param serviceIf
	 *            服务接口类
	 */
	public void removeService(Class<?> serviceIf) {
		String serviceName = serviceIf.getName();
		// 删除指定名称的工作处理者
		servicesMap.remove(serviceName);

		// 通知跟踪者工作处理者此时不可用
		List<IServiceTracker> trackers = trackersMap.get(serviceName);
		// The tracker list survives removal, so adding the service again and removing it again
		// notifies the same trackers.
		if (null != trackers) {
			// 此处必须构造一个新的容器，避免后面得到的servicesNeeded容器内容跟前面的不一致，导致tracker的服务队列匹配不上
			Set<Class<?>> serviceIfs = new HashSet<Class<?>>();
			serviceIfs.add(serviceIf);
			for (IServiceTracker tracker : trackers) {
				tracker.fireServiceUnavailable(serviceIfs);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getService(Class<T> serviceIf) {
		String serviceName = serviceIf.getName();

		// Unchecked cast: an unknown name yields null, and a wrong T fails only at the caller's
		// assignment.
		return (T) servicesMap.get(serviceName);
	}

	/**
	 * 获取服务实现类的服务接口，该类只有一个顶层公共服务接口
	 * 
	 * @param implClazz
	 *            公共服务实现类
	 * @return 对应的顶层公共服务接口
	 */
	private Class<?> getServiceInf(Class<? extends IPublicService> implClazz) {
		// 默认不存在
		Class<?> serviceInf = null;
		// 实现的接口
		Class<?>[] infArr = implClazz.getInterfaces();

		// 遍历公共服务类实现的接口
		for (Class<?> inf : infArr) {
			// Example: for Impl implements IFoo, where IFoo extends IConnSettingService and that
			// extends IPublicService, the walk moves from IFoo to IConnSettingService and returns
			// IConnSettingService.
			Class<?> tmpInf = inf;
			// 获取公共服务类的父接口
			Class<?>[] superInfs = tmpInf.getInterfaces();
			// 当公共服务类实现的接口为顶层公共服务接口时停止循环

			while (superInfs.length > 0 && !IPublicService.class.equals(superInfs[0])) {
				// Only the first super-interface is followed at each level, and only interfaces
				// declared directly on implClazz are examined, not those of its superclasses.
				tmpInf = superInfs[0];
				superInfs = tmpInf.getInterfaces();
			}

			if (superInfs.length > 0 && IPublicService.class.equals(superInfs[0])) {
				serviceInf = tmpInf;
				break;
			}
		}

		// Null when no directly implemented interface leads to IPublicService, including a class
		// that implements IPublicService itself.
		return serviceInf;
	}

	/**
	 * 禁止使用该构造函数，只能通过{@link #getInstance()}获取单实例类实例
	 */
	private PublicServiceManage() {
	}
}
