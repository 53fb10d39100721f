package com.velrilor.smc;

import com.facebook.react.ReactActivity;

/**
 * The launcher activity, which hosts the React Native app.
 */
public class MainActivity extends ReactActivity {
}
