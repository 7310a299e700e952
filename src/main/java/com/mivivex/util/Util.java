/*
 * Static helpers for an Android app. They cover screen metrics and unit conversion, one shared
 * progress dialog, a cached SharedPreferences handle, bitmap decoding, rotation and compression,
 * and intents that open activities, the dialer, web pages and the package installer. They also
 * cover Glide image loading, tip dialogs built on MyDialog, and thin wrappers around
 * MobclickAgent, PushManager and the WXAPI SDK that swallow exceptions. State lives in static
 * fields: getScreenWidth and getScreenHeight return 0 until setScreenSize has run, and the first
 * Context passed to getSharedPreferences fixes the cached instance. Images flow from
 * readBitmapFromFileDescriptor through readPictureDegree into rotateBitmap.
 */
package com.mivivex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.mivivex.main.MyIntentService;
import com.mivivex.main.MyPushService;
import com.mivivex.main.NewsActivity;
import com.mivivex.main.ShowQrCodeActivity;
import com.mivivex.main.WebActivity;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ui.MyDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static final long CHECK_UPDATE_TICK_TIEM = 24 * 60 * 60 * 1000;

    /**
     * Name of the preferences file that getSharedPreferences opens in private mode.
     */
    public static final String USER_INFO_DATE_NAME = "user_info_date_name";
    public static final String USER_INFO_BEAN = "user_info_bean";
    public static final String USER_INFO_NAME = "user_info_name";
    public static final String USER_INFO_PASSWORD = "user_info_password";
    public static final String USER_INFO_OPENID = "user_info_openid";
    public static final String USER_INFO_TOKEN = "user_info_token";
    public static final String USER_CHECK_UPDATE_TIEM = "user_check_update_tiem";
    public static final String RQUEST_TIME = "19000101000000";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String INTRODUCTION_INFO = "introduction_info";
    public static final String HOME_INTRODUCTION = "home_introduction";
    public static final String INTRODUCTION_LOG_IN = "introduction_log_in";
    public static final String INTRODUCTION_QR_CODE = "introduction_qr_code";

    public static final String LOAD_GUIDE_START_TIME = "load_guide_start_time";
    public static final String LOAD_LOGI_IN_AGREEMENT_START_TIME = "load_logi_in_agreement_start_time";
    public static final String LOAD_ORDER_AGREEMENT_START_TIME = "load_order_agreement_start_time";

    /**
     * Holds the only dialog made by showProgressDialog; hideProgressDialog dismisses it and resets
     * it to null, so at most one is tracked at a time.
     */
    private static ProgressDialog smProgressDialog;
    /**
     * Filled on the first call to getSharedPreferences and reused by every later call, whatever
     * Context that call passes.
     */
    private static SharedPreferences smSharedPreferences;
    /**
     * Both dimensions stay 0 until setScreenSize has run.
     */
    private static int smScreenWidth;
    private static int smScreenHeight;
    private static final String TAG = "Util";
    /**
     * Target name and page path sent by enterEtc in its launch request.
     */
    private static final String WX_USER_NAME = "YOUR_MINI_PROGRAM_ID";
    private static final String WX_PATH = "pages/index/main?scene=YOUR_SCENE";

    //获取屏幕分辨率
    public static void setScreenSize(Context context) {
        // Each call overwrites both stored values with the current pixel size of the default
        // display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        smScreenWidth = dm.widthPixels;
        smScreenHeight = dm.heightPixels;
    }
    //获取屏幕分辨率
    public static int getScreenWidth() {
        // Returns 0 if setScreenSize has never been called.
        return smScreenWidth;
    }
    //获取屏幕分辨率
    public static int getScreenHeight() {
        return smScreenHeight;
    }

    public static void showProgressDialog(Context context,String message){
        // Dismisses any dialog still showing first, so a second call replaces the first dialog
        // instead of stacking on it and losing its reference while it stays on screen.
        hideProgressDialog();
        smProgressDialog = new ProgressDialog(context);
        // Back press and outside touches cannot close it, so the caller must call
        // hideProgressDialog.
        smProgressDialog.setCancelable(false);
        smProgressDialog.setMessage(message);
        smProgressDialog.show();
    }

    public static void hideProgressDialog(){
        if(smProgressDialog!=null&&smProgressDialog.isShowing()){
            smProgressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the static field never keeps an old
        // dialog alive.
        smProgressDialog = null;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static  int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 31 px at
        // density 2.0 gives 15.5 + 0.5 = 16.0, which becomes 16.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static  int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font size setting, so sp conversions change with that
        // setting while the dp ones do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static SharedPreferences getSharedPreferences(Context context){
        // Created lazily once. Only the first caller's Context is used to open the file.
        if(smSharedPreferences==null){
            smSharedPreferences = context.getSharedPreferences(USER_INFO_DATE_NAME,
                    Context.MODE_PRIVATE);
        }
        return smSharedPreferences;
    }

    //是否连接网络
    public static boolean isNetworkConnected(Context context) {
        // A null context returns false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null, and the method falls through to false.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static String replaceBlank(String str) {
        String dest;
        if (str != null) {
            // Replaces each newline with a full-width comma, so "a", newline, "b" becomes "a，b".
            // Carriage returns and other whitespace are left alone, and null input gives an empty
            // string.
            Pattern p = Pattern.compile("\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("，");
        } else {
            dest = "";
        }
        return dest;
    }

    //读取图片文件
    public static byte[] getValueFromBitmap(Bitmap bm){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 80 JPEG output is lossy, and any alpha channel is dropped.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte [] b=baos.toByteArray();
        return b;
    }

    public static byte[] FileToBytes(String picturePath) {
        File file = new File(picturePath);
        // Reads the file in 1024-byte chunks. Any IOException, including a missing file, is logged
        // and the method returns null.
        byte[] buffer = new byte[1024];
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream(
                    1024);
            int n = 0;
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
            }
            // The finally block closes input again; a second close on a FileInputStream has no
            // effect.
            input.close();
            output.close();
            return output.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "FileToBytes failed", e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, "FileToBytes close failed", e);
                }
            }
        }
        return null;
    }

    public static String getFileSize(long length) {
        DecimalFormat df = new DecimalFormat("###.##");
        // Uses M when the length is at least 1024 * 1024 bytes and KB otherwise, with at most two
        // decimals and no trailing zeros. For example, 1536 bytes gives 1.5KB, 3,145,728 bytes
        // gives 3M, and 0 gives 0KB.
        float f = ((float) length / (float) (1024 * 1024));
        if (f < 1.0) {
            float f2 = ((float) length / (float) 1024);
            return df.format(new Float(f2).doubleValue()) + "KB";
        } else {
            return df.format(new Float(f).doubleValue()) + "M";
        }
    }

    /**
     * 安装一个apk文件
     *
     * @param file 文件路径
     */
    public static void installApk(File file, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT > 23) {
            Uri apkUri = FileProvider.getUriForFile(context, "com.android.mivivex.provider", file);//与manifest中provider的authorities一致
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // NEW_TASK lets this start from a non-Activity Context such as an application or service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //调出hybrid容器
    public static void gotoWebView(Context context,String url,String good,String mark,String id) {
        try {
            // Passes the four strings under the key_news_ keys. Any failure, such as no matching
            // activity, is printed and swallowed.
            Intent intent = new Intent(context,  NewsActivity.class);
            intent.putExtra("key_news_url", url);
            intent.putExtra("key_news_good", good);
            intent.putExtra("key_news_mark", mark);
            intent.putExtra("key_news_id", id);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void call(Context context,String phone) {
        // ACTION_CALL places the call at once and needs the CALL_PHONE permission. callPhone below
        // uses ACTION_DIAL, which only opens the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }



    @SuppressLint("PrivateApi")
    public static int getDefaultDisplayDensity() {
        // Stays -1 when any reflective step fails.
        int displayDpi = -1;

        try {
            // Reaches the hidden WindowManagerGlobal service through reflection to read the
            // initial density of display 0.
            Class localClass = Class.forName("android.view.WindowManagerGlobal");
            Method localMethod = localClass.getMethod("getWindowManagerService");
            localMethod.setAccessible(true);
            // The receiver argument is ignored when the invoked method is static.
            Object localObject = localMethod.invoke(localClass);
            localMethod = localObject.getClass().getMethod("getInitialDisplayDensity", int.class);
            localMethod.setAccessible(true);
            displayDpi = (int) localMethod.invoke(localObject, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayDpi;
    }

    public static Resources disabledDisplayDpiChange(Context context) {
        // Resets font scale to 1.0 on this Resources. From API 23 it also lowers densityDpi to the
        // ro.sf.lcd_density value when that value is smaller, which undoes the user's font-size
        // and display-size settings.
        Resources res = context.getResources();
        Configuration con = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (res.getConfiguration().fontScale != 1.0f) {
                con.fontScale = 1.0f;
            }

            // Integer.parseInt throws NumberFormatException when the returned string is not a
            // number, and nothing here catches it.
            int densityDpi = Integer.parseInt(SystemPropertiesProxy.getString(context, "ro.sf.lcd_density"));
            // The density only ever shrinks. A property of 440 with a current 480 sets 440, while
            // a current 420 stays 420.
            if (densityDpi > 0 && densityDpi < con.densityDpi) {
                con.densityDpi = densityDpi;
            }
            res.updateConfiguration(con, res.getDisplayMetrics());
        } else {
            // Below API 23 only the font scale is reset, and updateConfiguration runs only when
            // the scale actually changed.
            if (res.getConfiguration().fontScale != 1.0f) {
                con.fontScale = 1.0f;
                res.updateConfiguration(con, res.getDisplayMetrics());
            }
        }
        return res;
    }

    public static void showTipDialog(@NonNull Context context, String msg, String sureText, String cancelText, final DialogInterface.OnClickListener sureListener, final DialogInterface.OnClickListener cancelListener) {
        // The dialog is shown first and filled in afterwards; every tip-dialog helper here keeps
        // this order.
        MyDialog dialog = new MyDialog(context);
        dialog.show();
        dialog.setTitle(context.getString(R.string.my_tips));
        dialog.setMsg(msg, Gravity.CENTER);
        dialog.setSureButton(sureText, sureListener);
        dialog.setCancelButton(cancelText, cancelListener);
    }

    public static void showTipDialog(@NonNull Context context, String title, String msg, String sureText, String cancelText, final DialogInterface.OnClickListener sureListener, final DialogInterface.OnClickListener cancelListener, boolean cancelable, int msgGravity) {
        MyDialog dialog = new MyDialog(context);
        dialog.show();
        dialog.setTitle(title);
        dialog.setMsg(msg, msgGravity);
        dialog.setSureButton(sureText, sureListener);
        dialog.setCancelButton(cancelText, cancelListener);
        // Only this overload and showTipDialogSure set cancelable; the other overloads keep
        // MyDialog's default.
        dialog.setCancelable(cancelable);
    }
    

    public static void showTipDialog(@NonNull Context context, String title, String msg) {
        MyDialog dialog = new MyDialog(context);
        dialog.show();
        dialog.setTitle(title);
        dialog.setMsg(msg, Gravity.CENTER);
        // Both buttons get null text, so the labels depend on MyDialog, and each button only
        // dismisses.
        dialog.setSureButton(null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
    
    public static void showTipDialogSure(@NonNull Context context, String title, String msg, boolean cancelable, final DialogInterface.OnClickListener sureListener) {
        MyDialog dialog = new MyDialog(context);
        dialog.show();
        dialog.setTitle(title);
        dialog.setMsg(msg, Gravity.CENTER);
        // Hiding the cancel button with GONE leaves only the sure button.
        dialog.setCancelButtonVis(View.GONE);
        dialog.setCancelable(cancelable);
        dialog.setSureButton(null, sureListener);
    }


    public static byte[] compressImage(String path, final int sizeLimite) {  
        // decodeFile returns null for a missing or undecodable file, and the compress call then
        // throws NullPointerException, which is not caught.
        Bitmap image=BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);  
        // The size is checked in whole KB by integer division, so 2047 bytes counts as 1 KB. The
        // first loop pass repeats quality 100, and later passes step down 90, 80 and so on to 10,
        // after which options reaches 0 and the loop stops. If the image never fits, the
        // quality-10 output is returned even when it is above the limit.
        while (baos.toByteArray().length / 1024 > sizeLimite && options != 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();
    }


    public static Bitmap readBitmapFromFileDescriptor(String path, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // 计算InSampleSize
            int sampleSize = 1;
            final int picHeight = options.outHeight;
            final int picWidth = options.outWidth;
            // The sample size comes from the shorter side. A 4000x3000 photo with height 600 gives
            // round(3000/600) = 5, which the decoder rounds down to the power of two 4, for about
            // 1000x750. Ratios under 1.5 round to 1 and keep full size.
            if (picHeight > height || picWidth > width) {
                if (picWidth > picHeight) {
                    sampleSize = Math.round((float) picHeight / (float) height);
                } else {
                    sampleSize = Math.round((float) picWidth / (float) width);
                }
            }
            // 解码处理
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // The EXIF rotation is applied after decoding. rotateBitmap recycles the unrotated
            // bitmap whenever it returns a new one.
            int locateDegree = Util.readPictureDegree(path);
            bitmap = Util.rotateBitmap(bitmap, locateDegree);
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "readBitmapFromFileDescriptor failed", e);
        }
        return null;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float theta) {
        if (bitmap == null) {
            return null;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        Matrix mtx = new Matrix();

        mtx.setRotate(theta);
        // createBitmap shifts the rotated pixels into new bounds, so turning a 400x300 bitmap by
        // 90 degrees yields 300x400.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, mtx, false);
        // createBitmap may hand back the source itself, which must not be recycled
        if (rotated.equals(bitmap)) {
            return rotated;
        } else {
            // When a new bitmap is returned, the caller must not use the passed-in one again,
            // because it is recycled here.
            bitmap.recycle();
            return rotated;
        }
    }
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            // Only the three pure rotation orientations map to degrees. Flipped or transposed
            // values, a missing tag and an IOException while reading the file all give 0.
            ExifInterface exifInterface = new ExifInterface(path);
            int imageOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (imageOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static void hideInputKeyguard(@NonNull Context context, @NonNull View focusView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the focused view, then clears that view's focus.
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        focusView.clearFocus();
    }

    public static Bitmap createCircleImage(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The radius is half the shorter side, so a 200x100 source gives a circle of radius 50
        // centred at (100, 50) in a 200x100 target. The CLAMP shader maps source pixels one to
        // one, so the circle shows the source's central area unscaled.
        float radius = Math.min(width,height) * 0.5f;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        Bitmap target = Bitmap.createBitmap(width, height, source.getConfig());
        Canvas canvas = new Canvas(target);
        float cx = width * 0.5f;
        float cy = height * 0.5f;
        canvas.drawCircle(cx, cy, radius, paint);
        return target;
    }
    public static void showExpericeceTip(@NonNull Context context, int expericece) {
        // Zero experience shows nothing. Any other value, negatives included, is appended to the
        // expericece_add text in a short toast.
        if (expericece == 0 || context == null) {
            return;
        }
        Toast.makeText(context, context.getString(R.string.expericece_add) + expericece, Toast.LENGTH_SHORT).show();
    }

    public static void glideLoadImageWithDefaule(Context context, String url, ImageView view) {
        // circleCrop crops the loaded image to a circle. defaule_icon is shown while loading, on
        // error, and when url is null.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.defaule_icon)
                .error(R.drawable.defaule_icon)
                .fallback(R.drawable.defaule_icon)
                .circleCrop();
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void glideLoadIconWithDefaule(Context context, String url, ImageView view) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.my_tx_out)
                .error(R.drawable.my_tx_out)
                .fallback(R.drawable.my_tx_out)
                .circleCrop();
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void glideLoadImage(Context context, String url, ImageView view, int defaule) {
        // No circle crop here. defaule is a drawable resource id used for the placeholder, the
        // error image and a null url.
        RequestOptions options = new RequestOptions()
                .placeholder(defaule)
                .error(defaule)
                .fallback(defaule);
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static boolean isAliPayInstalled(Context context) {
        // Checks whether any activity handles the alipays: scheme instead of looking for a package
        // name, so any app that registers that scheme counts.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean result = componentName != null;
        return result;
    }

    public static boolean isWeixinAvilible(Context context) {// 判断是否安装微信
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Returns false when the list is null or no entry is exactly com.tencent.mm.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void callPhone(Context context, String phone) {
        // Opens the dialer with the number filled in; unlike call, it places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    public static void gotoWebPage(Context context, String url) {
        try {
            Intent intent = new Intent(context, WebActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            // The token is appended after a literal ?, so url is expected to carry no query of its
            // own; /ad with token abc becomes /ad?token=abc. If AppService has no vip info, the
            // resulting exception is caught and logged, and no page opens.
            intent.setData(Uri.parse(url + "?token=" + AppService.getInstance().getVipInfo().getToken()));
            context.startActivity(intent);
            // The analytics event is sent only after startActivity has returned, and its value is
            // the raw url without the token.
            onEvent(context,"event_sy_ad",url);
        } catch (Exception e) {
            Log.e(TAG, "goto sy ad failed", e);
        }
    }

    public static void gotoWebPage(Context context, String url, double lng, double lat) {
        try {
            Intent intent = new Intent(context, WebActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            // lng and lat use Java's double-to-string form, so 116.4 and 39.9 append
            // &lng=116.4&lat=39.9.
            intent.setData(Uri.parse(url + "?token=" + AppService.getInstance().getVipInfo().getToken() + "&lng=" + lng + "&lat=" + lat));
            context.startActivity(intent);
            onEvent(context,"event_sy_ad",url);
        } catch (Exception e) {
            Log.e(TAG, "goto sy ad failed", e);
        }
    }

    public static void onEvent(Context context,String eventId, String eventValue) {
        try {
            // Analytics failures are printed and never reach the caller.
            MobclickAgent.onEvent(context, eventId, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(Context context,String eventId) {
        try {
            MobclickAgent.onEvent(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uMengOnResume(Context context ){
        try {
            // Exceptions from these lifecycle hooks are discarded without logging.
            MobclickAgent.onResume(context);
        } catch (Exception e) {
        }
    }

    public static void uMengOnPause(Context context){
        try {
            MobclickAgent.onPause(context);
        } catch (Exception e) {
        }
    }

    public static void enterEtc(Context context){
        try {
            // Builds a launch request for the release build of the mini program named by
            // WX_USER_NAME at WX_PATH. Any exception is ignored.
            IWXAPI api = WXAPIFactory.createWXAPI(context, Util.WX_APP_ID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = WX_USER_NAME;
            req.path = WX_PATH;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } catch (Exception e) {
        }
        // This check runs whether or not sendReq ran. When com.tencent.mm is not installed, the
        // wx_install_tip toast is shown.
        if (!isWeixinAvilible(context)) {
            Toast.makeText(context, context.getString(R.string.wx_install_tip), Toast.LENGTH_SHORT).show();
        }
    }

    public static void showQrCodeView(Context context,String qrName, String qrCode, String qrTip){
        Intent intent = new Intent(context, ShowQrCodeActivity.class);
        intent.putExtra("key_qr_code", qrCode);
        intent.putExtra("key_qr_name",qrName);
        intent.putExtra("key_qr_tip",qrTip);
        context.startActivity(intent);
    }

    public static String formatBigNum(String str) {
        // Null or empty gives "0". Strings shorter than three characters come back unchanged, such
        // as "12".
        if(TextUtils.isEmpty(str)){
            return "0";
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if(str.length()<3){
                return str;
            }
            BigDecimal KA = new BigDecimal("1000");
            BigDecimal WA = new BigDecimal("10000");
            BigDecimal EA = new BigDecimal("100000000");
            // A non-numeric string makes BigDecimal throw, and the catch then returns the input
            // unchanged.
            BigDecimal in = new BigDecimal(str);

            String denominator = "";
            String units = "";
            // Values below 1000 are kept as they are. Below 10000 they are divided by 1000 with k,
            // below 100000000 by 10000 with w, and anything larger by 100000000 with E; exactly
            // 10000 therefore gives 1w.
            if (in.compareTo(KA) == -1) {
                stringBuffer.append(in.toString());
            } else
            // 大于0等于k
            if (in.compareTo(KA) == 0 && in.compareTo(KA) == 1
                    || in.compareTo(WA) == -1) {                        
                // Dividing by a power of ten always terminates, so divide without a MathContext
                // cannot throw here; 12345 divided by 10000 is 1.2345.
                denominator = in.divide(KA).toString();
                units = "k";
            } else
            // 大于0等于w
            if (in.compareTo(WA) == 0 && in.compareTo(WA) == 1
                    || in.compareTo(EA) == -1) {                        
                denominator = in.divide(WA).toString();
                units = "w";
            } else
            // 大于0等于e
            if (in.compareTo(EA) == 0 // 等于0时
                    || in.compareTo(EA) == 1) {                        
                denominator = in.divide(EA).toString();
                units = "E";
            }

            String sub = denominator;
            if (!"".equals(sub)) {
                // Keeps at most one decimal, truncated rather than rounded, and drops that decimal
                // when it is 0. So 12345 gives 1.2w, 1999 gives 1.9k and 2050 gives 2k.
                int index = sub.indexOf(".");
                if (index == -1) { // 不存在.

                    stringBuffer.append(sub);
                    stringBuffer.append(units);
                } else {                                    
                    String s = sub.substring(index + 1, index + 2);
                    if (!s.equals("0")) {
                        stringBuffer.append(sub.substring(0, index
                                + 1 + 1));
                        stringBuffer.append(units);
                    } else {                                        
                        stringBuffer.append(sub.substring(0, index)); // 不要.
                        stringBuffer.append(units);
                    }
                }
            }

            if (stringBuffer.length() == 0) {
                return "0";
            }
            return stringBuffer.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return str;
    }

    //初始化推送
    public static void initPushManager(Context context) {
        try {
            // Registers MyPushService and MyIntentService with PushManager. Failures are ignored
            // here and in the other push helpers.
            PushManager.getInstance().initialize(context, MyPushService.class);
            PushManager.getInstance().registerPushIntentService(context, MyIntentService.class);
        } catch (Exception e) {
            
        }
    }
    public static void turnOnPush(Context context) {
        try {
            // Turns push on only when it is currently off; turnOffPush below mirrors this check.
            boolean isOn = PushManager.getInstance().isPushTurnedOn(context);
            if(!isOn){
                PushManager.getInstance().turnOnPush(context);
            }
        } catch (Exception e) {
            
        }
    }
    public static void turnOffPush(Context context) {
        try {
            boolean isOn = PushManager.getInstance().isPushTurnedOn(context);
            if(isOn){
                PushManager.getInstance().turnOffPush(context);
            }
        } catch (Exception e) {
            
        }
    }
    public static void stopPushService(Context context) {
        try {
            PushManager.getInstance().stopService(context);
        } catch (Exception e) {
            
        }
    }

    public static void setWindowBrightness(Activity activity, float brightness) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The setting affects only this activity's window. screenBrightness runs from 0 to 1, and
        // a negative value such as -1 hands control back to the system setting.
        layoutParams.screenBrightness = brightness;
        // The edited params take effect only once they are written back with setAttributes.
        window.setAttributes(layoutParams);
    }

    /**
     * float类型的数字相加
     * @param d1 数字1
     * @param d2 数字2
     * @return 数字1+数字2
     */
    public static float floatAdd(float d1, float d2) {
        // Each operand is truncated, not rounded, to two decimals before adding: 1.239 + 0.1
        // becomes 123 + 10 = 133, which gives 1.33. Operands above about 21,474,836 saturate in
        // the int cast.
        return ((int) (d1 * 100) + (int) (d2 * 100)) / 100f;
    }

    public static float floatAddForOrder(float d1, float d2, int count) {
        // d2 is truncated to cents and then multiplied by count, so 10 + 2.5 × 3 becomes 1000 +
        // 250 × 3 = 1750, which gives 17.5.
        return ((int) (d1 * 100) + (int) (d2 * 100) * count) / 100f;
    }

    /**
     * float类型的数字相减
     * @param d1 数字1
     * @param d2 数字2
     * @return 数字1-数字2
     */
    public static float floatMinus(float d1, float d2) {
        // Uses the same truncation as floatAdd: 5.0 − 1.999 becomes 500 − 199 = 301, which gives
        // 3.01.
        return ((int) (d1 * 100) - (int) (d2 * 100)) / 100f;
    }

}
