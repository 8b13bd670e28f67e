/*
 * States a status view can show, each paired with a fixed integer code from 0 to 4 that getType
 * returns.
 */
package com.belrovio.ui.status;

/** 枚举视图可以显示的状态
 */
public enum StatusType {
    CONTENT(0),                 // 初始状态
    LOADING(1),                 // 正在加载中
    EMPTY(2),                   // 空内容
    NETWORK_ERROR(3),           // 请求网络错误
    OTHER_ERROR(4);             // 其他的错误

    private int type;
    StatusType(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
