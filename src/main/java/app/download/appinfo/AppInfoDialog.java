/*
 * Shows a cancelable dialog describing one app to be downloaded, filled from the record
 * AppInfoManager holds for the given id. The record is looked up once at construction. onCreate
 * then inflates the layout and calls initViews, which binds the text fields, loads the icon
 * asynchronously and wires four click targets. Every close path goes through dismiss, which also
 * finishes the host activity. Each user action is reported to ComplianceEvents under the id stored
 * in adId.
 */
package app.download.appinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.gromore.R;
import com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity;
import com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity;
import com.ss.android.downloadlib.guide.install.ClipImageView;

import ad.download.DownloadResource;

import app.download.DownloadGlobals;
import app.download.install.AppDownloadUtils;
import app.download.util.JsonUtils;

public class AppInfoDialog extends Dialog {

    // 应用下载信息
    public final long appId;
    /**
     * Null when the manager has no record for appId; onCreate then closes the dialog at once.
     */
    public final DownloadResource appInfo;
    /**
     * Copied from appInfo.fallbackTime in onCreate and used as the id for every event report and
     * for startDownload; it stays 0 until then.
     */
    public long adId;
    public Activity activity;

    // 应用下载信息相关控件
    public TextView appNameView;
    public TextView appVersionView;
    public TextView appDeveloperView;
    public TextView appDetailView;
    public TextView appPrivacyView;
    public TextView giveUpView;
    public ClipImageView appIconView;
    public LinearLayout downloadLayout;

    /**
     * The activity is kept so dismiss can finish it and so the detail and privacy pages can be
     * started from it.
     */
    public AppInfoDialog(Activity activity, long id) {
        super(activity);
        this.activity = activity;
        this.appId = id;
        this.appInfo = AppInfoManager.getInstance().get(id);
    }

    @Override
    public void dismiss() {
        // Finishing the activity right after closing ties the host activity's life to this dialog,
        // including when onCreate bails out on missing data.
        super.dismiss();
        AppDownloadUtils.finishActivitySafely(this.activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a record there is nothing to show, so the dialog closes immediately and, through
        // dismiss, finishes the activity.
        if (this.appInfo == null) {
            this.dismiss();
        } else {
            this.requestWindowFeature(1);
            this.setContentView(R.layout.ttdownloader_dialog_appinfo);
            Window window = this.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.ttdownloader_bg_transparent);
            }

            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);
            // Must run before initViews and the show event, since both read adId.
            this.adId = this.appInfo.fallbackTime;
            this.initViews();
            ComplianceEvents.sendAppEvent("lp_app_dialog_show", this.adId);
            // Only back press or an outside touch triggers this listener; the buttons call dismiss
            // directly and never reach it, so give-up and download report their own events.
            this.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ComplianceEvents.sendEvent("lp_app_dialog_cancel", adId);
                }
            });
        }
    }

    public final void initViews() {
        appNameView = this.findViewById(R.id.tv_app_name);
        appVersionView = this.findViewById(R.id.tv_app_version);
        appDeveloperView = this.findViewById(R.id.tv_app_developer);
        appDetailView = this.findViewById(R.id.tv_app_detail);
        appPrivacyView = this.findViewById(R.id.tv_app_privacy);
        giveUpView = this.findViewById(R.id.tv_give_up);
        appIconView = this.findViewById(R.id.iv_app_icon);
        downloadLayout = this.findViewById(R.id.ll_download);


        // JsonUtils.orDefault supplies placeholder text in place of a record value; the name is
        // read from filePath, the version from md5 and the developer from fileName.
        appNameView.setText(JsonUtils.orDefault(appInfo.filePath, "--"));
        appVersionView.setText("版本号：" + JsonUtils.orDefault(appInfo.md5, "--"));
        appDeveloperView.setText("开发者：" + JsonUtils.orDefault(appInfo.fileName, "应用信息正在完善中"));
        // An 8 dp corner radius converted to pixels for the current screen density.
        appIconView.setRoundRadius(JsonUtils.dip2Px(DownloadGlobals.getContext(), 8.0F));
        appIconView.setBackgroundColor(Color.parseColor("#EBEBEB"));

        // The icon arrives through a callback; a null bitmap leaves the plain background showing
        // and is reported as error code 8.
        ImageLoader.getInstance().loadIcon(this.appId, new ImageLoader.ImageCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                if (bitmap != null) {
                    appIconView.setImageBitmap(bitmap);
                } else {
                    ComplianceEvents.reportError(8, adId);
                }

            }
        });
        appDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller is given the activity before the detail page opens, and the
                // dialog stays open behind it.
                DownloadController.getInstance().attachActivity(activity);
                AppDetailInfoActivity.OooO0Oo(activity, appId);
                ComplianceEvents.sendEvent("lp_app_dialog_click_detail", adId);
            }
        });
        appPrivacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the detail link: attach the activity, open the page, then report.
                DownloadController.getInstance().attachActivity(activity);
                AppPrivacyPolicyActivity.OooO0OO(activity, appId);
                ComplianceEvents.sendEvent("lp_app_dialog_click_privacy", adId);
            }
        });
        giveUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also finishes the activity, and the give-up event is sent afterwards.
                AppInfoDialog.this.dismiss();
                ComplianceEvents.sendEvent("lp_app_dialog_click_giveup", adId);
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the download starts, and the dialog closes only
                // after startDownload returns.
                ComplianceEvents.sendEvent("lp_app_dialog_click_download", adId);
                DownloadController.getInstance().startDownload(adId);
                AppInfoDialog.this.dismiss();
            }
        });
    }
}
