// Stand-in for the game-analytics SDK, which no registry serves: each call logs what it would send.
package com.tendcloud.tenddata;

public class TDGAMission {
    public static void onBegin(String missionId) {
        TalkingDataGA.report("onBegin " + missionId);
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.report("onCompleted " + missionId);
    }
}
