/* Stand-in for the iFlytek MSC SDK's InitListener: told the engine's init code (0 = ok). */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
