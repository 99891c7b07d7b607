/*
 * Manages the entries of one collected column for its screen: it loads a page of entries with the
 * column name and deletes single entries. Both methods run the api call on a background thread.
 * They report to the MyCollectColumnActivity on the main thread after checking that getActivity()
 * is non-null. Failures show the server message through showError() and log the response code.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.MyCollectColumnActivity;
import com.prisario.sik.api.data.CollectionColumn;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;

public class MyCollectColumnPresenter extends BaseController<MyCollectColumnActivity>{
    public MyCollectColumnPresenter(MyCollectColumnActivity activity) {
        super(activity);
    }

    /**
     * Same branching as MyCollectPresenter.deleteCollection, with chapterId in place of
     * id. type must not be null. index is not sent, only returned to removeColumn().
     */
    public void deleteColumn(final int index, final String chapterId, final String type) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response;
                // Type "7" goes to delDayCollection and any other value to delChapterCollection.
                // For example, type "3" with chapterId "12" calls delChapterCollection with the
                // user id and "12".
                if (type.equals("7")) {
                    response =  api.delDayCollection(getUserId(), chapterId);
                } else {
                    response = api.delChapterCollection(getUserId(), chapterId);
                }
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MyCollectColumnActivity activity = getActivity();
                            if(activity != null) {
                                if(response.isSuccess()) {
                                    activity.removeColumn(index, response.getMessage());
                                }else{
                                    activity.showError(response.getMessage());
                                    Logger.writeInfo("getCode:"+response.getCode());
                                }
                            }
                    }
                });
            }
        });
    }

    /**
     * Both columnId and page are sent. The view gets the CollectionColumn items plus
     * column_name from the data object.
     */
    public void loadColumnDetail(final String columnId, final int page) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // page is forwarded as given; this presenter keeps no page counter, so the caller
                // decides which page comes next.
                final ApiResponse response = api.getUserCollectionColumn(getUserId(), columnId, page);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MyCollectColumnActivity activity = getActivity();
                            if(activity != null) {
                                if(response.isSuccess()) {
                                    // The logged size and the list sent to showColumns() come from
                                    // separate getListItems calls on the same response.
                                    // column_name is read from the data object alongside them.
                                    Logger.writeInfo("=======================collectionColumnList.size():"+response.getListItems(CollectionColumn.class).size());
                                    activity.showColumns(response.getListItems(CollectionColumn.class),response.getDataObject().getString("column_name"));
                                }else{
                                    activity.showError(response.getMessage());
                                    Logger.writeInfo("getCode:"+response.getCode());
                                }
                            }
                    }
                });
            }
        });
    }
}
