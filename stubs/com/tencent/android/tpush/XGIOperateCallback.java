// Stand-in for the XinGe push SDK's operation callback (XinGe can't be had here).
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
