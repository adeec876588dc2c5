/*
 * Stand-in for the Tencent Open SDK (QQ sign-in) listener interface; the SDK is not served by any registry.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
