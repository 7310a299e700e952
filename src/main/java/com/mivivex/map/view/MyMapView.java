/*
 * Binds the map screen's widgets to a presenter and switches the screen between three layouts: the
 * search bar alone, the search bar with a bottom sheet of results, and a route summary panel. The
 * constructor creates the MapPresenter with this view and then wires each widget group. Typed text
 * goes to the presenter for suggestions, which come back through showInputtips into the dropdown.
 * Choosing a suggestion or pressing the search key calls the presenter's search or plan, and the
 * presenter updates the widgets through the IMapView methods. mSearchValue keeps the last searched
 * text, so pressing back from a planned route can run that search again.
 */
package com.mivivex.map.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.help.Tip;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.map.amapAide.PoiOverlay;
import com.mivivex.map.presenter.IMapPresenter;
import com.mivivex.map.presenter.MapPresenter;
import com.mivivex.map.view.help.LocationAdapter;
import com.mivivex.map.view.help.RecyclerViewSpacesItemDecoration;
import com.mivivex.ok.R;
import com.mivivex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the one click listener for every button registered in the init methods; onClick
 * dispatches on the view id.
 */
public class MyMapView implements IMapView, View.OnClickListener {
    private static final String TAG = "MapView";
    private Activity mActivity = null;
    private IMapPresenter mMapPresenter = null;
    private View mSearcLayout = null;
    private AutoCompleteTextView mSearchText = null;
    private ImageButton mSearchIconView = null;
    private TextWatcher mTextWatcher = null;
    /**
     * Records whether the search field is non-empty, so the icon is swapped only when that state
     * flips.
     */
    private boolean mIsHasSearchText = false;
    /**
     * Rows for the suggestion dropdown, each a map with the keys name, address and tip; the same
     * list is cleared and refilled by showInputtips.
     */
    private List<HashMap<String,Object>> mSearchList = null;
    /**
     * Last text sent to search; onBackPressed runs it again to leave the route view.
     */
    private String mSearchValue = null;
    private View mLocationButton = null;
    private View mZoomPlusButton = null;
    private View mZoomMinusButton = null;
    private RelativeLayout mBottomSheetLayout = null;
    private RecyclerView mListView = null;
    private View mBottomSheetButton = null;
    private BottomSheetBehavior mBehavior = null;
    /**
     * Backing list of the results sheet, padded with two null entries after the real results.
     */
    private List<LocationHolder> mLocationList = null;
    private LocationAdapter mLocationAdapter = null;
    private View mLocationCheckLayout = null;
    private Button mLocationCheckBtn = null;
    private TextView mLocationCheckLocation = null;
    private TextView mLocationCheckName = null;
    private TextView mLocationCheckOrientation = null;
    private TextView mLocationCheckTime = null;
    private TextView mLocationCheckDistance = null;
    private TextView mLocationCheckAddress = null;
    private ProgressDialog mProgressDialog = null;
    private View mBackButton = null;

    /**
     * The presenter is given this view so it can call back through IMapView; the constructor ends
     * with only the search bar visible.
     */
    public MyMapView(Activity activity, AMap amap) {
        this.mActivity = activity;
        mMapPresenter = new MapPresenter(amap, mActivity, this);
        initBackView();
        initSearchView();
        initAmapView();
        initBottomSheetView();
        initLocationCheckView();
        showBeforeSeachView();
    }

    private void initBackView() {
        mBackButton = mActivity.findViewById(R.id.map_back_button);
        mBackButton.setOnClickListener(this);
    }

    private void initLocationCheckView() {
        mLocationCheckLayout = mActivity.findViewById(R.id.map_location_check_layout);
        mLocationCheckBtn = (Button) mActivity.findViewById(R.id.map_location_check_layout_button);
        mLocationCheckLocation = (TextView) mActivity.findViewById(R.id.map_location_check_layout_location);
        mLocationCheckName = (TextView) mActivity.findViewById(R.id.map_location_check_layout_title);
        mLocationCheckOrientation = (TextView) mActivity.findViewById(R.id.map_location_check_layout_orientation);
        mLocationCheckTime = (TextView) mActivity.findViewById(R.id.map_location_check_layout_time);
        mLocationCheckDistance = (TextView) mActivity.findViewById(R.id.map_location_check_layout_distance);
        mLocationCheckAddress = (TextView) mActivity.findViewById(R.id.map_location_check_layout_address);
        mLocationCheckBtn.setOnClickListener(this);
        mLocationCheckLocation.setOnClickListener(this);
    }

    private void initBottomSheetView() {
        mBottomSheetLayout = (RelativeLayout) mActivity.findViewById(R.id.map_bottom_sheet);
        mListView = (RecyclerView) mActivity.findViewById(R.id.map_list_view);
        mBottomSheetButton = mActivity.findViewById(R.id.map_bottom_sheet_button);
        mBehavior = BottomSheetBehavior.from(mBottomSheetLayout);
        // Starts the sheet in its tall mode, with a 237dp peek and the reopen button hidden.
        initBehaviorType(false);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging restores the tall peek and hides the button. A hidden sheet is brought
                // back collapsed as a 40dp strip with the button shown, so the user can always
                // reopen it.
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:  //拖动
                        initBehaviorType(false);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:  //完全隐藏。用户可见高度为0，app设置可见高度无效
                        initBehaviorType(true);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Adds a 5dp gap above each list item and none on the other sides.
        HashMap<String,Integer> params = new HashMap<>();
        params.put("top_decoration", DisplayUtils.dip2px(mActivity,5));
        params.put("bottom_decoration", 0);
        params.put("left_decoration", 0);
        params.put("right_decoration", 0);
        mListView.addItemDecoration(new RecyclerViewSpacesItemDecoration(params));

        mBottomSheetButton.setOnClickListener(this);
    }

    /**
     * Switches between two sheet modes. With the button, the peek is 40dp and the sheet is forced
     * to collapse. Without it, the peek is 237dp and the current state is kept. For example,
     * STATE_HIDDEN calls this with true, so the sheet reappears as a 40dp strip.
     */
    private void initBehaviorType(boolean isShowButton) {
        if (isShowButton) {
            mBottomSheetButton.setVisibility(View.VISIBLE);
            mBehavior.setPeekHeight(DisplayUtils.dip2px(mActivity,40));
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            mBottomSheetButton.setVisibility(View.GONE);
            mBehavior.setPeekHeight(DisplayUtils.dip2px(mActivity,237));
        }
    }

    private void initAmapView() {
        mLocationButton = mActivity.findViewById(R.id.map_location_button);
        mZoomPlusButton = mActivity.findViewById(R.id.map_zoom_plus_button);
        mZoomMinusButton = mActivity.findViewById(R.id.map_zoom_minus_button);
        mLocationButton.setOnClickListener(this);
        mZoomPlusButton.setOnClickListener(this);
        mZoomMinusButton.setOnClickListener(this);
    }

    private void initSearchView() {
        mSearcLayout = mActivity.findViewById(R.id.map_search_bar_layout);
        mSearchText = (AutoCompleteTextView) mActivity.findViewById(R.id.map_input_edittext);
        mSearchIconView = (ImageButton) mActivity.findViewById(R.id.map_input_edittext_cancel);
        mSearchIconView.setOnClickListener(this);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-blank text, after trimming, asks the presenter for suggestions;
                // clearing the field sends no request.
                String newText = s.toString().trim();
                if (!TextUtils.isEmpty(newText)) {
                    mMapPresenter.inputtips(newText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
				// The untrimmed length is used here, so a field holding only spaces still shows
				// the cancel icon, although no tips are requested for it.
				if (s != null && s.toString().length() > 0) {
                    // The early returns stop the icon being reset on every keystroke; only the
                    // changes from empty to non-empty and back swap it.
                    if (mIsHasSearchText) {
                        return;
                    }
                    mSearchIconView.setImageResource(R.drawable.bg_button_search_cancel);
					mIsHasSearchText = true;
                } else {
                    if (!mIsHasSearchText) {
                        return;
                    }
                    mSearchIconView.setImageResource(R.drawable.map_location);
                    mIsHasSearchText = false;
				}
			}
        };
        mSearchText.addTextChangedListener(mTextWatcher);
        mSearchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideInputKeyguard();
			    // position indexes the adapter's filtered rows, so the row is read from the
			    // adapter rather than from mSearchList.
			    Map<?, ?> item = (Map<?, ?>) parent.getItemAtPosition(position);
			    String name = "" + item.get("name");
                String address = "" + item.get("address");
                Tip tip = (Tip) item.get("tip");
                // setText also fires the TextWatcher, so the presenter gets an inputtips request
                // for the chosen name as well.
                mSearchText.setText(name);
                // A tip without coordinates has its name run as a search and saved in mSearchValue
                // for back navigation; a tip with coordinates goes straight to the presenter's
                // plan.
                if (tip.getPoint() == null) {
                    mSearchValue = name;
                    mMapPresenter.search(name);
                } else {
                    mMapPresenter.plan(tip);
                }
			}
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the search action even when the field is blank; other
                // actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String newText = mSearchText.getText().toString().trim();
                    if (!TextUtils.isEmpty(newText)) {
                        mSearchValue = newText;
                        mMapPresenter.search(newText);
                        hideInputKeyguard();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Closes the soft keyboard for the search field's window and drops focus, so the dropdown and
     * cursor do not stay active after a choice.
     */
    private void hideInputKeyguard() {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
        mSearchText.clearFocus();
    }

	public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_back_button:
                mActivity.onBackPressed();
                break;
            case R.id.map_location_button:
                mMapPresenter.location();
                break;
            case R.id.map_zoom_plus_button:
                mMapPresenter.zoomIn();
                break;
            case R.id.map_zoom_minus_button:
                mMapPresenter.zoomOut();
                break;
            // Reopen button: restores the tall peek and collapses the sheet, which hides the
            // button again.
            case R.id.map_bottom_sheet_button:
                initBehaviorType(false);
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            // Clearing the field triggers afterTextChanged, which restores the location icon;
            // onTextChanged sends no request for empty text.
            case R.id.map_input_edittext_cancel:
                mSearchText.setText(null);
                break;
            case R.id.map_location_check_layout_button:
                mMapPresenter.startNavigate();
                break;
            case R.id.map_location_check_layout_location:
                mMapPresenter.location();
                break;
            default:
                break;
        }
    }

    /**
     * One dialog is reused across calls. The user cannot cancel it, so it stays until
     * hideProgressDialog is called.
     */
    public void showProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
        }
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在搜索:\n" + msg);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the dropdown on each call and skips null tips. A new SimpleAdapter maps name and
     * address into the two text fields of each row. The Tip object is stored in its row so
     * onItemClick can read it back.
     */
    public void showInputtips(List<Tip> tips) {
        if (mSearchList == null) {
            mSearchList = new ArrayList<>();
        } else {
            mSearchList.clear();
        }
        for (int i = 0; i < tips.size(); i++) {
            Tip tip = tips.get(i);
            if (tip != null) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", tips.get(i).getName());
                map.put("address", tips.get(i).getAddress());
                map.put("tip", tip);
                mSearchList.add(map);
            }
        }
        SimpleAdapter aAdapter = new SimpleAdapter(mActivity, mSearchList, R.layout.route_inputs,
                new String[] {"name","address"}, new int[] {R.id.poi_field_id, R.id.poi_value_id});
        mSearchText.setAdapter(aAdapter);
        aAdapter.notifyDataSetChanged();
    }

    public void showMarkers(PoiOverlay poiOverlay) {
        updateBottomSheetData(poiOverlay);
        showSearchView();
    }

    /**
     * Returns true when back was handled here. From a planned route it runs the last search again
     * to return to the results. From the results it only collapses an expanded sheet. In every
     * other case it returns false and leaves back to the caller.
     */
    public boolean onBackPressed() {
        // state 3: route planned, state 2: search results shown
        if (mMapPresenter.getState() == 3) {
            mMapPresenter.search(mSearchValue);
            return true;
        } else if (mMapPresenter.getState() == 2) {
            if (mBehavior != null && mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Fills the results sheet from the overlay. An empty overlay returns early and leaves the
     * previous list and adapter in place. Each marker gets its index as its object, so showMarker
     * can scroll to the matching row.
     */
    private void updateBottomSheetData(PoiOverlay poiOverlay) {
        if (mLocationList == null) {
            mLocationList = new ArrayList<>();
        }
        int count = poiOverlay.getPoiSize();
        if (count < 1) {
            return;
        }
        mLocationList.clear();
        for (int i = 0; i < count; i++) {
            HashMap<String,String> map = new HashMap<>();
            Marker poi = poiOverlay.getPoiMarker(i);
            poi.setObject(i);
            mLocationList.add(poiOverlay.getLocationHolder(i));
        }
        // Two null entries follow the results and are passed to the adapter along with them, so
        // for 5 results the list holds 7 entries.
        mLocationList.add(null);
        mLocationList.add(null);
        // A new adapter and layout manager are created on every update, rather than the old
        // adapter being refreshed.
        mLocationAdapter = new LocationAdapter(mActivity, mLocationList, new LocationAdapter.OnRouteClickListener() {
            @Override
            public void onClick(Marker marker) {
                // The route button on a row asks the presenter to plan to that row's marker.
                mMapPresenter.plan(marker);
            }

            @Override
            public void onItemClick(int position, Marker marker) {
                // Tapping a row centres the map on its marker, scrolls the list to it, collapses
                // the sheet and opens the marker's info window.
                mMapPresenter.moveCamera(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
                showMarker(marker);
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                marker.showInfoWindow();
            }
        });
        mListView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mListView.setAdapter(mLocationAdapter);
    }

    /**
     * Markers with no object are ignored. Otherwise the stored index picks the row, so a marker
     * tagged 3 scrolls row 3 to the top.
     */
    public void showMarker(Marker marker) {
        if (marker.getObject() == null) {
            return;
        }
        MoveToPosition((Integer)marker.getObject());
    }

    /**
     * Relies on the LinearLayoutManager set in updateBottomSheetData; offset 0 aligns the row with
     * the top of the list.
     */
    private void MoveToPosition(int position) {
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mListView.getLayoutManager();
        mLinearLayoutManager.scrollToPositionWithOffset(position,0);
    }

    /**
     * Fills the route summary panel from the holder, then hides the search bar and results sheet
     * so only the panel shows.
     */
    public void showNavigationRoute(LocationHolder locationHolder) {
        mLocationCheckName.setText(locationHolder.getName());
        mLocationCheckOrientation.setText(locationHolder.getOrientation());
        mLocationCheckTime.setText(locationHolder.getTime());
        mLocationCheckDistance.setText(locationHolder.getDistance());
        mLocationCheckAddress.setText(locationHolder.getAddress());
        showPlanView();
    }

    /**
     * Starting layout: only the search bar is visible.
     */
    private void showBeforeSeachView() {
        mSearcLayout.setVisibility(View.VISIBLE);
        mBottomSheetLayout.setVisibility(View.GONE);
        mLocationCheckLayout.setVisibility(View.GONE);
    }

    /**
     * Results layout: the search bar and bottom sheet are visible and the route panel is hidden.
     */
    private void showSearchView() {
        mSearcLayout.setVisibility(View.VISIBLE);
        mBottomSheetLayout.setVisibility(View.VISIBLE);
        mLocationCheckLayout.setVisibility(View.GONE);
    }

    private void showPlanView() {
        mSearcLayout.setVisibility(View.GONE);
        mBottomSheetLayout.setVisibility(View.GONE);
        mLocationCheckLayout.setVisibility(View.VISIBLE);
    }
}
