/*
 * Tests the analytics helper by calling its static methods with JSON-like strings that have
 * unquoted keys. Each test then compares the exact sequence of lines logged under the
 * TalkingDataGA tag against the expected calls. Malformed input must log one error line per method
 * under the sy599 tag and report nothing.
 */
package net.sy599.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataHelperTest {

    /**
     * Keeps only the messages, in logging order, so assertions compare the calls without tags or
     * priorities.
     */
    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Called with no arguments, this asserts that nothing was reported.
     */
    private static void assertReported(String... calls) {
        assertEquals(Arrays.asList(calls), logs("TalkingDataGA"));
    }

    @Test
    public void initRollSetsTheAccountAndLevelupItsLevel() {
        TalkingDataHelper.initRoll("{uid:u1,name:Liu,sex:'1',serverId:s3,level:'7'}");
        TalkingDataHelper.initRoll("{uid:u2,name:Sun,sex:'2',serverId:s3,level:'1'}");
        // The second role replaces the first, so levelup reports level 2 on account u2, and sex
        // '1' and '2' map to MALE and FEMALE.
        TalkingDataHelper.levelup("2");
        assertReported("setAccount u1", "account u1 accountName Liu", "account u1 gender MALE",
                "account u1 gameServer s3", "account u1 level 7",
                "setAccount u2", "account u2 accountName Sun", "account u2 gender FEMALE",
                "account u2 gameServer s3", "account u2 level 1", "account u2 level 2");
    }

    @Test
    public void payReportsTheChargeAndItsSuccess() {
        TalkingDataHelper.startPay("{orderId:o9,productName:gems,amount:'6',yuanbao:'60'}");
        TalkingDataHelper.successPay();
        // Amount '6' and yuanbao '60' come out as 6.0 and 60.0, with CNY and an unknown payment
        // type. successPay takes no argument yet reports o9, so the order from startPay is kept.
        assertReported("onChargeRequest o9 gems 6.0 CNY 60.0 unknown", "onChargeSuccess o9");
    }

    @Test
    public void yuanbaoIsRewardedAndSpent() {
        TalkingDataHelper.addYuanbao("{yuanbao:'50',reason:signin}");
        TalkingDataHelper.useYuanbao("{yuanbao:'30',reason:sword}");
        assertReported("onReward 50.0 signin", "onPurchase sword 1 30.0");
    }

    @Test
    public void passesBeginAndComplete() {
        TalkingDataHelper.onBeginPass("1-1");
        TalkingDataHelper.onEndPass("1-1");
        assertReported("onBegin 1-1", "onCompleted 1-1");
    }

    @Test
    public void cpEventCarriesEveryKey() {
        TalkingDataHelper.cpEvent("{eventName:shop,item:sword,count:'2'}");
        // The event name also stays among the data keys, which are reported in key order.
        assertReported("onEvent shop {count=2, eventName=shop, item=sword}");
    }

    @Test
    public void malformedJsonIsLoggedAndNotReported() {
        TalkingDataHelper.initRoll("{");
        TalkingDataHelper.startPay("{");
        TalkingDataHelper.addYuanbao("{");
        TalkingDataHelper.useYuanbao("{");
        TalkingDataHelper.onFailPass("{");
        TalkingDataHelper.cpEvent("{");
        assertReported();
        assertEquals(Arrays.asList("talkingdata initRoll error", "talkingdata startPay error",
                "talkingdata addYuanbao error", "talkingdata useYuanbao error", "talkingdata onFailPass error",
                "talkingdata cpEvent error"), logs("sy599"));
    }
}
