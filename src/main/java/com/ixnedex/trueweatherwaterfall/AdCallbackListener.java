/*
 * License checker callback that sets the activity's isEnabled flag and the static demoActive and
 * showSnow flags from the check result.
 */
package com.ixnedex.trueweatherwaterfall;

final class AdCallbackListener implements com.google.android.vending.licensing.LicenseCheckerCallback {
   final TrueWeatherActivity activity;

   private AdCallbackListener(TrueWeatherActivity activity) {
      this.activity = activity;
   }

   AdCallbackListener(TrueWeatherActivity activity, byte marker) {
      this(activity);
   }

   @Override
   public final void a() {
      this.activity.isEnabled = true;
      TrueWeatherActivity.demoActive = false;
      TrueWeatherActivity.showSnow = true;
   }

   @Override
   public final void a(int code) {
      // Only code 561 with the network available changes anything; any other code, or no network,
      // keeps the previous flags.
      if(this.activity.isNetworkAvailable() && code == 561) {
         this.activity.isEnabled = false;
         // Demo mode and the provider refresh also need scene and K; if either is null, only
         // isEnabled is cleared.
         if(this.activity.scene != null && this.activity.K != null) {
            TrueWeatherActivity.demoActive = true;
            TrueWeatherActivity.showSnow = false;

            this.activity.refreshByProvider();
         }
      }

   }
}
