/*
 * Forwards game analytics to the TalkingData game SDK from JSON strings passed in by the game:
 * player account setup, charge requests and their success, virtual currency rewards and spending,
 * mission begin and completion, and custom events. Static state links calls: initRoll stores the
 * account that levelup later updates, and startPay remembers the order id that successPay reports.
 * Failures inside the JSON-taking methods are caught and only logged.
 */
package net.sy599.common;

import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TalkingDataHelper {
    private static TDGAAccount account = null;
    /**
     * Order id of the latest startPay, read by successPay; each new startPay overwrites it, so
     * only the latest request can be marked successful.
     */
    private static String cpOrderId;
    public static void initRoll(String playerInfoJson){
        try{
            JSONObject playerInfo = new JSONObject(playerInfoJson);
            account = TDGAAccount.setAccount(playerInfo.getString("uid"));
            account.setAccountName(playerInfo.getString("name"));
            // Only the string "1" maps to male; any other sex value becomes female.
            account.setGender("1".equals(playerInfo.getString("sex"))?TDGAAccount.Gender.MALE:TDGAAccount.Gender.FEMALE);
            account.setGameServer(playerInfo.getString("serverId"));
            // Level arrives as a string, so a non-numeric value throws here after the earlier
            // fields are already set on the account.
            account.setLevel(Integer.parseInt(playerInfo.getString("level")));
        }catch (Exception ex){
            Log.d("sy599","talkingdata initRoll error");
        }

    }
    public static void startPay(String payJson){
        try{
            JSONObject payDetail = new JSONObject(payJson);
            cpOrderId = payDetail.getString("orderId");
            // Amount and yuanbao are parsed from strings to doubles; the currency is fixed to
            // "CNY" and the payment type to "unknown".
            TDGAVirtualCurrency.onChargeRequest(payDetail.getString("orderId"),payDetail.getString("productName"),Double.parseDouble(payDetail.getString("amount")),"CNY",Double.parseDouble(payDetail.getString("yuanbao")),"unknown");
        }catch (Exception ex){
            Log.d("sy599","talkingdata startPay error");
        }
    }
    /**
     * Reports whatever id the last startPay stored, or null if none ran.
     */
    public static void successPay(){
        TDGAVirtualCurrency.onChargeSuccess(cpOrderId);
    }

    public static void addYuanbao(String info){
        try{
            JSONObject o = new JSONObject(info);
            TDGAVirtualCurrency.onReward(Double.parseDouble(o.getString("yuanbao")),o.getString("reason"));
        }catch (Exception ex){
            Log.d("sy599","talkingdata addYuanbao error");
        }
    }
    public static void useYuanbao(String info){
        try{
            JSONObject o = new JSONObject(info);
            // Each spend is reported as buying one item named by the reason, priced at the yuanbao
            // amount.
            TDGAItem.onPurchase(o.getString("reason"),1,Double.parseDouble(o.getString("yuanbao")));
        }catch (Exception ex){
            Log.d("sy599","talkingdata useYuanbao error");
        }
    }
    /**
     * Updates the account stored by initRoll, so it needs a prior successful initRoll.
     */
    public static void levelup(String level){
        account.setLevel(Integer.parseInt(level));
    }

    public static void onBeginPass(String passName){
        TDGAMission.onBegin(passName);
    }
    public static void onEndPass(String passName){
        TDGAMission.onCompleted(passName);
    }
    public static void onFailPass(String info){
        try{
            new JSONObject(info);
        }catch (Exception ex){
            Log.d("sy599","talkingdata onFailPass error");
        }
    }
    public static void cpEvent(String info){
        try{
            JSONObject o = new JSONObject(info);
            String eventName = o.getString("eventName");
            // The map holds every key of the object as a string, eventName included.
            Map<String,String> map = toMap(o);
            TalkingDataGA.onEvent(eventName,map);
        }catch (Exception ex){
            Log.d("sy599","talkingdata cpEvent error");
        }
    }
    private static Map<String,String> toMap(JSONObject obj){
        Map<String,String> map=new HashMap<String,String>();
        Iterator<String> iterator=obj.keys();
        // If getString throws for a key, the loop ends and the map returned holds only the keys
        // read before it.
        try{
            while(iterator.hasNext()){
                String key=iterator.next();
                String value=obj.getString(key);
                map.put(key, value);
            }
        }catch(Exception e){

        }
        return map;

    }
}
