/*
 * Keeps the ordered list of home-screen shortcut items for a paged grid, loads it from and writes
 * it back to a shortcut content provider, and moves item views between page cell layouts while an
 * item is dragged. init must run first: it creates the per-page layout slots and a background
 * HandlerThread, whose handler receives the numbered messages sent by requestLayoutRefresh,
 * handleRemoveResult, sendMoveMessage and others, while uiHandler carries page-count changes to
 * the UI thread. loadShortcutList fills the static list under a lock and sets loaded, which
 * refreshCellLayout waits for. Page arithmetic here assumes 4 items on the first page and 8 on
 * each later one. release stops the worker and zeroes the static counters.
 */
package com.htc.AutoMotive.shortcut;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.AutoMotive.setting.DefaultNavigationList;
import com.htc.AutoMotive.setting.settingitem.PreferenceHelper;
import com.htc.AutoMotive.util.CustomizationSettings;
import com.htc.AutoMotive.util.MappingTableParser;
import com.htc.AutoMotive.util.ProcessWhiteList;
import com.htc.AutoMotive.util.ThemeColorResolver;
import com.htc.AutoMotive.util.ThemeConstants;
import com.htc.AutoMotive.util.ColorThemeType;
import com.htc.AutoMotive.util.Utils;
import com.htc.AutoMotive.view.CellLayoutParams;
import com.htc.AutoMotive.view.DragObject;
import com.htc.AutoMotive.view.ShortcutCellLayout;
import com.htc.AutoMotive.view.ShortcutItemLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class HomeShortcutControl {
	/*
	 * static variables
	 */
	public static int shortcutCount = 0;
	/**
	 * Number of pages the list needs; init sets it to 2, and loadShortcutList and
	 * handleRemoveResult recompute it from shortcutCount.
	 */
	public static int pageCount = 0;

	/**
	 * Static, so every instance shares it along with shortcutCount, which counts its entries
	 * including the trailing type 0 item; the two are changed together and checked against
	 * ThemeConstants.MAX_SHORTCUT_COUNT.
	 */
	public static ArrayList<ShortcutItem> shortcutList = null;

	/**
	 * Guards loadShortcutList's rebuild of the static list; it is static because the list it
	 * protects is.
	 */
	private static Object lock = new Object();

	/*
	 * non-static variables
	 */
	Activity activity;
	private Context context;
	/**
	 * Created once by init and reused by later init calls until release quits the looper and nulls
	 * both fields; every send to the worker checks for null, so calls made after release are
	 * dropped.
	 */
	private HandlerThread workerThread = null;
	private NonUiMessageHandler workerHandler = null;

	/**
	 * One slot per possible page, pre-filled with nulls up to ThemeConstants.MAX_PAGE_COUNT so
	 * attachCellLayout and attachItemView can set any page index; itemViews holds each page's
	 * content view in the same slots.
	 */
	ArrayList<ShortcutCellLayout> cellLayouts = null;
	private ArrayList<View> itemViews = null;

	/**
	 * Set by loadShortcutList when it finishes; refreshCellLayout does nothing until then.
	 */
	private boolean loaded = false;
	/**
	 * Margin added around a cell when its page is scaled; init divides the margin_s dimension by
	 * 0.85, the scale applyPageScale uses.
	 */
	int cellMargin;
	HideAppManager hiddenFilter = null;

	/**
	 * Receives the page-count update that handleAddResult posts.
	 */
	final Handler uiHandler = new UiMessageHandler(this);

	/*
	 * HomeShortcutControl
	 */

	private ComponentName findComponentFor(String packageName) {
		// Parses the mapping XML on every call; each key, trimmed after its slash, is compared
		// with the package name, and the matching value is unflattened into a ComponentName. The
		// first match in the bundle's key order wins; a null package name or no match gives null.
		MappingTableParser parser = new MappingTableParser();
		Bundle componentMapBundle = parser.parseMapping(MappingTableParser.getMappingXmlPath());
		
		Set<String> keys = componentMapBundle.keySet();
		if(keys == null) return null;
		
		for(String k: keys){
			String component = Utils.trimAfterSlash(k);
			ComponentName targetComponent = null;
			if(component != null
			&& packageName != null) {
				if(component.equals(packageName)) {
				 	if (componentMapBundle != null) {
						targetComponent = ComponentName.unflattenFromString(componentMapBundle.getString(k));
				        Log.d("HomeShortcutControl" , "targetComponent.getPackageName(): " + targetComponent.getPackageName() + " targetComponent.getClassName(): " + targetComponent.getClassName());
				        return targetComponent;
				    } else {
				        Log.d("HomeShortcutControl" , "componentMapBundle == null ");
				        return null;
				    }
				}
	   		}
		}
		return null;
	}

	/**
	 * Builds a predefined (type 1) item with the given fixed id; this method sets no page on it.
	 */
	private ShortcutItem createItem(int predefinedType, int itemId) {
		ShortcutItem item = new ShortcutItem(1, predefinedType, activity, itemId);
		Log.d("HomeShortcutControl", "addShortcutItemWithIntent: mShortcutList.size() = " + shortcutList.size());
		Log.d("HomeShortcutControl", "addShortcutItemWithIntent: item.screen = " + item.page);
		return item;
	}
	private void loadItemTitle(ShortcutItem item) {
		// Predefined types 0, 1, 2, 4, 5 and 6 map to fixed string resources; any other
		// predefinedType, 3 included, falls to default, where the title depends on itemType
		// instead.
		switch (item.predefinedType) {
			case 0:
				item.title = context.getString(R.string.shortcut_dialer_name);
				break;
			case 1:
				item.title = context.getString(R.string.common_nn_music);
				break;
			case 2:
				item.title = context.getString(R.string.shortcut_navigation_name);
				break;
			case 4:
				item.title = context.getString(R.string.shortcut_speak_name_eng);
				break;
			case 5:
				item.title = context.getString(R.string.common_nn_settings);
				break;
			case 6:
				item.title = context.getString(R.string.common_nn_people);
				break;
			default:
				// item type 2 points to an activity, its label is the title
				if (item.itemType == 2){
					// If the activity can't be resolved, the exception is logged and the title
					// keeps its previous value.
					ActivityInfo info = null;
					try {
		                info = context.getPackageManager().getActivityInfo(item.intent.getComponent(), 0);
		            } catch (PackageManager.NameNotFoundException e) {
		            	Log.w("HomeShortcutControl", "loadItemTitle exception msg = " + e.getMessage());
		                e.printStackTrace();
		            }
					if(info != null)
						item.title =  info.loadLabel(context.getPackageManager());
				}else if (item.itemType == 3)
					item.title = context.getString(R.string.common_va_exit);
				break;
		}
	}
	
	/**
	 * Reloads every title, giving type 0 items the common_va_add string, and drops each cached
	 * itemLayout so the views have to be rebuilt from the list.
	 */
	final void refreshItemTitles() {
		for(ShortcutItem item : shortcutList) {
			if(item.itemType != 0)
				loadItemTitle(item);
			else
				item.title = context.getString(R.string.common_va_add);
			item.itemLayout = null;
		}
	}
	/*
	 * addDefaultShortcuts
	 * For the case the table has no data, add the default shortcuts and the last fixed item
	 */
	private void addDefaultShortcuts() {
		//add navigation when the navigation list is not empty, or when the customization settings say to show it
		if(DefaultNavigationList.getInstance(this.context).getItemCount() != 0 || CustomizationSettings.getInstance(this.context).hasGoogleMapsPackage()){
			// Ids are fixed: predefined types 2, 0, 1, 4, 6 and 5 get ids 1, 2, 3, 4, 5 and 7, and
			// the closing type 3 item gets 8, so the list holds 5 to 7 entries depending on the
			// two optional ones.
			shortcutList.add(createItem(2, 1));
		}
		shortcutList.add(createItem(0, 2));
		shortcutList.add(createItem(1, 3));
		if(CustomizationSettings.getInstance(this.context).hasHtcSpeakerPackage()){
			shortcutList.add(createItem(4, 4));
		}
		shortcutList.add(createItem(6, 5));
		shortcutList.add(createItem(5, 7));
		ShortcutItem item = new ShortcutItem(3, -1, activity, 8);
		shortcutList.add(item);
		// Adds the list size in one step; the caller has just cleared the list and found the count
		// at zero.
		shortcutCount += shortcutList.size();
	}

	public ShortcutItem addShortcutByType(int type, int predefinedType) {
		ShortcutItem item = null;
		Log.d("HomeShortcutControl", "addShortcutItemWithType: type = " + type + " predefinedType = " + predefinedType);
		if (type == 1) {
			// The id is one above the highest id now in the list.
			item = new ShortcutItem(1, predefinedType, activity, getMaxItemId() + 1);
		} else if (type == 3) {
			item = new ShortcutItem(3, -1, activity, getMaxItemId() + 1);
		}
		if (item != null) {
			item.fromDrag = true;
			// The new item goes in at size - 1, just before the current last entry, so that index
			// gives its page; for example with 6 entries it takes index 5, which is page 1.
			item.page = item.lastPage = pageForIndex(shortcutList.size() - 1);

			Log.d("HomeShortcutControl", "addShortcutItemWithType: mShortcutList.size() = " + shortcutList.size());
			Log.d("HomeShortcutControl", "addShortcutItemWithType: item.screen = " + item.page);

			shortcutList.add(shortcutList.size() - 1, item);

			// When the maximum is reached and the last entry is the type 0 item, that entry is
			// dropped so the total stays the same; otherwise the count grows by one.
			if (shortcutCount + 1 > ThemeConstants.MAX_SHORTCUT_COUNT && shortcutList.get(shortcutList.size() - 1).itemType == 0) {
				shortcutList.remove(shortcutList.size() - 1);
			} else {
				shortcutCount++;
			}
		}
		return item;
	}

	public ShortcutCellLayout getCellLayout(int position) {
		// Returns null past the end of the slots; slots inside the range stay null until
		// attachCellLayout fills them.
		if (position >= cellLayouts.size())
			return null;
		else
			return cellLayouts.get(position);
	}

	public void requestLayoutRefresh() {
		if (workerHandler == null) return;
		// The worker handler decides what code 29877 does; nothing is sent before init or after
		// release.
		workerHandler.sendEmptyMessage(29877);
	}

	public void updateItemPositionInDb(int oldPos, int newPos, ShortcutItem item) {
		Log.i("HomeShortcutControl", "reorderItemToDB");

		// The reorder path is keyed by item id and carries both the old and the new list position
		// for the provider.
		Uri uri = Uri.withAppendedPath(Uri.parse("content://com.htc.AutoMotive/shortcut/reorder"), "" + item.itemId);
		ContentValues values = new ContentValues();
		values.put("ori_position", oldPos);
		values.put("new_position", newPos);

		context.getContentResolver().update(uri, values, null, null);
	}

	public void moveShortcut(int oldPos, int newPos, DragObject d) {
		Log.i("HomeShortcutControl", "moveShortcutToNewIndex");
		// The animation runs first because realTimeReorder reads shortcutList in its pre-move
		// order; the list is then changed by removing the item and inserting it at newPos.
		if(d.dropCell != -1)
			realTimeReorder(oldPos, newPos, d);
		
		ShortcutItem item = shortcutList.get(oldPos);
		shortcutList.remove(item);
		shortcutList.add(newPos, item);
		if (d.dropCell == -1) {
			//if drop point not in cell, need to refresh all cells to make them back to origin position
			refreshAllCells();
		}
	}

	public void updateAllCellsExcept(int page, ArrayList<ShortcutItem> shortcutList) {
		// Repopulates every attached page from the given list except the one at index page;
		// refreshAllCells passes -1 so none is skipped, and realTimeReorder passes a reordered
		// copy.
		Log.i("HomeShortcutControl", "updateAllViewExcept: size = " + cellLayouts.size());
		for(int i = 0; i < cellLayouts.size(); i++) {
			final ShortcutCellLayout cell = cellLayouts.get(i);
			if (i != page && cell != null)
				cell.populate(shortcutList);
		}
	}

	public void init(Activity activity) {
		this.activity = activity;
		context = this.activity.getBaseContext();
		loaded = false;
		// The counters and list are static, so resetting and replacing them here affects every
		// instance.
		shortcutCount = 0;
		// Starts at two pages until loadShortcutList computes the real count.
		pageCount = 2;

		shortcutList = new ArrayList<ShortcutItem>(shortcutCount);

		cellLayouts = new ArrayList<ShortcutCellLayout>(pageCount);
		itemViews = new ArrayList<View>(pageCount);

		cellMargin = (int)(context.getResources().getDimensionPixelSize(R.dimen.margin_s) / 0.85f);
		
		hiddenFilter = HideAppManager.getInstance(context);
		
		//assume we may have max page count, in case we add a new page
		for(int i = 0; i < ThemeConstants.MAX_PAGE_COUNT; i++) {
			cellLayouts.add(null);
			itemViews.add(null);
		}

		// The thread survives a repeated init; only release stops it.
		if (workerThread == null) {
			workerThread = new HandlerThread("ShortcutGetInfo");
			workerThread.start();
		}
		if (workerHandler == null) {
			workerHandler = new NonUiMessageHandler(this, workerThread.getLooper());
		}
	}

	public void handleAddResult(Intent result) {
		// The result extras pick the path: type 2 builds the item from the carried intent, types 1
		// and 3 from the type codes, and any other value adds nothing.
		int type = result.getIntExtra("result_extra_shortcut_type", -1);
		int predefinedType = result.getIntExtra("result_extra_shortcut_predefined_type", -1);
		Intent intent = (Intent) result.getParcelableExtra("result_extra_shortcut_intent");

		ShortcutItem item = null;
		if (type == 2) {
			item = addShortcutFromIntent(intent);
		}else if (type == 1 || type == 3) {
			item = addShortcutByType(type, predefinedType);
		}

		if(item != null) {
			Log.d("HomeShortcutControl", "addShortcutItemOnActivityResult: mShortcutSize = " + shortcutCount);
			Log.d("HomeShortcutControl", "addShortcutItemOnActivityResult: mPageSize = " + pageCount);
			int oldPage = pageCount;
			// With 13 entries this gives 2 + 8 / 8 = 3 pages; with 4 or fewer it stays 1.
			int newPage = 1;
			// the first page holds 4 items, every further page 8
			if (shortcutCount > 4) {
				newPage = 2 + (shortcutCount - 5) / 8;
			}
			Log.d("HomeShortcutControl", "addShortcutItemOnActivityResult: newPageSize = " + newPage);

			// The insert runs on the calling thread, and its listOrder is the item's current
			// index.
			addNewItemToDb(item);

			// arg1 and arg2 carry the old and new page counts to the UI handler.
			Message msg = uiHandler.obtainMessage(13556);
			msg.arg1 = oldPage;
			msg.arg2 = newPage;
			uiHandler.sendMessage(msg);
		}
	}

	public void handleRemoveResult(Bundle removeDialogIntent) {
		if (removeDialogIntent != null) {
			int index = removeDialogIntent.getInt("dialog_extra_shortcut_index");
			if (index >= 0 && index < shortcutCount) {
				// Only indexes below shortcutCount are accepted; the removed item's view is also
				// unregistered as a drop target, which needs the activity to be a MainActivity.
				final ShortcutItem removedItem = shortcutList.remove(index);

				((MainActivity)activity).getDragController().removeDropTarget(removedItem.itemLayout);

				shortcutCount--;
				// If there is room after the removal and the entry at shortcutCount - 1 is not
				// type 0, a fresh type 0 item with id -1 is appended at the page of its own index,
				// and the count goes back up by one.
				if (shortcutCount < ThemeConstants.MAX_SHORTCUT_COUNT && (shortcutList.get(shortcutCount - 1).itemType != 0)) {
					ShortcutItem item = new ShortcutItem(0, -1, activity, -1);
					item.page = item.lastPage = pageForIndex(shortcutList.size());

					Log.d("HomeShortcutControl", "removeShortcut, add shortcut: mShortcutList.size() = " + shortcutList.size());
					Log.d("HomeShortcutControl", "removeShortcut, add shortcut: item.screen = " + removedItem.page);

					shortcutList.add(item);
					shortcutCount++;
				}

				if (workerHandler != null) {
					// The removed item is handed to the worker thread as msg.obj under code 29880.
					Message msg = workerHandler.obtainMessage(29880);
					msg.obj = removedItem;

					workerHandler.sendMessage(msg);
				}

				Log.d("HomeShortcutControl", "removeShortcut: mShortcutSize = " + shortcutCount);
				Log.d("HomeShortcutControl", "removeShortcut: mPageSize = " + pageCount);
				int newPageCount = 1;
				if (shortcutCount > 4) {
					newPageCount = 2 + (shortcutCount - 5) / 8;
				}
				Log.d("HomeShortcutControl", "removeShortcut: newPageSize = " + newPageCount);
				int originPageOfTheItem = 0;
				// The removed item's page, for example index 12 gives 1 + 8 / 8 = 2; pages from
				// there to the last remaining one are repopulated, since every later item shifted
				// back one slot.
				if (index >= 4) {
					originPageOfTheItem = 1 + (index - 4) / 8;
				}
				Log.d("HomeShortcutControl", "removeShortcut: originPageOfTheItem = " + originPageOfTheItem);
				for (int i = originPageOfTheItem; i < newPageCount; i++)
					refreshCellLayout(i);

				// When the page count changed, snapToPage gets true only if the removed item's
				// page no longer exists, for example it was on page 2 and only pages 0 and 1
				// remain.
				if (pageCount != newPageCount) {
					pageCount = newPageCount;

					if (originPageOfTheItem == newPageCount)
						((MainActivity)activity).snapToPage(true);
					else
						((MainActivity)activity).snapToPage(false);
				}
			}
		}
	}

	/*
	 * removeItemInDb
	 * Deletes the item carried by the message from the shortcut table
	 */
	public void removeItemInDb(Message msg) {
		Log.i("HomeShortcutControl", "removeItemInDB");
		// The row is addressed by item id in the path, with the item's className passed as the
		// where argument.
		ShortcutItem item = (ShortcutItem)msg.obj;
		if(item != null) {
			Log.i("HomeShortcutControl", "removeItemInDB, item id = " + item.itemId);
			Log.i("HomeShortcutControl", "removeItemInDB, item class = " + item.className);

			Uri uri = Uri.withAppendedPath(Uri.parse("content://com.htc.AutoMotive/shortcut"), "" + item.itemId);
			String where = "className=?";
			context.getContentResolver().delete(uri, where, new String[] { item.className });
		}
	}

	public void attachItemView(View itemView, int position) {
		itemViews.set(position, itemView);
		itemView.setTag(position);
		Drawable background = itemView.getBackground();
		// The matrix ignores the source colour channels and sets each pixel's red, green and blue
		// to constant offsets taken from the category theme colour, leaving alpha unchanged, so
		// the background gets a flat tint.
		if (background != null){
			int color = ThemeColorResolver.resolve(itemView.getContext(), ColorThemeType.COLOR_CATEGORY);
			float r, g, b;
			r = (color & 0xFF0000) / 0xFFFF;
			g = (color & 0xFF00) / 0xFF;
			b = (color & 0xFF);
			float a[] =
			{
				0, 0, 0, 0, r,
				0, 0, 0, 0, g,
				0, 0, 0, 0, b,
				0, 0, 0, 1, 0
			};
			ColorMatrixColorFilter colorMatrix = new ColorMatrixColorFilter(a);
			background.setColorFilter(colorMatrix);
		}

		// Each attached view gets a layout-change listener bound to this controller.
		itemView.addOnLayoutChangeListener(new ShortcutLayoutListener(this));
	}

	public void addNewItemToDb(ShortcutItem item) {
		Log.i("HomeShortcutControl", "addNewItemToDB m_bIsNewItem = " + item.fromDrag);

		// Only items flagged fromDrag are inserted, and the flag is cleared afterwards so a second
		// call does not insert the same item again.
		if (item.fromDrag) {
			Log.i("HomeShortcutControl", "addNewItemToDB insert item");

			ContentValues valuesShortcut = new ContentValues();
			item.fillContentValues(valuesShortcut);
			valuesShortcut.put("listOrder", shortcutList.indexOf(item));
			Log.i("HomeShortcutControl", "addNewItemToDB insert values = " + valuesShortcut);
			context.getContentResolver().insert(
					Uri.parse("content://com.htc.AutoMotive/shortcut"), valuesShortcut);

			item.fromDrag = false;
		}
	}

	public void attachCellLayout(ShortcutCellLayout child, int pageIndex) {
		// Needs the slot pre-filled by init or resetCellLayouts, because ArrayList.set fails past
		// the current size; the activity is cast to MainActivity.
		child.setIndexInParent(pageIndex);
		child.setActivity((MainActivity)activity);
		cellLayouts.set(pageIndex, child);
	}

	public void setDrivingModeEnabled(boolean enabled) {
		for (int j = 0; j < shortcutList.size(); j++) {
			ShortcutItem item = shortcutList.get(j);
			if (item != null)
				item.setDrivingModeEnabled(enabled);
		}
	}

	public void onConfigChanged() {
		Log.d("HomeShortcutControl", "initContentForConfigChange begin");
		// The rebuild for a configuration change happens on the worker under code 298881.
		if (workerHandler != null)
			workerHandler.sendEmptyMessage(298881);
	}

	public void refreshCellLayout(int page) {
		// Skipped until loadShortcutList has finished, and when the page has no attached layout.
		if (loaded && page < cellLayouts.size()) {
			ShortcutCellLayout cell = cellLayouts.get(page);
			if (cell != null)
				cell.populate(shortcutList);
		}
	}

	public void sendMoveMessage(int oldPos, int newPos, ShortcutItem item) {
		// Persistence is queued to the worker while all pages are repopulated at once on the
		// calling thread; with no worker neither happens.
		if (workerHandler != null) {
			Message msg = workerHandler.obtainMessage(29882);
			msg.arg1 = oldPos;
			msg.arg2 = newPos;
			msg.obj = item;

			workerHandler.sendMessage(msg);

			refreshAllCells();
		}
	}

	public void realTimeReorder(int oldPos, int newPos, DragObject d) {
		Log.v("HomeShortcutControl", "realTimeReorder " + oldPos + " " + newPos);

		// Works on the layout of MainActivity.currentPage; oldPos and newPos are global list
		// indexes, and shortcutList is still in pre-move order.
		ShortcutCellLayout currentPageCell = cellLayouts.get(MainActivity.currentPage);
		Log.v("HomeShortcutControl", "realTimeReorder MainActivity.mCurrentPage = " + MainActivity.currentPage);
		
		int oriItemInPage = pageOfItem(oldPos);
		Log.v("HomeShortcutControl", "realTimeReorder oriItemInPage = " + oriItemInPage);

		if (oriItemInPage == MainActivity.currentPage) {
			Log.v("HomeShortcutControl", "realTimeReorder page stay the same");
			// first is the global index of the page's first item: 0 on page 0, otherwise 4 + (page
			// - 1) * 8, for example 12 on page 2.
			int first = 0;
			if(MainActivity.currentPage > 0)
				first = 4 + (MainActivity.currentPage - 1) * 8;
			
			// reserve old position to new position
			if (oldPos > newPos) {
				// shift items
				for (int i = newPos; i < oldPos; i++) {
					Log.v("HomeShortcutControl", "realTimeReorder i = " + i);
					ShortcutItem item = shortcutList.get(i);
										 
				    int moveTarget = i + 1 - first;
					Log.v("HomeShortcutControl", "realTimeReorder moveTarget = " + moveTarget);
				    
				    int x = moveTarget % currentPageCell.getCountX();
				    int y = moveTarget / currentPageCell.getCountX();
					Log.v("HomeShortcutControl", "realTimeReorder " + item.title + " " + x + " " + y);
				    currentPageCell.animateChildToPosition(item.itemLayout, x, y, 230, 0);
				}
			} else if (oldPos < newPos) {
			    // shift items
				for(int i = newPos; i > oldPos; i--) {
					Log.v("HomeShortcutControl", "realTimeReorder i = " + i);
					ShortcutItem item = shortcutList.get(i);
					
					int moveTarget = i-1-first;
					Log.v("HomeShortcutControl", "realTimeReorder moveTarget = " + moveTarget);
					
					int x = moveTarget % currentPageCell.getCountX();
				    int y = moveTarget / currentPageCell.getCountX();
					Log.v("HomeShortcutControl", "realTimeReorder " + item.title + " " + x + " " + y);
				    currentPageCell.animateChildToPosition(item.itemLayout, x, y, 230, 0);
				}
			}

		    // move selected item
			ShortcutItem dragItem = shortcutList.get(oldPos);
			// The dragged item lands on newPos's local slot, slot 2 or cell (2,0) in the example
			// above.
			int finalPos = newPos - first;					
			int finalX = finalPos % currentPageCell.getCountX();
		    int finalY = finalPos / currentPageCell.getCountX();
			Log.v("HomeShortcutControl", "realTimeReorder dragitem " + dragItem.title + " " + finalX + " " + finalY);
		    currentPageCell.animateChildToPosition(dragItem.itemLayout, finalX, finalY, 230, 0);		    

		} else {
			// dragging item change the page
			Log.v("HomeShortcutControl", "realTimeReorder page changed");
			// get all items and move old item to new position
			ArrayList<ShortcutItem> tempList = new ArrayList<ShortcutItem>(shortcutList.size());
			tempList.addAll(shortcutList);
			ShortcutItem dragItem = tempList.get(oldPos);			
			tempList.remove(dragItem);
			tempList.add(newPos, dragItem);
			
			//update other pages except current page which drag item is in
			updateAllCellsExcept(MainActivity.currentPage, tempList);

			// update the target page layout
			int first = 0;
			if(MainActivity.currentPage > 0)
				first = 4 + (MainActivity.currentPage - 1) * 8;
			// last is one past the page's final index, clamped to shortcutCount; page 1 spans
			// indexes 4 to 11.
			int last = 4 + (MainActivity.currentPage) * 8;
			if(last >= shortcutCount)
				last = shortcutCount;
			
			ShortcutItem item = shortcutList.get(oldPos);
			ShortcutItemLayout oldLayout = item.itemLayout;
			
			// Reuses the dragged view's layout params, or new ones if it has none; the target cell
			// is also written into the item's layoutMode and stateFlag, and the item is moved to
			// the current page.
			CellLayoutParams lp = (CellLayoutParams)oldLayout.getLayoutParams();
            if (lp == null) {
            	lp = new CellLayoutParams(1, 1, 1, 1);
            }
            				
            final int position = newPos - first;
            int x = position % currentPageCell.getCountX();
            int y = position / currentPageCell.getCountX();
            
            lp.cellX = item.layoutMode = x;
            lp.cellY = item.stateFlag = y;
            item.page = item.lastPage = MainActivity.currentPage;
            currentPageCell.addViewToLayout(oldLayout, -1, newPos, lp, true);
            
            // Each item already on the page either leaves it or moves one slot: moving forward,
            // the page's first item is removed as it spills onto the previous page; moving back,
            // its last item is removed as it spills onto the next. Items between the boundary and
            // newPos shift by one as in the same-page case, moveTarget stays -1 for the rest, and
            // the loop stops early when the removed item sits at newPos.
            for (int i = first; i < last; i++) {
				Log.v("HomeShortcutControl", "realTimeReorder i = " + i);
				item = shortcutList.get(i);				
				
				if(i == first && oldPos < newPos) {
					// remove first
					Log.v("HomeShortcutControl", "realTimeReorder i = " + i + " removed");
					currentPageCell.removeViewFromLayout(item.itemLayout);
					if (i == newPos)
					    break;
				} else if(i == last - 1 && oldPos > newPos) {
					// remove last
					Log.v("HomeShortcutControl", "realTimeReorder i = " + i +" removed");
					currentPageCell.removeViewFromLayout(item.itemLayout);
					if (i == newPos)
					    break;
				} else {				
					//animate item to next position
					int moveTarget = -1;
					
					if(i <= newPos && oldPos < newPos)
						moveTarget = i - 1 - first;
					else if(i >= newPos && oldPos > newPos)
						moveTarget = i + 1 - first;
					
					if(moveTarget != -1) {
						Log.v("HomeShortcutControl", "realTimeReorder moveTarget = " + moveTarget);
						
						x = moveTarget % currentPageCell.getCountX();
			            y = moveTarget / currentPageCell.getCountX();
			            
						Log.v("HomeShortcutControl", "realTimeReorder " + item.title + " " + x + " " + y);
					    currentPageCell.animateChildToPosition(item.itemLayout, x, y, 230, 0);
					}
				}
			}
		}
	}

	public void resetCellLayouts(Activity activity) {
		// Drops every attached layout and view and restores the null slots init creates, so the
		// attach calls can fill them again.
		cellLayouts.clear();
		itemViews.clear();
		for(int i = 0; i < ThemeConstants.MAX_PAGE_COUNT; i++) {
			cellLayouts.add(null);
			itemViews.add(null);
		}
	}

	public void sendAddIntentMessage(Intent data) {
		if (workerHandler != null) {
			// The intent is queued to the worker as msg.obj under code 29883 rather than handled
			// here.
			Message msg = workerHandler.obtainMessage(29883);
			msg.obj = data;

			workerHandler.sendMessage(msg);
		}
	}

	public void updatePackageNameToDb(ShortcutItem item) {
		Log.d("HomeShortcutControl", "+updatePackageNameToDB");
		ContentValues values = new ContentValues();

		values.put("packageName", item.packageName);
		values.put("className", item.className);
		// The intent is stored in its toUri(0) string form, or null when the item has none; the
		// row is addressed by item id under the package_update path.
		values.put("intent", item.intent != null ? item.intent.toUri(0) : null);

		Log.i("HomeShortcutControl", "update m_strPackageName: " + item.packageName + " m_strClassName: " + item.className);

		Uri uri = Uri.withAppendedPath(Uri.parse("content://com.htc.AutoMotive/shortcut/package_update"), "" + item.itemId);

		int result = context.getContentResolver().update(uri, values, null, null);
		Log.i("HomeShortcutControl", "getContentResolver().update,  result = " + result);
		Log.d("HomeShortcutControl", "-updatePackageNameToDB");
	}

	public void onScreenChanged(boolean newScreen) {
	}

	public int pageForIndex(int index) {
		// The first page holds indexes 0 to 3, then 8 per page: index 4 is page 1, 11 is page 1
		// and 12 is page 2.
		if (index >= 0 && index < 4) {
			return 0;
		}
		return 1 + (index - 4) / 8;
	}

	public int pageOfItem(int index) {
		if (index >= 4) {
			return 1 + (index - 4) / 8;
		}
		return 0;
	}

	public void saveAllItemsToDb() {
		// Writes every non-type-0 item in one bulkInsert, with listOrder set to its list index,
		// and clears fromDrag on each so addNewItemToDb will not insert it again.
		ContentValues[] valuesList = new ContentValues[shortcutList.size()];
		for(int i = 0; i < shortcutList.size(); i++) {
			ShortcutItem item = shortcutList.get(i);
			if (item.itemType != 0) {
				valuesList[i] = new ContentValues();
				item.fillContentValues(valuesList[i]);
				valuesList[i].put("listOrder", i);
				item.fromDrag = false;
			}
		}

		context.getContentResolver().bulkInsert(Uri.parse("content://com.htc.AutoMotive/shortcut"), valuesList);
	}

	public ShortcutItem addShortcutFromIntent(Intent data) {
		ShortcutItem item = null;
		Log.d("HomeShortcutControl", "addShortcutItemWithIntent: intent = " + data);
		if (data != null) {
			ActivityInfo info = null;
			try {
	            // An intent whose component can't be resolved adds nothing, and the method returns
	            // null.
	            info = activity.getPackageManager().getActivityInfo(data.getComponent(), 0);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
			if (info != null) {
				item = new ShortcutItem(data, info, activity, true, getMaxItemId() + 1);
				item.page = item.lastPage = pageForIndex(shortcutList.size() - 1);

				Log.d("HomeShortcutControl", "addShortcutItemWithIntent: mShortcutList.size() = " + shortcutList.size());
				Log.d("HomeShortcutControl", "addShortcutItemWithIntent: item.screen = " + item.page);

				// Insertion point, page and the overflow check follow the same rule as
				// addShortcutByType.
				shortcutList.add(shortcutList.size() - 1, item);

				if (shortcutCount + 1 > ThemeConstants.MAX_SHORTCUT_COUNT && shortcutList.get(shortcutList.size() - 1).itemType == 0) {
					shortcutList.remove(shortcutList.size() - 1);
				} else {
					shortcutCount++;
				}
			}
		}

		return item;
	}

	public void release() {
		Log.i("HomeShortcutControl", "finalizer");

		if(workerHandler != null) {
			// Pending worker messages are dropped and the looper quits safely, then the shared
			// list and page slots are emptied; init must have run first, as hiddenFilter is
			// released here.
			workerHandler.removeCallbacksAndMessages(null);
			workerHandler = null;
		}
		if(workerThread != null) {
			workerThread.getLooper().quitSafely();
			workerThread = null;
		}

		hiddenFilter.release();

		shortcutList.clear();

		cellLayouts.clear();
		itemViews.clear();

		// The saved count is shortcutCount minus one, taken before the counter is zeroed;
		// loadShortcutList reads it back under car_shortcut_count with a default of 7.
		final int size = shortcutCount - 1;

		PreferenceHelper.getInstance(context).putInt("car_shortcut_count",  size);
		shortcutCount = 0;
		pageCount = 0;
	}

	public void loadShortcutList() {
		android.util.Log.w("HomeShortcutControl", "getShortcutList starts");
		// Locked because the list and counter are static; both are rebuilt from scratch on each
		// call.
		synchronized (lock) {
			shortcutList.clear();
			shortcutCount = 0;

			// The hide list is loaded only while the filter is empty.
			if (hiddenFilter.isEmpty())
				hiddenFilter.loadHideList();

			Uri uri = null;
			try {
				uri = Uri.parse("content://com.htc.AutoMotive/shortcut");
			} catch (Exception e) {
				android.util.Log.w("HomeShortcutControl", "getShortcutList Uri.parse exception e = " + e.getMessage());
			}

			if (uri != null) {
				Cursor c = context.getContentResolver().query(Uri.parse("content://com.htc.AutoMotive/shortcut"), null, null, null, null);
				try{
					if (c != null && c.moveToFirst()) {
						do {
							int id = -1;
							boolean deleted = false;
							try {
								// Each row becomes an item; a row whose className is hidden is
								// deleted from the provider instead of being listed.
								ShortcutItem item = new ShortcutItem(c, activity);
								if (hiddenFilter.isHidden(item.className)) {
									Log.d("HomeShortcutControl", "getShortcutList: item.m_strClassName = "+item.className+" is hid in Prism");
									id = c.getInt(c.getColumnIndex("_id"));
									deleted = true;
								} else {
									item.page = item.lastPage = pageForIndex(shortcutList.size());
									Log.d("HomeShortcutControl", "getShortcutList: mShortcutList.size() = " + shortcutList.size());
									Log.d("HomeShortcutControl", "getShortcutList: item.screen = " + item.page);
									shortcutList.add(item);
									shortcutCount++;
									if (item.predefined) {
										// An item flagged predefined is unflagged and its package,
										// class and intent are written back to its row.
										item.predefined = false;
										updatePackageNameToDb(item);
									}
								}
							} catch (PackageManager.NameNotFoundException e) {
								// When the row's app is missing, the mapping table is tried for
								// its packageName; a mapped component keeps the item and rewrites
								// its row, otherwise the row is deleted.
								android.util.Log.w("HomeShortcutControl", "getShortcutList item NameNotFoundException = " + e.getMessage());

								final ComponentName targetApp = findComponentFor(c.getString(c.getColumnIndex("packageName")));
				                if(targetApp != null) {
					                ShortcutItem item = new ShortcutItem(c, targetApp, activity);
				                	item.page = item.lastPage = pageForIndex(shortcutList.size());
					                shortcutList.add(item);
					                shortcutCount++;
					                android.util.Log.d("HomeShortcutControl", "mapping table success and new item, Shortcut Size = " + shortcutCount);
					                updatePackageNameToDb(item);
				                } else {
				                	id = c.getInt(c.getColumnIndex("_id"));
				                	deleted = true;
				                }
				            }

							if (deleted) {
								Uri delUri = Uri.withAppendedPath(Uri.parse("content://com.htc.AutoMotive/shortcut"), ""+id);
								context.getContentResolver().delete(delUri, null, null);
							}
						} while (c.moveToNext());
					}
				}catch (Exception e) {
					// Any other exception stops reading the remaining rows but keeps the items
					// read so far; the cursor is closed either way.
					android.util.Log.w("HomeShortcutControl", "getShortcutList query exception = " + e.getMessage());
				}finally{
					if (c != null) {
						c.close();
					}
				}
			}

			android.util.Log.d("HomeShortcutControl", "getShortcutList mShortcutSize = " + shortcutCount);

			boolean isFirstTimeInitDefault = PreferenceHelper.getInstance(context).getBoolean("car_first_init", true);
			// car_first_init defaults to true and the stored count to 7, so with neither key set
			// an empty table gets the defaults.
			int shortcutCountInPref = PreferenceHelper.getInstance(context).getInt("car_shortcut_count", 7);
			boolean hasInitDefaultToDB = false;

			//two cases we insert the default shortcuts to DB
			//case1. Both preference and database have no data (it's the first time initial)
			//case2. Workaround: there is no record in the database, but the preference still records some shortcuts
			if (shortcutCount == 0) {
				if (!isFirstTimeInitDefault && shortcutCountInPref > 0) {
					android.util.Log.d("HomeShortcutControl", "Active workaround of Car home have already init in preference but no app shortcut in database.");
				}

				// Defaults are added when the table gave nothing and either this is the first init
				// or a positive count was saved; car_first_init is then cleared.
				if (isFirstTimeInitDefault || shortcutCountInPref > 0) {
					addDefaultShortcuts();
					PreferenceHelper.getInstance(context).putBoolean("car_first_init", false);
					hasInitDefaultToDB = true;
				}
			}

			if (shortcutList.size() < ThemeConstants.MAX_SHORTCUT_COUNT) {
				// add button
				ShortcutItem item = new ShortcutItem(0, -1, activity, -1);
				item.page = item.lastPage = pageForIndex(shortcutList.size());

				android.util.Log.d("HomeShortcutControl", "getShortcutList, add shortcut: mShortcutList.size() = " + shortcutList.size());
				android.util.Log.d("HomeShortcutControl", "getShortcutList, add shortcut: item.screen = " + item.page);

				shortcutList.add(item);
				shortcutCount++;
			}

			if (hasInitDefaultToDB) {
				if (workerHandler != null) {
					// Only newly added defaults are sent to the worker, under code 29878; with no
					// worker they exist in memory only.
					workerHandler.sendEmptyMessage(29878);
				} else {
					android.util.Log.d("HomeShortcutControl", "getShortcutList, mNonUiHandler == null, don't init shortcut list to DB");
				}
			}

			// The first page holds 4 items and every further page 8.
			pageCount = shortcutCount > 4 ? 2 + (shortcutCount - 5) / 8 : 1;
			loaded = true;
		}
	}

	public void applyPageScale(int page) {
		// Shrinks a page to 0.85 only if it isn't scaled yet: the content view is first widened by
		// cellMargin on each side around the cell, then both get the same scale and a vertical
		// offset, with page 0 using its own dimension. The content view is made visible whether or
		// not scaling happened.
		final ShortcutCellLayout cell = cellLayouts.get(page);
		final View contentView = itemViews.get(page);
		if (cell != null && cell.getScaleX() >= 0.85f) {
			contentView.setLeft(cell.getLeft() - cellMargin);
			contentView.setTop(cell.getTop() - cellMargin);
			contentView.setRight(cell.getRight() + cellMargin);
			contentView.setBottom(cell.getBottom() + cellMargin);

			cell.setScaleX(0.85f);
			cell.setScaleY(0.85f);
			contentView.setScaleX(0.85f);
			contentView.setScaleY(0.85f);
			
			if (page == 0) {
				cell.setTranslationY(context.getResources().getDimension(R.dimen.shortcut_page_home_scaled_translate_y));
				contentView.setTranslationY(context.getResources().getDimension(R.dimen.shortcut_page_home_scaled_translate_y));
			} else {
				cell.setTranslationY(context.getResources().getDimension(R.dimen.shortcut_page_scaled_translate_y));
				contentView.setTranslationY(context.getResources().getDimension(R.dimen.shortcut_page_scaled_translate_y));
			}
		}
		if (contentView != null && contentView.getVisibility() != View.VISIBLE) {
			contentView.setVisibility(View.VISIBLE);
		}
	}

	public void refreshAllCells() {
		// Also re-applies driving mode to every item when ProcessWhiteList reports it enabled.
		updateAllCellsExcept(-1, shortcutList);
		if (ProcessWhiteList.isEnabled(context))
			setDrivingModeEnabled(true);
	}

	public int getMaxItemId() {
		// Returns -1 for an empty list, and the type 0 items created here carry id -1, so they
		// don't raise it; with the default ids the highest is 8, so the next new item gets 9.
		int maxId = -1;
		for(ShortcutItem item : shortcutList)
			maxId = item.itemId >= maxId ? item.itemId : maxId;

		return maxId;
	}

	public void resetPageStates() {
		// Undoes applyPageScale for every attached page and hides all content views.
		for(int x = 0; x < cellLayouts.size(); x++) {
			ShortcutCellLayout cell = cellLayouts.get(x);
			if (cell != null) {
				cell.setScaleX(1f);
				cell.setScaleY(1f);
				cell.setBackground(null);
				cell.setTranslationY(0f);
			}
		}
		for(int x = 0; x < itemViews.size(); x++) {
			View item = itemViews.get(x);
			if (item != null)
				item.setVisibility(View.INVISIBLE);
		}
	}

	public boolean checkIfLastPageOnlyAddItem() {
		Log.d("HomeShortcutControl", "checkIfLastPageOnlyAddItem mPageSize = " + pageCount);
		Log.d("HomeShortcutControl", "checkIfLastPageOnlyAddItem mShortcutSize = " + shortcutCount);
		// True when there is more than one page and the last one holds exactly one entry: 13
		// entries give (13 - 4) % 8 = 1, leaving index 12 alone on page 2.
		return pageCount == 1 ? false : (shortcutCount - 4) % 8 == 1;
	}
}
