// Stand-in for the JVerification SDK's auth-page event listener cn.jiguang.verifysdk.api.AuthPageEventListener.
// Events sent: 2 page opened, 6 / 7 privacy box checked / unchecked, 8 login button clicked, 1 page closed.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
