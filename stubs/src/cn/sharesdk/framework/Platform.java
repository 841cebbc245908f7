/*
 * Stand-in for the share/sign-in SDK's Platform, which cannot be had here.
 * Written from the app's callers (Login_Activity, MyShareContentCustomizeCallback).
 *
 * There is no real third-party account service here. showUser/authorize therefore report
 * onCancel to the listener, off the UI thread, unless a test has given this platform an identity
 * with ShareSDK.setTestIdentity(...); then the PlatformDb is filled from that identity and
 * onComplete is reported, also off the UI thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    /** Action code for an authorization request. */
    public static final int ACTION_AUTHORIZING = 1;
    /** Action code for a user-info request (showUser); chosen for this stand-in. */
    public static final int ACTION_USER_INFOR = 8;
    /** Action code for a share; OneKeyShareCallback tests for 9. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private volatile PlatformActionListener listener;
    private volatile boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb();
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Records whether single sign-on through an installed client is disabled. */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    /** Forgets the account data held for this platform. */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    /** Asks for the signed-in user's info; account may be null for the current user. */
    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    private void signIn(final int action) {
        final PlatformActionListener l = listener;
        ShareSDK.runOffUiThread(new Runnable() {
            @Override
            public void run() {
                String[] identity = ShareSDK.testIdentity(name);
                if (identity == null) {
                    if (l != null) {
                        l.onCancel(Platform.this, action);
                    }
                    return;
                }
                String token = UUID.randomUUID().toString();
                db.fill(identity[0], identity[1], identity[2], null, token);
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", identity[0]);
                res.put("nickname", identity[1]);
                res.put("icon", identity[2]);
                if (l != null) {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /** Content of one share, as given to a ShareContentCustomizeCallback. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String[] imageArray;
        private String site;
        private String siteUrl;
        private int shareType;

        public ShareParams() {
        }

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setImageArray(String[] imageArray) { this.imageArray = imageArray; }
        public void setSite(String site) { this.site = site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
