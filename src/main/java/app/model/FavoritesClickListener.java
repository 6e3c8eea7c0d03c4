/*
 * Handles the favourites screen's buttons in one OnClickListener chosen by action. Action 0 closes
 * the activity, 1 removes every favourite and refreshes the list, and any other value opens the
 * system picker for an audio file.
 */
package app.model;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.wellara.sleepyandroid.ui.FavoritesActivity;

import app.cache.FileCache;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class FavoritesClickListener implements View.OnClickListener {
   public final int action;
   public final FavoritesActivity activity;

   public FavoritesClickListener(FavoritesActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      FavoritesActivity activity = this.activity;
      switch(this.action) {
      case 0:
         Intrinsics.checkNotNullParameter(activity, "this$0");
         activity.finish();
         break;
      case 1:
         Intrinsics.checkNotNullParameter(activity, "this$0");
         // Each favourite is removed by its file name, one call per file; refresh and the toast
         // run even when the list was empty.
         List favorites = FileCache.listFavorites();

         Iterator iterator = favorites.iterator();

         while(iterator.hasNext()) {
            String name = ((File) iterator.next()).getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            FileCache.removeFavorite(name);
         }

         activity.refresh();
         Toast.makeText(activity, "已清空所有收藏", Toast.LENGTH_SHORT).show();
         break;
      default:
         Intrinsics.checkNotNullParameter(activity, "this$0");
         Intent intent = new Intent("android.intent.action.GET_CONTENT");
         intent.setType("audio/*");
         intent.addCategory("android.intent.category.OPENABLE");
         // The picked file comes back to the activity through onActivityResult with request code
         // 1001, so the handler there must check the same code.
         activity.startActivityForResult(intent, 1001);
      }

   }
}
