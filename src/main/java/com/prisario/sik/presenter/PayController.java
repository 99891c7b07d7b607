/*
 * Drives the payment screen. It loads an expert's info, creates an order and starts the matching
 * payment flow, and loads a column's chapter list. Each request runs on a background thread and is
 * applied on the main thread only while the weakly held PayActivity is still referenced. The order
 * reply's fields go straight to the activity's payment launchers, so the key names read here must
 * match what saveOrder returns.
 */
package com.prisario.sik.presenter;

import com.alibaba.fastjson.JSON;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.PayActivity;
import com.prisario.sik.api.data.ChapterList;
import com.prisario.sik.api.data.Okami;
import com.prisario.sik.api2.ApiResponse;

public class PayController extends BaseController<PayActivity> {

    public PayController(PayActivity activity) {
        super(activity);
    }

    /**
     * Fetches info for okamiId in the background and shows it on the main thread. Nothing is shown
     * once the view has been released or collected.
     */
    public void loadOkamiInfo(final String okamiId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.getOkamiInfo(getUserId(), okamiId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        PayActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // The okami_info field is read as a string and parsed again with
                                // fastjson into an Okami.
                                Okami okami = JSON.parseObject(response.getDataObject().getString("okami_info"), Okami.class);
                                activity.showOkamiInfo(okami);
                            } else {
                                activity.showError(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Saves the order, then starts the payment flow chosen by payType: "1" goes to launchAliPay
     * and "2" to launchWechatPay. Any other value shows the server message even when the save
     * succeeded.
     */
    public void submitPayOrder(String chapterId, String crowdId, String readId, String liveId, String sectionId, String courseId, String money, String okamiId, String type, final String payType) {
        // The order parameters other than payType are not declared final but are captured by the
        // anonymous class. Reassigning any of them in this method would stop it from compiling.
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The user id and all ten arguments go to saveOrder in one call. payType is both
                // sent to the server and used below to choose the flow.
                final ApiResponse response = api.saveOrder(getUserId(), chapterId, crowdId, readId, liveId, sectionId, courseId, money, okamiId, type, payType);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        PayActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                if (payType.equals("1")) {
                                    // When payType is "1", the branch reads productName,
                                    // productDescription, order_id, money and notifyUrl from the
                                    // data object.
                                    activity.launchAliPay(response.getDataObject().getString("productName"), response.getDataObject().getString("productDescription"), response.getDataObject().getString("order_id"), response.getDataObject().getString("money"), response.getDataObject().getString("notifyUrl"));
                                } else if (payType.equals("2")) {
                                    // When payType is "2", the branch reads appid, mch_id, sign,
                                    // timestamp, prepay_id and nonce_str from the data object. It
                                    // passes a fixed literal as the fifth argument instead of a
                                    // server field.
                                    activity.launchWechatPay(response.getDataObject().getString("appid"), response.getDataObject().getString("mch_id"), response.getDataObject().getString("sign"), response.getDataObject().getString("timestamp"), "Sign=WXpay", response.getDataObject().getString("prepay_id"), response.getDataObject().getString("nonce_str"));
                                } else {
                                    activity.showError(response.getMessage());
                                }
                            } else {
                                activity.showError(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    public void loadChapters(final String columnId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // getChapterList returns a ChapterList directly rather than an ApiResponse. So
                // there is no success check, and whatever it returns is passed to showChapters.
                final ChapterList chapterList = api.getChapterList(getUserId(), columnId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        PayActivity activity = getActivity();
                        if (activity != null) {
                            activity.showChapters(chapterList);
                        }
                    }
                });
            }
        });
    }


}
