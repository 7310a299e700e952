/*
 * Shows one summary entry per message category for the current token. update() clears the list and
 * starts a chain: system messages load first, finishLoadMessage then requests activity messages,
 * and after that the RecyclerView adapter is created or notified. mLoadGeneration tags each chain
 * so responses from an older chain are dropped once a newer update() starts. The header action
 * marks everything read on the server and zeroes unread counts locally. The list reloads each time
 * the fragment is shown again.
 */
package com.mivivex.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.network.MessageInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.MessageAdpter;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    private static final String TAG = "MessageFragment";
    private static final String KEY = "MessageFragment_key";
    private RecyclerView mRecyclerView = null;
    private MessageAdpter mMessageAdpter = null;
    /**
     * Handed to the adapter when it is created and afterwards only cleared or appended to, never
     * replaced, so notifyDataSetChanged picks up the changes.
     */
    private List<MessageInfoBean> mList = new ArrayList<>();

    /**
     * Guards against overlapping "read all" requests; it is cleared in both callbacks.
     */
    private volatile boolean mIsReadAllNotify = false;
    /**
     * Counts update() calls. Each load callback compares its captured value against this field to
     * detect that it belongs to an older chain.
     */
    private volatile int mLoadGeneration = 0;

    /**
     * TYPE_SYSTEM and TYPE_ACTIVITY are the types the load chain requests, and each loaded entry
     * is tagged with one of them.
     */
    public static final String TYPE_SYSTEM = "1";
    public static final String TYPE_JINDOU = "2";
    public static final String TYPE_ACTIVITY = "3";

    public static MessageFragment newInstance(final String value){
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        MessageFragment f = new MessageFragment();
        f.setArguments(bundle);
        return f;
    }

    //在FragmentManager把Fragment加入Activity时就会回调。
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "MessageFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        // Sets a back icon, the white title "消息" and a white "全部已读" action that marks all messages
        // read.
        initBackLayout(view, R.drawable.back, "消息", R.color.white, "全部已读", R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReadAllNotify();
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.message_layout_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        update();
    }

    private synchronized void setReadAllNotify(){
        if(mIsReadAllNotify){
            return;
        }

        mIsReadAllNotify = true;

        // Sends type "0" together with the current token.
        AppService.getInstance().getOkHttpUser().readAllNotifyByType(AppService.getInstance().getVipInfo().getToken(), "0", new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String jsonString) {
                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(jsonString, BaseBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        // Zeroes the unread counts locally to match the server, so the list
                        // updates without a reload. Entries with a null result are skipped.
                        for(MessageInfoBean bean1 : mList){
                            if(bean1.getResult() != null){
                                bean1.getResult().setNotReadAmount(0);
                            }
                        }

                        updateRecycler();
                        updateVipInfo();
                    }else{
                        showTipToast(bean.getMessage());
                    }
                }else{
                    showServiceError();
                }

                mIsReadAllNotify = false;
            }

            @Override
            public void onFailure(Exception ex) {
                showRequestOnFailureTip();
                mIsReadAllNotify = false;
            }
        });
    }

    private synchronized void update(){
        // Incremented before clearing. For example, if chain 1 is still in flight when update()
        // raises the counter to 2, chain 1's reply sees 1 != 2 and returns without adding an entry
        // or continuing the chain.
        mLoadGeneration++;
        mList.clear();
        // The adapter is null until the first chain finishes. Afterwards, notifying here makes the
        // old entries disappear right away.
        if(mMessageAdpter != null){
            mMessageAdpter.notifyDataSetChanged();
        }
        loadMessage(TYPE_SYSTEM);
    }

    private void loadMessage(final String type){
        // Without a token nothing is requested, the chain stops, and the adapter is never created.
        if(AppService.getInstance().getVipInfo().getToken() == null){
            Log.e(TAG, "getToken is null");
            return;
        }

        // Captured per request so both callbacks can tell whether a newer update() has started
        // since.
        final int generation = mLoadGeneration;

        AppService.getInstance().getOkHttpUser().loadMessageByType(AppService.getInstance().getVipInfo().getToken(), type, new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String jsonString) {
                if(generation != mLoadGeneration){
                    return;
                }
                MessageInfoBean bean = AppService.getInstance().getGsonManager().fromJson(jsonString, MessageInfoBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        // Overwrites the message with the type code. The item click later passes
                        // this value to fragment type 57, so each entry carries its own category.
                        bean.setMessage(type);
                        mList.add(bean);
                    }else{
                        showTipToast(bean.getMessage());
                    }
                }else{
                    showServiceError();
                }

                // Called for a 200 reply, an error code and an unparsable body alike, so a failed
                // system load still moves on to activity messages.
                finishLoadMessage(type);
            }

            @Override
            public void onFailure(Exception ex) {
                if(generation != mLoadGeneration){
                    return;
                }
                showRequestOnFailureTip();
                finishLoadMessage(type);
            }
        });
    }

    // Loads the system messages first, then the activity messages, then refreshes the list
    private void finishLoadMessage(final String type){
        // Any other type, such as TYPE_JINDOU, ends the chain without refreshing the list.
        if(TextUtils.equals(type, TYPE_SYSTEM)){
            loadMessage(TYPE_ACTIVITY);
        }else if(TextUtils.equals(type, TYPE_ACTIVITY)){
            updateRecycler();
        }
    }

    /**
     * Creates the adapter on the first completed chain or read-all, and only notifies it after
     * that. A click opens fragment type 57 with the entry's type code.
     */
    private void updateRecycler(){
        if(mMessageAdpter == null){
            mMessageAdpter = new MessageAdpter(mList, new MessageAdpter.Listener() {
                @Override
                public void onItemClick(MessageInfoBean bean) {
                    gotoFragmentByTypeWithParameter(57, bean.getMessage());
                }
            });

            mRecyclerView.setAdapter(mMessageAdpter);
        }else{
            mMessageAdpter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Removes itself when visible, then still returns whatever the base class decides.
        if(isVisible()){
            removeFragment(this);
        }

        return super.onBackPressed();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isViewInit keeps a change of hidden state from loading before the view exists. Every
        // time the fragment is shown again, the list reloads from scratch.
        if(!hidden && isViewInit()){
            update();
        }
    }

    @Override
    public int getType() {
        return 56;
    }
}
