/*
 * Drives the user's collection screen: it loads collections page by page and deletes one
 * collection. Requests run on a background thread. On the main thread the MyCollectActivity from
 * getActivity() is updated only if it is non-null. Each failure shows the server message as a
 * toast and logs the response code.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.MyCollectActivity;
import com.prisario.sik.api.data.Collection;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;

public class MyCollectPresenter extends BaseController<MyCollectActivity>{
    public MyCollectPresenter(MyCollectActivity activity) {
        super(activity);
    }

    /**
     * page is forwarded unchanged. No page state is kept here, so each call gives
     * showCollections() just that page's items.
     */
    public void loadCollections(final int page) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.getUserCollection(getUserId(), page);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MyCollectActivity activity = getActivity();
                        if(activity != null) {
                            if(response.isSuccess()) {
                                // getListItems parses the payload into one Collection per entry.
                                activity.showCollections(response.getListItems(Collection.class));
                            }else{
                                activity.showToast(response.getMessage());
                                Logger.writeInfo("getCode:"+response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * type must not be null, because equals() is called on it in the worker thread. index is not
     * sent, only handed back to removeCollection() with the server message.
     */
    public void deleteCollection(final int index, final String id, final String type) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response;
                // Type "7" uses its own endpoint. It takes the same user id and collection id.
                if (type.equals("7")) {
                    response = api.delDayCollection(getUserId(), id);
                } else {
                    // Any type other than "7" comes here; for example, type "2" with id "15" calls
                    // delColumnCollection with the user id and "15".
                    response = api.delColumnCollection(getUserId(), id);
                }
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MyCollectActivity activity = getActivity();
                        if(activity != null) {
                            if(response.isSuccess()) {
                                // removeCollection() is called only once the server confirms the
                                // delete, so on failure the index is never handed back.
                                activity.removeCollection(index, response.getMessage());
                            }else{
                                activity.showToast(response.getMessage());
                                Logger.writeInfo("getCode:"+response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }

}
