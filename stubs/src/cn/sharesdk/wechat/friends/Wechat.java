/*
 * Stand-in for the share/sign-in SDK's Wechat platform, which cannot be had here.
 * Written from the app's callers (Login_Activity compares getName() with NAME;
 * MyShareContentCustomizeCallback compares names with the literal "Wechat").
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
