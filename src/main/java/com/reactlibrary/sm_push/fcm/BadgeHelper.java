package com.reactlibrary.sm_push.fcm;

import android.content.Context;

public class BadgeHelper {
  private Context mContext;

  /**
   * The context is kept for the object's whole lifetime.
   */
  public BadgeHelper(Context context) {
    mContext = context;
    // Opens (and creates if missing) the badge count preferences file
    mContext.getSharedPreferences("BadgeCountFile", 0);
  }
}
