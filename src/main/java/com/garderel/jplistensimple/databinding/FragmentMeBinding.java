/*
 * Binds the views of the fragment_me layout to typed fields, so fragment code can reach them
 * without repeated findViewById calls. inflate turns R.layout.fragment_me into a view tree and
 * hands its root to bind. bind looks up every required child by its R.id value in a fixed order.
 * It then either builds one instance through the private constructor or throws, naming the first
 * ID it could not find. The root must be a ScrollView, since bind casts it and getRoot returns it
 * with that type. Each instance holds references into one inflated tree, and no field changes
 * after construction.
 */
package com.garderel.jplistensimple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garderel.jplistensimple.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * FragmentMeBinding
 *  viewBinding 绑定工具类
 */

public final class FragmentMeBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and exposed through getRoot. The final fields tie an
     * instance to this one tree, so a second inflation needs a second binding; the old fields keep
     * pointing at the old views.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView grammarLine;

    @NonNull
    public final ImageView imgArrow;

    @NonNull
    public final ImageView imgArrowNum;

    @NonNull
    public final ImageView imgModify;

    @NonNull
    public final ImageView imgMoreApp;

    @NonNull
    public final ImageView imgSetting;

    @NonNull
    public final ImageView imgShareApp;

    @NonNull
    public final ImageView imgVipHint;

    /**
     * Bound from R.id.img__word_check_and_update, an ID with a double underscore. It is a
     * different view from ivWordCheckAndUpdate, which comes from R.id.iv_word_check_and_update.
     */
    @NonNull
    public final ImageView imgWordCheckAndUpdate;

    @NonNull
    public final ImageView ivBuylog;

    @NonNull
    public final ImageView ivChatGroup;

    @NonNull
    public final ImageView ivCollect;


    @NonNull
    public final ImageView ivCollectAll;


    @NonNull
    public final ImageView ivCollectGrammar;

    @NonNull
    public final ImageView ivCollectOralshow;

    @NonNull
    public final ImageView ivCollectText;

    @NonNull
    public final ImageView ivCollectTitle;


    @NonNull
    public final ImageView ivCollectVideo;

    @NonNull
    public final ImageView ivCollectVideoMe;

    @NonNull
    public final ImageView ivCrown;

    @NonNull
    public final ImageView ivDaySentence;

    @NonNull
    public final ImageView ivLevel;

    @NonNull
    public final ImageView ivMsg;

    @NonNull
    public final ImageView ivNum;

    @NonNull
    public final ImageView ivQq;

    @NonNull
    public final ImageView ivRank;

    @NonNull
    public final ImageView ivSpeakCircle;

    @NonNull
    public final ImageView ivTongji;

    @NonNull
    public final ImageView ivUpdateLesson;

    @NonNull
    public final ImageView ivVideo;

    @NonNull
    public final ImageView ivWordCheckAndUpdate;


    /**
     * bind checks only that some view carries this ID. If the layout puts a view of another class
     * under it, the failure is a ClassCastException at the assignment in bind, not the
     * missing-view error.
     */
    @NonNull
    public final LinearLayout llJifen;

    @NonNull
    public final LinearLayout llSign;

    @NonNull
    public final LinearLayout llVip;

    @NonNull
    public final LinearLayout llWallet;

    @NonNull
    public final Button logoutButton;

    /**
     * Typed as the platform android.widget.Switch. If the layout's me_switch element changes
     * class, this field, the constructor parameter and the local in bind must change together, or
     * binding fails at run time.
     */
    @NonNull
    public final Switch meSwitch;

    @NonNull
    public final TextView meTvAddress;

    /**
     * Bound from R.id.refactUsername, an ID written in camel case, so the field name equals the ID
     * as it stands. It is a separate view from tvUsername, which comes from R.id.tv_username.
     */
    @NonNull
    public final TextView refactUsername;

    /**
     * Fields, constructor parameters and lookups in bind all share one order. The constructor
     * takes every view positionally, so two views of the same class swapped in the call would
     * compile and silently bind each field to the other's view.
     */
    @NonNull
    public final RelativeLayout rlBuylog;

    @NonNull
    public final RelativeLayout rlChatGroup;
    @NonNull
    public final RelativeLayout rlCollectAll;

    @NonNull
    public final RelativeLayout rlCollectGrammar;

    @NonNull
    public final RelativeLayout rlCollectOralshow;

    @NonNull
    public final RelativeLayout rlCollectText;

    @NonNull
    public final RelativeLayout rlCollectTitle;


    @NonNull
    public final RelativeLayout rlCollectVideo;

    @NonNull
    public final RelativeLayout rlCollectVideoMe;

    @NonNull
    public final RelativeLayout rlCollectWord;


    @NonNull
    public final RelativeLayout rlDaySentence;

    @NonNull
    public final RelativeLayout rlLevel;

    @NonNull
    public final RelativeLayout rlMeVideo;

    @NonNull
    public final RelativeLayout rlMoreApp;

    @NonNull
    public final RelativeLayout rlMsg;

    @NonNull
    public final RelativeLayout rlNum;

    @NonNull
    public final RelativeLayout rlQqGroup;

    @NonNull
    public final RelativeLayout rlRank;

    @NonNull
    public final RelativeLayout rlSetting;

    @NonNull
    public final RelativeLayout rlShareApp;


    @NonNull
    public final RelativeLayout rlSpeakCircle;

    @NonNull
    public final RelativeLayout rlTongji;

    @NonNull
    public final RelativeLayout rlUpdateLesson;

    @NonNull
    public final RelativeLayout rlWord;

    @NonNull
    public final RelativeLayout rlWordCheckAndUpdate;
    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvProtocol;


    @NonNull
    public final TextView tvUsername;

    @NonNull
    public final TextView txtJifen;

    @NonNull
    public final TextView txtLevel;

    @NonNull
    public final TextView txtNum;

    @NonNull
    public final TextView txtUnregist;

    @NonNull
    public final TextView txtVersion;

    @NonNull
    public final TextView txtWallet;

    @NonNull
    public final TextView txtWordLevel;

    /**
     * CircleImageView comes from the de.hdodenhof circleimageview library. The view under
     * R.id.user_image must be that class or a subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final CircleImageView userImage;

    /**
     * userInfo and vipRelativelayout are RelativeLayouts without the rl prefix. They come from
     * R.id.user_info and R.id.vip_relativelayout, following the same naming rule as every other
     * field.
     */
    @NonNull
    public final RelativeLayout userInfo;

    @NonNull
    public final RelativeLayout vipRelativelayout;

    /**
     * Private, so callers obtain instances only through bind, which passes views it has already
     * checked for null. The constructor stores each reference as given without checks of its own.
     * Its long positional list must match both the field list and the argument list in bind.
     */
    private FragmentMeBinding(@NonNull ScrollView rootView, @NonNull ImageView grammarLine,
                              @NonNull ImageView imgArrow, @NonNull ImageView imgArrowNum, @NonNull ImageView imgModify,
                              @NonNull ImageView imgMoreApp, @NonNull ImageView imgSetting, @NonNull ImageView imgShareApp,
                              @NonNull ImageView imgVipHint, @NonNull ImageView imgWordCheckAndUpdate,
                              @NonNull ImageView ivBuylog, @NonNull ImageView ivChatGroup, @NonNull ImageView ivCollect,
                              @NonNull ImageView ivCollectAll, @NonNull ImageView ivCollectGrammar, @NonNull ImageView ivCollectOralshow,
                              @NonNull ImageView ivCollectText, @NonNull ImageView ivCollectTitle, @NonNull ImageView ivCollectVideo,
                              @NonNull ImageView ivCollectVideoMe, @NonNull ImageView ivCrown, @NonNull ImageView ivDaySentence,
                              @NonNull ImageView ivLevel, @NonNull ImageView ivMsg, @NonNull ImageView ivNum, @NonNull ImageView ivQq,
                              @NonNull ImageView ivRank, @NonNull ImageView ivSpeakCircle, @NonNull ImageView ivTongji,
                              @NonNull ImageView ivUpdateLesson, @NonNull ImageView ivVideo, @NonNull ImageView ivWordCheckAndUpdate,
                              @NonNull LinearLayout llJifen, @NonNull LinearLayout llSign, @NonNull LinearLayout llVip,
                              @NonNull LinearLayout llWallet, @NonNull Button logoutButton, @NonNull Switch meSwitch,
                              @NonNull TextView meTvAddress, @NonNull TextView refactUsername, @NonNull RelativeLayout rlBuylog,
                              @NonNull RelativeLayout rlChatGroup, @NonNull RelativeLayout rlCollectAll,
                              @NonNull RelativeLayout rlCollectGrammar, @NonNull RelativeLayout rlCollectOralshow,
                              @NonNull RelativeLayout rlCollectText, @NonNull RelativeLayout rlCollectTitle,
                              @NonNull RelativeLayout rlCollectVideo, @NonNull RelativeLayout rlCollectVideoMe,
                              @NonNull RelativeLayout rlCollectWord, @NonNull RelativeLayout rlDaySentence,
                              @NonNull RelativeLayout rlLevel, @NonNull RelativeLayout rlMeVideo, @NonNull RelativeLayout rlMoreApp,
                              @NonNull RelativeLayout rlMsg, @NonNull RelativeLayout rlNum, @NonNull RelativeLayout rlQqGroup,
                              @NonNull RelativeLayout rlRank, @NonNull RelativeLayout rlSetting, @NonNull RelativeLayout rlShareApp,
                              @NonNull RelativeLayout rlSpeakCircle, @NonNull RelativeLayout rlTongji,
                              @NonNull RelativeLayout rlUpdateLesson, @NonNull RelativeLayout rlWord,
                              @NonNull RelativeLayout rlWordCheckAndUpdate, @NonNull TextView tvPrivacyPolicy,
                              @NonNull TextView tvProtocol, @NonNull TextView tvUsername, @NonNull TextView txtJifen,
                              @NonNull TextView txtLevel, @NonNull TextView txtNum, @NonNull TextView txtUnregist,
                              @NonNull TextView txtVersion, @NonNull TextView txtWallet, @NonNull TextView txtWordLevel,
                              @NonNull CircleImageView userImage, @NonNull RelativeLayout userInfo,
                              @NonNull RelativeLayout vipRelativelayout) {
        this.rootView = rootView;
        this.grammarLine = grammarLine;
        this.imgArrow = imgArrow;
        this.imgArrowNum = imgArrowNum;
        this.imgModify = imgModify;
        this.imgMoreApp = imgMoreApp;
        this.imgSetting = imgSetting;
        this.imgShareApp = imgShareApp;
        this.imgVipHint = imgVipHint;
        this.imgWordCheckAndUpdate = imgWordCheckAndUpdate;
        this.ivBuylog = ivBuylog;
        this.ivChatGroup = ivChatGroup;
        this.ivCollect = ivCollect;
        this.ivCollectAll = ivCollectAll;
        this.ivCollectGrammar = ivCollectGrammar;
        this.ivCollectOralshow = ivCollectOralshow;
        this.ivCollectText = ivCollectText;
        this.ivCollectTitle = ivCollectTitle;
        this.ivCollectVideo = ivCollectVideo;
        this.ivCollectVideoMe = ivCollectVideoMe;
        this.ivCrown = ivCrown;
        this.ivDaySentence = ivDaySentence;
        this.ivLevel = ivLevel;
        this.ivMsg = ivMsg;
        this.ivNum = ivNum;
        this.ivQq = ivQq;
        this.ivRank = ivRank;
        this.ivSpeakCircle = ivSpeakCircle;
        this.ivTongji = ivTongji;
        this.ivUpdateLesson = ivUpdateLesson;
        this.ivVideo = ivVideo;
        this.ivWordCheckAndUpdate = ivWordCheckAndUpdate;
        this.llJifen = llJifen;
        this.llSign = llSign;
        this.llVip = llVip;
        this.llWallet = llWallet;
        this.logoutButton = logoutButton;
        this.meSwitch = meSwitch;
        this.meTvAddress = meTvAddress;
        this.refactUsername = refactUsername;
        this.rlBuylog = rlBuylog;
        this.rlChatGroup = rlChatGroup;
        this.rlCollectAll = rlCollectAll;
        this.rlCollectGrammar = rlCollectGrammar;
        this.rlCollectOralshow = rlCollectOralshow;
        this.rlCollectText = rlCollectText;
        this.rlCollectTitle = rlCollectTitle;
        this.rlCollectVideo = rlCollectVideo;
        this.rlCollectVideoMe = rlCollectVideoMe;
        this.rlCollectWord = rlCollectWord;
        this.rlDaySentence = rlDaySentence;
        this.rlLevel = rlLevel;
        this.rlMeVideo = rlMeVideo;
        this.rlMoreApp = rlMoreApp;
        this.rlMsg = rlMsg;
        this.rlNum = rlNum;
        this.rlQqGroup = rlQqGroup;
        this.rlRank = rlRank;
        this.rlSetting = rlSetting;
        this.rlShareApp = rlShareApp;
        this.rlSpeakCircle = rlSpeakCircle;
        this.rlTongji = rlTongji;
        this.rlUpdateLesson = rlUpdateLesson;
        this.rlWord = rlWord;
        this.rlWordCheckAndUpdate = rlWordCheckAndUpdate;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvProtocol = tvProtocol;
        this.tvUsername = tvUsername;
        this.txtJifen = txtJifen;
        this.txtLevel = txtLevel;
        this.txtNum = txtNum;
        this.txtUnregist = txtUnregist;
        this.txtVersion = txtVersion;
        this.txtWallet = txtWallet;
        this.txtWordLevel = txtWordLevel;
        this.userImage = userImage;
        this.userInfo = userInfo;
        this.vipRelativelayout = vipRelativelayout;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ScrollView, so callers can use
     * ScrollView methods on the root without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the same object on every call; the binding never creates or replaces views after
        // bind.
        return rootView;
    }

    /**
     * Equivalent to calling the three-argument form with a null parent and false. With no parent,
     * LayoutInflater ignores the root element's layout_* attributes. Passing false keeps the
     * parent.addView branch from ever running with the null parent.
     */
    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because the code calls
     * parent.addView on it directly. When attachToParent is false, parent may be null or non-null,
     * and only the layout params differ.
     */
    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching. LayoutInflater then returns the
        // layout root itself, not the parent. A non-null parent still lets the inflater build
        // layout params for the root that suit the parent's type. With true, inflate would return
        // parent, and bind would search under parent and cast parent to ScrollView.
        View root = inflater.inflate(R.layout.fragment_me, parent, false);
        if (attachToParent) {
            // addView without an index appends the root as the parent's last child, using the
            // layout params the inflater attached in the previous step.
            parent.addView(root);
        }
        // bind runs after the optional addView. If an ID is missing, the exception is thrown with
        // the root already added to parent when attachToParent was true.
        return bind(root);
    }

    /**
     * Accepts any already-inflated tree whose root is a ScrollView, not only one produced by
     * inflate. It checks each required ID in turn, and the first failure ends the search with an
     * exception, so a returned binding has every field filled.
     */
    @NonNull
    public static FragmentMeBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so its value survives the break. At that point it
        // holds the ID of the lookup that just failed, and the error message reports that ID.
        int id;
        // A labeled block, not a loop: break missingId skips the return and lands on the error
        // path below. The label shares its name with the String local declared later. Java keeps
        // labels and variables in separate namespaces, so the two don't clash.
        missingId: {
            // Each step sets id before its lookup. Swapping the order would make a failure report
            // the previous ID. Example: grammar_line present and img_arrow missing leaves id at
            // R.id.img_arrow when the break runs, and the message names img_arrow.
            id = R.id.grammar_line;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself. The result type is inferred from the assignment target, so the cast
            // to ImageView happens on this line.
            ImageView grammarLine = ViewBindings.findChildViewById(rootView, id);
            if (grammarLine == null) {
                break missingId;
            }

            id = R.id.img_arrow;
            ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgArrow == null) {
                break missingId;
            }

            id = R.id.img_arrow_num;
            ImageView imgArrowNum = ViewBindings.findChildViewById(rootView, id);
            if (imgArrowNum == null) {
                break missingId;
            }

            id = R.id.img_modify;
            ImageView imgModify = ViewBindings.findChildViewById(rootView, id);
            if (imgModify == null) {
                break missingId;
            }

            id = R.id.img_moreApp;
            ImageView imgMoreApp = ViewBindings.findChildViewById(rootView, id);
            if (imgMoreApp == null) {
                break missingId;
            }

            id = R.id.img_setting;
            ImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
            if (imgSetting == null) {
                break missingId;
            }

            id = R.id.img_shareApp;
            ImageView imgShareApp = ViewBindings.findChildViewById(rootView, id);
            if (imgShareApp == null) {
                break missingId;
            }

            id = R.id.img_vip_hint;
            ImageView imgVipHint = ViewBindings.findChildViewById(rootView, id);
            if (imgVipHint == null) {
                break missingId;
            }

            // The double underscore in this ID belongs to the resource name. If the layout renames
            // it, this reference changes with it, and the field name stays as declared.
            id = R.id.img__word_check_and_update;
            ImageView imgWordCheckAndUpdate = ViewBindings.findChildViewById(rootView, id);
            if (imgWordCheckAndUpdate == null) {
                break missingId;
            }

            id = R.id.iv_buylog;
            ImageView ivBuylog = ViewBindings.findChildViewById(rootView, id);
            if (ivBuylog == null) {
                break missingId;
            }

            id = R.id.iv_chat_group;
            ImageView ivChatGroup = ViewBindings.findChildViewById(rootView, id);
            if (ivChatGroup == null) {
                break missingId;
            }

            id = R.id.iv_collect;
            ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
            if (ivCollect == null) {
                break missingId;
            }

            id = R.id.iv_collect_all;
            ImageView ivCollectAll = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectAll == null) {
                break missingId;
            }

            id = R.id.iv_collect_grammar;
            ImageView ivCollectGrammar = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectGrammar == null) {
                break missingId;
            }

            id = R.id.iv_collect_oralshow;
            ImageView ivCollectOralshow = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectOralshow == null) {
                break missingId;
            }

            id = R.id.iv_collect_text;
            ImageView ivCollectText = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectText == null) {
                break missingId;
            }

            id = R.id.iv_collect_title;
            ImageView ivCollectTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectTitle == null) {
                break missingId;
            }

            id = R.id.iv_collect_video;
            ImageView ivCollectVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectVideo == null) {
                break missingId;
            }

            id = R.id.iv_collect_video_me;
            ImageView ivCollectVideoMe = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectVideoMe == null) {
                break missingId;
            }

            id = R.id.iv_crown;
            ImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
            if (ivCrown == null) {
                break missingId;
            }

            id = R.id.iv_daySentence;
            ImageView ivDaySentence = ViewBindings.findChildViewById(rootView, id);
            if (ivDaySentence == null) {
                break missingId;
            }

            id = R.id.iv_level;
            ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
            if (ivLevel == null) {
                break missingId;
            }

            // Only the first missing ID is ever reported. If img_arrow and iv_msg are both absent,
            // the message names img_arrow; once that is fixed, the next run stops here and names
            // iv_msg.
            id = R.id.iv_msg;
            ImageView ivMsg = ViewBindings.findChildViewById(rootView, id);
            if (ivMsg == null) {
                break missingId;
            }

            // If the layout repeats an ID, findViewById returns the first match in depth-first
            // child order. The field binds that view and the later duplicate is never seen.
            id = R.id.iv_num;
            ImageView ivNum = ViewBindings.findChildViewById(rootView, id);
            if (ivNum == null) {
                break missingId;
            }

            id = R.id.iv_qq;
            ImageView ivQq = ViewBindings.findChildViewById(rootView, id);
            if (ivQq == null) {
                break missingId;
            }

            id = R.id.iv_rank;
            ImageView ivRank = ViewBindings.findChildViewById(rootView, id);
            if (ivRank == null) {
                break missingId;
            }

            id = R.id.iv_speak_circle;
            ImageView ivSpeakCircle = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeakCircle == null) {
                break missingId;
            }

            id = R.id.iv_tongji;
            ImageView ivTongji = ViewBindings.findChildViewById(rootView, id);
            if (ivTongji == null) {
                break missingId;
            }

            id = R.id.iv_updateLesson;
            ImageView ivUpdateLesson = ViewBindings.findChildViewById(rootView, id);
            if (ivUpdateLesson == null) {
                break missingId;
            }

            id = R.id.iv_video;
            ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivVideo == null) {
                break missingId;
            }

            // Looked up separately from the img__word_check_and_update view above. The two IDs
            // differ, so both views must exist for bind to succeed.
            id = R.id.iv_word_check_and_update;
            ImageView ivWordCheckAndUpdate = ViewBindings.findChildViewById(rootView, id);
            if (ivWordCheckAndUpdate == null) {
                break missingId;
            }

            // Each lookup depends only on rootView and its own ID, never on earlier results. The
            // order therefore only decides which missing ID is reported first.
            id = R.id.ll_jifen;
            LinearLayout llJifen = ViewBindings.findChildViewById(rootView, id);
            if (llJifen == null) {
                break missingId;
            }

            id = R.id.ll_sign;
            LinearLayout llSign = ViewBindings.findChildViewById(rootView, id);
            if (llSign == null) {
                break missingId;
            }

            id = R.id.ll_vip;
            LinearLayout llVip = ViewBindings.findChildViewById(rootView, id);
            if (llVip == null) {
                break missingId;
            }

            id = R.id.ll_wallet;
            LinearLayout llWallet = ViewBindings.findChildViewById(rootView, id);
            if (llWallet == null) {
                break missingId;
            }

            id = R.id.logout_button;
            Button logoutButton = ViewBindings.findChildViewById(rootView, id);
            if (logoutButton == null) {
                break missingId;
            }

            // The inferred cast here is to android.widget.Switch, matching the field type. Any
            // other switch class declared under me_switch would raise a ClassCastException on this
            // line.
            id = R.id.me_switch;
            Switch meSwitch = ViewBindings.findChildViewById(rootView, id);
            if (meSwitch == null) {
                break missingId;
            }

            id = R.id.me_tv_address;
            TextView meTvAddress = ViewBindings.findChildViewById(rootView, id);
            if (meTvAddress == null) {
                break missingId;
            }

            // This ID keeps its camel-case resource name, so it is referenced exactly as
            // R.id.refactUsername.
            id = R.id.refactUsername;
            TextView refactUsername = ViewBindings.findChildViewById(rootView, id);
            if (refactUsername == null) {
                break missingId;
            }

            id = R.id.rl_buylog;
            RelativeLayout rlBuylog = ViewBindings.findChildViewById(rootView, id);
            if (rlBuylog == null) {
                break missingId;
            }

            id = R.id.rl_chat_group;
            RelativeLayout rlChatGroup = ViewBindings.findChildViewById(rootView, id);
            if (rlChatGroup == null) {
                break missingId;
            }

            id = R.id.rl_collect_all;
            RelativeLayout rlCollectAll = ViewBindings.findChildViewById(rootView, id);
            if (rlCollectAll == null) {
                break missingId;
            }

            id = R.id.rl_collect_grammar;
            RelativeLayout rlCollectGrammar = ViewBindings.findChildViewById(rootView, id);
            if (rlCollectGrammar == null) {
                break missingId;
            }

            id = R.id.rl_collect_oralshow;
            RelativeLayout rlCollectOralshow = ViewBindings.findChildViewById(rootView, id);
            if (rlCollectOralshow == null) {
                break missingId;
            }

            id = R.id.rl_collect_text;
            RelativeLayout rlCollectText = ViewBindings.findChildViewById(rootView, id);
            if (rlCollectText == null) {
                break missingId;
            }

            id = R.id.rl_collect_title;
            RelativeLayout rlCollectTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlCollectTitle == null) {
                break missingId;
            }

            id = R.id.rl_collect_video;
            RelativeLayout rlCollectVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlCollectVideo == null) {
                break missingId;
            }

            id = R.id.rl_collect_video_me;
            RelativeLayout rlCollectVideoMe = ViewBindings.findChildViewById(rootView, id);
            if (rlCollectVideoMe == null) {
                break missingId;
            }

            id = R.id.rl_collect_word;
            RelativeLayout rlCollectWord = ViewBindings.findChildViewById(rootView, id);
            if (rlCollectWord == null) {
                break missingId;
            }

            id = R.id.rl_daySentence;
            RelativeLayout rlDaySentence = ViewBindings.findChildViewById(rootView, id);
            if (rlDaySentence == null) {
                break missingId;
            }

            id = R.id.rl_level;
            RelativeLayout rlLevel = ViewBindings.findChildViewById(rootView, id);
            if (rlLevel == null) {
                break missingId;
            }

            id = R.id.rl_me_video;
            RelativeLayout rlMeVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlMeVideo == null) {
                break missingId;
            }

            id = R.id.rl_moreApp;
            RelativeLayout rlMoreApp = ViewBindings.findChildViewById(rootView, id);
            if (rlMoreApp == null) {
                break missingId;
            }

            id = R.id.rl_msg;
            RelativeLayout rlMsg = ViewBindings.findChildViewById(rootView, id);
            if (rlMsg == null) {
                break missingId;
            }

            // The pattern repeats unchanged for each RelativeLayout. Adding a required view means
            // adding a field, a constructor parameter, an assignment and a lookup here, all in the
            // same relative position.
            id = R.id.rl_num;
            RelativeLayout rlNum = ViewBindings.findChildViewById(rootView, id);
            if (rlNum == null) {
                break missingId;
            }

            id = R.id.rl_qqGroup;
            RelativeLayout rlQqGroup = ViewBindings.findChildViewById(rootView, id);
            if (rlQqGroup == null) {
                break missingId;
            }

            id = R.id.rl_rank;
            RelativeLayout rlRank = ViewBindings.findChildViewById(rootView, id);
            if (rlRank == null) {
                break missingId;
            }

            id = R.id.rl_setting;
            RelativeLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
            if (rlSetting == null) {
                break missingId;
            }

            id = R.id.rl_shareApp;
            RelativeLayout rlShareApp = ViewBindings.findChildViewById(rootView, id);
            if (rlShareApp == null) {
                break missingId;
            }

            id = R.id.rl_speak_circle;
            RelativeLayout rlSpeakCircle = ViewBindings.findChildViewById(rootView, id);
            if (rlSpeakCircle == null) {
                break missingId;
            }

            id = R.id.rl_tongji;
            RelativeLayout rlTongji = ViewBindings.findChildViewById(rootView, id);
            if (rlTongji == null) {
                break missingId;
            }

            id = R.id.rl_updateLesson;
            RelativeLayout rlUpdateLesson = ViewBindings.findChildViewById(rootView, id);
            if (rlUpdateLesson == null) {
                break missingId;
            }

            id = R.id.rl_word;
            RelativeLayout rlWord = ViewBindings.findChildViewById(rootView, id);
            if (rlWord == null) {
                break missingId;
            }

            id = R.id.rl_word_check_and_update;
            RelativeLayout rlWordCheckAndUpdate = ViewBindings.findChildViewById(rootView, id);
            if (rlWordCheckAndUpdate == null) {
                break missingId;
            }

            id = R.id.tv_privacy_policy;
            TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.tv_protocol;
            TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
            if (tvProtocol == null) {
                break missingId;
            }

            id = R.id.tv_username;
            TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvUsername == null) {
                break missingId;
            }

            id = R.id.txt_jifen;
            TextView txtJifen = ViewBindings.findChildViewById(rootView, id);
            if (txtJifen == null) {
                break missingId;
            }

            id = R.id.txt_level;
            TextView txtLevel = ViewBindings.findChildViewById(rootView, id);
            if (txtLevel == null) {
                break missingId;
            }

            id = R.id.txt_num;
            TextView txtNum = ViewBindings.findChildViewById(rootView, id);
            if (txtNum == null) {
                break missingId;
            }

            id = R.id.txt_unregist;
            TextView txtUnregist = ViewBindings.findChildViewById(rootView, id);
            if (txtUnregist == null) {
                break missingId;
            }

            id = R.id.txt_version;
            TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
            if (txtVersion == null) {
                break missingId;
            }

            id = R.id.txt_wallet;
            TextView txtWallet = ViewBindings.findChildViewById(rootView, id);
            if (txtWallet == null) {
                break missingId;
            }

            id = R.id.txt_word_level;
            TextView txtWordLevel = ViewBindings.findChildViewById(rootView, id);
            if (txtWordLevel == null) {
                break missingId;
            }

            // The inferred cast here is to CircleImageView. A plain ImageView under user_image
            // would pass the null check in a looser binding but fails on this assignment.
            id = R.id.user_image;
            CircleImageView userImage = ViewBindings.findChildViewById(rootView, id);
            if (userImage == null) {
                break missingId;
            }

            id = R.id.user_info;
            RelativeLayout userInfo = ViewBindings.findChildViewById(rootView, id);
            if (userInfo == null) {
                break missingId;
            }

            // Last required lookup. Reaching the return below means every earlier lookup found a
            // view, so no argument passed to the constructor is null.
            id = R.id.vip_relativelayout;
            RelativeLayout vipRelativelayout = ViewBindings.findChildViewById(rootView, id);
            if (vipRelativelayout == null) {
                break missingId;
            }

            // The cast to ScrollView runs only after all lookups succeed. A tree that has every ID
            // but a different root class throws ClassCastException here rather than the
            // missing-view error.
            return new FragmentMeBinding((ScrollView) rootView, grammarLine, imgArrow, imgArrowNum,
                    imgModify, imgMoreApp, imgSetting, imgShareApp, imgVipHint, imgWordCheckAndUpdate,
                    ivBuylog, ivChatGroup, ivCollect, ivCollectAll, ivCollectGrammar, ivCollectOralshow,
                    ivCollectText, ivCollectTitle, ivCollectVideo, ivCollectVideoMe, ivCrown,
                    ivDaySentence, ivLevel, ivMsg, ivNum, ivQq, ivRank, ivSpeakCircle, ivTongji,
                    ivUpdateLesson, ivVideo, ivWordCheckAndUpdate, llJifen, llSign, llVip, llWallet,
                    logoutButton, meSwitch, meTvAddress, refactUsername, rlBuylog, rlChatGroup,
                    rlCollectAll, rlCollectGrammar, rlCollectOralshow, rlCollectText, rlCollectTitle,
                    rlCollectVideo, rlCollectVideoMe, rlCollectWord, rlDaySentence, rlLevel, rlMeVideo,
                    rlMoreApp, rlMsg, rlNum, rlQqGroup, rlRank, rlSetting, rlShareApp, rlSpeakCircle,
                    rlTongji, rlUpdateLesson, rlWord, rlWordCheckAndUpdate, tvPrivacyPolicy, tvProtocol,
                    tvUsername, txtJifen, txtLevel, txtNum, txtUnregist, txtVersion, txtWallet,
                    txtWordLevel, userImage, userInfo, vipRelativelayout);
        }
        // getResourceName returns the full "package:type/entry" form, for example
        // "com.garderel.jplistensimple:id/iv_msg", so the message shows the layout ID rather than
        // the raw integer. The id always comes from R, so the lookup resolves.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is a NullPointerException even though no null reference was dereferenced.
        // Code catching failures from bind or inflate sees this type for a missing layout view,
        // with the resource name appended to the fixed prefix by concat.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
