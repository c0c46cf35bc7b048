/*
 * Keeps a copy-on-write list in which elements are matched by Tools.getFileName applied to their
 * toString, not by equals. add replaces a matching element, while addIfAbsent keeps the existing
 * one. A separate ReentrantLock makes each search-then-modify step in these methods atomic with
 * the others.
 */
package com.huawei.sftppush.model;

import com.huawei.sftppush.initinfo.Tools;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 自定义线程安全list
 *
 */
public class DistinctConcurrentList<E> extends CopyOnWriteArrayList<E> {

    private final Lock lock = new ReentrantLock();

    private static final int FIRST = 0;

    @Override
    public boolean add(E e) {
        lock.lock();
        try {
            // 如果集合中有相同项目先删除
            E existing = hasContains(e);
            // With no match, existing is null and this removes nothing unless the list holds a
            // null element.
            super.remove(existing);
            // e存在后删除旧时间添加新时间
            return super.add(e);
        } finally {
            // Unlocking is in a finally block, so an exception from getFileName does not leave the
            // lock held.
            lock.unlock();
        }
    }

    @Override
    public E remove(int i) {
        E result = null;
        lock.lock();
        // An empty list yields null instead of an exception, so removeFirst can be polled safely.
        if (!super.isEmpty()) {
            result = super.remove(i);
        }
        lock.unlock();
        return result;
    }

    public E removeFirst() {
       return this.remove(FIRST);
    }


    @Override
    public boolean addIfAbsent(E e) {
        boolean flag = false;
        lock.lock();
        try {
            // A null from hasContains counts as empty, so e is added only when no file name
            // matches.
            if (ObjectUtils.isEmpty((hasContains(e)))) {
                flag = super.add(e);
            }
        } finally {
            lock.unlock();
        }
        return flag;
    }

    /**
     * Linear scan that returns the first element whose file name equals e's, or null.
     */
    private E hasContains(E e) {
        return this.stream()
                .filter(item -> Tools.getFileName(item.toString())
                        .equals(Tools.getFileName(e.toString())))
                .findFirst()
                .orElse(null);
    }



}
