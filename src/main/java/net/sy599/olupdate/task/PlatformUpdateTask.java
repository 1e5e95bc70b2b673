/*
 * Downloads a new app package over HTTP into the external cache directory, resuming a partial file
 * left by an earlier run for the same version, then installs it and ends the process. The
 * constructor decides the resume offset and records the target version in preferences;
 * doInBackground streams the remaining bytes while publishProgress drives the progress dialog;
 * onPostExecute installs or offers a retry dialog. The cancel prompt and the failure dialogs all
 * route button presses back through onButtonClick, told apart by the dialog flag: 0 for the cancel
 * prompt, -1 for failures.
 */
package net.sy599.olupdate.task;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import net.sy599.olupdate.SanGuoEntry;
import net.sy599.olupdate.tools.Utils;
import net.sy599.olupdate.tools.ZDialog;
import net.sy599.olupdate.tools.ZLog;
import net.sy599.olupdate.tools.ZProgressDialog;

public class PlatformUpdateTask extends AsyncTask<Void, Boolean, Integer>
        implements DialogInterface.OnCancelListener, ZDialog.OnButtonClickListener {

    private SanGuoEntry entry;
    private String updateUrl;
    private ZProgressDialog progressDialog;

    private int newVersion;
    private File downloadFile;
    private long totalLength;
    private long downloadedLength;
    /**
     * Set on the UI thread when the user quits; the download loop checks it after each chunk.
     */
    private boolean stop;

    public PlatformUpdateTask(SanGuoEntry entry, int newVersion, String updateUrl) {
        this.entry = entry;
        this.newVersion = newVersion;
        this.updateUrl = updateUrl;

        progressDialog = new ZProgressDialog(entry.context, null);
        progressDialog.setMessage("正在更新新版本  …");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(this);
        progressDialog.setIndeterminate(true);

        downloadFile = new File(entry.context.getExternalCacheDir(), "syguaji.apk");
        // A stored version equal to newVersion means the file on disk belongs to this update and
        // can be resumed.
        if (entry.preferences.getInt("downloading_platform_version", 0) == newVersion) {
            if (downloadFile.exists()) {
                downloadedLength = downloadFile.length();
                // The last 1024 bytes are fetched again and overwritten: a 5000-byte file resumes
                // at byte 3976, while a file under 1024 bytes resumes at its full length.
                if (downloadedLength >= 1024) {
                    downloadedLength -= 1024;
                }
            }
        } else {
            // A different or missing stored version discards any old file and records newVersion
            // so a later run can resume.
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
            entry.preferences.edit().putInt("downloading_platform_version", newVersion).commit();
        }
    }

    @Override
    protected void onPreExecute() {
        ZLog.i(getClass(), "正在更新新版本…");
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (!Utils.isNetworkAvailable(entry.context)) {
            return -2;
        }

        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        InputStream in = null;

        try {
            URL url = new URL(updateUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            // Open-ended range from the resume offset, so only the missing bytes are requested.
            conn.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
            conn.connect();

            // Only a 206 partial response is written; any other status falls through to -1.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                // Content length here covers only the remaining part, so the offset is added:
                // resuming at 3976 with 10000 bytes left gives 13976.
                totalLength = downloadedLength + conn.getContentLength();
                publishProgress(true);

                // Seeking to the offset overwrites the re-fetched tail instead of appending; rwd
                // mode writes each chunk's content synchronously.
                raf = new RandomAccessFile(downloadFile, "rwd");
                raf.seek(downloadedLength);

                in = conn.getInputStream();
                byte[] buffer = new byte[1024 * 4];
                int length;

                while (true) {
                    length = in.read(buffer);
                    if (length == -1) {
                        return 0;
                    }

                    raf.write(buffer, 0, length);
                    downloadedLength += length;

                    publishProgress(false);

                    // -3 matches no case in onPostExecute, which then only dismisses the dialog.
                    if (stop) {
                        return -3;
                    }
                }
            }
        } catch (Exception e) {
            ZLog.e(getClass(), e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (raf != null) {
                    raf.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                ZLog.e(getClass(), e);
            }
        }

        // Reached on exceptions and on any non-206 response.
        return -1;
    }

    @Override
    protected void onProgressUpdate(Boolean... values) {
        int progress = (int) downloadedLength;
        // true comes only from the first publish after the response, switching the dialog from
        // indeterminate to a set maximum.
        if (values[0]) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                progressDialog.setMax(100);
            } else {
                // The cast applies before the division; older platforms count in kilobytes,
                // matching setProgress(progress / 1024) below.
                progressDialog.setMax((int) totalLength / 1024);
            }
            progressDialog.setIndeterminate(false);
        } else {
            // On Honeycomb and later the maximum is reset to the byte total on every update,
            // replacing the 100 set at start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                progressDialog.setMax((int) totalLength);
                progressDialog.setProgress(progress);
            } else {
                progressDialog.setProgress(progress / 1024);
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        progressDialog.dismiss();

        switch (result) {
            case 0: // 下载并保存成功
                Utils.installApp(entry.context, downloadFile);
                // The process ends right after launching the installer.
                System.exit(0);
                break;

            case -1: // 下载并保存失败
                new ZDialog(entry.context, -1).setText("更新版本失败，请重连！")
                        .setButton("重连", "退出").setOnButtonClickListener(this).show();
                break;

            case -2: // 网络连接错误
                new ZDialog(entry.context, -1).setText("连接失败，请检查手机网络后重连！")
                        .setButton("重连", "退出").setOnButtonClickListener(this).show();
                break;
        }
    }

    /**
     * Cancelling the progress dialog does not stop the download; it only asks, with flag 0,
     * whether to continue or quit.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        new ZDialog(entry.context, 0)
                .setText("确定取消更新吗？（下次登录时会自动继续当前更新进度）")
                .setButton("继续", "退出").setOnButtonClickListener(this).show();
    }

    @Override
    public void onButtonClick(int flag, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (flag < 0) {
                // A retry builds a fresh task, since an AsyncTask runs once; it resumes from the
                // file and preferences this one left.
                new PlatformUpdateTask(entry, newVersion, updateUrl).execute();
            } else {
                // The background download kept running, so reshowing the dialog is enough.
                progressDialog.show();
            }
        } else {
            // Quit in any of these dialogs sets stop for the download loop and then ends the
            // process.
            stop = true;
            System.exit(0);
        }
    }

}
