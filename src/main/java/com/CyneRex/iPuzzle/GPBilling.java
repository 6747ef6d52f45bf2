/*
 * Tracks and sells a one-time in-app item through the Play Billing client, and stores the outcome
 * as a "ShowAds" string of "Yes" or "No" in private shared preferences. initialize builds the
 * client with this object as its purchase listener. Once setup reports back, it checks owned
 * purchases to refresh the flag. StartPurchase either restores an item that is already owned or
 * looks up its details and launches the billing flow. The outcome arrives in onPurchasesUpdated,
 * which hands each purchase to ProcessPurchase for acknowledgement. Every method uses
 * billingClient, so initialize must run before any other call.
 */
package com.CyneRex.iPuzzle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class GPBilling implements PurchasesUpdatedListener{
    /**
     * Null until initialize runs; CheckPurchased, StartPurchase and ProcessPurchase all
     * dereference it.
     */
    private BillingClient billingClient;
    private static final String DATA_STORE = "iPuzzle_Ads";

    private Activity activity;

    /**
     * Product id of the ad-removal item, passed in by callers and compared against each purchase's
     * SKU.
     */
    public static String InAppItem_RemoveAds = "remove_ads";

    public GPBilling(Activity activity) {
        this.activity = activity;
    }

    /**
     * Handles only the ad-removal SKU with purchase state 1. Other SKUs, other states and
     * purchases already acknowledged fall through untouched, so the flag is written here only when
     * this call's acknowledgement comes back OK.
     */
    public void ProcessPurchase(Purchase purchase){
        if(purchase.getSku().equals(InAppItem_RemoveAds)){
            if(purchase.getPurchaseState() == 1){
                if(!purchase.isAcknowledged()){
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                    // The flag and the toast wait for the asynchronous acknowledgement result; a
                    // non-OK result leaves the stored flag as it was.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                //  Ad Removed
                                UpdateAds("No");
                                Toast.makeText(activity,"Purchase Successful", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns true at the first purchase that matches itemID, has state 1 and is acknowledged, so
     * an unacknowledged purchase counts as not bought. A null purchase list makes the loop throw
     * NullPointerException, which is caught, so the result stays false.
     */
    private boolean CheckPurchased(String itemID){
        boolean blnReturn = false;
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        try{
            for(Purchase purchase:purchasesResult.getPurchasesList()){
                if(purchase.getSku().equals(itemID) && purchase.getPurchaseState() == 1 && purchase.isAcknowledged()){
                    blnReturn = true;
                    break;
                }
            }
        }catch(NullPointerException ex){
            //  No Purchase made
        }

        return blnReturn;
    }

    /**
     * Writes "No" when the item is owned and acknowledged and "Yes" otherwise, so every call
     * overwrites the stored flag.
     */
    public void CheckAndUpdateAdPurchaseStatus(String itemID){
        if(CheckPurchased(itemID)){
            UpdateAds("No");
        }else{
            UpdateAds("Yes");
        }
    }

    public void StartPurchase(String strInAppItem){
        // An owned item is restored locally instead of starting a second purchase.
        if(CheckPurchased(strInAppItem)){
            UpdateAds("No");
            Toast.makeText(activity,"You have already purchased, Purchase has been restored",Toast.LENGTH_LONG).show();
        }else{
            List<String> InAppItems = new ArrayList<>();
            InAppItems.add(strInAppItem);
            SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
            skuDetailsParams.setSkusList(InAppItems).setType(BillingClient.SkuType.INAPP);
            // The lookup is asynchronous. A non-OK code, a null or empty list, or a first entry
            // whose SKU differs ends silently, and no flow is launched.
            billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && list != null && !list.isEmpty()){
                        SkuDetails skuDetails = list.get(0);
                        if(skuDetails.getSku().equals(strInAppItem)){
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            // The flow's result goes to onPurchasesUpdated, because this object is
                            // the client's listener.
                            billingClient.launchBillingFlow(activity,billingFlowParams);

                        }
                    }
                }
            });
        }
    }

    public void UpdateAds(String blnShow){
        SharedPreferences prefs = activity.getSharedPreferences(DATA_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ShowAds",blnShow);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    public void initialize(){
        billingClient = BillingClient.newBuilder(activity)
                        .enablePendingPurchases()
                        .setListener(this)
                        .build();
        // onBillingSetupFinished runs the status check whatever the result code is; a lost
        // connection is not retried.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                CheckAndUpdateAdPurchaseStatus(InAppItem_RemoveAds);
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // An OK code with a null list skips this branch; it then matches none of the later codes
        // and shows the failure toast.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null){
            for(Purchase purchase:list){
                ProcessPurchase(purchase);
            }
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            Toast.makeText(activity,"Purchase Canceled",Toast.LENGTH_LONG).show();
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            // An already owned item is treated as a restore: ads are turned off without
            // acknowledging anything.
            UpdateAds("No");
            Toast.makeText(activity,"You have already purchased, Purchase has been restored",Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(activity,"Error - Purchase Failed",Toast.LENGTH_LONG).show();
        }
    }
}
