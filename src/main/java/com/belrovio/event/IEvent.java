package com.belrovio.event;

/**
 * 事件标记接口
 */
public interface IEvent {
}
