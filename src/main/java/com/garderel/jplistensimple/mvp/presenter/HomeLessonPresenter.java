/*
 * Presenter that sends score updates and collection listing requests to HomeLessonModel and wires
 * their callbacks back to the view through addSubscribe. updateScore carries the LessonBean and
 * list position through the request untouched, so the view can update that exact entry once the
 * score call succeeds. The two calls check success differently: score responses compare a result
 * string, while collection responses compare an integer result to 1.
 */
package com.garderel.jplistensimple.mvp.presenter;

import com.example.oralshow.entity.UpdateScoreEntity;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.mvp.model.HomeLessonModel;
import com.garderel.jplistensimple.mvp.model.bean.CollectBean;
import com.garderel.jplistensimple.mvp.view.HomeLessonContract;

import java.net.UnknownHostException;

public class HomeLessonPresenter extends BasePresenter<HomeLessonContract.HomeLessonView,HomeLessonContract.HomeLessonModel> implements HomeLessonContract.HomeLessonPresenter {

    @Override
    protected HomeLessonContract.HomeLessonModel initModel() {
        return new HomeLessonModel();
    }

    @Override
    public void updateScore(LessonBean lessonBean, int position, int step, int resultType, String resultDesc, String version, String user_id, String voa_id) {
        // lessonBean and position are not sent to the model; the callback captures them and
        // returns them to the view with the response.
        addSubscribe(model.updateScore(step, resultType, resultDesc, version, user_id, voa_id, new HomeLessonContract.ScoreCallback() {
            @Override
            public void success(UpdateScoreEntity updateScoreEntity) {
                if (updateScoreEntity.getResult().equals("200")){
                    view.updateScore(updateScoreEntity,lessonBean,position);
                }else if (updateScoreEntity.getResult().equals("205")){
                    view.toast("积分不足");
                }
            }

            @Override
            public void error(Exception e) {
                // Only UnknownHostException produces a toast; other failures are silent.
                if (e instanceof UnknownHostException){
                    view.toast("请求超时！");
                }
            }
        }));
    }

    @Override
    public void getCollect(int uid,String version,String user_id, int page, int pageSize) {
        addSubscribe(model.getCollect(uid, version, user_id, page, pageSize, new HomeLessonContract.CollectCallback() {
            @Override
            public void success(CollectBean collectBean) {
                // Success here is the integer 1, not the string "200" used by updateScore; any
                // other value is dropped.
                if (collectBean.getResult()==1){
                    view.getCollectComplete(collectBean);
                }
            }

            @Override
            public void error(Exception e) {
                if (e instanceof UnknownHostException){
                    view.toast("请求超时");
                }
            }
        }));
    }

}
