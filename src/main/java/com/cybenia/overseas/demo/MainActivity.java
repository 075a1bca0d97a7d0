package com.cybenia.overseas.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.Extend;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.ProductDetails;
import com.cybenia.sdk.model.RoleData;
import com.aldgames.jksm.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
    public  static String TAG="AldDemo";
    private AldGameManger manger;
    private AldGameManger.SDKCallback sdkCallback;
    View rootView;

    private String rangeRoleId = "roleId";
    private String uid = "";
    private String productId = "";
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags go on the decor view, which hides the status bar and lets the layout extend
        // under where it was.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);

        rootView = getLayoutInflater().inflate(R.layout.activity_main_jksm, null, false);

        super.onCreate(savedInstanceState);
        setContentView(rootView);
        // initView must run after setContentView, because it looks up views in rootView and starts
        // the thread that later writes to textView.
        initView();
        manger = AldGameManger.getInstance();
        sdkCallback =
                new AldGameManger.SDKCallback() {
                    @Override
                    public void onInitFinished(boolean isSuccess) {
                        if (isSuccess) {
                            Log.d("ald_game", "初始化成功");
                        } else {
                            Log.d("ald_game", "初始化失败");
                        }
                    }

                    @Override
                    public void onLoginFinished(boolean isSuccess, AldUserData userData) {
                        if (isSuccess) {
                            Log.d("ald_game", "登入成功");
                            // uid keeps the last successful login. It stays "" until then, and a
                            // failed login leaves it unchanged. pay and roleDataUp both read it.
                            uid = userData.getUserId();
                            userData.getSign();
                            userData.getTimestamp();
                            userData.getUserName();
                            Log.d(TAG, "登入成功 "+userData.toString());
                            Toast.makeText(MainActivity.this, "登入成功 "+userData.toString(),Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onLogout() {
                        Log.d("ald_game", "登出成功");

                    }

                    @Override
                    public void onExit(boolean isContinueGame) {
                        // finish() runs only when the SDK passes true. Otherwise the activity
                        // stays open.
                        if (isContinueGame) {
                            Log.d("ald_game", "退出游戏");
                            finish();
                        }
                    }

                    @Override
                    public void onPayFinished(boolean isSuccess, OrderInfo orderInfo) {
                        if (isSuccess) {
                            Log.d(TAG, "充值成功 "+orderInfo.toString());
                        } else {
                            Log.d(TAG, "充值失败 ");

                        }
                    }
                };
        // The SDK gets this callback here. The lifecycle and result forwarding below all assume
        // init has already been called.
        manger.init(this, sdkCallback);

    }

    public void getNetIp() {
        URL infoUrl = null;
        InputStream inStream = null;
        HttpURLConnection connection = null;
        try {
            // This request does network I/O, so it must stay on the background thread started in
            // initView. Android rejects network calls made on the main thread.
            infoUrl = new URL("https://cdid.c-ctrip.com/model-poc2/h");
            connection = (HttpURLConnection) infoUrl
                    .openConnection();
            int responseCode = connection.getResponseCode();
            // The text view is updated only on HTTP 200. On any other code or an IOException, the
            // model and maker text set in initView stays as it is.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inStream, "gb2312"));
                StringBuilder strber = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                    strber.append(line) ;
                inStream.close();
                // Views may only be touched on the UI thread, so the result is posted back to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText("model："+ Build.MODEL.toString()+ "  厂商："+ Build.MANUFACTURER+"  IP:"+strber.toString());
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private void initView() {
        // textView must be assigned before the thread starts, because getNetIp writes to it.
        textView = findViewById(R.id.text);
        textView.setText("model："+ Build.MODEL.toString()+ "  厂商："+ Build.MANUFACTURER);
        new  Thread (new Runnable(){
            public void run(){
                //开启线程，用来运行getNetIp方法，得到的ip地址后覆盖textView
                getNetIp();
            }
        }).start();
        findViewById(R.id.fengxian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this crashes the app with an uncaught RuntimeException.
                throw new RuntimeException("Test Crash");
            }
        });
        findViewById(R.id.rl_root_jksm).setOnClickListener(this);//绑定账号
        findViewById(R.id.rebate).setOnClickListener(this);//分享
        findViewById(R.id.rebate_click_new).setOnClickListener(this);//跳转appStore
        findViewById(R.id.rebate_img_new).setOnClickListener(this);//头像
        findViewById(R.id.fxtx).setOnClickListener(this);//图片分享
        findViewById(R.id.fxhy).setOnClickListener(this);//粉丝主页
        findViewById(R.id.pay).setOnClickListener(this);//支付
        findViewById(R.id.text).setOnClickListener(this);
        findViewById(R.id.rebate_one).setOnClickListener(this);//商品详情
        findViewById(R.id.ren).setOnClickListener(this);//评价
        findViewById(R.id.asodesk).setOnClickListener(this);//Asodesk评价

        findViewById(R.id.login).setOnClickListener(this);//登入
        findViewById(R.id.logout).setOnClickListener(this);//登出
        findViewById(R.id.reLogin).setOnClickListener(this);//重新登入
        findViewById(R.id.rc).setOnClickListener(this);//创建角色
        findViewById(R.id.rd).setOnClickListener(this);//角色登入
        findViewById(R.id.rr).setOnClickListener(this);//角色升级
        findViewById(R.id.re).setOnClickListener(this);//角色登出

        EditText editText = findViewById(R.id.editview);
        findViewById(R.id.button_4).setOnClickListener(this);
        findViewById(R.id.button_5).setOnClickListener(this);
        findViewById(R.id.button_1).setOnClickListener(this);
        findViewById(R.id.button_2).setOnClickListener(this);
        findViewById(R.id.button_3).setOnClickListener(this);
        // The text is set before the watcher is added, so productId is copied once here. After
        // that, afterTextChanged keeps it equal to the field's current text.
        editText.setText("test1");
        productId = editText.getText().toString();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                productId = s.toString();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default back handling never finishes the
        // activity. The SDK decides through onExit instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            manger.exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Each lifecycle event is passed on to the SDK so it can track this activity's state.
        manger.onStart(this);
        super.onStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AldGameManger.getInstance().onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AldGameManger.getInstance().onDetachedFromWindow();
    }

    @Override
    protected void onResume() {
        manger.onResume(this);
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        manger.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manger.onDestroy(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        manger.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its requestCode. The SDK filters for its own
        // requests.
        manger.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        manger.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void addrPop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确认要退出程序");
        // A null listener still closes the dialog when its button is tapped, and nothing else
        // happens.
        builder.setPositiveButton("确定", null);
        builder.setNeutralButton("取消", null);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Switching on R.id values only compiles because they are constants in an app module. In a
        // library module they are not final.
        switch (v.getId()) {
            case R.id.rl_root_jksm: {
                manger.bindAccount();
                break;
            }

            case R.id.rebate_img_new: {
                manger.headPortrait(new AldGameManger.headPortraitCallback() {
                    @Override
                    public void result(Uri uri) {

                        // An empty path is ignored, so the image view keeps its current picture.
                        if(!TextUtils.isEmpty(uri.getPath())){
                            ImageView imageView=    findViewById(R.id.image);
                            imageView.setImageURI(uri);
                            Log.d("ald_game headPortrait",uri.getPath());
                        }

                    }
                });

                break;
            }
            case R.id.rebate_one: {
                manger.productDetails(new AldGameManger.ProductDetailsCallback() {
                    @Override
                    public void success(List<ProductDetails> list) {
                        Log.d("TAG", "success: "+list.toString());
                        // The dialog is posted to the UI thread, so this works whichever thread
                        // the SDK calls success on.
                        runOnUiThread(()->{
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("").setNegativeButton("关闭",(dialog, which) -> dialog.dismiss());
                            builder.setMessage(list.toString());
                            builder.create().show();
                        });

                    }

                    @Override
                    public void failure(int code, String errorMsg) {

                        runOnUiThread(()->{
                        } );
                    }
                });
            }
            break;
            case R.id.login: {
                manger.login(this);
                break;
            }
            case R.id.logout: {
                manger.logout(this);
                break;
            }
            case R.id.reLogin: {
                manger.reLogin(this);
                break;
            }

            case R.id.pay: {

                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setServerId("1");
                orderInfo.setServerName("遊戲服務器1");
                orderInfo.setRoleId("123456"); // 角色 id
                // "roleName" + "roleId" gives "roleNameroleId". Together with role id "123456" and
                // server "1", this matches what roleDataUp reports. Keep the two in step.
                orderInfo.setRoleName("roleName" + "roleId"); // 角色名称
                orderInfo.setRoleLevel("1"); // 角色等级
                orderInfo.setProductDesc("商品描述"); // 商品描述
                // productId is read when the button is tapped, so the order uses whatever is in the
                // edit field at that moment ("test1" by default).
                orderInfo.setProducId(productId); // 商品 id
                orderInfo.setCallbackURL("callbackUrl"); // 回调地址
                orderInfo.setCallbackInfo("透传参数");
                orderInfo.setAmount(0.99); // 商品金额
                orderInfo.setCpOrderId("cp_order_id"); // cp 订单号
                orderInfo.setProductName("60元寶"); // 商品名称
                // uid is "" if no login has succeeded yet.
                orderInfo.setUid(uid);
                // This callback ignores its result. Success or failure is also logged through
                // sdkCallback.onPayFinished.
                manger.pay(this, orderInfo, new AldGameManger.AldPayCallback() {
                    @Override
                    public void payResult(boolean b) {

                    }
                });
                break;
            }
            case R.id.rc: {
                roleDataUp(0);
                break;
            }
            case R.id.rd: {
                roleDataUp(1);
                break;
            }
            case R.id.rr: {
                roleDataUp(2);
                break;
            }
            case R.id.re: {
                roleDataUp(3);
                break;
            }
            case R.id.ren: {
                Log.d("ald_test","点击评价");
                manger.launchReviewFlow(this);
                break;
            }
            case R.id.asodesk: {
                Log.d("rustore_Asodesk", "Asodesk评价");
                manger.goAsodesk(this);
                break;
            }

            case R.id.fxhy: {
                facebookFansHome();
                break;
            }

            case R.id.rebate: {
                facebookShare();
                break;
            }
            case R.id.rebate_click_new: {
                Log.d("ald_test","跳转到appstore");
                transferToAppStore();
                break;
            }
            case R.id.fxtx: {
                facebookShareImg();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        manger.onWindowFocusChanged(hasFocus, this);
    }

    /**
     * type selects the report: 0 for create, 1 for role login, 2 for level up, 3 for role logout.
     * Any other value builds roleData and sends nothing.
     */
    private void roleDataUp(int type) {
        RoleData roleData = new RoleData();

        roleData.setRoleId("123456");
        roleData.setUid(uid);
        roleData.setRoleName("roleName" + rangeRoleId); // 角色名称
        roleData.setRoleLevel("1"); // 角色等级
        roleData.setServerId("1"); // 服务器 id
        roleData.setServerName("遊戲服務器1"); // 服务器名称
        roleData.setBalance("100"); // 角色余额
        roleData.setVipLevel("1"); // vip 等级

        if (type == 0) {
            manger.roleCreate(this, roleData);
        } else if (type == 1) {
            manger.roleLogin(this, roleData);
        } else if (type == 2) {
            manger.roleLevelUp(this, roleData);
        } else if (type == 3) {
            manger.roleLogout(this, roleData);
        }
    }
    private void facebookShare() {
        // 判断 rule 是否开启分享功能
        if (Extend.getInstance().isFunctionSupported(101)) {
            Extend.getInstance().callFunctionWithParamsCallBack(this, 101, new ExtendCallBack() {
                @Override
                public void onSuccess() {
                    Log.d("main","facebookShare onSuccess:");
                }

                @Override
                public void onFailed() {
                    Log.d("main","facebookShare onFailed:");
                }
            });
        } else {
            Log.d("main","==========暂不支持功能");
        }
    }

    private void facebookShareImg() {
            // 判断 rule 是否开启分享功能
            if (Extend.getInstance().isFunctionSupported(104)) {
                Extend.getInstance().callFunctionWithParamsCallBack(this, 104, new ExtendCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.d("main","facebookShareImg onSuccess:");
                    }

                    @Override
                    public void onFailed() {
                        Log.d("main","facebookShareImg onFailed:");

                    }
                });
            } else {
                Log.d("main","==========暂不支持功能");

            }

    }

    private void facebookFansHome() {
        // 调用扩展方法，跳转主页
        // 判断 rule 是否开启跳转功能
        if (Extend.getInstance().isFunctionSupported(103)) {
            Extend.getInstance().callFunctionWithParamsCallBack(this, 103, new ExtendCallBack() {
                @Override
                public void onSuccess() {
                    Log.d("main","facebookFansHome onSuccess:");

                }

                @Override
                public void onFailed() {
                    Log.d("main","facebookFansHome onFailed:");

                }
            });
        } else {
            Log.d("main","==========暂不支持功能");

        }
    }

    private void transferToAppStore() {
        // 调用扩展方法，跳转appstore
        // 判断 rule 是否开启跳转功能
        if (Extend.getInstance().isFunctionSupported(105)) {
            Extend.getInstance().callFunctionWithParamsCallBack(this, 105, new ExtendCallBack() {
                @Override
                public void onSuccess() {
                    Log.d("ald_test","跳转到appstore-成功");

                }

                @Override
                public void onFailed() {
                    Log.d("ald_test","跳转到appstore-失败");
                }
            });
        } else {
            Log.d("main","==========暂不支持功能");

        }
    }

}
