package com.belrovio.ui.adapter.helper;

import java.util.List;

/** 适配器调用数据的接口
 */
interface DataHelper<T> {

    /**
     * 添加元素
     * @param position
     * @param t
     */
    void add(int position, T t);

    /**
     * 批量添加
     * @param position
     * @param lists
     */
    void addAll(int position, List<T> lists);

    /**
     * 在头部添加一个Item
     */
    void addItemToHead(T t);

    /**
     * 在尾部添加一个Item
     */
    void addItemToLast(T t);

    /**
     * 在头部添加Items
     */
    void addItemsToHead(List<T> datas);

    /**
     * 在尾部添加Items
     */
    void addItemsToLast(List<T> datas);

    /**
     * 替换对象（同类型）
     * @param oldObj    旧对象
     * @param t         新对象
     */
    void alterObj(T oldObj, T t);

    /**
     * 替换对象（同类型）
     * @param position  想替换对象的位置
     * @param t         新对象
     */
    void alterObj(int position, T t);

    /**
     * 删除所有元素
     */
    void clear();

    /**
     * 是否有这个元素
     * @param t
     * @return
     */
    boolean contains(T t);

    /**
     * 入参下标没有越界，返回值必须是该下标对应的数据
     * @param position
     * @return
     */
    T getData(int position);

    /**
     * 删除元素
     * @param t
     */
    void remove(T t);

    /**
     * 移除index下标之前的元素
     * @param toIndex
     */
    void removeToIndex(int toIndex);

    /**
     * 替换所有的元素
     * @param lists
     */
    void replaceAll(List<T> lists);

    /** 替换所有的元素
     *
     * @see #clear()
     */
    void setListAll(List<T> datas);


    /**
     * Declared without documentation, so its meaning for each position is left to implementers.
     * Because the interface is package-private, only types in this helper package can implement or
     * use it.
     */
    boolean isEnabled(int position);
}
