/*
 * Persists app state in SharedPreferences. Simple strings and counters go into the shared "sp"
 * file. The user bean and two pending task objects are stored as Gson JSON, each in its own file
 * under a key of the same name. Every save calls commit, so the write has finished before the
 * method returns. Getters return a fixed default when a key is missing. The clear methods wipe a
 * whole per-object file, which is how the reply callbacks drop a finished task.
 */
package com.seltarel.ecard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltarel.ecard.model.Area;
import com.seltarel.ecard.model.CancelApplyTask;
import com.seltarel.ecard.model.CardRechargeTask;
import com.seltarel.ecard.model.Type;
import com.seltarel.ecard.model.UserBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SpUtils {
    public  SpUtils() {
    }

    public static int getInt(Context context,String key) {
        // Mode 0 is MODE_PRIVATE. A missing key reads as 0.
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        return sp.getInt(key,0);
    }

    public static String getAreaId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        // Reads the key written by saveAreaId, and returns "" when nothing has been saved.
        return sp.getString("areaID", "");
    }

    public static void saveCancelApplyTask(Context context, CancelApplyTask task) {
        // The task is stored alone in its own file, which lets clearCancelApplyTask remove it by
        // wiping that file.
        SharedPreferences sp = context.getSharedPreferences("CancelApplyTask", 0);
        SharedPreferences.Editor ed = sp.edit();
        Gson gson = new Gson();
        String ul = gson.toJson(task);//序列化
        ed.putString("CancelApplyTask", ul);
        // commit writes synchronously on the calling thread and returns whether it succeeded. The
        // result is ignored here.
        ed.commit();
    }

    public static void saveCardRechargeTask(Context context,CardRechargeTask task){

        SharedPreferences sp = context.getSharedPreferences("CardRechargeTask", 0);
        SharedPreferences.Editor ed = sp.edit();
        Gson gson = new Gson();
        String ul = gson.toJson(task);//序列化
        ed.putString("CardRechargeTask", ul);
        ed.commit();
    }


    public static void saveUserBean(Context context,UserBean userBean){
        SharedPreferences sp = context.getSharedPreferences("userBean", 0);
        SharedPreferences.Editor ed = sp.edit();
        Gson gson = new Gson();
        String ul = gson.toJson(userBean);//序列化
        ed.putString("userBean", ul);
        ed.commit();
    }

    public static void saveAreaList(Context context,List<Area> areaList){
        // A null or empty list returns early, so a previously saved list stays in place instead of
        // being cleared.
        if(areaList ==null || areaList.size() == 0) {
            return ;
        }
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        SharedPreferences.Editor ed = sp.edit();
        Gson gson = new Gson();
        String ul = gson.toJson(areaList);
        ed.putString("area_list", ul);
        ed.commit();
    }

    public static List<Area> getAreaList(Context context){
        List<Area> areaList = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        String s = sp.getString("area_list", null);
        // A missing key gives a new empty list, not null.
        if (s == null){
            return areaList;
        }
        Gson gson = new Gson();
        // The TypeToken subclass carries the element type, so Gson builds Area objects rather than
        // generic maps.
        areaList = gson.fromJson(s,new AreaListTypeToken().getType()); //反序列化

        return areaList;
    }

    public static void saveAreaId(Context context, String areaId){
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("areaID", areaId);
        ed.commit();	//提交数据的修改
    }

    public static void saveTypeList(Context context,List<Type> typeList){
        // Same early return as saveAreaList: an empty list keeps the old type_list.
        if(typeList ==null || typeList.size() == 0) {
            return ;
        }
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        SharedPreferences.Editor ed = sp.edit();
        Gson gson = new Gson();
        String ul = gson.toJson(typeList);
        ed.putString("type_list", ul);
        ed.commit();
    }

    public static  CancelApplyTask getCancelApplyTask(Context context) {
        SharedPreferences sp = context.getSharedPreferences("CancelApplyTask", 0);
        String json = sp.getString("CancelApplyTask", "");
        Gson gson = new Gson();
        // With nothing saved the JSON is "", and Gson returns null for empty input, so the caller
        // receives null.
        return gson.fromJson(json,CancelApplyTask.class);
    }

    public static  void incrementCount(Context context,String key) {
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        SharedPreferences.Editor ed = sp.edit();
        // Reads the current value with getInt from the same "sp" file. A missing key starts at 0,
        // so the first call stores 1.
        ed.putInt(key,getInt(context,key)+1);
        ed.commit();	//提交数据的修改
    }




    public static  CardRechargeTask getCardRechargeTask(Context context){
        SharedPreferences sp = context.getSharedPreferences("CardRechargeTask", 0);
        String json = sp.getString("CardRechargeTask", "");
        Gson gson = new Gson();
        // Returns null when no task is saved, as getCancelApplyTask does.
        return gson.fromJson(json,CardRechargeTask.class);
    }


    public static void saveImagePath(Context context,String path){
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("imagePath", path);
        ed.commit();	//提交数据的修改
    }

    public static String getImagePath(Context context){
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        // Returns null, not "", when no path has been saved.
        return sp.getString("imagePath",null);
    }

    public static void savePublicKey(Context context,String publicKey){
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("publicKey", publicKey);
        ed.commit();	//提交数据的修改
    }

    public static String getPublicKey(Context context){
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        // Returns null when no key has been saved. encryptParams and encryptPassword treat null as
        // empty and answer with "".
        return sp.getString("publicKey",null);
    }


    public static void saveTokenId(Context context,String tokenId) {
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("tokenid", tokenId);
        ed.commit();	//提交数据的修改
    }

    public static String getTokenId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        // The key is the lowercase "tokenid". Returns "" when it is absent.
        return sp.getString("tokenid", "");
    }

    public static void saveType(Context context,String type) {
        SharedPreferences sp =context. getSharedPreferences("sp", 0);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("type", type);
        ed.commit();	//提交数据的修改
    }

    public static String getType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        // Defaults to "1" when no type has been saved.
        return sp.getString("type", "1");
    }

    public static void saveTypeId(Context context,String typeId) {
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("typeID", typeId);
        ed.commit();	//提交数据的修改
    }

    public static String getTypeId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        return sp.getString("typeID", "");
    }


    public static List<Type> getTypeList(Context context){
        List<Type> typeList = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        String s = sp.getString("type_list", null);
        if (s == null){
            return typeList;
        }
        Gson gson = new Gson();
        // Deserializes through TypeListTypeToken, so the elements come back as Type objects.
        typeList = gson.fromJson(s,new TypeListTypeToken().getType()); //反序列化

        return typeList;
    }

    public static UserBean getUserBean(Context context){
        SharedPreferences sp = context.getSharedPreferences("userBean", 0);
        String json = sp.getString("userBean", "");
        Gson gson = new Gson();
        // Gson returns null for the empty default, so with no saved user this is null.
        UserBean userBean = gson.fromJson(json,UserBean.class);
        return userBean;
    }

    public static void clearCancelApplyTask(Context context) {
        SharedPreferences sp = context.getSharedPreferences("CancelApplyTask", 0);
        SharedPreferences.Editor ed = sp.edit();
        // clear removes every key in the CancelApplyTask file, which saveCancelApplyTask fills
        // with a single key.
        ed.clear();
        ed.commit();
    }

    public static void clearCardRechargeTask(Context context){
        SharedPreferences sp = context.getSharedPreferences("CardRechargeTask", 0);
        SharedPreferences.Editor ed = sp.edit();
        // Wipes the CardRechargeTask file, after which getCardRechargeTask returns null.
        ed.clear();
        ed.commit();
    }

    public static void clearUserBean(Context context){
        SharedPreferences sp = context.getSharedPreferences("userBean", 0);
        SharedPreferences.Editor ed = sp.edit();
        // Wipes the userBean file, after which getUserBean returns null.
        ed.clear();
        ed.commit();
    }

}
