/*
 * Presenter that submits a study record through MediaModel and reacts to the raw response body.
 * The success callback parses the body into TestRecordBean with Gson. It then either posts a
 * RewardEventbus on the default EventBus or shows a points toast through the application context.
 * The view is never called; all feedback goes through EventBus or a Toast.
 */
package com.garderel.jplistensimple.mvp.presenter;

import android.widget.Toast;

import com.google.gson.Gson;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.entity.eventbus.RewardEventbus;
import com.garderel.jplistensimple.mvp.model.MediaModel;
import com.garderel.jplistensimple.mvp.model.bean.TestRecordBean;
import com.garderel.jplistensimple.mvp.view.MediaContact;
import com.garderel.jplistensimple.util.SPUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class MediaPresenter extends BasePresenter<MediaContact.MediaView,MediaContact.MediaModel> implements MediaContact.MediaPresenter {
    @Override
    protected MediaContact.MediaModel initModel() {
        return new MediaModel();
    }

    @Override
    public void updateStudyRecordNew(String uid,String voaId,String version,String user_id,String extra,String source,String videoVoaId,String videoVoaSubtitle,String newVideoUrl,String methodSign,String sentence_user_unique,String deviceId,int starScore,int pointsScore,int sign) {
        model.updateStudyRecordNew(uid, voaId, version, user_id, extra, source, videoVoaId, videoVoaSubtitle, newVideoUrl, methodSign, sentence_user_unique, deviceId, starScore, pointsScore, sign, new MediaContact.UpdateStudyCallback() {
            @Override
            public void success(ResponseBody responseBody) {
                Gson gson = new Gson();
                String jsonStr = null;
                TestRecordBean parentBean = null;
                try {
                    // The body is read as a string and trimmed before parsing. If reading throws
                    // IOException, parentBean stays null and the method returns at the next check.
                    jsonStr = responseBody.string().trim();
                    parentBean = gson.fromJson(jsonStr, TestRecordBean.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (parentBean == null) {
                    return;
                }
                // A stored int under SP_LESSON_REWARD_DIALOG gates the reward event. A
                // RewardEventbus is posted only when that value is 0 and the reward string is not
                // "0", with the reward parsed to int; for example, reward "5" posts 5.
                int reward = SPUtil.Instance().loadInt("SP_LESSON_REWARD_DIALOG");
                if (!parentBean.getReward().equals("0") && reward == 0) {
                    EventBus.getDefault().post(new RewardEventbus(Integer.parseInt(parentBean.getReward())));
                }else if(parentBean.getJiFen()!=null){
                    Toast.makeText(MyApplication.getInstance(),"获得"+parentBean.getJiFen()+"积分",Toast.LENGTH_SHORT).show();
                }
            }

            // Failures are swallowed: nothing is shown or logged.
            @Override
            public void error(Exception e) {

            }
        });
    }
}
