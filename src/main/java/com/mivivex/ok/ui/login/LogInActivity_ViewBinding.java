/*
 * Binds eleven views of the login screen onto fields of a LogInActivity and later clears them. The
 * one-argument constructor uses the window's decor view as the root and hands off to the
 * two-argument one, which looks up each view by id with a type check and stores it on the
 * activity. unbind() may be called once after binding; it drops its reference to the activity and
 * then sets every field it filled back to null.
 */
package com.mivivex.ok.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.CountDownTimerButton;

public class LogInActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private LogInActivity target;

  @UiThread
  public LogInActivity_ViewBinding(LogInActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content view
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogInActivity_ViewBinding(LogInActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent under source
    // or the view is not of the given class, so a layout change shows up here at bind time.
    target.loginLayoutContent = Utils.findRequiredViewAsType(source, R.id.login_layout_content, "field 'loginLayoutContent'", LinearLayout.class);
    target.loginEtPhone = Utils.findRequiredViewAsType(source, R.id.login_et_phone, "field 'loginEtPhone'", EditText.class);
    target.loginEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.login_et_verification_code, "field 'loginEtVerificationCode'", EditText.class);
    target.loginEtBtnCode = Utils.findRequiredViewAsType(source, R.id.login_et_btn_code, "field 'loginEtBtnCode'", CountDownTimerButton.class);
    target.loginBtnSubmit = Utils.findRequiredViewAsType(source, R.id.login_btn_submit, "field 'loginBtnSubmit'", Button.class);
    target.loginIvWechat = Utils.findRequiredViewAsType(source, R.id.login_iv_wechat, "field 'loginIvWechat'", ImageView.class);
    target.loginIvQq = Utils.findRequiredViewAsType(source, R.id.login_iv_qq, "field 'loginIvQq'", ImageView.class);
    target.loginCbAgreementButton = Utils.findRequiredViewAsType(source, R.id.login_cb_agreement_button, "field 'loginCbAgreementButton'", CheckBox.class);
    target.loginTvAgreementText = Utils.findRequiredViewAsType(source, R.id.login_tv_agreement_text, "field 'loginTvAgreementText'", TextView.class);
    target.loginLayoutAgreement = Utils.findRequiredViewAsType(source, R.id.login_layout_agreement, "field 'loginLayoutAgreement'", LinearLayout.class);
    target.loginTvPrivacyPage = Utils.findRequiredViewAsType(source, R.id.login_tv_privacy_page, "field 'loginTvPrivacyPage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogInActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding no longer holds the activity, even though the local copy is
    // still used below.
    this.target = null;

    // Nulling the fields lets the views be released with the activity's view tree.
    target.loginLayoutContent = null;
    target.loginEtPhone = null;
    target.loginEtVerificationCode = null;
    target.loginEtBtnCode = null;
    target.loginBtnSubmit = null;
    target.loginIvWechat = null;
    target.loginIvQq = null;
    target.loginCbAgreementButton = null;
    target.loginTvAgreementText = null;
    target.loginLayoutAgreement = null;
    target.loginTvPrivacyPage = null;
  }
}
