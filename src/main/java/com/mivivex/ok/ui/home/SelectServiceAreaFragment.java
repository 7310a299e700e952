/*
 * Sets up a screen where the user picks a service area near their current position. Creation reads
 * an int type from the arguments, shows a loading indicator and starts one location request. On
 * success it stores the coordinates, shows the returned address text, and adds a child area
 * fragment built from the coordinates and type, then stops locating. The search box sends keywords
 * to that child only once it exists, and the location manager is released in onDestroy.
 */
package com.mivivex.ok.ui.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.mivivex.manager.LocationManager;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.utils.StringUtils;

public class SelectServiceAreaFragment extends BaseFragment {
    @BindView(R.id.select_service_area_layout_location)
    TextView selectServiceAreaLayoutLocation;
    @BindView(R.id.select_service_area_edit)
    EditText selectServiceAreaEdit;
    @BindView(R.id.fragment_select_area)
    FrameLayout fragmentSelectArea;
    // 经度，纬度，是否定位了
    private double mLongitude = 0;
    private double mLatitude = 0;
    private boolean isLocation;
    private LocationManager mLocationManager = null;
    private AreaBaseFragment areaFragment;
    private int type;

    /**
     * The type is stored under the class's simple name as key, and initCreateView reads it back
     * with the same key, using 0 when absent.
     */
    public static SelectServiceAreaFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(SelectServiceAreaFragment.class.getSimpleName(), type);
        SelectServiceAreaFragment fragment = new SelectServiceAreaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_service_area;
    }

    @Override
    protected void initCreateView() {
        // Needs arguments to be set, as newInstance does, because getArguments is dereferenced
        // directly.
        type = getArguments().getInt(SelectServiceAreaFragment.class.getSimpleName(), 0);
        // Order matters: initLocation creates the manager that startLocation uses, and
        // startLocation does nothing while the manager is null.
        initLocation();
        startLocation();
        initEdit();
    }

    private void initLocation() {
        // The loading indicator is hidden in both the success and the failure callback, so every
        // outcome clears it.
        showLoading();
        initLocation(new LocationManager.Listener() {
            @Override
            public void onLocationSucess(AMapLocation mapLocation, String result) {
                mLongitude = mapLocation.getLongitude();
                mLatitude = mapLocation.getLatitude();
                isLocation = true;
                selectServiceAreaLayoutLocation.setText(result);

                // Coordinates are passed as decimal strings by string concatenation, so a
                // longitude of 116.397 becomes "116.397".
                areaFragment = AreaBaseFragment.newInstance(mLongitude + "", mLatitude + "", type);
                // Until this point areaFragment is null, which is why both search handlers check
                // it before use.
                getChildFragmentManager().beginTransaction().add(R.id.fragment_select_area, areaFragment).commit();

                stopLocation();
                hideLoading();
            }

            @Override
            public void onLocationFailed() {
                // On failure no child fragment is added, so later searches are ignored and the
                // address label keeps its layout text.
                hideLoading();
            }
        });
    }

    private void initEdit() {
        selectServiceAreaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box resets the child's keyword to "" at once, without waiting for
                // the search key.
                if (s.length() <= 0 && areaFragment != null) {
                    areaFragment.setKeyword("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        selectServiceAreaEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed by returning true; other
                // actions return false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text is not sent here, because clearing is already handled by the text
                    // watcher.
                    if (areaFragment != null && !StringUtils.isEmpty(selectServiceAreaEdit.getText().toString())) {
                        areaFragment.setKeyword(selectServiceAreaEdit.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    // 初始化定位
    protected final void initLocation(LocationManager.Listener listener) {
        // Uses the hosting activity's application context, so this must run while the fragment is
        // attached.
        mLocationManager = new LocationManager(getActivity().getApplicationContext(), listener);
    }

    // 开始定位
    protected final void startLocation() {
        // Start and stop are no-ops if initLocation has not yet created the manager.
        if (null != mLocationManager) {
            mLocationManager.startLocation();
        }
    }

    // 停止定位
    protected final void stopLocation() {
        if (null != mLocationManager) {
            mLocationManager.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mLocationManager) {
            mLocationManager.onDestroy();
        }
    }
}
