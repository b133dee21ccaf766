/*
 * Starts MainActivity under Robolectric, from the launcher or from a VIEW link, and checks what
 * reaches the React root view and the system: the link as the scheme_url launch property, a later
 * link with a time suffix, configuration changes rebroadcast, and the top system window inset
 * removed.
 */
package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.net.Uri;
import android.view.WindowInsets;

import com.daltaro.modules.DaltaroModule;
import com.facebook.react.ReactNativeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * setup() drives the activity through create, start, resume and visible before the test sees it.
   */
  private static ActivityController<MainActivity> start(String link) {
    Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    return Robolectric.buildActivity(MainActivity.class, intent).setup();
  }

  @Test
  public void deepLinkStartPassesSchemeUrlAndRegistersModule() {
    MainActivity activity = start("daltaro://course?id=7").get();
    assertEquals("daltaro://course?id=7", activity.rootView.getAppProperties().getString("scheme_url"));
    assertEquals("Daltaro", activity.rootView.getJSModuleName());
    ReactNativeHost host = MainApplication.getInstance().getReactNativeHost();
    assertTrue(host.getReactContext().getNativeModule("DaltaRoModule") instanceof DaltaroModule);
    assertFalse(host.getUseDeveloperSupport());
  }

  @Test
  public void launcherStartHasNoSchemeUrl() {
    assertFalse(start(null).get().rootView.getAppProperties().containsKey("scheme_url"));
  }

  @Test
  public void newLinkUpdatesSchemeUrlWithTime() {
    ActivityController<MainActivity> controller = start(null);
    long before = System.currentTimeMillis();
    // newIntent hands the link to the running activity; the suffix is expected to be a millisecond
    // time taken during the call, hence the lower bound read just before.
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("daltaro://lesson?id=3")));
    String url = controller.get().rootView.getAppProperties().getString("scheme_url");
    assertTrue(url, url.startsWith("daltaro://lesson?id=3&time="));
    // indexOf plus 6 skips the six characters of "&time=", leaving only the number.
    assertTrue(Long.parseLong(url.substring(url.indexOf("&time=") + 6)) >= before);
  }

  @Test
  public void configurationChangeIsBroadcast() {
    ActivityController<MainActivity> controller = start(null);
    Configuration config = new Configuration(controller.get().getResources().getConfiguration());
    config.orientation = Configuration.ORIENTATION_LANDSCAPE;
    controller.configurationChange(config);
    // Robolectric's shadow records every sent broadcast; get(0) takes the first one sent.
    Intent broadcast = shadowOf(controller.get().getApplication()).getBroadcastIntents().get(0);
    assertEquals("onConfigurationChanged", broadcast.getAction());
    assertEquals(config.orientation, ((Configuration) broadcast.getParcelableExtra("newConfig")).orientation);
  }

  @Test
  public void topWindowInsetIsDropped() {
    // Left 1, top 2, right 3 and bottom 4 go in; only the top is expected to come back as 0.
    WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build();
    insets = start(null).get().getWindow().getDecorView().dispatchApplyWindowInsets(insets);
    assertEquals(Insets.of(1, 0, 3, 4), insets.getSystemWindowInsets());
  }
}
