package com.huawei.ism.tool.obase.simu;

import java.util.LinkedList;

/**
 * 限长队列：保存最近的元素，满时丢弃最早的；get(0) 是最新的元素
 *
 * @param <E> 元素类型
 */
public class LimitQueue<E> {
    private final int limit;

    private final LinkedList<E> queue = new LinkedList<>();

    /**
     * 构造方法
     *
     * @param limit 最多保存的元素个数
     */
    public LimitQueue(int limit) {
        this.limit = limit;
    }

    /**
     * 加入一个元素，超出长度时丢弃最早的
     *
     * @param element 元素
     * @return true
     */
    public boolean offer(E element) {
        queue.addFirst(element);
        if (queue.size() > limit) {
            queue.removeLast();
        }
        return true;
    }

    /**
     * 按从新到旧的位置取元素
     *
     * @param position 位置，0 为最新
     * @return 元素
     */
    public E get(int position) {
        return queue.get(position);
    }

    public int size() {
        return queue.size();
    }
}
