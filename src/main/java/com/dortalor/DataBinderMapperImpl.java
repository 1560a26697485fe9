/*
 * Maps Android layout resource ids to generated binding classes for the data-binding library. A
 * layout id is first turned into a small local code through a static table. A switch then checks
 * the root view's tag string against the expected "layout/<name>_0" value before building the
 * matching binding. getLayoutId goes the other way, from tag string to resource id. Unknown
 * layouts give null or 0. The lookup tables are filled once in static initializers and are only
 * read after that.
 */
package com.dortalor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortalor.databinding.ActivityBaseHtmlBindingImpl;
import com.dortalor.databinding.ActivityFressayScanBindingImpl;
import com.dortalor.databinding.ActivityStampCardBindingImpl;
import com.dortalor.databinding.ActivityStampRallyBindingImpl;
import com.dortalor.databinding.CellStampRallyImageBindingImpl;
import com.dortalor.databinding.CheckedinDialogBindingImpl;
import com.dortalor.databinding.ContentStampCardBindingImpl;
import com.dortalor.databinding.ContentStampRallyBindingImpl;
import com.dortalor.databinding.NearestShopItemBindingImpl;
import com.dortalor.databinding.RecyclerInductionAddFavoriteBindingImpl;
import com.dortalor.databinding.RowdataPointHistoryBindingImpl;
import com.dortalor.databinding.RowdataPrizeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means "not
   * one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYBASEHTML = 1;

  private static final int LAYOUT_ACTIVITYFRESSAYSCAN = 2;

  private static final int LAYOUT_ACTIVITYSTAMPCARD = 3;

  private static final int LAYOUT_ACTIVITYSTAMPRALLY = 4;

  private static final int LAYOUT_CELLSTAMPRALLYIMAGE = 5;

  private static final int LAYOUT_CHECKEDINDIALOG = 6;

  private static final int LAYOUT_CONTENTSTAMPCARD = 7;

  private static final int LAYOUT_CONTENTSTAMPRALLY = 8;

  private static final int LAYOUT_NEARESTSHOPITEM = 9;

  private static final int LAYOUT_RECYCLERINDUCTIONADDFAVORITE = 10;

  private static final int LAYOUT_ROWDATAPOINTHISTORY = 11;

  private static final int LAYOUT_ROWDATAPRIZE = 12;

  /**
   * Maps resource id to local code. The capacity of 12 matches the twelve put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // Each resource id needs a distinct code that matches a case in getDataBinder; the order of
    // the puts does not matter.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_html, LAYOUT_ACTIVITYBASEHTML);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fressay_scan, LAYOUT_ACTIVITYFRESSAYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stamp_card, LAYOUT_ACTIVITYSTAMPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stamp_rally, LAYOUT_ACTIVITYSTAMPRALLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_stamp_rally_image, LAYOUT_CELLSTAMPRALLYIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkedin_dialog, LAYOUT_CHECKEDINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_stamp_card, LAYOUT_CONTENTSTAMPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_stamp_rally, LAYOUT_CONTENTSTAMPRALLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nearest_shop_item, LAYOUT_NEARESTSHOPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_induction_add_favorite, LAYOUT_RECYCLERINDUCTIONADDFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rowdata_point_history, LAYOUT_ROWDATAPOINTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rowdata_prize, LAYOUT_ROWDATAPRIZE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mainComponent, View view,
      int layoutId) {
    // For example, a layout id outside these twelve reads as 0, skips the whole block and falls
    // through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view must carry a tag naming its layout. A null tag is an error here, not an
      // unknown layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASEHTML: {
          // Only this exact string is accepted. A tag for another layout, or with another suffix,
          // throws instead of returning null, so a mismatch between layout id and view fails
          // loudly.
          if ("layout/activity_base_html_0".equals(tag)) {
            return new ActivityBaseHtmlBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_html is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFRESSAYSCAN: {
          if ("layout/activity_fressay_scan_0".equals(tag)) {
            return new ActivityFressayScanBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_fressay_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTAMPCARD: {
          if ("layout/activity_stamp_card_0".equals(tag)) {
            return new ActivityStampCardBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_stamp_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTAMPRALLY: {
          if ("layout/activity_stamp_rally_0".equals(tag)) {
            return new ActivityStampRallyBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_stamp_rally is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLSTAMPRALLYIMAGE: {
          if ("layout/cell_stamp_rally_image_0".equals(tag)) {
            return new CellStampRallyImageBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for cell_stamp_rally_image is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKEDINDIALOG: {
          if ("layout/checkedin_dialog_0".equals(tag)) {
            return new CheckedinDialogBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for checkedin_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSTAMPCARD: {
          if ("layout/content_stamp_card_0".equals(tag)) {
            return new ContentStampCardBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_stamp_card is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSTAMPRALLY: {
          if ("layout/content_stamp_rally_0".equals(tag)) {
            return new ContentStampRallyBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_stamp_rally is invalid. Received: " + tag);
        }
        case  LAYOUT_NEARESTSHOPITEM: {
          if ("layout/nearest_shop_item_0".equals(tag)) {
            return new NearestShopItemBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for nearest_shop_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERINDUCTIONADDFAVORITE: {
          if ("layout/recycler_induction_add_favorite_0".equals(tag)) {
            return new RecyclerInductionAddFavoriteBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for recycler_induction_add_favorite is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDATAPOINTHISTORY: {
          if ("layout/rowdata_point_history_0".equals(tag)) {
            return new RowdataPointHistoryBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for rowdata_point_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDATAPRIZE: {
          if ("layout/rowdata_prize_0".equals(tag)) {
            return new RowdataPrizeBindingImpl(mainComponent, view);
          }
          throw new IllegalArgumentException("The tag for rowdata_prize is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unrecognised layout ids, because every known code either returns a binding
    // or throws above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mainComponent, View[] views,
      int layoutId) {
    // Null or empty arrays return before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked. No layout has a case in this overload, so after the
    // null-tag check it returns null for every input.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unrecognised tag.
    if (tag == null) {
      return 0;
    }
    // Keys are the same tag strings checked in getDataBinder; for example,
    // "layout/rowdata_prize_0" gives R.layout.rowdata_prize. The lookup is an exact string match,
    // so any difference in case or suffix misses and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id other than 0 or 1 gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The library's base-adapters mapper is returned as the single dependency; the list is built
    // fresh on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps numeric binding-variable ids to their names for convertBrIdToString. Only ids 0 and 1 are
   * present.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "shopData");
    }
  }

  /**
   * The inverse of the layout lookup, from tag string to resource id, read only by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_base_html_0", R.layout.activity_base_html);
      sKeys.put("layout/activity_fressay_scan_0", R.layout.activity_fressay_scan);
      sKeys.put("layout/activity_stamp_card_0", R.layout.activity_stamp_card);
      sKeys.put("layout/activity_stamp_rally_0", R.layout.activity_stamp_rally);
      sKeys.put("layout/cell_stamp_rally_image_0", R.layout.cell_stamp_rally_image);
      sKeys.put("layout/checkedin_dialog_0", R.layout.checkedin_dialog);
      sKeys.put("layout/content_stamp_card_0", R.layout.content_stamp_card);
      sKeys.put("layout/content_stamp_rally_0", R.layout.content_stamp_rally);
      sKeys.put("layout/nearest_shop_item_0", R.layout.nearest_shop_item);
      sKeys.put("layout/recycler_induction_add_favorite_0", R.layout.recycler_induction_add_favorite);
      sKeys.put("layout/rowdata_point_history_0", R.layout.rowdata_point_history);
      sKeys.put("layout/rowdata_prize_0", R.layout.rowdata_prize);
    }
  }
}
