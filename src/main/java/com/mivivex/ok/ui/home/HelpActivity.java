/*
 * Shows a search bar over a HelpFragment result list, along with fixed contact entries. initView
 * reuses or adds the fragment, wires the edit box and registers the activity as the click
 * listener. onClick then routes each view id to clearing the search, searching, dialing a number
 * or opening another screen. A search hides the keyboard and passes a non-empty keyword to the
 * fragment.
 */
package com.mivivex.ok.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mivivex.ok.R;
import com.mivivex.ok.base.act.BaseHeaderActivity;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.utils.StringUtils;
import com.mivivex.util.Util;

public class HelpActivity extends BaseHeaderActivity implements View.OnClickListener {

    /**
     * Set in initView; search relies on it being non-null.
     */
    private HelpFragment helpFragment;

    @BindView(R.id.help_layout_location)
    TextView helpLayoutLocation;

    @BindView(R.id.help_layout_traffic_police)
    TextView helpLayoutTrafficPolice;

    @BindView(R.id.help_layout_service)
    TextView helpLayoutService;

    @BindView(R.id.help_layout_xb)
    TextView helpLayoutXb;

    @BindView(R.id.help_layout_car_insurance)
    TextView helpLayoutCarInsurance;

    @BindView(R.id.search_bar_layout_bg)
    View searchBarLayoutBg;

    @BindView(R.id.search_bar_layout_icon)
    ImageView searchBarLayoutIcon;

    @BindView(R.id.search_bar_layout_edit)
    EditText searchBarLayoutEdit;

    @BindView(R.id.search_bar_layout_btn)
    TextView searchBarLayoutBtn;

    @BindView(R.id.search_bar_layout_line)
    View searchBarLayoutLine;

    @BindView(R.id.map_input_edittext_cancel)
    ImageView mapInputEditCancel;

    @BindView(R.id.help_layout_content_list)
    FrameLayout helpLayoutContentList;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected String getTitles() {
        // Fixed text for the header title.
        return "高速通讯录";
    }

    @Override
    protected void initView() {
        super.initView();

        // Looks for a fragment already in the container, for example after the activity is
        // recreated. A new one is added only if none is found, so two fragments never stack.
        helpFragment = (HelpFragment) getSupportFragmentManager().findFragmentById(R.id.help_layout_content_list);
        if (helpFragment == null) {
            helpFragment = new HelpFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.help_layout_content_list, helpFragment).commit();
        }

        initEdit();

        // Registers the six views that onClick handles; each view id matches exactly one case.
        mapInputEditCancel.setOnClickListener(this);
        searchBarLayoutBtn.setOnClickListener(this);
        helpLayoutTrafficPolice.setOnClickListener(this);
        helpLayoutService.setOnClickListener(this);
        helpLayoutXb.setOnClickListener(this);
        helpLayoutCarInsurance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id without a case falls through, and nothing happens.
        switch (v.getId()) {
            case R.id.map_input_edittext_cancel:
                release();
                break;
            case R.id.search_bar_layout_btn:
                search();
                break;
            case R.id.help_layout_traffic_police:
                // Dials a fixed number through Util.callPhone.
                call("12122");
                break;
            case R.id.help_layout_service:
                call("12328");
                break;
            case R.id.help_layout_xb:
                // This number comes from the phone_number_service string resource instead of a
                // literal.
                call(getString(R.string.phone_number_service));
                break;
            case R.id.help_layout_car_insurance:
                // Opens FragmentContainerActivity with the fixed value 31.
                FragmentContainerActivity.start(this, 31);
                break;
        }

    }

    private void initEdit() {
        // Shows the clear button only while the box has text. INVISIBLE, rather than GONE, keeps
        // its space so the layout does not shift.
        searchBarLayoutEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mapInputEditCancel.setVisibility(View.VISIBLE);
                } else {
                    mapInputEditCancel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The keyboard's search action runs the same search as the button and consumes the event.
        // Other actions return false so default handling continues.
        searchBarLayoutEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void call(String phone) {
        Util.callPhone(this, phone);
    }

    private void search() {
        // The keyboard hides even when the box is empty. An empty keyword leaves the fragment's
        // current results as they are.
        Util.hideInputKeyguard(this, searchBarLayoutEdit);
        if (!StringUtils.isEmpty(searchBarLayoutEdit.getText().toString())) {
            helpFragment.setKeyword(searchBarLayoutEdit.getText().toString());
        }
    }

    public void release() {
        // Emptying the text triggers the watcher, which hides the clear button again. The keyword
        // already held by the fragment is not reset.
        searchBarLayoutEdit.setText("");
    }
}
