/*
 * Stand-in for the share/sign-in SDK's QZone platform, which cannot be had here.
 * Written from the app's callers (Login_Activity gets it by NAME and compares getName() with
 * NAME).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
