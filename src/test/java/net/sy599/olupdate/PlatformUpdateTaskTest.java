/*
 * Drives the platform update against a local Jetty server that serves a 10000-byte pseudo-random
 * APK from a temporary folder. Each test starts an update and idles the main looper. It then
 * inspects the dialogs shown, the install intent and the file written to the external cache. Exit
 * calls become a SecurityException, so a test can confirm that the update ends by exiting with
 * status 0.
 */
package net.sy599.olupdate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.sy599.olupdate.tools.ZDialog;
import net.sy599.olupdate.tools.ZProgressDialog;

import org.cocos2dx.guaji.sy.cq.uc.R;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PlatformUpdateTaskTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    /**
     * The random content is seeded, so a wrongly placed or skipped range shows up as a byte
     * mismatch, and zero-filled partial files stand apart from it.
     */
    private final byte[] apk = new byte[10000];
    private Server server;
    private final ResourceHandler files = new ResourceHandler();
    private String url;
    private Activity activity;
    private SanGuoEntry entry;
    private File downloaded;

    /**
     * Port 0 lets the system pick a free port, and callers read the actual address back from
     * getURI.
     */
    static Server serve(ResourceHandler files, File dir) throws Exception {
        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        files.setBaseResourceAsString(dir.getPath());
        server.setHandler(files);
        server.start();
        return server;
    }

    /**
     * Only exit permissions are refused, and every other check passes. The exception message is
     * the permission name, such as exitVM.0 for exit status 0.
     */
    static void refuseExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                if (perm.getName().startsWith("exitVM")) {
                    throw new SecurityException(perm.getName());
                }
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(apk);
        Files.write(served.newFile("game.apk").toPath(), apk);
        server = serve(files, served.getRoot());
        url = server.getURI().resolve("game.apk").toString();
        // Background work runs synchronously inside execute, which leaves only main-looper
        // callbacks for idle to run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        entry = new SanGuoEntry(activity);
        downloaded = new File(activity.getExternalCacheDir(), "syguaji.apk");
        refuseExit();
    }

    @After
    public void tearDown() throws Exception {
        System.setSecurityManager(null);
        server.stop();
    }

    /**
     * If the action returns without exiting, the test fails, and the AssertionError from fail is
     * not a SecurityException, so it is not caught here.
     */
    private static void exits(Runnable action) {
        try {
            action.run();
            fail("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exitVM.0", exit.getMessage());
        }
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Consumes the next started activity, so each install is checked once, and the file must hold
     * exactly the expected bytes.
     */
    private void assertInstalled(byte[] expected) throws Exception {
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(downloaded), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(expected, Files.readAllBytes(downloaded.toPath()));
    }

    /**
     * Casts the latest dialog, so this fails if the progress dialog is still the newest one.
     */
    private static ZDialog shownDialog(String text) {
        ZDialog dialog = (ZDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.zdialog_msg)).getText().toString());
        return dialog;
    }

    /**
     * Cancelling the progress dialog must raise the continue-or-exit confirmation, and idle lets
     * its callbacks run first.
     */
    private static ZDialog cancel(Dialog progress) {
        progress.cancel();
        idle();
        return shownDialog("确定取消更新吗？（下次登录时会自动继续当前更新进度）");
    }

    @Test
    public void updateDownloadsInstallsAndExits() throws Exception {
        entry.updatePlatform(2, url);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ZProgressDialog && progress.isShowing());
        exits(PlatformUpdateTaskTest::idle);
        assertInstalled(apk);
    }

    @Test
    public void sameVersionResumesOneKilobyteBeforeThePartialEndAnotherStartsOver() throws Exception {
        byte[] partial = new byte[3000];
        entry.preferences.edit().putInt("downloading_platform_version", 2).commit();
        Files.write(downloaded.toPath(), partial);
        entry.updatePlatform(2, url);
        exits(PlatformUpdateTaskTest::idle);
        // The stored version equals the requested 2, so the 3000-byte zero file keeps its first
        // 3000 - 1024 = 1976 bytes, and bytes from 1976 on come from the server.
        byte[] resumed = apk.clone();
        System.arraycopy(partial, 0, resumed, 0, partial.length - 1024);
        assertInstalled(resumed);

        // Version 3 differs from the stored one, so the 20000-byte leftover is discarded and the
        // result is exactly the 10000 served bytes, not a longer file.
        Files.write(downloaded.toPath(), new byte[20000]);
        entry.updatePlatform(3, url);
        exits(PlatformUpdateTaskTest::idle);
        assertInstalled(apk);
    }

    @Test
    public void failuresOfferToReconnect() throws Exception {
        // With byte ranges refused, the task must report an update failure, and OK retries once
        // ranges are accepted again.
        files.setAcceptRanges(false);
        entry.updatePlatform(2, url);
        idle();
        ZDialog failed = shownDialog("更新版本失败，请重连！");
        files.setAcceptRanges(true);
        failed.findViewById(R.id.zdialog_btn_ok).performClick();
        exits(PlatformUpdateTaskTest::idle);
        assertInstalled(apk);

        // A null active network counts as offline and must bring up the network failure dialog.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        entry.updatePlatform(3, url);
        idle();
        shownDialog("连接失败，请检查手机网络后重连！");
    }

    @Test
    public void cancelAsksToContinueOrExit() throws Exception {
        List<Runnable> download = new ArrayList<>();
        // Queues the background work instead of running it, so the cancel dialogs are handled
        // before any download starts.
        ShadowPausedAsyncTask.overrideExecutor(download::add);
        entry.updatePlatform(2, url);
        Dialog progress = ShadowDialog.getLatestDialog();
        cancel(progress).findViewById(R.id.zdialog_btn_ok).performClick();
        assertTrue(progress.isShowing());
        View exit = cancel(progress).findViewById(R.id.zdialog_btn_cancle);
        exits(exit::performClick);
        // The queued download runs after the exit choice, and it must stop short of the full file
        // without launching the installer.
        download.get(0).run();
        idle();
        assertTrue(downloaded.length() < apk.length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
