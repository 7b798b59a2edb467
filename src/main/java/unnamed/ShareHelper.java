/*
 * Builds an ACTION_SEND intent aimed at one app's package and starts it. The public methods differ
 * only in the target package, an optional activity class and which text field of ShareInfo they
 * send. When ShareInfo names a file, the image is exposed through this app's FileProvider.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.selrevan.cet6word.model.ShareInfo;

import java.io.File;

/**
 * Shares through each app's Android share screen: the text, the link where there is one and the
 * cached image once there is one.
 */
public class ShareHelper {
    /**
     * Created lazily in getInstance; the helper holds no state, so one instance serves all calls.
     */
    private static ShareHelper instance;

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void shareToWeChat(Activity activity, boolean timeline, ShareInfo shareInfo) {
        // Two explicit share screens in the same app: one is chosen when timeline is true, the
        // other otherwise.
        share(activity, "com.tencent.mm", timeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                : "com.tencent.mm.ui.tools.ShareImgUI", shareInfo.getShareText(), shareInfo);
    }

    public void shareToQQ(Activity activity, ShareInfo shareInfo) {
        share(activity, "com.tencent.mobileqq", null, shareInfo.getShareText(), shareInfo);
    }

    public void shareToQzone(Activity activity, ShareInfo shareInfo) {
        share(activity, "com.qzone", null, shareInfo.getShareText(), shareInfo);
    }

    public void shareToWeibo(Activity activity, ShareInfo shareInfo) {
        share(activity, "com.sina.weibo", null, shareInfo.getShareWbText(), shareInfo);
    }

    private void share(Activity activity, String pkg, String cls, String text, ShareInfo shareInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // An explicit class targets that screen; with only a package set, the system picks among
        // that app's activities that accept the intent.
        if (cls != null) {
            intent.setClassName(pkg, cls);
        } else {
            intent.setPackage(pkg);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
        // The link is appended after a space, e.g. text "Hi" and link "u" give "Hi u".
        intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getShareUrl() == null ? text : text + " " + shareInfo.getShareUrl());
        if (shareInfo.getShareFile() != null) {
            // The authority is the package name plus .fileprovider, which must match the provider
            // declared for this app; a file outside its configured paths makes getUriForFile
            // throw.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(shareInfo.getShareFile()));
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "没有安装该应用");
        }
    }
}
