// Stand-in for the game-analytics SDK, which no registry serves: each call logs what it would send.
package com.tendcloud.tenddata;

/**
 * Setters log each field under the id passed to setAccount, naming the account per line.
 */
public class TDGAAccount {
    public enum Gender { MALE, FEMALE }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.report("setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountName(String accountName) {
        report("accountName", accountName);
    }

    public void setGender(Gender gender) {
        report("gender", gender);
    }

    public void setGameServer(String gameServer) {
        report("gameServer", gameServer);
    }

    public void setLevel(int level) {
        report("level", level);
    }

    private void report(String field, Object value) {
        TalkingDataGA.report("account " + accountId + " " + field + " " + value);
    }
}
