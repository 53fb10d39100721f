/*
 * Lets React Native compile and run Java source at runtime. JS passes source text, a class name
 * and a method name. The source is written to the app's private smoCompiler directory, compiled by
 * the Eclipse batch compiler against every root asset whose name contains .jar, and turned by dx
 * into a jar named after the class. That jar is then loaded through DexClassLoader and its method
 * is called by reflection. An existing jar is reused without recompiling. Results reach JS through
 * the one-shot Callback, through a pluginResult event raised by a matching onCompileCallBack
 * broadcast, and through forwarded activity results; the fields hold state for one pending call at
 * a time.
 */
package com.reactlibrary.sm_compiler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMOSmCompilerModule extends ReactContextBaseJavaModule implements PermissionListener, LifecycleEventListener, ActivityEventListener{
    private final ReactApplicationContext reactContext;
    /**
     * Request code for the permission prompt started in javaCompile; onRequestPermissionsResult
     * matches on it to resume the compile.
     */
    private static final int COMPILE_PERSSION = 333;//权限请求码
    /**
     * Registered in the constructor and unregistered in onHostDestroy; it forwards at most one
     * broadcast per invocation because it clears mReceiceID on a match.
     */
    final BroadcastReceiver receiver;
    /**
     * Static, so it is shared across module instances; getActivity refreshes it at the start of
     * each call, and the class loaders and onActivityResult read it afterwards.
     */
    private static Activity mCurrentActivety = null;
    /**JS回调*/
    private Callback mCallBack;
    /**
     * Class name whose jar receives the next activity result; set when a class is invoked and
     * cleared after one forwarded result.
     */
    private String mCallBackId = null;
    /**
     * Class name the broadcast ID must equal; set together with mCallBackId and cleared on the
     * first matching broadcast.
     */
    private String mReceiceID = null;
    /**
     * Kept so the call can be replayed from onRequestPermissionsResult after the user answers the
     * prompt.
     */
    private ReadableMap mParams;
    private ReadableArray mRequestPermission;

    public SMOSmCompilerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent){
                // All four conditions must hold: a broadcast without a callback extra, with
                // another ID, or arriving when no invocation is pending is ignored and leaves
                // mReceiceID unchanged.
                if(intent.hasExtra("ID")
                    && mReceiceID != null
                    && mReceiceID.equals(intent.getStringExtra("ID"))
                    && intent.hasExtra("callback")){
                    //解析
                    final String className = mReceiceID;
                    // Clearing here makes the event one-shot: a second broadcast with the same ID
                    // is dropped until Compile invokes the class again.
                    mReceiceID = null;
                    final String callback = intent.getStringExtra("callback");
                    Log.d("ReactNativeJS", "compile callback:" + callback);
                    WritableMap params = Arguments.createMap();
                    params.putString("callback", callback);
                    params.putString("className", className);
                    params.putString("type", "sm_compiler");
                    // Without an active bridge there is nowhere to emit, so the result is dropped
                    // instead of throwing.
                    if(reactContext.hasActiveCatalystInstance()) {
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("pluginResult", params);
                    }
                }
            }
        };

        // Not exported, so only broadcasts from this app reach the receiver; the action name must
        // match the one the loaded code sends.
        ContextCompat.registerReceiver(reactContext, receiver, new IntentFilter("onCompileCallBack"), ContextCompat.RECEIVER_NOT_EXPORTED);

        reactContext.addLifecycleEventListener(this);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "SMOSmCompiler";
    }

    /**
     * Compiles if needed, then runs the class. On API 23 and above, a non-empty permissions array
     * with any permission not yet granted starts a system prompt and returns without calling back.
     * The callback is answered later from onRequestPermissionsResult, either by replaying this
     * method or with an error.
     */
    @ReactMethod
    public void javaCompile(ReadableMap params, final Callback callback) {
        mParams = params;

        this.mCallBack = callback;
        // A null activity has already answered the callback with an error.
        if(!getActivity()){
            return;
        }
        if(mParams.hasKey("permissions") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mRequestPermission = mParams.getArray("permissions");

            // checkPermission returns true when something is still missing, so an all-granted set
            // goes straight to Compile.
            if(mRequestPermission.size() > 0 && checkPermission(mRequestPermission)){
                //当前用户还没有申请该权限
                String[] s = new String[mRequestPermission.size()];
                for(int i = 0 ; i < mRequestPermission.size(); i++){
                    s[i] = mRequestPermission.getString(i);
                }

                ((PermissionAwareActivity)mCurrentActivety).requestPermissions(s, COMPILE_PERSSION, this);
                return;
            }
        }

        Compile(params, callback, true);
    }

    /**
     * Same pipeline as javaCompile with invoke false: there is no permission step, and on success
     * the callback gets an empty value without the class being loaded or run.
     */
    @ReactMethod
    public void javaOnlyCompile(ReadableMap params, final Callback callback) {
        Compile(params, callback, false);
    }

    /**
     * Returns a boxed Boolean; false also means the pending callback was already invoked with an
     * error, so callers just return.
     */
    public Boolean getActivity(){
        mCurrentActivety = getCurrentActivity();
        if(mCurrentActivety == null){
            callbackWithError("未获取到当前activity");
            return false;
        }
        return true;
    }

    /**
     * Shared by both React methods. A missing javaValue, className or method each ends with an
     * error callback before any file work; value defaults to an empty string.
     */
    public void Compile(ReadableMap params, final Callback callback, boolean invoke) {
        this.mCallBack = callback;
        if(!getActivity()){
            return;
        }

        String javaValue = null;
        String className = null;
        String methodName = null;
        String value = "";

        if (params.hasKey("javaValue")) {
            javaValue = params.getString("javaValue");
        }else{
            callbackWithError("java文件地址不正确");
            return;
        }

        if (params.hasKey("className")) {
            className = params.getString("className");
        }else{
            callbackWithError("类名称未设置");
            return;
        }

        if (params.hasKey("method")) {
            methodName = params.getString("method");
        }else{
            callbackWithError("方法名称未设置");
            return;
        }

        if (params.hasKey("value")) {
            value = params.getString("value");
        }

        try{
            String jarPath;
            // Mode 0 is private to the app, and getDir creates the directory when needed; the
            // trailing separator lets later paths be built by plain concatenation, e.g. fileDir +
            // "Foo.jar".
            String fileDir = mCurrentActivety.getDir("smoCompiler", 0).getAbsolutePath() + File.separator;
            // Rejects a class name that would resolve outside the directory, such as ../Foo, for
            // both the jar that is read or written and the source file.
            if(!isInsideDir(fileDir, className + ".jar") || !isInsideDir(fileDir, className + ".java")){
                callbackWithError("类名称不正确");
                return;
            }
            File checkFile = new File(fileDir + File.separator + className + ".jar");
            // An existing jar counts as already built: the source text in javaValue is ignored and
            // nothing is recompiled.
            if(checkFile.exists()){
                if(invoke) {
                    // Both IDs are set before the call so that an activity started, or a broadcast
                    // sent, from inside the invoked method is routed back to this class.
                    mCallBackId = className;
                    mReceiceID = className;
                    // fileDir also serves as the optimized-dex directory; with the app's class
                    // loader as parent, the loaded class can see app and React Native classes.
                    DexClassLoader classLoader = new DexClassLoader(fileDir + className + ".jar", fileDir, null, mCurrentActivety.getClassLoader());
                    Class clazz = classLoader.loadClass(className);
                    Object instance = clazz.newInstance();
                    // The class needs a public no-argument constructor and a public method taking
                    // (Activity, Context, String); otherwise reflection throws and the outer catch
                    // reports the error.
                    Method m = clazz.getMethod(methodName, Activity.class, Context.class, String.class);
                    m.invoke(instance, mCurrentActivety, reactContext, value);

                    Field f = null;
                    try {
                        // An optional public field named resultValue carries the return value. It
                        // is read after the method returns and cast to String, so a non-String
                        // value ends in the outer catch.
                        f = clazz.getField("resultValue");
                    } catch (NoSuchFieldException e) {
                        // 没有 resultValue 时返回空值
                    }
                    if (f != null) {
                        callbackWithSuccess((String) f.get(instance));
                    } else {
                        callbackWithSuccess("");
                    }
                }else{
                    callbackWithSuccess("");
                }

                return;
            }

            List<String> jarPathList = new ArrayList<String>();

            int i = 0;
            try {
                // Only the asset root is listed, and any name containing .jar qualifies, e.g.
                // lib.jar or lib.jar.bak.
                String[] assets = reactContext.getResources().getAssets().list("");
                for(i=0;i<assets.length;i++){
                    if(assets[i].contains(".jar")){
                        //已存在的文件，不在导出
                        jarPath = fileDir + assets[i];
                        File checkFile2 = new File(jarPath);
                        // Each jar is copied once per name; an existing copy is kept even if the
                        // asset has changed.
                        if(!checkFile2.exists()) {
                            //copy jar到沙盒
                            InputStream src = new BufferedInputStream(reactContext.getAssets().open(assets[i]));
                            OutputStream dest=new BufferedOutputStream(new FileOutputStream(jarPath));
                            byte[] buffer=new byte[1024*8];
                            int count;
                            //将资源文件写入应用私有目录
                            while((count=src.read(buffer,0,buffer.length))>0)
                            {
                                dest.write(buffer,0,count);
                            }
                            dest.close();
                            src.close();
                        }

                        //加入编译路径
                        jarPathList.add(jarPath);
                    }
                }
            } catch (IOException e) {
                callbackWithError("获取jar失败");
                return;
            }

            int size = jarPathList.size();
            // With no jar to put on the classpath, compilation is not attempted.
            if(size == 0){
                callbackWithError("没有添加jar文件");
                return;
            }

            String javaFilePath = fileDir + className + ".java";
            File javaFile = new File(javaFilePath);
            if(!javaFile.exists()) {
                javaFile.createNewFile();
            }

            //转存java文件
            FileOutputStream fosJava = new FileOutputStream(javaFile);
            // The source file is overwritten on each build and deleted again after a successful
            // dex step.
            fosJava.write(javaValue.getBytes());
            fosJava.close();

            StringWriter errString = new StringWriter();//编译输出的错误信息
            PrintWriter err = new PrintWriter( errString );
            PrintWriter outputWriter = new PrintWriter(System.out);

            // Source and compliance level 1.7 are passed as compiler options; err collects the
            // diagnostics that become the error message if compilation fails.
            Map settings = new HashMap<String, String>();
            settings.put("org.eclipse.jdt.core.compiler.compliance", "1.7");
            settings.put("org.eclipse.jdt.core.compiler.source", "1.7");
            org.eclipse.jdt.internal.compiler.batch.Main compile =
                    new org.eclipse.jdt.internal.compiler.batch.Main(outputWriter, err, false, settings, null);
            // Each jar gets its own -classpath pair, followed by the source path. With two jars
            // the array is [-classpath, a.jar, -classpath, b.jar, Foo.java], of length 2*2+1 = 5.
            String[] args = new String[2 * size + 1];
            for(i = 0; i < size; i++){
                args[2 * i] = "-classpath";
                args[2 * i + 1] = jarPathList.get(i);
            }

            args[2 * size] = javaFilePath;

            boolean success = compile.compile(args);
            if(success){
                try{
                    File[] files = new File(fileDir).listFiles();
                    List<String> list = new ArrayList<String>();
                    for (File f : files) {
                        String fileName = f.getName();
                        // Picks the top-level class file and nested ones named with a $ suffix,
                        // e.g. Foo.class and Foo$1.class, from fileDir.
                        if(fileName.equals(className + ".class") || (fileName.startsWith(className + "$") && fileName.endsWith(".class"))) {
                            list.add(fileName);
                        }
                    }

                    //重新指定参数
                    // 将要生成的jar文件名写入数组中
                    String[] dargs = new String[3 + list.size()];
                    // dx merges the listed class files into one jar named after the class; that
                    // jar is the one later loaded, and it short-circuits future builds.
                    // --keep-classes also keeps the class files inside it.
                    dargs[0] = "--dex";
                    dargs[1] = "--keep-classes";
                    dargs[2] = "--output="+fileDir + className + ".jar";

                    // 将要打包的class文件填充至数组
                    for (int j = 0; j < list.size(); j ++) {
                        dargs[3 + j] = fileDir + "./" + list.get(j);
                    }

                    // 进行打包
                    com.android.dx.command.Main.main(dargs);
                    // Only the source is removed; the .class files stay in fileDir.
                    if(javaFile.exists()){
                        javaFile.delete();
                    }

                    Log.d("ReactNativeJS", "创建成功");
                }catch (Exception e){
                    String err2 = e.toString();
                    Log.d("ReactNativeJS", "创建失败:" + err2);
                    callbackWithError(err2);
                    e.printStackTrace();
                    return;
                }

                // Same reflective invocation as the existing-jar branch, now on the freshly built
                // jar.
                if(invoke) {
                    mCallBackId = className;
                    mReceiceID = className;
                    DexClassLoader classLoader = new DexClassLoader(fileDir + className + ".jar", fileDir, null, mCurrentActivety.getClassLoader());
                    Class clazz = classLoader.loadClass(className);
                    Object instance = clazz.newInstance();
                    Method m = clazz.getMethod(methodName, Activity.class, Context.class, String.class);
                    m.invoke(instance, mCurrentActivety, reactContext, value);

                    Field f = null;
                    try {
                        f = clazz.getField("resultValue");
                    } catch (NoSuchFieldException e) {
                        // 没有 resultValue 时返回空值
                    }
                    if (f != null) {
                        callbackWithSuccess((String) f.get(instance));
                    } else {
                        callbackWithSuccess("");
                    }
                }else{
                    callbackWithSuccess("");
                }
            }else{
                // Compiler diagnostics captured through err become the error text.
                String e = errString.getBuffer().toString();
                Log.d("ReactNativeJS", "创建失败:" + e);
                callbackWithError(e);
                return;
            }

        }catch (Exception e){
            // Catches failures from file writing, class loading and the invoked method itself, so
            // each of them ends in an error callback.
            String err = e.toString();
            Log.d("ReactNativeJS", "创建失败:" + err);
            callbackWithError(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * check; the appended separator keeps a sibling directory whose name only starts with the same
     * text from passing.
     */
    private static boolean isInsideDir(String dir, String name) throws IOException {
        String base = new File(dir).getCanonicalPath() + File.separator;
        return new File(dir, name).getCanonicalPath().startsWith(base);
    }

    /**
     * 失败回调
     *
     * @param error 错误
     */
    private void callbackWithError(String error) {
        // A missing or already-used callback makes the error a silent no-op.
        if (mCallBack == null)
            return;
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", false);
        map.putString("error", error);
        mCallBack.invoke(map);
        // Callbacks are one-shot: clearing after invoke makes any later result for the same call
        // do nothing.
        mCallBack = null;
    }

    /**
     * 成功回调
     *
     * @param value 返回值
     */
    private void callbackWithSuccess(String value) {
        if (mCallBack == null)
            return;

        // The result shape is {success: true, value}, mirroring {success: false, error} from
        // callbackWithError.
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", true);
        map.putString("value", value);
        mCallBack.invoke(map);
        mCallBack = null;
    }

    /**
     * Returns true when some permission is not granted or its check throws, and false only when
     * all are granted; an empty array yields false.
     */
    public boolean checkPermission(ReadableArray p){
        for(int i=0 ; i < p.size(); i++){
            int per;
            try {
                per = ContextCompat.checkSelfPermission(getCurrentActivity(), p.getString(i));
            }catch (Exception e){
                return true;
            }

            if(per != PackageManager.PERMISSION_GRANTED){
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case COMPILE_PERSSION: {
                // Every entry in grantResults must be granted; an empty array also passes and
                // replays javaCompile, which checks again and may prompt again.
                boolean hasAllPermissions = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        hasAllPermissions = false;
                        break;
                    }
                }
                if (hasAllPermissions) {
                    // Replays with the stored params and callback; the permission check inside
                    // runs again before compiling.
                    this.javaCompile(mParams, mCallBack);
                }else{
                    callbackWithError("权限请求失败");
                }

                return true;
            }
            // Other request codes are also reported as handled.
            default: {
                return true;
            }
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        try{
            // Unregistering twice throws IllegalArgumentException, which is only logged.
            reactContext.unregisterReceiver(receiver);
        }catch(IllegalArgumentException e){
            FLog.e("ReactNative", "receiver already unregistered", e);
        }
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
        // Forwards only while an invoked class is pending; the ID is cleared below, so just one
        // result is forwarded.
        if(mCallBackId == null){
            return;
        }
        try {
            String fileDir = mCurrentActivety.getDir("smoCompiler", 0).getAbsolutePath() + File.separator;
            // A fresh loader and instance are created, so the object receiving onActivityResult is
            // not the one invoked in Compile and does not share its instance fields.
            DexClassLoader classLoader = new DexClassLoader(fileDir + mCallBackId + ".jar", fileDir, null, mCurrentActivety.getClassLoader());
            Class clazz = classLoader.loadClass(mCallBackId);
            Object instance = clazz.newInstance();
            // The class must declare a public onActivityResult(Activity, int, int, Intent), which
            // receives mCurrentActivety rather than the activity argument; any failure is only
            // printed and JS is not notified.
            Method m = clazz.getMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
            m.invoke(instance, mCurrentActivety, requestCode, resultCode, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared even when forwarding failed.
        mCallBackId = null;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
