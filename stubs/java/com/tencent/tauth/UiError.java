// Stand-in for the QQ connect SDK (com.tencent.tauth): a failed QQ call, as IUiListener.onError
// names it (the app reads none of its fields, and the QQ stand-in never fails).
package com.tencent.tauth;

public class UiError {
}
