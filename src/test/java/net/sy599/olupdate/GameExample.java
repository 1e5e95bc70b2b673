// Plays the game engine's part (the engine is not rebuilt): mvn -B test -Dtest=GameExample -Dapk=<file>
package net.sy599.olupdate;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.io.File;

import net.sy599.common.TalkingDataHelper;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Scripted run that prints rather than asserts: it makes the analytics calls, then runs a platform
 * update that downloads the APK named by the apk property over local HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws Exception {
        // Sends log output, including each analytics report line, to the console.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TalkingDataHelper.initRoll("{uid:'10001',name:Zhao,sex:'1',serverId:'s1',level:'9'}");
        TalkingDataHelper.startPay("{orderId:'A1001',productName:yuanbao60,amount:'6',yuanbao:'60'}");
        TalkingDataHelper.successPay();
        TalkingDataHelper.addYuanbao("{yuanbao:'60',reason:charge}");
        TalkingDataHelper.useYuanbao("{yuanbao:'30',reason:horse}");
        TalkingDataHelper.levelup("10");
        TalkingDataHelper.onBeginPass("1-1");
        TalkingDataHelper.onEndPass("1-1");
        TalkingDataHelper.cpEvent("{eventName:recruit,hero:Guan}");

        // This fails with a NullPointerException when the apk property is not given, and the path
        // is made absolute so that a parent directory exists to serve.
        File apk = new File(System.getProperty("apk")).getAbsoluteFile();
        Server server = PlatformUpdateTaskTest.serve(new ResourceHandler(), apk.getParentFile());
        // From here on System.exit throws a SecurityException, which is how a finished update is
        // detected below.
        PlatformUpdateTaskTest.refuseExit();
        try {
            new SanGuoEntry(game).updatePlatform(2, server.getURI().resolve(apk.getName()).toString());
            // Up to 6000 rounds of 10 ms, about one minute, idling the main looper each round so
            // that callbacks posted by the update run.
            for (int i = 0; i < 6000; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            System.out.println("The update did not finish within a minute");
        } catch (SecurityException exit) {
            // The installer intent is recorded before the exit, so its data is the downloaded
            // file's URI.
            System.out.println("Installer asked to open " + shadowOf(game).getNextStartedActivity().getData());
        } finally {
            // Removed before stopping the server, so later code can exit normally.
            System.setSecurityManager(null);
            server.stop();
        }
    }
}
