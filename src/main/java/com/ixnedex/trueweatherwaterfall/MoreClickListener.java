package com.ixnedex.trueweatherwaterfall;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the maker's page (its apps in the store) in a browser or store app.
 */
final class MoreClickListener
  implements View.OnClickListener
{
  final SettingsActivity settingsActivity;

  MoreClickListener(SettingsActivity activity)
  {
    this.settingsActivity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Ixnedex"));
    // If no installed app handles the link, this throws ActivityNotFoundException, which is not
    // caught here.
    this.settingsActivity.startActivity(intent);
  }
}
