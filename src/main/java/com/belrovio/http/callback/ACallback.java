package com.belrovio.http.callback;

/**
 * 请求回调, 在主线程执行. T 为 String 时得到原始响应, 其它类型由 Gson 转换
 */
public abstract class ACallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFail(int errCode, String errMsg);
}
