// Stand-in for the JVerification SDK's carrier auth page: a plain page drawn from JVerifyUIConfig (title bar, logo,
// masked number, slogan, login button, privacy box and text, the app's custom views). Login with the privacy box
// checked (or agreed in the check dialog) answers 6000 with the token; back answers 6002; a custom view with
// finishFlag closes the page after its callback, without an answer.
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class LoginAuthPlaceholderActivity extends Activity {
    private JVerificationInterface.Session session;
    private CheckBox privacyBox;
    private boolean closingByCustomView;

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private int drawable(String name) {
        return name == null ? 0 : getResources().getIdentifier(name, "drawable", getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = JVerificationInterface.session;
        if (session == null) {
            finish();
            return;
        }
        JVerifyUIConfig c = session.config;
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout nav = new LinearLayout(this);
        nav.setId(View.generateViewId());
        nav.setGravity(Gravity.CENTER_VERTICAL);
        nav.setBackgroundColor(c.navColor);
        if (!c.navReturnBtnHidden) {
            Button back = new Button(this);
            back.setText("返回");
            back.setOnClickListener(v -> cancel());
            nav.addView(back);
        }
        TextView title = new TextView(this);
        title.setText(c.navText);
        title.setTextColor(c.navTextColor);
        title.setTextSize(c.navTextSize);
        title.setGravity(Gravity.CENTER);
        if (c.navTextBold) title.setTypeface(Typeface.DEFAULT_BOLD);
        nav.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(nav, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        int logo = drawable(c.logoImgPath);
        if (!c.logoHidden && logo != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(logo);
            root.addView(image, below(nav, c.logoOffsetY, dp(c.logoWidth), dp(c.logoHeight)));
        }

        TextView number = new TextView(this);
        number.setText(JVerificationInterface.mask(session.number));
        number.setTextColor(c.numberColor);
        number.setTextSize(c.numberSize);
        if (c.numberTextBold) number.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(number, below(nav, c.numFieldOffsetY, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView slogan = new TextView(this);
        slogan.setText("运营商提供认证服务");
        slogan.setTextColor(c.sloganTextColor);
        slogan.setTextSize(c.sloganTextSize);
        root.addView(slogan, below(nav, c.sloganOffsetY, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button login = new Button(this);
        login.setText(c.logBtnText);
        login.setTextColor(c.logBtnTextColor);
        login.setTextSize(c.logBtnTextSize);
        int btnBg = drawable(c.logBtnImgPath);
        if (btnBg != 0) login.setBackgroundResource(btnBg);
        RelativeLayout.LayoutParams loginLp = new RelativeLayout.LayoutParams(
                c.logBtnWidth > 0 ? dp(c.logBtnWidth) : ViewGroup.LayoutParams.MATCH_PARENT, dp(c.logBtnHeight));
        loginLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (c.logBtnOffsetY < 0 && c.logBtnBottomOffsetY >= 0) {
            loginLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            loginLp.bottomMargin = dp(c.logBtnBottomOffsetY);
        } else {
            loginLp.addRule(RelativeLayout.BELOW, nav.getId());
            loginLp.topMargin = dp(Math.max(0, c.logBtnOffsetY));
        }
        login.setOnClickListener(v -> onLoginClick());
        root.addView(login, loginLp);

        LinearLayout privacy = new LinearLayout(this);
        privacy.setGravity(Gravity.CENTER_VERTICAL | (c.privacyTextCenterGravity ? Gravity.CENTER_HORIZONTAL : Gravity.START));
        privacyBox = new CheckBox(this);
        privacyBox.setChecked(c.privacyState);
        privacyBox.setOnCheckedChangeListener((b, checked) -> session.event(checked ? 6 : 7, checked ? "checkbox checked" : "checkbox unchecked"));
        privacy.addView(privacyBox);
        TextView privacyText = new TextView(this);
        privacyText.setText(privacyText());
        privacyText.setTextColor(c.privacyBaseColor);
        privacyText.setTextSize(c.privacyTextSize);
        privacy.addView(privacyText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        RelativeLayout.LayoutParams privacyLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        privacyLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        privacyLp.setMargins(dp(c.privacyOffsetX), 0, dp(c.privacyOffsetX), dp(c.privacyOffsetY));
        root.addView(privacy, privacyLp);

        for (JVerifyUIConfig.CustomView custom : c.customViews) {
            if (custom.view.getParent() instanceof ViewGroup) ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            custom.view.setOnClickListener(v -> {
                if (custom.callback != null) custom.callback.onClicked(this, v);
                if (custom.finishFlag) {
                    closingByCustomView = true;
                    finish();
                }
            });
            ViewGroup.LayoutParams lp = custom.view.getLayoutParams();
            root.addView(custom.view, lp instanceof RelativeLayout.LayoutParams ? lp
                    : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        session.event(2, "auth page opened");
    }

    private RelativeLayout.LayoutParams below(View anchor, int offsetDp, int width, int height) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.BELOW, anchor.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = dp(offsetDp);
        return lp;
    }

    /**
     * The privacy names are joined as plain text, so none of them opens its URL when tapped,
     * unlike the real page, which shows each agreement's web page.
     */
    private String privacyText() {
        StringBuilder sb = new StringBuilder("登录即同意");
        String open = session.config.privacyWithBookTitleMark ? "《" : "";
        String close = session.config.privacyWithBookTitleMark ? "》" : "";
        sb.append(open).append("运营商认证服务条款").append(close);
        for (PrivacyBean bean : session.config.privacyBeans) {
            sb.append(bean.getSeparator() == null ? "" : bean.getSeparator()).append(open).append(bean.getName()).append(close);
        }
        return sb.toString();
    }

    private void onLoginClick() {
        session.event(8, "login button clicked");
        if (privacyBox.isChecked()) {
            confirm();
        } else if (session.config.privacyCheckDialogEnabled) {
            new AlertDialog.Builder(this)
                    .setTitle("请阅读并同意以下条款")
                    .setMessage(privacyText())
                    .setPositiveButton("同意并登录", (d, w) -> {
                        privacyBox.setChecked(true);
                        confirm();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            Toast.makeText(this, "请先阅读并同意服务条款", Toast.LENGTH_SHORT).show();
        }
    }

    private void confirm() {
        session.answer(6000, JVerificationInterface.token(session.number));
        if (session.settings == null || session.settings.isAutoFinish()) finish();
    }

    private void cancel() {
        session.answer(6002, "用户取消获取loginToken");
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (session == null) return;
        if (!closingByCustomView && !session.answered) session.answer(6002, "用户取消获取loginToken");
        if (JVerificationInterface.session == session) JVerificationInterface.session = null;
        session.event(1, "auth page closed");
    }
}
