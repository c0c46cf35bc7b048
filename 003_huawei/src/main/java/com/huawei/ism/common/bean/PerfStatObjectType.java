/*
 * Describes one kind of object whose performance statistics are collected: an object type, a list
 * of data types (metrics), a list of time spans and a sample interval. The three nested enums map
 * fixed integer codes to constants. Each has a static valueOf(int) that scans all constants and
 * throws IsmException on an unknown code, and each looks up its description in ResourceManager,
 * keyed by the constant name. The data-type getter sorts the stored list in place by code and
 * returns a copy. equals and hashCode depend only on the object type, so instances with different
 * metric or time-span lists still compare equal.
 */
package com.huawei.ism.common.bean;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * PerfStatObjectType bean
 */
public class PerfStatObjectType {
    /**
     * Only field consulted by equals and hashCode; it may be null, and both methods handle that
     * case.
     */
    private ObjectTypeEnum objectType;

    /**
     * Kept in insertion order until getDataTypeList is called, which sorts this list in place by
     * code. Duplicates are kept.
     */
    private List<DataTypeEnum> dataTypeList = new ArrayList<DataTypeEnum>(0);

    /**
     * Never sorted; getTimeSpanList returns a copy in insertion order, and getTimeSpan reads from
     * it by position.
     */
    private List<TimeSpanEnum> timeSpanList = new ArrayList<TimeSpanEnum>(0);

    /**
     * Plain stored value with a default of 0, set only through its setter; nothing here derives it
     * from the time spans' getSamplingInterval.
     */
    private int sampleInterval;

   /**
    * Object kinds identified by a numeric code. Codes are neither dense nor in declaration order
    * (SUBNET 258 is declared after NETGROUP 259), so lookups must go through valueOf(int) and
    * never through ordinal().
    */
   public enum ObjectTypeEnum{
        ARRAY(2),
        CONTROLLER(3),
        TARGET_PORT(6),
        BACK_END_PORT(7),
        DISK(10),
        LUN(11),
        LINK(13),
        HOST_GROUP(14),
        RAID(15),
        CPU(16),
        HOST(21),
        POWER_SUPPLY(23),
        CPU_CORE(24),
        NODE(25),
        FAN_CHASSIS(26),
        SNAPSHOT(27),
        HYPER_MIRROR(28),
        HYPER_COPY(29),
        THIN_POOL(30),
        DEVICE(31),
        DISK_GROUP(40),
        HOST_ISCSI_PORT(41),
        SYSTEMRESOURCEPOOL(43),
        CLOUDCOPY(44),
        SYSTEM(201),
        ENCLOSURE(206),
        CONTROLLER2(207),
        FC_PORT(212),
        ETH_PORT(213),
        SAS_PORT(214),
        STORAGEPOOL(216),
        STORAGETIER(217),
        LUNCOPY(219),
        FC_LINK(225),
        IOCLASS(230),
        MEMORY(237),
        ISCSI_LINK(243),
        MAPPINGVIEW(245),
        FCOE_PORT(252),
        LUN_GROUP(256),
        PORT_GROUP(257),
        NETGROUP(259),
        SUBNET(258),
        DNS_SERVER(260),
        IP_LINK(261),
        USERGROUP(262),
        REPLICATIONPAIR(263),
        LUNBACKGROUDTASK(265),
        DISKPOOL(266),
        STORAGEENGINE(267),
        CACHEPARTITION(268),
        IOCLASSTEMPLATE(269),
        LUN_DESTROY_DATA(270),
        DISK_DESTROY_DATA(271),
        LUN_PRIORITY_STATISTIC(272),
        SMART_CACHE_PARTITION(273),
        DISK_SCAN_TASK(274),
        
        //SNAS对象
        SNAS_SYSTEM(16384),
        SNAS_NODE(16385),
        PROTOCOL_CLUSTER(16386),
        PROTOCOL_CLUSTER_NODE(16387),
        PROTOCOL_CLUSTER_ZONE(16388),
        SNAS_IP_POOL(16389),
        SNAS_DNS_CONFIG(16391),
        SNAS_CLIENT(16390),
        SNAS_LOCAL_USER(16392),
        SNAS_USERANDGROUP(16394),
        SNAS_LOCAL_GROUP(16393),
        SNAS_IDMAP_CONFIG(16395),
        SNAS_NODE_FS_SERV(16397),
        SNAS_ROOT_USER(16396),
        SNAS_NODE_SHARE_SERV(16398),
        SNAS_FILE(16400),
        SNAS_CIFS_SERVICE(16399),
        SNAS_NFS_SHARE(16401),
        SNAS_CIFS_SHARE(16402),
        SNAS_USER_QUOTA(16403),
        SNAS_CIFS_SHARE_AUTH_CLIENT(16404),
        SNAS_TASK(16406),
        DATA_RECOVER_SCHEDULE(16405),
        SNAS_KEY_VALUE_STORE(16407),
        SNAS_NFS_SHARE_AUTH_CLIENT(16409),
        SNAS_FILE_QUOTA(16408),
        SNAS_ACL_STRATEGY(16410),
        SNAS_LOCAL_AUTH(16411),
        SNAS_LDAP_CONFIG(16413),
        SNAS_NIS_CONFIG(16412),
        SNAS_AD_CONFIG(16414),
        SNAS_SYS_WATERLEVEL(16415),
        SNAS_ALARM_VOICE(16417),
        SNAS_SYS_ENERGY_SAVING(16416),
        SNAS_SECURITY_POLICY(16418),
        SNAS_HEARTBEAT(16419),
        SNAS_HANDSHAKE(16420),
        SNAS_MGR_NODE(16421),
        SNAS_NODE_PERFORMANCE(16422),
        SNAS_SECURITY_SMTP(16423),
        
        
        NOFS(53248);
        /**
         * Code matched by valueOf(int); the compiler does not enforce uniqueness, so on a repeated
         * code the first declared constant would win.
         */
        private int value;
		/**
		 * Starts at -1 for every constant and is overwritten only for those ranked in the static
		 * block. An ascending comparison on this value therefore puts unranked constants before
		 * all ranked ones.
		 */
		private int sortValue = -1;

        private ObjectTypeEnum(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * The key is the constant name, since toString is not overridden; renaming a constant
         * changes the resource key it reads.
         */
        public String getDescription()
        {
            return ResourceManager.getString(toString());
        }

        /**
         * 根据值获取ObjectTypeEnum
         * 
         * @param intValue
         * @return
         * @throws IsmException
         */
        public static ObjectTypeEnum valueOf(int intValue)
            throws IsmException
        {
            // Linear scan over values(), which returns a fresh array on each call, so every lookup
            // costs one pass over all constants.
            for (ObjectTypeEnum s : ObjectTypeEnum.values())
            {
                if (s.value == intValue)
                {
                    return s;
                }
            }
            // Any code with no matching constant, such as 1 or 4, ends up here with error code -1
            // and the bad value in the message.
            throw new IsmException(-1L,
                "wrong StatisticObjectType value ! type:" + intValue);
        }
        
		/**
		 * 用于根据优先级顺序排列不同对象
		 */
		static {
			// Enum constants are fully constructed before static blocks run, so setSortValue can
			// be called on them here. The first band gets ARRAY=1, CONTROLLER=2, CONTROLLER2=3,
			// LINK=4 and so on up to ETH_PORT=14.
			int sortValue = 1;

			ARRAY.setSortValue(sortValue++);
			
			CONTROLLER.setSortValue(sortValue++);
			CONTROLLER2.setSortValue(sortValue++);
			
			LINK.setSortValue(sortValue++);
			TARGET_PORT.setSortValue(sortValue++);
			BACK_END_PORT.setSortValue(sortValue++);
			

			DISK.setSortValue(sortValue++);
			
			NODE.setSortValue(sortValue++);
			CPU.setSortValue(sortValue++);
			CPU_CORE.setSortValue(sortValue++);
			POWER_SUPPLY.setSortValue(sortValue++);
			FAN_CHASSIS.setSortValue(sortValue++);
			FC_PORT.setSortValue(sortValue++);
			ETH_PORT.setSortValue(sortValue++);

			// The counter jumps to 256 so the second band always ranks after the first band,
			// provided the first band stays under 255 entries. This band runs from RAID=256 to
			// SYSTEMRESOURCEPOOL=266.
			sortValue = 256;
			RAID.setSortValue(sortValue++);
			STORAGEPOOL.setSortValue(sortValue++);
			STORAGETIER.setSortValue(sortValue++);
			THIN_POOL.setSortValue(sortValue++);
			DEVICE.setSortValue(sortValue++);
			LUN.setSortValue(sortValue++);
			SNAPSHOT.setSortValue(sortValue++);
			HYPER_COPY.setSortValue(sortValue++);
			LUNCOPY.setSortValue(sortValue++);
			HYPER_MIRROR.setSortValue(sortValue++);
			SYSTEMRESOURCEPOOL.setSortValue(sortValue++);

			// The third band starts at 65536 for the same reason: HOST_GROUP=65536, HOST=65537,
			// IOCLASS=65538, MAPPINGVIEW=65539, FC_LINK=65540, ISCSI_LINK=65541. Within a band,
			// the order of these calls is the priority order.
			sortValue = 65536;
			HOST_GROUP.setSortValue(sortValue++);
			HOST.setSortValue(sortValue++);
			IOCLASS.setSortValue(sortValue++);
			MAPPINGVIEW.setSortValue(sortValue++);
			
			FC_LINK.setSortValue(sortValue++);
			ISCSI_LINK.setSortValue(sortValue++);

		}

		/**
		 * 设置排序优先级
		 * 
		 * @param sortValue
		 *            优先级从小到大
		 */
		private void setSortValue(int sortValue) {
			this.sortValue = sortValue;
		}

		/**
		 * Smaller means higher priority; returns -1 for any constant not ranked in the static
		 * block, for example SNAPSHOT's neighbours in the SNAS group.
		 */
		public int getSortValue() {
			return sortValue;
		}
    }

    /**
     * Metric kinds keyed by numeric code. Some codes are declared out of numeric order and some
     * numbers have no constant, so sorting and lookup must use getValue rather than declaration
     * order.
     */
    public enum DataTypeEnum {
        TOTAL_IO_COUNT(1),

        READ_IO_RATIO(2),

        WRITE_IO_RATIO(3),

        CURRENT_BAND_WIDTH(4),

        MAX_BAND_WIDTH(5),

        CURRENT_IOPS(6),

        MAX_IOPS(7),

        MAX_LATENCY(8),

        AVERAGE_LATENCY(9),

        CACHE_HIT(10),

        LOCAL_WRITE_CACHE_RATIO(11),

        MIRROR_WRITE_CACHE_RATIO(12),

        READ_IO_TRAFFIC(13),

        WRITE_IO_TRAFFIC(14),

        MAX_POWER_CONSUME(15),

        AVG_POWER_CONSUME(16),

        MIN_POWER_CONSUME(17),

        USAGE(18),

        QUEUE_SIZE(19),

        RESPONSE_TIME(20),

        BAND_WIDTH(21),

        /**
         * 吞吐量
         */
        THROUGHPUT(22),

        READ_BAND_WIDTH(23),

        AVERAGE_READ_IO(24),

        READ_THROUGHPUT(25),

        WRITE_BAND_WIDTH(26),

        AVERAGE_WRITE_IO(27),

        WIRTE_THROUGHPUT(28),

        SERVICE_TIME(29),

        /**
         * 512B 1KB 2KB 4KB 8KB 16KB 32KB 64KB 128KB 256KB 512KB IO
         */
        READ_IO_STATISTICS_512_B(30),

        READ_IO_STATISTICS_1_KB(31),

        READ_IO_STATISTICS_2_KB(32),

        READ_IO_STATISTICS_4_KB(33),

        READ_IO_STATISTICS_8_KB(34),

        READ_IO_STATISTICS_16_KB(35),

        READ_IO_STATISTICS_32_KB(36),

        READ_IO_STATISTICS_64_KB(37),

        READ_IO_STATISTICS_128_KB(38),

        READ_IO_STATISTICS_256_KB(39),

        READ_IO_STATISTICS_512_KB(40),

        WRITE_IO_STATISTICS_512_B(41),

        WRITE_IO_STATISTICS_1_KB(42),

        WRITE_IO_STATISTICS_2_KB(43),

        WRITE_IO_STATISTICS_4_KB(44),

        WRITE_IO_STATISTICS_8_KB(45),

        WRITE_IO_STATISTICS_16_KB(46),

        WRITE_IO_STATISTICS_32_KB(47),

        WRITE_IO_STATISTICS_64_KB(48),

        WRITE_IO_STATISTICS_128_KB(49),

        WRITE_IO_STATISTICS_256_KB(50),

        WRITE_IO_STATISTICS_512_KB(51),

        READ_WRITE_IO_STATISTICS_512_B(52),

        READ_WRITE_IO_STATISTICS_1_KB(53),

        READ_WRITE_IO_STATISTICS_2_KB(54),

        READ_WRITE_IO_STATISTICS_4_KB(55),

        READ_WRITE_IO_STATISTICS_8_KB(56),

        READ_WRITE_IO_STATISTICS_16_KB(57),

        READ_WRITE_IO_STATISTICS_32_KB(58),

        READ_WRITE_IO_STATISTICS_64_KB(59),

        READ_WRITE_IO_STATISTICS_128_KB(60),

        READ_WRITE_IO_STATISTICS_256_KB(61),

        READ_WRITE_IO_STATISTICS_512_KB(62),

        WRITE_IO_IN_PERIOD(63),

        READ_IO_IN_PERIOD(64),

        // 文件系统
        RANDOM_SEQUENCE_RATIO(65), // 随机/连续比例 随机比例
        USAGE_2(66), // 利用率
        READ_BAND_WIDTH_USAGE(67), // 读带宽利用率
        CPU_USAGE(68), // CPU利用率
        MEMORY_USAGE(69), // 内存利用率
        SWAP_USAGE(70), // 分页空间利用率

        // 网络信息
        NET_READ_TRAFFIC(71), // 网络读流量
        NET_WRITE_TRAFFIC(72), // 网络写流量
        NET_IN_PACKAGE(73), // 网络收包率
        NET_OUT_PACKAGE(74), // 网络发包率

        WORK_TEMPERTURE(75), // 工作温度
        POWER_CONSUME(76), // 功耗
        VOLTAGE(77), // 电压

        AVERAGE_IO_RESPONSE_TIME(78), // 平均IO响应时间
        MAX_IO_RESPONSE_TIME(79), // 最大IO响应时间
        DIRTY_PAGE_RATIO(80), // 脏页百分比

        REFRESH_CACHE_DIVIDE_WRITE_REQUEST(81), // 刷缓存占整个写请求比率
        REFRESH_CACHE_BAND_WIDTH(82), // 刷缓存带宽
        REFRESH_CACHE_BECAUSE_HIGHT_WATER(83), // 因水线刷缓存占刷缓存比率
        REFRESH_CACHE_BECAUSE_SCHEDULE_TIMER(84), // 因定时器刷缓存占刷缓存比率
        CACHE_LOW_WATER(85), // 缓存低水线占比

        MAX_BAND_WIDTH_WRITE(86), // 缓存管理写性能相关指标：写流量
        FETCH_FLUX(87), // 预取性能相关指标:预取流量
        FETCH_RATIO(88),// 命中缓存IO占总IO的百分比

        READ_CACHE_HIT(89), // 读缓存命中
        READ_CACHE_NOT_HIT(90), // 读缓存未命中
        READ_CACHE_HIT_WHEN_WRITE(91), // 写请求命中读缓存
        READ_CACHE_HIT_WHEN_READ(92), // 读请求命中读缓存
        READ_CACHE_RATIO(93), // 占用缓存比例
        READ_CACHE_RE_HIT_RATIO(94), // 重复读百分比

        WRITE_CACHE_HIT_RATIO(95), // 写缓存命中比率
        WRITE_CACHE_RE_HIT_RATIO(96), // 写缓存重复写命中率
        WRITE_CACHE_HIT(97), // 写缓存命中次数
        WRITE_CACHE_NOT_HIT(98), // 写缓存未命中次数

        // 快照统计指标
        ASYNC_TIME(99), // 异步时间
        ASYNC_DATA(100), // 异步数据量
        READE_REQUEST_CNT_FROM_SNAPSHOT(101), // 源LUN读快照个数
        READE_REQUEST_CNT_FROM_SOURCE_LUN(102), // 源LUN读源LUN个数
        WRITE_REQUEST_CNT_FROM_SOURCE_LUN(103), // 源LUN写源LUN数
        READ_REQUEST_CNT_SNAPSHOT_POOL(104), // 从快照空间读请求数
        WRITE_REQUEST_CNT_SNAPSHOT_POOL(105), // 从新快照空间的写请求个数
        WRITE_REQUEST_CNT_MORETHAN_CHUNK(106), // 源LUN的写超过CHUNK长度的个数
        CHUNK_CNT_USED_BY_SNAPSHOT_COPY(107), // 快照Copy过程中使用的快照空间GRAIN个数

        // 缓存
        LOCAL_CACHE_USAGE(108), // 本端缓存利用率
        MIRROR_CACHE_USAGE(109), // 对端缓存利用率
        LOCAL_READ_CACHE_RATIO(110), // 本地Read Cache占比

        TIME_FOR_HOST_TO_SEND_DATA(111), // 传输数据至缓存的传输耗时
        TIME_FOR_SAVING_WRITE_DATA(112), // 保存写数据的耗时
        TIME_FOR_RELEASING_WRITE_REQUEST_RESOURCES(113), // 释放写的请求资源耗时
        TIME_FOR_EXECUTING_A_WRITE_REQUEST(114), // 执行一次写IO的耗时
        TIME_FOR_RELEASING_READ_REQUEST_RESOURCES(115), // 释放读的请求资源耗时

        CACHE_READ_IO_LATENCY(116), // 缓存读IO时延
        CACHE_WRITE_IO_LATENCY(117), // 缓存写IO时延
        CACHE_MIRROR_IO_LATENCY(118), // 缓存镜像IO时延
        TIME_FOR_ALLOCATING_MEMORY_TO_A_WRITE_REQUEST(119), // 为一个写请求分配内存的耗时

        CACHE_WRITE_USAGE(120), // 缓存写空间利用率
        NUMBER_OF_CACHE_DATA_FLUSH_IO(121), // 缓存数据刷盘次数
        NUMBER_OF_CACHE_DATA_FLUSH_PAGES(122), // 缓存数据刷盘页数

        READ_BANDWIDTH_KB(123), // 读带宽

        WRITE_BANDWIDTH_KB(124), // 写带宽

        AVERAGE_READ_IO_CONTROLLER_A(125), // A控读次数/秒

        AVERAGE_WRITE_IO_CONTROLLER_A(126), // A控写次数/秒

        MAX_IO_LATENCY_CONTROLLER_A(127), // A控最大IO时延

        AVERAGE_IO_LATENCY_CONTROLLER_A(128), // A控平均IO时延

        USAGE_RATIO_CONTROLLER_A(129), // A控利用率

        QUEUE_LENGTH_CONTROLLER_A(130), // A控队列长度

        SERVICE_TIME_CONTROLLER_A(131), // A控IO服务时间

        NUMBER_OF_COMBINED_READ_IOS_PER_SECOND_CONTROLLER_A(132), // A控读合并次数/秒

        NUMBER_OF_COMBINED_WRITE_IOS_PER_SECOND_CONTROLLER_A(133), // A控写合并次数/秒

        READ_WAITING_TIME_CONTROLLER_A(134), // A控读等待时间

        WRITE_WAITING_TIME_CONTROLLER_A(135), // A控写等待时间

        AVERAGE_IO_SIZE_CONTROLLER_A(136), // A控平均IO大小

        AVERAGE_READ_IO_CONTROLLER_B(137), // B控读次数/秒

        AVERAGE_WRITE_IO_CONTROLLER_B(138), // B控写次数/秒

        MAX_IO_LATENCY_CONTROLLER_B(139), // B控最大IO时延

        AVERAGE_IO_LATENCY_CONTROLLER_B(140), // B控平均IO时延

        USAGE_RATIO_CONTROLLER_B(141), // B控利用率

        QUEUE_LENGTH_CONTROLLER_B(142), // B控队列长度

        SERVICE_TIME_CONTROLLER_B(143), // B控IO服务时间

        NUMBER_OF_COMBINED_READ_IOS_PER_SECOND_CONTROLLER_B(144), // B控读合并次数/秒

        NUMBER_OF_COMBINED_WRITE_IOS_PER_SECOND_CONTROLLER_B(145), // B控写合并次数/秒

        READ_WAITING_TIME_CONTROLLER_B(146), // B控读等待时间

        WRITE_WAITING_TIME_CONTROLLER_B(147), // B控写等待时间

        AVERAGE_IO_SIZE_CONTROLLER_B(148), // B控平均IO大小

        READ_IO_GRANULARITY_DISTRIBUTION_4_KB(149), // 读IO粒度分布-4KB

        READ_IO_GRANULARITY_DISTRIBUTION_8_KB(150), // 读IO粒度分布-8KB

        READ_IO_GRANULARITY_DISTRIBUTION_16_KB(151), // 读IO粒度分布-16KB

        READ_IO_GRANULARITY_DISTRIBUTION_32_KB(152), // 读IO粒度分布-32KB

        READ_IO_GRANULARITY_DISTRIBUTION_64_KB(153), // 读IO粒度分布-64KB

        READ_IO_GRANULARITY_DISTRIBUTION_128_KB(154), // 读IO粒度分布-128KB

        READ_IO_GRANULARITY_DISTRIBUTION_256_KB(155), // 读IO粒度分布-256KB

        READ_IO_GRANULARITY_DISTRIBUTION_512_KB(156), // 读IO粒度分布-512KB

        READ_IO_GRANULARITY_DISTRIBUTION_1_MB(157), // 读IO粒度分布-1MB

        READ_IO_GRANULARITY_DISTRIBUTION_2_MB(158), // 读IO粒度分布-2MB

        READ_IO_GRANULARITY_DISTRIBUTION_MORE_THAN_2_MB(159), // 读IO粒度分布-更大块

        WRITE_IO_GRANULARITY_DISTRIBUTION_4_KB(160), // 写IO粒度分布-4KB

        WRITE_IO_GRANULARITY_DISTRIBUTION_8_KB(161), // 写IO粒度分布-8KB

        WRITE_IO_GRANULARITY_DISTRIBUTION_16_KB(162), // 写IO粒度分布-16KB

        WRITE_IO_GRANULARITY_DISTRIBUTION_32_KB(163), // 写IO粒度分布-32KB

        WRITE_IO_GRANULARITY_DISTRIBUTION_64_KB(164), // 写IO粒度分布-64KB

        WRITE_IO_GRANULARITY_DISTRIBUTION_128_KB(165), // 写IO粒度分布-128KB

        WRITE_IO_GRANULARITY_DISTRIBUTION_256_KB(166), // 写IO粒度分布-256KB

        WRITE_IO_GRANULARITY_DISTRIBUTION_512_KB(167), // 写IO粒度分布-512KB

        WRITE_IO_GRANULARITY_DISTRIBUTION_1_MB(168), // 写IO粒度分布-1MB

        WRITE_IO_GRANULARITY_DISTRIBUTION_2_MB(169), // 写IO粒度分布-2MB

        WRITE_IO_GRANULARITY_DISTRIBUTION_MORE_THAN_2_MB(170), // 写IO粒度分布-更大块

        READ_AND_WRITE_IO_GRANULARITY_DISTRIBUTION_4_KB(171), // BS大小分布-4KB

        READ_AND_WRITE_IO_GRANULARITY_DISTRIBUTION_8_KB(172), // BS大小分布-8KB

        READ_AND_WRITE_IO_GRANULARITY_DISTRIBUTION_16_KB(173), // BS大小分布-16KB

        READ_AND_WRITE_IO_GRANULARITY_DISTRIBUTION_32_KB(174), // BS大小分布-32KB

        READ_AND_WRITE_IO_GRANULARITY_DISTRIBUTION_64_KB(175), // BS大小分布-64KB

        READ_AND_WRITE_IO_GRANULARITY_DISTRIBUTION_128_KB(176), // BS大小分布-128KB

        READ_AND_WRITE_IO_GRANULARITY_DISTRIBUTION_256_KB(177), // BS大小分布-256KB

        READ_AND_WRITE_IO_GRANULARITY_DISTRIBUTION_512_KB(178), // BS大小分布-512KB

        READ_AND_WRITE_IO_GRANULARITY_DISTRIBUTION_1_MB(179), // BS大小分布-1MB

        READ_AND_WRITE_IO_GRANULARITY_DISTRIBUTION_2_MB(180), // BS大小分布-2MB

        READ_AND_WRITE_IO_GRANULARITY_DISTRIBUTION_MORE_THAN_2_MB(181), // BS大小分布-更大块

        /**
         * 操作数Read and Write Operations Per Second： 单位(Ops) 类型：平均 说明：每秒文件系统读写操作的数量
         */
        OPS(182),

        /**
         * 在线用户数Number of Online Users
         */
        NUMBEROF_ONLINE_USER(183),

        /**
         * 硬限制HSL:User Quota Usage(Hard Space Limit)
         */
        FILE_SPACE_HARD_QUOTA(184),

        /**
         * 已用容量Used Capacity
         */
        USED_CAPACITY(185),

        /**
         * 总容量Total Capacity
         */
        TOTAL_CAPACITY(186),
        
		/**
		 * 重删率Data Reduction Ratio
		 */
		DEDUPE_RATE(187),
		
		/**
		 * These codes are declared out of numeric order: 192, 193, 194, then 190, 189, 191, then
		 * 188. MyComparator still places them by code, so ERROR_PACKAGE(190) sorts before
		 * RVG_BAND_WIDTH(194).
		 */
		DISK_BUSY_RATIO(192),
		PACKAGES_RATE(193),
		RVG_BAND_WIDTH(194),
		ERROR_PACKAGE(190),
		DROPPED_PACKAGE(189),
		OVERRUN_PACKAGE(191),

		/*
		 * xfer Packets Per Second
		 */
		X_FER_PACKAGE(188),
		
		MAX_READ_IO_LATENCY(195), // 最大读IO时延
		MAX_WRITE_IO_LATENCY(196), // 最大写IO时延
		AVERAGE_READ_IO_LATENCY(197), // 平均读IO时延
		AVERAGE_WRITE_IO_LATENCY(198), // 平均写IO时延
		
		/**
		 * 读IO时延10ms 个数/秒
		 */
		READ_IO_LATENCY_DISTRIBUTION_10_MS(199),

		/**
		 * 读IO时延20ms 个数/秒
		 */
		READ_IO_LATENCY_DISTRIBUTION_20_MS(200),

		/**
		 * 读IO时延50ms 个数/秒
		 */
		READ_IO_LATENCY_DISTRIBUTION_50_MS(201),
		/**
		 * 读IO时延100ms 个数/秒
		 */
		READ_IO_LATENCY_DISTRIBUTION_100_MS(202),
		/**
		 * 读IO时延200ms 个数/秒
		 */
		READ_IO_LATENCY_DISTRIBUTION_200_MS(203),
		/**
		 * 读IO时延大于200ms 个数/秒
		 */
		READ_IO_LATENCY_DISTRIBUTION_MORE_THAN_200_MS(204),
		/**
		 * 写IO时延10ms 个数/秒
		 */
		WRITE_IO_LATENCY_DISTRIBUTION_10_MS(205),
		/**
		 * 写IO时延20ms 个数/秒
		 */
		WRITE_IO_LATENCY_DISTRIBUTION_20_MS(206),

		/**
		 * 写IO时延50ms 个数/秒
		 */
		WRITE_IO_LATENCY_DISTRIBUTION_50_MS(207),
		/**
		 * 写IO时延100ms 个数/秒
		 */
		WRITE_IO_LATENCY_DISTRIBUTION_100_MS(208),
		/**
		 * 写IO时延200ms 个数/秒
		 */
		WRITE_IO_LATENCY_DISTRIBUTION_200_MS(209),
		/**
		 * 写IO时延大于200ms 个数/秒
		 */
		WRITE_IO_LATENCY_DISTRIBUTION_MORE_THAN_200_MS(210),
		
		/**
		 * 读写IO时延10ms 个数/秒
		 */
		READAND_WRITE_IO_LATENCY_DISTRIBUTION_10_MS(211),

		/**
		 * 读写IO时延20ms 个数/秒
		 */
		READAND_WRITE_IO_LATENCY_DISTRIBUTION_20_MS(212),

		/**
		 * 读写IO时延50ms 个数/秒
		 */
		READAND_WRITE_IO_LATENCY_DISTRIBUTION_50_MS(213),
		/**
		 * 读写IO时延100ms 个数/秒
		 */
		READAND_WRITE_IO_LATENCY_DISTRIBUTION_100_MS(214),
		/**
		 * 读写IO时延200ms 个数/秒
		 */
		READAND_WRITE_IO_LATENCY_DISTRIBUTION_200_MS(215),
		/**
		 * 读写IO时延大于200ms 个数/秒
		 */
		READAND_WRITE_IO_LATENCY_DISTRIBUTION_MORE_THAN_200_MS(216),
		
		MAX_CPU_USAGE(217), // CPU年利用率 Maximum CPU Utilization 百分比
		MAX_MEMORY_USAGE(218), // 内存年利用率 Maximum Memory Usage 百分比

		NFS_BANDWIDTH(219), // NFS带宽 NFS Bandwidth KB/s
		NFS_IN_BANDWIDTH(220), // NFS带入带宽 NFS In Bandwidth KB/s
		NFS_OUT_BANDWIDTH(221), // NFS带出带宽 NFS Out Bandwidth KB/s
		CIFS_BANDWIDTH(222), // CIFS带宽 CIFS Bandwidth KB/s
		CIFS_IN_BANDWIDTH(223), // CIFS带入带宽 CIFS In Bandwidth KB/s
		CIFS_OUT_BANDWIDTH(224), // CIFS带出带宽 CIFS Out Bandwidth KB/s
		CONNECTED_CLIENT_COUNT(225), // 连接的客户端个数 Connected
										// Client Count 个数
		CONNECTED_NFS_CLIENT_COUNT(226), // 连接的NFS客户端个数 Connected NFS
											// Client Count 个数
		CONNECTED_CIFS_CLIENT_COUNT(227), // 连接的CIFS客户端个数 Connected CIFS
											// Client Count 个数
		AVERAGE_IO_SIZE(228), // 平均IO大小 Average IO
								// Size("NFS","CIFS","Filesystem","Protocol Server","Network Interface",
								// KB
		NETWORK_PACKET_RATE(229), // 网络收发包数 Network Packet Rate
									// Package/s
		NETWORK_INBOUND_PACKET_RATE(230), // 网络收包数 Network Inbound Packets
											// Package/s
		NETWORK_OUTBOUND_PACKET_RATE(231), // 网络发包数 Network Outbound Packets
											// Package/s
		
		READ_OPS(232),
		WRITE_OPS(233),
		
		
		/**
		 * Codes 234 and 235 have no constant, so valueOf(234) throws.
		 */
		CLOUD_COPY_BAND_WIDTH(236),
		
		/**
		 * 读2级缓存命中次数
		 */
		READ_L2_CACHE_HIT(237),

		/**
		 * 读2级缓存未命中次数
		 */
		READ_L2_CACHE_NOT_HIT(238),
		
		/**
		 * 读2级缓存命中率
		 */
		READ_L2_CACHE_HIT_RATIO(239),

		
		
		AVERAGE_QUEUE_SIZE(240),  //平均队列大小
		/**
		 * 每秒完成SCSI指令个数
		 */
		COMPLETE_SCSI_COMMANDS_PER_SECOND(241), 
		/**
		 * 每秒校验指令个数
		 */
		VERIFY_COMMANDS_PER_SECOND(242),
		
		DISK_TOTAL_CAPACITY(243), //磁盘总空间
		DISK_ALLOCED_CAPACITY(244), //磁盘已使用空间
		DISK_ALLOCED_USAGE(245), //磁盘分配率
        DISK_FREE_USAGE(246), //磁盘可用率
        
        WP_COUNT(247),
        WP_LIMIT(248),
        WP_UTILIZATION(249),
        CACHE_USED(250),
        
        HOST_HIT(251),
        HOST_READ_HIT(252),
        HOST_WRITE_HIT(253),
        HOST_MISS(254),
        HOST_READ_MISS(255),
        HOST_WRITE_MISS(256),
 
        BE_REQ(257),
        BE_READ_REQ(258),
        BE_WRITE_REQ(259),
        
        BEM_BSTRANSFERRED(260),
        BEM_BS_READ(261),
        BEM_BS_WRITTEN(262),
        READ_MISS_RESPONSE_TIME(263),
        WRITE_MISS_RESPONSE_TIME(264),
        
        READ_PERCENT(265),
        WRITE_PERCENT(266),
        READ_HIT_PERCENT(267),
        WRITE_HIT_PERCENT(268),
        READ_MISS_PERCENT(269),
        WRITE_MISS_PERCENT(270),
        
        BE_READ_REQUEST_TIME(271),
	    BE_DISK_READ_RESPONSE_TIME(272),
	    BE_READ_TASK_TIME(273),
	    BE_READ_RESPONSE_TIME(274),
	    BE_WRITE_RESPONSE_TIME(275),
	    BE_AVG_RESPONSE_TIME(276),
	    
	    BE_READS_PERCENT(277),
	    BE_WRITES_PERCENT(278),
	    
	    REQUEST(279),	
	    READ_REQUEST(280),	
	    WRITE_REQUEST(281),	
	    
	    READ_HIT_REQUEST(282),
	    WRITE_HIT_REQUEST(283),
	    MISS_REQUEST(284),
	    READ_MISS_REQUEST(285),
	    WRITE_MISS_REQUEST(286),
	    
	    READ_REQUEST_PERCENT(287),
	    WRITE_REQUEST_PERCENT(288),
	    HIT_REQUEST_PERCENT(289),
	    READ_REQUEST_HIT_PERCENT(290),
	    
	    IOS(291),
	    REQUESTS(292),
	    READ_REQUESTS(293),
	    WRITE_REQUESTS(294),
	    FLOW(295),
	    PORT_FLOW(296),
	    PORT_IOS(297),
        READ_FLOW(298),
        WRITTEN_FLOW(299),
        PORT_AVG_REQ_SIZE(300),
        MAX_WP_THRESHOLD(301),//Maximum WP Threshold
        
        RANDOM_HITS(302),//Random Hits
        HIT_PERCENT(303),//Hit Percent
        MISSERCENT(304),//Miss Percent
        RANDOM_READS_PERCENT(305),//Random Reads Percent
        RANDOM_WRITES_PERCENT(306),//Random Writes Percent
        MAX_IOPSS_PER_SEC(307),//Maximum IOPS per Second
        FAILED_IOS(308),//Failed IOs
        FAILED_IOS_PER_SEC(309),//Failed IOs per Second
        FAILED_IO_RATIO(310),//Failed IO Ratio
        /**
         * Codes 311 through 332 have no constant, so valueOf throws for them; 333 is the highest
         * code in this enum.
         */
        CACHE_WATER(333);//缓存水位
        /**
         * Code matched by valueOf(int) and compared by MyComparator.
         */
        private int value;

        private DataTypeEnum(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Resource key is the bare constant name, for example "CURRENT_IOPS".
         */
        public String getDescription()
        {
            return ResourceManager.getString(toString());
        }

        /**
         * Equivalent to getUnitDesc(false), so it always reads the plain key, for example
         * "CURRENT_IOPS_unit".
         */
        public String getUnitDesc() {
            return getUnitDesc(false);
        }

        /**
         * 获取单位
         * 
         * @param xVE
         *            是否为VE
         * @return
         */
        public String getUnitDesc(boolean xVE) {
        	
        	// With xVE set, the lookup first tries a prefixed key; for CURRENT_IOPS that key is
        	// "XVE_CURRENT_IOPS_unit".
        	if (xVE) {
        		
        		String xveUnitDesc = ResourceManager.getString(("XVE_" + this.toString()) + "_unit");
        		
        		// Any result other than the literal "--" is returned as is; a "--" result falls
        		// through to the plain unit key below.
        		if (!"--".equals(xveUnitDesc)) {
        			// 虚拟对象，可能单位不一样
            		return xveUnitDesc;
        		}
        	}
        	
            // Reached when xVE is false, or when the prefixed lookup returned "--".
            return ResourceManager.getString(this.toString() + "_unit");
        }

        /**
         * 根据值获取DataType
         * 
         * @param intValue
         * @return
         * @throws IsmException
         */
        public static DataTypeEnum valueOf(int intValue)
            throws IsmException
        {
            // Same linear scan as ObjectTypeEnum.valueOf; codes with no constant, such as 0 or
            // 311, reach the throw.
            for (DataTypeEnum dt : DataTypeEnum.values())
            {
                if (dt.value == intValue)
                {
                    return dt;
                }
            }
            throw new IsmException(-1L,
                "wrong DataType value ! type:" + intValue);
        }
    }

    /**
     * 周期
     */
    public enum TimeSpanEnum
    {
        /**
         * Statistic periods with codes Month=1, Day=2, HalfHour=3, Minute=4 and Year=5. None=0 has
         * no case in either switch below, so both methods give it 1000 ms.
         */
        None(0),

        Month(1), Day(2), HalfHour(3), Minute(4), Year(5);

        private int timeValue;

        private TimeSpanEnum(int value)
        {
            this.timeValue = value;
        }

        public int getValue()
        {
            return timeValue;
        }

        /**
         * Returns the length of one period in milliseconds: Minute 60,000, HalfHour 1,800,000, Day
         * 86,400,000, Month (fixed at 30 days) 2,592,000,000 and Year (fixed at 365 days)
         * 31,536,000,000.
         */
        public long getMilliSecond()
        {
            // Default of 1 second, which stays in place only for None.
            int second = 1;
            switch (this)
            {
                case Minute:
                    second = 60;
                    break;
                case HalfHour:
                    second = 60 * 30;
                    break;
                case Day:
                    second = 60 * 60 * 24;
                    break;
                case Month:
                    second = 60 * 60 * 24 * 30;
                    break;
                case Year:
                    // 60*60*24*365 = 31,536,000 seconds, which still fits in an int; only the
                    // conversion to milliseconds needs a long.
                    second = 60 * 60 * 24 * 365;
                    break;
                default:
                    break;
            }
            // The long literal widens the product before it overflows: for Year, 31,536,000 * 1000
            // = 31,536,000,000, which is above the int maximum of about 2.1 billion.
            return second * 1000L;

        }

        public String getDescription()
        {
            return ResourceManager.getString(toString());
        }

        /**
         * 根据值获取StatisticPeriod
         * 
         * @param intValue
         * @return
         * @throws IsmException
         */
        public static TimeSpanEnum valueOf(int intValue)
            throws IsmException
        {
            // Same scan pattern; the error message calls the type StatisticPeriod.
            for (TimeSpanEnum s : TimeSpanEnum.values())
            {
                if (s.timeValue == intValue)
                {
                    return s;
                }
            }
            throw new IsmException(-1L,
                "wrong StatisticPeriod value ! type:" + intValue);
        }

        /**
         * Returns the spacing between samples in milliseconds. Dividing getMilliSecond by this
         * value gives 30 samples per Minute (2 s), 30 per HalfHour (60 s), 48 per Day (30 min), 30
         * per Month (1 day) and about 12.2 per Year (30-day steps over 365 days).
         */
        public long getSamplingInterval()
        {
            // None keeps this default and yields 1000 ms, the same as its getMilliSecond, so it
            // amounts to a single sample.
            int second = 1;
            switch (this)
            {
                case Minute:
                    second = 2;
                    break;
                case HalfHour:
                    second = 60;
                    break;
                case Day:
                    second = 30 * 60;
                    break;
                case Month:
                    second = 60 * 60 * 24;
                    break;
                case Year:
                    second = 60 * 60 * 24 * 30;
                    break;
                default:
                    break;
            }
            return second * 1000L;

        }

    }

    /**
     * 排序规则(按DataTypeEnum排序)
     * 
     */
    private static final class MyComparator
        implements Comparator<DataTypeEnum>, Serializable
    {
        /**
         * Serializable, so a collection built with this comparator can itself be serialized.
         */
        private static final long serialVersionUID = 4698234259627238960L;

        /**
         * 按项目值比较
         * 
         * @param dt1
         * @param dt2
         * @return
         */
        @Override
        public int compare(DataTypeEnum dt1, DataTypeEnum dt2)
        {
            // Ascending by numeric code, not by ordinal; Integer.compare avoids the overflow that
            // subtracting two codes could cause.
            return Integer.compare(dt1.getValue(), dt2.getValue());
        }
    }

    /**
     * type的getter
     * 
     * @return 返回 objectType
     */
    public ObjectTypeEnum getType()
    {
        return objectType;
    }

    /**
     * type的setter
     * 
     * @param objectTypeIn 赋值给 objectType
     */
    public void setType(ObjectTypeEnum objectTypeIn)
    {
        // Changing the type changes equals and hashCode, so it should not be changed while the
        // instance is a key in a hash-based collection.
        this.objectType = objectTypeIn;
    }

    /**
     * dataTypeList的getter(DataType按值排序)
     * 
     * @return 返回 dataTypeList
     */
    public List<DataTypeEnum> getDataTypeList()
    {
        // Has a side effect: the stored list is sorted in place. After adding MAX_IOPS(7) and then
        // CURRENT_IOPS(6), getDataType(0) returns MAX_IOPS before this call and CURRENT_IOPS after
        // it.
        return getDataTypeSortList(dataTypeList);
    }

    /**
     * 得到排序后的dataTypeList
     * 
     * @param inList
     * @return
     */
    public List<DataTypeEnum> getDataTypeSortList(List<DataTypeEnum> inList)
    {
        // A new list is returned, so changes the caller makes to the result do not reach the
        // field; a null input gives an empty list.
        List<DataTypeEnum> list = new ArrayList<DataTypeEnum>(0);
        if (null == inList)
        {
            return list;
        }
        // Sorts the caller's list itself, not a copy. Collections.sort is stable, so duplicate
        // codes keep their relative order.
        Collections.sort(inList, new MyComparator());
        list.addAll(inList);
        return list;
    }

    /**
     * Reads the stored list in its current order, which is insertion order until getDataTypeList
     * has sorted it. An out-of-range index returns null instead of throwing.
     */
    public DataTypeEnum getDataType(int index)
    {
        if (index >= 0 && index < dataTypeList.size())
        {
            return dataTypeList.get(index);
        }
        return null;
    }

    /**
     * 添加dataTypeList,参数为空时忽略
     * 
     * @param dataTypesList
     */
    public void addDataTypeList(List<DataTypeEnum> dataTypesList)
    {
        if (null != dataTypesList)
        {
            // Appends the elements without removing duplicates; the argument list itself is not
            // kept, so later changes to it do not show here.
            dataTypeList.addAll(dataTypesList);
        }
    }

    /**
     * 添加单个DataType
     * 
     * @param dataType
     */
    public void addDataType(DataTypeEnum dataType)
    {
        // Appended at the end with no duplicate check; the order changes only when getDataTypeList
        // sorts the list.
        this.dataTypeList.add(dataType);
    }

    /**
     * timeSpan的getter
     * 
     * @return 返回 timeSpanList
     */
    public List<TimeSpanEnum> getTimeSpanList()
    {
        // A copy in insertion order, so callers cannot change the stored list through it.
        return new ArrayList<TimeSpanEnum>(timeSpanList);
    }

    /**
     * Same bounds rule as getDataType: an index below 0 or at or beyond the size returns null.
     */
    public TimeSpanEnum getTimeSpan(int indexIn)
    {
        if (indexIn >= 0 && indexIn < timeSpanList.size())
        {
            return timeSpanList.get(indexIn);
        }
        return null;
    }

    /**
     * 添加PeriodList,参数为空时忽略
     * 
     * @param periodList
     */
    public void addTimeSpan(List<TimeSpanEnum> periodList)
    {
        if (null != periodList)
        {
            // Appends the elements; duplicates are kept, and the given list object is not
            // retained.
            timeSpanList.addAll(periodList);
        }
    }

    /**
     * 添加单个Period
     * 
     * @param period
     */
    public void addTimeSpan(TimeSpanEnum period)
    {
        this.timeSpanList.add(period);
    }

    /**
     * Replaces the contents of the existing list object with the elements of timeSpans. Unlike
     * addTimeSpan(List), there is no null check here. Copies handed out earlier by getTimeSpanList
     * are unaffected.
     */
    public void setTimeSpan(List<TimeSpanEnum> timeSpans)
    {
        this.timeSpanList.clear();
        this.timeSpanList.addAll(timeSpans);
    }

    /**
     * sampleInterval的getter
     * 
     * @return 返回 sampleInterval
     */
    public int getSampleInterval()
    {
        return sampleInterval;
    }

    /**
     * sampleInterval的setter
     * 
     * @param sampleInterval 赋值给 sampleInterval
     */
    public void setSampleInterval(int sampleInterval)
    {
        this.sampleInterval = sampleInterval;
    }

    /**
     * Equality uses only the object type: two instances of type LUN with different metrics or
     * periods are equal, and two instances with null types are equal, because Objects.equals
     * accepts nulls.
     */
    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof PerfStatObjectType))
        {
            return false;
        }
        PerfStatObjectType other = (PerfStatObjectType)object;
        // 仅按类型比较
        return Objects.equals(this.getType(), other.getType());
    }

    @Override
    public String toString()
    {
        // Multi-line output that starts with Object's identity string through appendSuper. The
        // data-type list is printed in its current stored order.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .appendSuper(super.toString())
            .append("ObjectType",
                (null == objectType) ? "null" : objectType.name())
            .append("DataType", dataTypeList)
            .append("Period", timeSpanList)
            .append("SamplingInterval", (null == objectType)
                ? "null"
                : sampleInterval)
            .toString();
    }

    /**
     * Matches equals: every instance with a null type hashes to "null".hashCode(). Otherwise the
     * enum's identity-based hash is used, which can differ between JVM runs.
     */
    @Override
    public int hashCode()
    {
        if (null == objectType)
        {
            return "null".hashCode();
        }
        return objectType.hashCode();
    }

}
