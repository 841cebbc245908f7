/*
 * Stand-in for the share/sign-in SDK's SinaWeibo platform, which cannot be had here.
 * Written from the app's callers (Login_Activity compares getName() with NAME;
 * MyShareContentCustomizeCallback compares names with the literal "SinaWeibo").
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
