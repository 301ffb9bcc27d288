/*
 * Feeds a RecyclerView leaderboard that holds one of five ranking kinds at a time, chosen by
 * mDataType: 0 speak, 2 read, 4 test, and 1 and 3 both reading the StudyRankInfo list. A set call
 * picks the kind, stores the ranking list and the current user's entry, and redraws. Add calls
 * append further pages only while the same kind is active. Rows are laid out as row 0 for the
 * first list entry in a TopHolder, row 1 for the current user's entry in a CurrentHolder, and rows
 * from 2 on for list entries in NormalHolders, so each entry index is the row minus two. Both
 * RankHolder subclasses fill the avatar, name and three statistic lines through overloaded setItem
 * methods, then add the rank as a medal, a number or a text line.
 */
package com.garderel.jplistensimple.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.commonlibrary.CommonConstant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.rank.bean.IRankInfo;
import com.garderel.jplistensimple.rank.bean.ReadRankInfo;
import com.garderel.jplistensimple.rank.bean.SpeakRank;
import com.garderel.jplistensimple.rank.bean.StudyRankInfo;
import com.garderel.jplistensimple.rank.bean.TestRankInfo;
import com.garderel.jplistensimple.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 排行榜RecyclerView适配器
 */

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared by exact string equality in setUserView; a URL equal to it means the user has no
     * picture, so a letter badge is drawn instead of loading an image.
     */
    private static final String NO_AVATAR = CommonConstant.STATIC1_URL + "/uc_server/images/noavatar_middle.jpg";

    /**
     * Shared by data types 1 and 3. Each set call replaces the reference with the caller's list,
     * and later add calls append into that same list object.
     */
    private List<StudyRankInfo> mStudyRankInfos = new ArrayList<>();
    private List<TestRankInfo> mTestRankInfos = new ArrayList<>();
    private List<ReadRankInfo> mReadRankInfos = new ArrayList<>();
    private List<SpeakRank> mSpeakRankInfos = new ArrayList<>();
    /**
     * Selects which list and current entry every other method reads: 0 speak, 1 listen, 2 read, 3
     * study, 4 test. It starts at 1, so before any data is set the adapter reads the empty study
     * list and shows no rows.
     */
    private int mDataType = 1;

    /**
     * The current user's own entry for each kind, shown in row 1; getItemCount shows no rows at
     * all while the entry for the active kind is null.
     */
    private StudyRankInfo mCurrentStudyInfo;
    private TestRankInfo mCurrentTestInfo;
    private ReadRankInfo mCurrentReadInfo;
    private SpeakRank mCurrentSpeakInfo;

    /**
     * Returns the current-user entry that matches mDataType, with 1 and 3 sharing the study entry;
     * any other value returns null, though the shown setters only ever store 0 to 4.
     */
    public IRankInfo getCurrentRankInfo() {
        switch (mDataType) {
            case 1:
            case 3:
                return mCurrentStudyInfo;
            case 2:
                return mCurrentReadInfo;
            case 4:
                return mCurrentTestInfo;
            case 0:
                return mCurrentSpeakInfo;
            default:
                return null;
        }
    }

    /**
     * Each set method switches the kind, replaces both the list and the current entry, and redraws
     * everything; lists held for other kinds are kept but no longer read.
     */
    public void setSpeakRankData(List<SpeakRank> listenRankInfos, SpeakRank currentInfo) {
        this.mDataType = 0;
        this.mSpeakRankInfos = listenRankInfos;
        this.mCurrentSpeakInfo = currentInfo;
        notifyDataSetChanged();
    }

    public void setReadRankData(List<ReadRankInfo> listenRankInfos, ReadRankInfo currentInfo) {
        this.mDataType = 2;
        this.mReadRankInfos = listenRankInfos;
        this.mCurrentReadInfo = currentInfo;
        notifyDataSetChanged();
    }

    public void setListenRankData(List<StudyRankInfo> listenRankInfos, StudyRankInfo currentInfo) {
        this.mDataType = 1;
        this.mStudyRankInfos = listenRankInfos;
        this.mCurrentStudyInfo = currentInfo;
        notifyDataSetChanged();
    }

    public void setStudyRankData(List<StudyRankInfo> studyRankInfos, StudyRankInfo currentInfo) {
        this.mDataType = 3;
        this.mStudyRankInfos = studyRankInfos;
        this.mCurrentStudyInfo = currentInfo;
        notifyDataSetChanged();
    }

    public void setTestRankData(List<TestRankInfo> testRankInfos, TestRankInfo currentInfo) {
        this.mDataType = 4;
        this.mTestRankInfos = testRankInfos;
        this.mCurrentTestInfo = currentInfo;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page to the speak list; if another kind is active the rows are dropped and
     * only a warning is logged, so a late page cannot mix into a different leaderboard.
     */
    public void addSpeakRankData(List<SpeakRank> listenRankInfos) {
        if (this.mDataType == 0) {
            this.mSpeakRankInfos.addAll(listenRankInfos);
            notifyDataSetChanged();
        } else {
            Timber.w("data type incorrect!");
        }
    }

    public void addReadRankData(List<ReadRankInfo> listenRankInfos) {
        if (this.mDataType == 2) {
            this.mReadRankInfos.addAll(listenRankInfos);
            notifyDataSetChanged();
        } else {
            Timber.w("data type incorrect!");
        }
    }

    /**
     * Listen and study share mStudyRankInfos, but each add method checks its own type code, so
     * addListenRankData after setStudyRankData is rejected even though the element types match.
     */
    public void addListenRankData(List<StudyRankInfo> listenRankInfos) {
        if (this.mDataType == 1) {
            this.mStudyRankInfos.addAll(listenRankInfos);
            notifyDataSetChanged();
        } else {
            Timber.w("data type incorrect!");
        }
    }

    public void addStudyRankData(List<StudyRankInfo> listenRankInfos) {
        if (this.mDataType == 3) {
            this.mStudyRankInfos.addAll(listenRankInfos);
            notifyDataSetChanged();
        } else {
            Timber.w("data type incorrect!");
        }
    }

    public void addTestRankData(List<TestRankInfo> testRankInfos) {
        if (this.mDataType == 4) {
            this.mTestRankInfos.addAll(testRankInfos);
            notifyDataSetChanged();
        } else {
            Timber.w("data type incorrect!");
        }
    }

    /**
     * Counts only the ranking entries, without the top and current-user rows that getItemCount
     * adds.
     */
    public int getDataSize() {
        switch (mDataType) {
            case 1:
            case 3:
                return mStudyRankInfos.size();
            case 2:
                return mReadRankInfos.size();
            case 4:
                return mTestRankInfos.size();
            case 0:
                return mSpeakRankInfos.size();
            default:
                return 0;
        }
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; their
     * values follow row positions, not the data kind.
     */
    interface Type {
        int TOP = 0;
        int CURRENT = 1;
        int NORMAL = 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout, and the holders look up views by id, so each layout
        // must contain the ids its holder reads.
        switch (viewType) {
            case Type.TOP:
                return new TopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_info_top,
                        parent, false));
            case Type.CURRENT:
                return new CurrentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_info_current_user,
                        parent, false));
            case Type.NORMAL:
                return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_info_normal,
                        parent, false));
        }
        // Only reached for a view type outside Type, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row type comes from the position alone, so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        int type = getItemViewType(position);
        // Row 0 repeats the first list entry, so the leader appears both here and again as the
        // first normal row at position 2.
        if (type == Type.TOP) {
            switch (mDataType) {
                case 1:
                case 3:
                    ((TopHolder) holder).setItem(mStudyRankInfos.get(0));
                    break;
                case 2:
                    ((TopHolder) holder).setItem(mReadRankInfos.get(0));
                    break;
                case 4:
                    ((TopHolder) holder).setItem(mTestRankInfos.get(0));
                    break;
                case 0:
                    ((TopHolder) holder).setItem(mSpeakRankInfos.get(0));
                    break;
                default:
            }
        } else if (type == Type.CURRENT) {
            // Row 1 shows the stored current entry, which getItemCount requires to be non-null
            // before any row exists.
            switch (mDataType) {
                case 1:
                case 3:
                    ((CurrentHolder) holder).setItem(mCurrentStudyInfo);
                    break;
                case 2:
                    ((CurrentHolder) holder).setItem(mCurrentReadInfo);
                    break;
                case 4:
                    ((CurrentHolder) holder).setItem(mCurrentTestInfo);
                    break;
                case 0:
                    ((CurrentHolder) holder).setItem(mCurrentSpeakInfo);
                    break;
                default:
            }
        } else if (type == Type.NORMAL) {
            // Normal rows are offset by the two fixed rows: with three entries, positions 2, 3 and
            // 4 show entries 0, 1 and 2. The element's static type picks the matching setItem
            // overload.
            switch (mDataType) {
                case 1:
                case 3:
                    ((NormalHolder) holder).setItem(mStudyRankInfos.get(position - 2));
                    break;
                case 2:
                    ((NormalHolder) holder).setItem(mReadRankInfos.get(position - 2));
                    break;
                case 4:
                    ((NormalHolder) holder).setItem(mTestRankInfos.get(position - 2));
                    break;
                case 0:
                    ((NormalHolder) holder).setItem(mSpeakRankInfos.get(position - 2));
                    break;
                default:
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are fixed; every later position is a normal entry, whatever the data
        // kind.
        switch (position) {
            case 0:
                return Type.TOP;
            case 1:
                return Type.CURRENT;
            default:
                return Type.NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // Rows exist only when the list is non-empty and the current entry is set; then the count
        // is the list size plus the top and current rows, so 3 entries give 5 rows. Otherwise it
        // is 0, which keeps onBindViewHolder from calling get(0) on an empty list.
        switch (mDataType) {
            case 1:
            case 3:
                return mStudyRankInfos.size() > 0 && mCurrentStudyInfo != null ? mStudyRankInfos.size() + 2 : 0;
            case 2:
                return mReadRankInfos.size() > 0 && mCurrentReadInfo != null ? mReadRankInfos.size() + 2 : 0;
            case 4:
                return mTestRankInfos.size() > 0 && mCurrentTestInfo != null ? mTestRankInfos.size() + 2 : 0;
            case 0:
                return mSpeakRankInfos.size() > 0 && mCurrentSpeakInfo != null ? mSpeakRankInfos.size() + 2 : 0;
            default:
                return 0;
        }

    }

    /**
     * 排行榜第一名的item
     */
    class TopHolder extends RecyclerView.ViewHolder {


        /**
         * Avatar image, letter badge used when there is no picture, and display name; the top row
         * shows no statistics.
         */
        ImageView image_user;
        TextView text_user_image;
        TextView text_user_name;

        IRankInfo mInfo;

        public TopHolder(final View itemView) {
            super(itemView);
            image_user = (ImageView) itemView.findViewById(R.id.image_user);
            text_user_image = (TextView) itemView.findViewById(R.id.text_user_image);
            text_user_name = (TextView) itemView.findViewById(R.id.text_user_name);
            // The listener has an empty body; it makes the row clickable without any action.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }


        /**
         * The overloads differ only in which fields carry the id and picture URL: SpeakRank uses
         * imgSrc, ReadRankInfo uses userId.
         */
        public void setItem(SpeakRank rankInfo) {
            this.mInfo = rankInfo;
            setUserView(itemView.getContext(), image_user, text_user_image, rankInfo.name, rankInfo.imgSrc);
            text_user_name.setText(fixInfoName(rankInfo.uid, rankInfo.name));
        }

        public void setItem(ReadRankInfo rankInfo) {
            this.mInfo = rankInfo;
            setUserView(itemView.getContext(), image_user, text_user_image, rankInfo.name, rankInfo.imgUrl);
            text_user_name.setText(fixInfoName(rankInfo.userId, rankInfo.name));
        }

        public void setItem(StudyRankInfo rankInfo) {
            this.mInfo = rankInfo;
            setUserView(itemView.getContext(), image_user, text_user_image, rankInfo.name, rankInfo.imgUrl);
            text_user_name.setText(fixInfoName(rankInfo.uid, rankInfo.name));
        }

        public void setItem(TestRankInfo rankInfo) {
            this.mInfo = rankInfo;
            setUserView(itemView.getContext(), image_user, text_user_image, rankInfo.name, rankInfo.imgUrl);
            text_user_name.setText(fixInfoName(rankInfo.uid, rankInfo.name));

        }
    }

    /**
     * 其他排名
     * 的item
     */
    class RankHolder extends RecyclerView.ViewHolder {

        /**
         * The three info lines show different figures for each kind; each setItem below sets which
         * line gets which value.
         */
        ImageView image_user;
        TextView text_user_image;
        TextView text_user_name;
        TextView text_info_one;
        TextView text_info_two;
        TextView text_info_three;
        IRankInfo mInfo;

        /**
         * Both colors are read once per holder. text_info_one is recoloured on every bind because
         * only the speak kind uses the total-score color, and a recycled view keeps its last
         * color.
         */
        int defaultColor;//默认颜色
        int totalScoreColor;//总分颜色


        public RankHolder(View itemView) {
            super(itemView);

            image_user = (ImageView) itemView.findViewById(R.id.image_user);
            text_user_image = (TextView) itemView.findViewById(R.id.text_user_image);
            text_user_name = (TextView) itemView.findViewById(R.id.text_user_name);
            text_info_one = (TextView) itemView.findViewById(R.id.text_info_one);
            text_info_two = (TextView) itemView.findViewById(R.id.text_info_two);
            text_info_three = (TextView) itemView.findViewById(R.id.text_info_three);

            defaultColor = itemView.getResources().getColor(R.color.text_color);
            totalScoreColor = itemView.getResources().getColor(R.color.total_score);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }


        /**
         * Speak rows: line one is the total score in the highlight color, line two the sentence
         * count, line three the average score from getAverageScore.
         */
        public void setItem(SpeakRank rankInfo) {
            this.mInfo = rankInfo;
            text_user_name.setText(fixInfoName(rankInfo.uid, rankInfo.name));
            setUserView(itemView.getContext(), image_user, text_user_image, rankInfo.name, rankInfo.imgSrc);

            String sentenceInfo = itemView.getResources().getString(R.string.rank_sentence_info, rankInfo.count);
            String averageScoreInfo = itemView.getResources().getString(R.string.rank_average_score_info,
                    rankInfo.getAverageScore());
            text_info_two.setText(sentenceInfo);
            text_info_three.setText(averageScoreInfo);
            String totalScoreInfo = itemView.getResources().getString(R.string.rank_total_score_info,
                    rankInfo.score);
            text_info_one.setText(totalScoreInfo);
            text_info_one.setTextColor(totalScoreColor);
        }

        /**
         * Read rows: line one is the essay count, reset to the default color, line two the words,
         * line three the wpm value.
         */
        public void setItem(ReadRankInfo rankInfo) {
            this.mInfo = rankInfo;
            text_user_name.setText(fixInfoName(rankInfo.userId, rankInfo.name));
            setUserView(itemView.getContext(), image_user, text_user_image, rankInfo.name, rankInfo.imgUrl);

            String wordsInfo = itemView.getResources().getString(R.string.rank_words_info, rankInfo.words);
            String essayInfo = itemView.getResources().getString(R.string.rank_essay_info, rankInfo.count);
            String wpmInfo = itemView.getResources().getString(R.string.rank_wpm_info, rankInfo.wpm);
            text_info_one.setText(essayInfo);
            text_info_one.setTextColor(defaultColor);
            text_info_two.setText(wordsInfo);
            text_info_three.setText(wpmInfo);

        }

        /**
         * Study rows: line one is the essay count, line two the formatted time, line three the
         * words.
         */
        public void setItem(StudyRankInfo rankInfo) {
            this.mInfo = rankInfo;
            text_user_name.setText(fixInfoName(rankInfo.uid, rankInfo.name));
            setUserView(itemView.getContext(), image_user, text_user_image, rankInfo.name, rankInfo.imgUrl);
            String wordsInfo = itemView.getResources().getString(R.string.rank_words_info, rankInfo.words);
            String essayInfo = itemView.getResources().getString(R.string.rank_essay_info, rankInfo.essay);
            text_info_one.setText(essayInfo);
            text_info_one.setTextColor(defaultColor);
            text_info_three.setText(wordsInfo);

            String timeInfo;
            // Time is split as seconds: below 60 it is shown alone, below 3600 as minutes and
            // seconds, otherwise as hours, minutes and seconds. For 3725: 3725/3600 is 1,
            // 3725%3600 is 125, 125/60 is 2 and 125%60 is 5, giving 1, 2, 5.
            if (rankInfo.time < 60) {
                timeInfo = itemView.getResources().getString(R.string.rank_time_info_s, rankInfo.time);
            } else if (rankInfo.time < 3600) {
                timeInfo = itemView.getResources().getString(R.string.rank_time_info_ms, rankInfo.time / 60, rankInfo
                        .time % 60);
            } else {
                timeInfo = itemView.getResources().getString(R.string.rank_time_info_hms, rankInfo.time / 3600,
                        rankInfo.time % 3600 / 60, rankInfo.time % 3600 % 60);
            }
            text_info_two.setText(timeInfo);

        }

        /**
         * Test rows: line one is the right count, line two the test count, line three the right
         * rate as a percentage.
         */
        public void setItem(TestRankInfo rankInfo) {

            this.mInfo = rankInfo;
            text_user_name.setText(fixInfoName(rankInfo.uid, rankInfo.name));
            setUserView(itemView.getContext(), image_user, text_user_image, rankInfo.name, rankInfo.imgUrl);

            String testCountInfo = itemView.getResources().getString(R.string.rank_test_count_info,
                    rankInfo.testCount);
            String rightCountInfo = itemView.getResources().getString(R.string.rank_right_count_info,
                    rankInfo.rightCount);
            String rightRateInfo;
            // The rate stays 0 when testCount is 0, so no division by zero occurs; 100.0 forces
            // floating-point division, so 7 right of 8 tests gives 87.5 rather than a truncated
            // whole number.
            double rightRate = 0;
            if (rankInfo.testCount > 0) {
                rightRate = rankInfo.rightCount * 100.0 / rankInfo.testCount;
            }
            rightRateInfo = itemView.getResources().getString(R.string.rank_right_rate_info,

                    rightRate);
            text_info_one.setText(rightCountInfo);
            text_info_one.setTextColor(defaultColor);
            text_info_two.setText(testCountInfo);
            text_info_three.setText(rightRateInfo);

        }
    }

    /**
     * Shared by all holders. Both branches set the visibility of both views because holders are
     * recycled and may still show the other view from an earlier row.
     */
    private void setUserView(Context context, ImageView userImage, TextView textUserImage, String name, String url) {
        if (NO_AVATAR.equals(url)) {
            userImage.setVisibility(View.GONE);
            textUserImage.setVisibility(View.VISIBLE);
            // The badge shows the first character from StringUtil.getFirst; English characters get
            // the blue background, all others the green one.
            String firstChar = StringUtil.getFirst(name);
            textUserImage.setBackgroundResource(StringUtil.isEnglishChar(firstChar) ? R.drawable.rank_blue : R.drawable.rank_green);
            textUserImage.setText(firstChar);
        } else {
            textUserImage.setVisibility(View.GONE);
            userImage.setVisibility(View.VISIBLE);
            // Glide loads the URL into the image, showing the same drawable while loading and on
            // failure.
            Glide.with(context).load(url).placeholder(R.mipmap.ic_elvator).error(R.mipmap.ic_elvator).into(userImage);
        }
    }

    /**
     * Falls back to the user id as text when the name is null or empty; for example, uid 1024 with
     * name "" gives "1024".
     */
    private String fixInfoName(int uid, String name) {
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(uid);
        }
        return name;
    }

    /**
     * 上面的三位的头像与普通的排名有区别
     */
    class NormalHolder extends RankHolder {

        /**
         * Rank badge views: the image shows a medal for ranks up to 3, the text shows the number
         * for higher ranks, and only one of them is visible at a time.
         */
        ImageView mOrderIv;
        TextView mOrderTv;

        public NormalHolder(View itemView) {
            super(itemView);
            mOrderIv = (ImageView) itemView.findViewById(R.id.image_order);
            mOrderTv = (TextView) itemView.findViewById(R.id.text_order);
        }

        /**
         * Ranks 1, 2 and 3 get the gold, silvery and copper images; rank 5 hides the image and
         * shows "5" in the text view. Both views are set on every call because the holder is
         * recycled.
         */
        private void setOrderView(int rank) {
            if (rank <= 3) {
                mOrderIv.setVisibility(View.VISIBLE);
                mOrderTv.setVisibility(View.GONE);
                switch (rank) {
                    case 1:
                        mOrderIv.setImageResource(R.drawable.rank_gold);
                        break;
                    case 2:
                        mOrderIv.setImageResource(R.drawable.rank_silvery);
                        break;
                    case 3:
                        mOrderIv.setImageResource(R.drawable.rank_copper);
                        break;
                    default:
                        break;
                }

            } else {
                mOrderIv.setVisibility(View.GONE);
                mOrderTv.setVisibility(View.VISIBLE);
                mOrderTv.setText(String.valueOf(rank));
            }

        }

        /**
         * Each override binds the shared fields through RankHolder, then sets the badge from the
         * entry's own ranking field, not from the row position.
         */
        @Override
        public void setItem(SpeakRank rankInfo) {
            super.setItem(rankInfo);
            setOrderView(rankInfo.ranking);
        }

        @Override
        public void setItem(ReadRankInfo rankInfo) {
            super.setItem(rankInfo);
            setOrderView(rankInfo.ranking);
        }

        @Override
        public void setItem(StudyRankInfo rankInfo) {
            super.setItem(rankInfo);
            setOrderView(rankInfo.ranking);
        }

        @Override
        public void setItem(TestRankInfo rankInfo) {
            super.setItem(rankInfo);
            setOrderView(rankInfo.ranking);
        }
    }


    /**
     * Holder for row 1, the current user's entry: the same fields as other rows plus a line
     * stating the rank as text.
     */
    class CurrentHolder extends RankHolder {

        /**
         * Extra text line for the rank; this holder has none of NormalHolder's medal views.
         */
        TextView mRankInfoTv;

        public CurrentHolder(View itemView) {
            super(itemView);
            mRankInfoTv = (TextView) itemView.findViewById(R.id.text_info_rank);
        }

        /**
         * Binds the shared fields, then formats the entry's ranking into rank_order_info for the
         * extra line.
         */
        @Override
        public void setItem(SpeakRank rankInfo) {
            super.setItem(rankInfo);
            String orderInfo = itemView.getResources().getString(R.string.rank_order_info, rankInfo.ranking);
            mRankInfoTv.setText(orderInfo);
        }

        @Override
        public void setItem(ReadRankInfo rankInfo) {
            super.setItem(rankInfo);
            String orderInfo = itemView.getResources().getString(R.string.rank_order_info, rankInfo.ranking);
            mRankInfoTv.setText(orderInfo);
        }

        @Override
        public void setItem(StudyRankInfo rankInfo) {
            super.setItem(rankInfo);
            String orderInfo = itemView.getResources().getString(R.string.rank_order_info, rankInfo.ranking);
            mRankInfoTv.setText(orderInfo);
        }

        @Override
        public void setItem(TestRankInfo rankInfo) {
            super.setItem(rankInfo);
            String orderInfo = itemView.getResources().getString(R.string.rank_order_info, rankInfo.ranking);
            mRankInfoTv.setText(orderInfo);
        }
    }

}
