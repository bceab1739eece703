/*
 * Checks a server for a newer app build, offers it in a dialog, downloads the package, verifies it
 * and opens the system installer. checkVersion reads the installed versionCode and sends a GET
 * whose reply arrives in onHttpRequestSuccess. A higher remote code leads to showNewVersionDialog,
 * and accepting it runs downLoadApp, which creates a MyHandler to receive download messages. The
 * singleton holds shared state across these steps: the context, the fetched Version, the local
 * package path and the isChecking flag that blocks overlapping checks. setContext must be called
 * before checkVersion, since every step uses mContext.
 */
package com.elverex.freetrip.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.elverex.freetrip.Consts;
import com.elverex.freetrip.R;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.HttpDownloadAsync;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.cache.DiskCache;
import com.up.freetrip.domain.delivery.Version;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * <p>
 * 自动检查版本并下载更新工具类
 * </P>
 * <ul>
 * <i>注意：</i> <li>此处使用了静态变量instance</li>
 * 
 */
public class VersionUtils implements OnTaskFinishListener {

    public static String TAG = VersionUtils.class.getName();

    /**
     * versionCode of the installed app, saved by checkVersion and compared with the server's code
     * when the reply arrives.
     */
    private int mVersionCode;

    /**
     * Kept in a field so the positive-button listener can dismiss it before the download starts.
     */
    private Dialog mVersionDialog;

    /**
     * Created on the first getInstance call and then shared by every caller, so all fields below
     * are shared too.
     */
    private static VersionUtils instance = null;

    private Context mContext;

    /**
     * Latest version parsed from the server reply; later read for the dialog text, the download
     * URL and the checksum.
     */
    private Version mVersion;

    // 下载进度通知
    private NotificationCompat.Builder mBuilder;

    /**
     * One fixed id, so progress, success and failure updates replace one notification instead of
     * stacking.
     */
    private int NOTIFICATION_ID = 10086;

    private NotificationManager mNotifyManager;

    /**
     * Request tag given to HttpDataTask and matched in onHttpRequestSuccess to route the reply.
     */
    private final int VERSIONS_MSG = 1000;

    /**
     * Absolute path of the downloaded package. It is set by downLoadApp before MyHandler is built,
     * and then read for the MD5 check, the signature check and the install.
     */
    private String localUrl;

    /**
     * Expected checksum, copied from mVersion when checkFileMD5 runs. It is compared with an
     * upper-cased file digest, so it must also be upper case to match.
     */
    private String mMD5String;

    /** 是否在检查中 */
    private boolean isChecking = false;

    /** 是否手动检查 */
    private boolean isManual = false;

    private VersionUtils() {
    }

    /**
     * <ul>
     * 使用单例获取VersionUtils类
     * </ul>
     * 
     * @return
     */
    public static VersionUtils getInstance() {
        if (instance == null) {
            instance = new VersionUtils();
        }
        return instance;
    }

    /**
     * <ul>
     * 设置上下文，调用方请先设置上下文方可正常使用
     * </ul>
     * 
     * @param context
     * @return
     */
    public VersionUtils setContext(Context context) {
        // Returns the shared instance so calls can be chained, e.g.
        // getInstance().setContext(ctx).checkVersion().
        this.mContext = context;
        return instance;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean isManual) {
        this.isManual = isManual;
    }

    /**
     * <ul>
     * 获取APP版本信息
     * </ul>
     * 
     * @param context
     *            APP上下文
     * @return APP版本信息
     */
    public Version getAppVersionName(Context context) {
        // If the lookup fails, the error is logged and this Version is returned with its fields
        // unset; the method does not return null.
        Version version = new Version();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version.setPackageName(packageInfo.packageName);
            version.setVersionCode(packageInfo.versionCode);
            version.setVersionName(packageInfo.versionName);
        } catch (Exception e) {
            LogUtils.Error(TAG, e.getMessage(), e);
        }
        return version;
    }

    /**
     * <ul>
     * 后台自动检查新版本
     * </ul>
     */
    public void checkVersion() {
        try {
            // A second call does nothing while a request or dialog is pending. The flag is cleared
            // by either HTTP callback, by cancelling the dialog or pressing its negative button,
            // or by the download handler.
            if (!isChecking) {
                Version localVersion = getAppVersionName(mContext);
                if (localVersion != null) {
                    isChecking = true;
                    mVersionCode = localVersion.getVersionCode();
                    HttpDataTask httpTask = new HttpDataTask(HttpConnection.HttpMethod.GET, this, "/version/version/latest",
                            mContext, VERSIONS_MSG);
                    httpTask.setOnTaskFinishListener(this);
                    httpTask.addParam("appId", 1000L);
                    httpTask.execute();
                }
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e.getMessage(), e);
        }
    }

    /**
     * <ul>
     * 弹出新版本提示dialog
     * </ul>
     */
    private void showNewVersionDialog() {
        // The body text is the server-supplied description, so this must only run after mVersion
        // has been set from a reply.
        Resources res = mContext.getResources();
        mVersionDialog = new AlertDialog.Builder(mContext).setTitle(res.getString(R.string.update_msg_title))
                .setMessage(mVersion.getDescription())
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling or declining releases the flag so a new check can start;
                        // accepting leaves it set until the download handler clears it.
                        isChecking = false;
                    }
                })
                .setNegativeButton(res.getString(R.string.update_msg_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isChecking = false;
                    }
                }).setPositiveButton(res.getString(R.string.update_msg_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mVersionDialog.dismiss();
                        downLoadApp();
                    }
                }).create();
        mVersionDialog.show();
    }

    /**
     * <ul>
     * 下载应用
     * </ul>
     */
    private void downLoadApp() {
        if (mVersion != null) {
            String url = FileUtils.getFullApkUrl(mVersion.getAppUrl());
            if (!TextUtils.isEmpty(url)) {
                // The file name is the last path segment of the URL, e.g. ".../files/app-2.apk"
                // gives "app-2.apk".
                String[] temp = url.split("/");
                String apkName = temp[temp.length - 1];
                // 保存文件地址
                File file = DiskCache.getInstance().getDiskCacheDir(mContext, "apk");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Must be assigned before MyHandler is constructed, because its constructor builds
                // the install Intent from this path.
                this.localUrl = file.getAbsolutePath() + File.separator + apkName;

                // A Handler binds to the looper of the thread that creates it, here the dialog
                // click thread, and receives progress and result messages from HttpDownloadAsync.
                MyHandler handler = new MyHandler();
                HttpDownloadAsync load = new HttpDownloadAsync(handler, url, file.getAbsolutePath(), apkName);
                load.start();
            }
        }
    }

    /**
     * <ul>
     * 对比下载的文件和预先传过来的MD5String是否一致
     * </ul>
     * 
     * @return
     */
    private boolean checkFileMD5() {
        boolean issuccess = false;
        try {
            // The digest is upper-cased before the comparison; an IOException leaves the result
            // false.
            String fileMD5 = MD5.getFileMD5String(new File(this.localUrl)).toUpperCase();
            if (mVersion != null) {
                mMD5String = mVersion.getCheckSum();
            }
            // A null checksum from the server makes the check fail rather than pass.
            if (mMD5String != null && mMD5String.equals(fileMD5)) {
                issuccess = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return issuccess;
    }

    /**
     * <ul>
     * 校验下载的安装包与当前应用的包名及签名是否一致
     * </ul>
     * 
     * @param archivePath
     * @return
     */
    private boolean hasSameSignature(String archivePath) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(archivePath,
                    PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = packageManager.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Passes only when the archive parses, carries at least one signature, has the running
            // app's package name, and its signature array equals the installed one element by
            // element, in the same order.
            return archiveInfo != null && archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installedInfo.packageName.equals(archiveInfo.packageName)
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (Exception e) {
            LogUtils.Error(TAG, e.getMessage(), e);
            return false;
        }
    }

    /**
     * <ul>
     * 安装目标文件
     * </ul>
     * 
     * @param targetFile
     */
    private void installVersion(String targetFile) {
        try {
            // 获取目标文件
            File file = new File(targetFile);
            // Nothing happens if the path is missing or is a directory.
            if (file.isFile()) {
                Intent intent = new Intent();
                // 执行动作
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // 执行的数据类型
                String type = "application/vnd.android.package-archive";
                intent.setDataAndType(Uri.fromFile(file), type);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onHttpRequestSuccess(int httpCode, int errorCode, Object result, Object tag) {
        try {
            // 不管检查如何，均可再次检查
            isChecking = false;
            // The tag is read back as an int from its string form; a null or non-numeric tag
            // throws, and the catch handles it as an already-current result.
            switch (Integer.parseInt(tag.toString())) {
                case VERSIONS_MSG:
                    String jsonStr = (String) result;
                    // A reply that parses to null is handled the same way as "no newer version".
                    Version version = JsonUtils.json2bean(jsonStr, Version.class);
                    if (version != null) {
                        mVersion = version;
                        int tempVersionCode = mVersion.getVersionCode();
                        // Only a strictly higher server code opens the dialog, e.g. local 12 and
                        // remote 13; a remote 12 counts as up to date.
                        if (tempVersionCode > mVersionCode) {
                            showNewVersionDialog(); // 如果有新版本，弹出对话框提示升级
                        } else {
                            isChecking = false;
                            // The "already newest" toast is shown only for user-started checks,
                            // and isManual is reset so later background checks stay silent.
                            if (isManual) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.util_already_new),
                                        Toast.LENGTH_SHORT).show();
                                isManual = false;
                            }
                        }
                    } else {
                        isChecking = false;
                        if (isManual) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.util_already_new),
                                    Toast.LENGTH_SHORT).show();
                            isManual = false;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception during parsing or display ends the check and, for manual checks,
            // reports the app as already up to date.
            e.printStackTrace();
            isChecking = false;
            if (isManual) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.util_already_new), Toast.LENGTH_SHORT)
                        .show();
                isManual = false;
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int errorCode, Object result, Object tag) {
        isChecking = false;
    }

    /**
     * Turns download messages into updates of one progress notification; a new instance is built
     * for each download and writes into the outer class's builder and manager fields.
     */
    private class MyHandler extends Handler {

        /** Opens the installer; it goes on the notification only once the package is verified. */
        private Intent mInstallIntent;

        public MyHandler() {
            mBuilder = new NotificationCompat.Builder(mContext);
            mBuilder.setContentTitle("软件升级").setSmallIcon(R.drawable.ic_launcher); // 小图标
            Intent intent = new Intent();
            // 执行动作
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // 执行的数据类型
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(Uri.fromFile(new File(localUrl)), type);
            mInstallIntent = intent;
            mBuilder.setAutoCancel(true);
            // Until verification succeeds, the notification carries an empty Intent; handleMessage
            // swaps in mInstallIntent only after both checks pass.
            mBuilder.setContentIntent(PendingIntent.getActivity(mContext, 100, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
            mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1000：下载结束，1002：下载中，1005：下载完成
            if (Consts.MSG_NET_RES_OK == msg.what) {
                // Both checks must pass; because of the short-circuit &&, the signature is not
                // read when the MD5 check fails.
                if (checkFileMD5() && hasSameSignature(localUrl)) {
                    mBuilder.setContentIntent(PendingIntent.getActivity(mContext, 100, mInstallIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                    mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                    installVersion(localUrl); // MD5及签名验证一致则安装应用
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.util_download_fail), Toast.LENGTH_SHORT)
                            .show();
                    // 当更新进度条结束时，修改提示文字
                    mBuilder.setProgress(0, 0, false);
                    mBuilder.setContentText("下载失败");
                    mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                    // Frees the flag so a new check can start after a failed verification.
                    isChecking = false;
                }
            } else if (Consts.MSG_NET_RES_GET == msg.what) {
                LogUtils.Debug(TAG, msg.obj + "%");
                // msg.obj is the percentage as an Integer, drawn against a maximum of 100.
                mBuilder.setProgress(100, (Integer) msg.obj, false);
                mBuilder.setContentText("下载中");
                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
            } else if (Consts.MSG_DOWNLOAD_OK == msg.what) {
                // Marks the download complete and clears the flag, but does not install;
                // installing happens only in the MSG_NET_RES_OK branch.
                mBuilder.setProgress(100, (Integer) msg.obj, false);

                mBuilder.setContentText("下载完成");
                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                isChecking = false;
            }
        }
    }
}
