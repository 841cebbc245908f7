/*
 * Stand-in for the share/sign-in SDK's per-platform account data, which cannot be had here.
 * Written from the app's callers (Login_Activity reads token, gender, icon, id and name after a
 * completed sign-in). It is empty until a sign-in completes and is cleared by removeAccount.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;
    private String token;

    PlatformDb() {
    }

    synchronized void fill(String userId, String userName, String userIcon, String userGender,
            String token) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.userGender = userGender;
        this.token = token;
    }

    synchronized void clear() {
        fill(null, null, null, null, null);
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getUserName() {
        return userName;
    }

    public synchronized String getUserIcon() {
        return userIcon;
    }

    /** Null when the platform gave no gender. */
    public synchronized String getUserGender() {
        return userGender;
    }

    public synchronized String getToken() {
        return token;
    }
}
