/*
 * Drives an existing search bar layout. The clear icon is shown only while the field has text, the
 * clear icon empties the field, and the search button or the keyboard's search action hides the
 * keyboard and hands the trimmed text to the listener.
 */
package com.mivivex.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.util.Util;

public class SearchView implements View.OnClickListener
{
    public interface Listener
    {
        void onSearchClick(String text);
    }

    private Context mContext = null;
    private EditText mEditText = null;
    private View mSearchBtn = null;
    private ImageView mCancelView = null;

    private Listener mListener = null;

    /**
     * The given view must contain the edit text, search button and clear icon IDs, because
     * initView attaches listeners to them without null checks.
     */
    public SearchView(@NonNull Context context, @NonNull View view)
    {
        mContext = context;
        initView(view);
        initEdit();
    }

    public void setListener(Listener l)
    {
        mListener = l;
    }
    /**
     * Emptying the text also triggers the text watcher, which hides the clear icon.
     */
    public void release()
    {
        if (mEditText != null)
            mEditText.setText("");
    }

    private void initView(View v)
    {
        mEditText = (EditText) v.findViewById(R.id.search_bar_layout_edit);
        mSearchBtn = v.findViewById(R.id.search_bar_layout_btn);
        mCancelView = (ImageView) v.findViewById(R.id.map_input_edittext_cancel);

        mSearchBtn.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
    }

    private void initEdit()
    {
        mEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // as text comes and goes.
                if(charSequence.length() > 0){
                    mCancelView.setVisibility(View.VISIBLE);
                }else{
                    mCancelView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                // Only the search action is consumed; returning false for other actions leaves
                // their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The keyboard is hidden even when no listener is set. The text is trimmed, so "  cafe " is
     * reported as "cafe" and an all-space entry as an empty string.
     */
    private void search()
    {
        Util.hideInputKeyguard(mContext, mEditText);
        if (mListener != null && mEditText != null)
            mListener.onSearchClick(mEditText.getText().toString().trim());
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if(id == R.id.map_input_edittext_cancel){
            release();
        }else if (id == R.id.search_bar_layout_btn){
            search();
        }
    }
}
