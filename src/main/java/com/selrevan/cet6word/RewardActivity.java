/*
 * Shows two payment QR images and lets the user enter an amount that is posted to a reward
 * endpoint. onCreate wires the views, toolbar and title, then starts the image loads. A tap on the
 * submit button checks the typed amount and, if it is above zero, hands it to submitReward with
 * the channel, app id and device id. submitReward sends an asynchronous Retrofit call and reports
 * the outcome only through toasts. Nothing is kept between taps, so each valid tap sends a new
 * request.
 */
package com.selrevan.cet6word;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrevan.cet6word.model.Reward;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.ApiService;
import unnamed.AnalyticsTracker;
import unnamed.AppUtil;
import unnamed.ChannelUtil;
import unnamed.ThemeColors;
import unnamed.ToastUtil;

public class RewardActivity extends BaseActivity {

    ImageView weixinImage;
    ImageView alipayImage;
    EditText moneyInput;
    Button submitButton;
    TextView tipsText;

    /**
     * Both image addresses go through AppUtil.serverUrl before use; displayQrImages loads whatever
     * string that returns.
     */
    private String weixinUrl = AppUtil.serverUrl("http://data.wordapp.example/api/resourse/pay_weixin.png");
    private String alipayUrl = AppUtil.serverUrl("http://data.wordapp.example/api/resourse/pay_alipay.jpg");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_lay);
        initViews();
        initToolbar();
        setToolbarTitle("打赏去广告");
        displayQrImages();
    }

    /**
     * Dereferences tipsText, moneyInput and submitButton, which initViews assigns, so it only
     * works once those lookups have run.
     */
    @Override
    protected void applyTheme() {
        super.applyTheme();
        findViewById(R.id.reward_bg).setBackgroundColor(ThemeColors.getInstance().getColor(this, R.color.item_color));
        tipsText.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
        moneyInput.setTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
        moneyInput.setHintTextColor(ThemeColors.getInstance().getColor(this, R.color.common_text_color));
        submitButton.setTextColor(ThemeColors.getInstance().getColor(this, R.color.title_text_color));
        submitButton.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.drawable.icon_index));
    }

    private void displayQrImages() {
        // One options object serves both loads; caching in memory and on disk lets a reopened
        // screen show the images without fetching them again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(weixinUrl, weixinImage, options);
        ImageLoader.getInstance().displayImage(alipayUrl, alipayImage, options);
    }

    private void initViews() {
        weixinImage = findViewById(R.id.ivImageWeixin);
        alipayImage = findViewById(R.id.ivImageAlipay);
        tipsText = findViewById(R.id.reward_tips);
        moneyInput = findViewById(R.id.reward_money);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moneyStr = moneyInput.getText().toString();
                // Empty input ends the tap with no message.
                if (TextUtils.isEmpty(moneyStr)) {
                    return;
                }
                float money = 0;
                // A parse failure is reported and shown as a toast, but money keeps its initial 0,
                // so the check below skips the request; text such as "abc" never reaches the
                // server.
                try {
                    money = Float.valueOf(moneyStr);
                } catch (Throwable e) {
                    AnalyticsTracker.reportError(RewardActivity.this, e);
                    ToastUtil.show(RewardActivity.this, "请输入正确的金额");
                }
                // Zero or negative amounts are dropped without a message. The amount is sent in
                // the float's string form, so input "5" goes out as "5.0".
                if (money > 0) {
                    String channel = ChannelUtil.getChannel(RewardActivity.this);
                    String appId = AppUtil.getAppId();
                    submitReward("" + money, channel, appId);
                    AnalyticsTracker.logEvent(RewardActivity.this, "reward_submit_money");
                }
            }
        });

    }

    private void submitReward(String money, String channel, String appId) {
        // A new Retrofit instance and service proxy are built on every submit; the base address
        // also passes through AppUtil.serverUrl.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppUtil.serverUrl("https://app.wordapp.example/"))
                .addConverterFactory(GsonConverterFactory.create()).build();
        ApiService api = retrofit.create(ApiService.class);
        Call<Reward> rewardCall = api.postReward(channel, money, appId,ChannelUtil.getDeviceId(this));
        // enqueue runs the call off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, which lets them show toasts directly.
        rewardCall.enqueue(new Callback<Reward>() {
            @Override
            public void onResponse(Call<Reward> call, Response<Reward> response) {
                Reward rewardResponse = response.body();
                // Retrofit gives a null body for non-2xx responses, and this handling then ends
                // with no toast at all.
                if (rewardResponse == null) {
                    return;
                }
                String result = rewardResponse.getResult();
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.show(RewardActivity.this, "提交失败");
                    return;
                }
                // Only the exact string "success" counts; any other non-empty result gets the same
                // failure toast as an empty one.
                if (result.equals("success")) {
                    ToastUtil.show(RewardActivity.this, "提交成功,请添加客服微信：wordapp_service，我们会第一时间给您去掉广告");
                } else {
                    ToastUtil.show(RewardActivity.this, "提交失败");
                }
            }

            @Override
            public void onFailure(Call<Reward> call, Throwable t) {
                ToastUtil.show(RewardActivity.this, "提交失败");
            }
        });
    }
}
