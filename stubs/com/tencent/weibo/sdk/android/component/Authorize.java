/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android): its web sign-in screen.
 */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;

/** Never reached here: the sign-in of sso.a_2 always succeeds. */
public class Authorize extends Activity {
}
