package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Stand-in (see ShareSDK): one sign-in and share platform. It holds an account only when a test
 * gives it one (setAccount); without one, showUser and share report an error.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /** The test's own call: gives this platform a signed-in account. */
    public void setAccount(String userId, String userName, String userIcon) {
        db.userId = userId;
        db.userName = userName;
        db.userIcon = userIcon;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.userId != null;
    }

    public void removeAccount() {
        setAccount(null, null, null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks for the signed-in user; the answer goes to the listener. */
    public void showUser(String account) {
        report(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        report(SHARE);
    }

    private void report(int action) {
        if (listener == null) {
            return;
        }
        // In this stub the listener is called at once on the caller's thread with an empty map.
        // ShareSDK answers later, after its own request, and fills the map with the platform's
        // data.
        if (isValid()) {
            listener.onComplete(this, action, new HashMap<String, Object>());
        } else {
            listener.onError(this, action, new IllegalStateException(name + ": no account"));
        }
    }

    public static class PlatformDb {
        private String userId;
        private String userName;
        private String userIcon;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }

    public static class ShareParams {
        public String title;
        public String url;
        public String text;
        public String imageUrl;
        public Bitmap imageData;
        public int shareType;
        public String titleUrl;
        public String site;
        public String siteUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
