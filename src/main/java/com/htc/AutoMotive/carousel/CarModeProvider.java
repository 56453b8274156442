/*
 * Serves a shortcut table kept in SQLite through the content provider interface, and also answers
 * a preference lookup and a mode flag through getType. The static matcher turns each URI into an
 * integer code. Each operation acts only on the codes it handles and returns null or zero for any
 * other URI. Every database operation runs in its own transaction on the shared database field,
 * which is reassigned from the helper at the start of each call. The listOrder column holds
 * shortcut positions: delete closes the gap left by a removed row, and the reorder update shifts
 * the rows between the old and new positions.
 */
package com.htc.AutoMotive.carousel;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

public class CarModeProvider extends ContentProvider {
	
    /**
     * Codes used below: 1 is the shortcut collection, 3 a single shortcut by id, 4 a reorder
     * request for an id, 5 a package update for an id, and 2 the default navigation setting; any
     * other URI matches as UriMatcher.NO_MATCH.
     */
    private static final UriMatcher uriMatcher;
    
    /**
     * Created once in onCreate; every database operation gets its database object from here.
     */
    private CarModeDatabaseHelper openHelper;
    /**
     * Shared by all operations and overwritten at the start of each one, so it always holds the
     * handle taken by the most recent call.
     */
    private SQLiteDatabase database;

    static {
         uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
         
         uriMatcher.addURI("com.htc.AutoMotive", "shortcut", 1);
         uriMatcher.addURI("com.htc.AutoMotive", "shortcut/#", 3);
         uriMatcher.addURI("com.htc.AutoMotive", "shortcut/reorder/#", 4);
         uriMatcher.addURI("com.htc.AutoMotive", "shortcut/package_update/#", 5);
         uriMatcher.addURI("com.htc.AutoMotive", "defaultNavigation", 2);
    }

    private long insertIntoTable(Uri uri, ContentValues item) {
    	String table_name = uri.getPathSegments().get(0);
      	return database.insert(table_name, null, item);
    }
    
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numInserted = 0;
        // Only the collection URI (code 1) is accepted; for any other URI the database is not
        // touched and 0 is returned.
        int uri_type = uriMatcher.match(uri);
        if (uri_type == 1) {
	        int len = values.length;
	        // The count starts at the array length and drops by one for each null entry, so three
	        // values with one null report 2.
	        numInserted = len;
	           
	        // use a transaction in order to make the insertions run as a single batch
	        database = openHelper.getWritableDatabase();
	        // Wrapping the loop in one transaction means nothing is committed unless
	        // setTransactionSuccessful is reached.
	        database.beginTransaction();
	        try {
	            for (int i = 0; i < len; i++) {
	            	Log.w("CarModeProvider", "bulkInsert values[i] = " + values[i]);
	            	
	            	if (values[i] == null) {
	            		numInserted--;
	            		continue;
	            	}
	            	
	                insertIntoTable(uri, values[i]);
	                // When another thread is waiting on the database, this call commits the rows
	                // so far and starts a new transaction, letting that thread run between rows.
	                database.yieldIfContendedSafely();
	            }
	            database.setTransactionSuccessful();
	        } catch (Exception ex) {
	        	Log.w("CarModeProvider", "bulkInsert exception with msg = " + ex.getMessage());
	        	numInserted = 0; // the transaction is rolled back
	        } finally {
	        	// endTransaction commits only if setTransactionSuccessful ran; after an exception
	        	// the open transaction is rolled back.
	        	database.endTransaction();
	        }
        } else {
        	return numInserted;//no MATCHED, return 0
        }
        
        return numInserted;
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
    	int deleteRows = 0;
    	
    	Log.w("CarModeProvider", "delete uri = " + uri);
    	Log.w("CarModeProvider", "delete mUriMatcher.match(uri) = " + uriMatcher.match(uri));
    	Log.w("CarModeProvider", "delete selection = " + selection);
    	
    	int match = uriMatcher.match(uri);
		// Only the single-shortcut URI (code 3) deletes anything; every other URI returns 0 rows.
		if (match == 3) {
			database = openHelper.getWritableDatabase();
			database.beginTransaction();
			
			// The caller's selection string is not passed on; only the URI and selectionArgs go
			// into UriSelection, whose table and where clause drive both statements below.
			UriSelection selArg = new UriSelection(uri, null, selectionArgs);
	    	Log.w("CarModeProvider", "delete where = " + selArg.where);
	    	
	    	try {
	    		// close the gap left in the list order by the deleted row
	        	String updateOrder = "Update " + selArg.table + " Set listOrder=listOrder-1 Where listOrder>=0 and listOrder>" +
		    			"(Select listOrder from " + selArg.table + " Where " + selArg.where + ")";
		    	Log.w("CarModeProvider", "delete updateOrder = " + updateOrder);
		    	// The shift must run before the delete because its subquery reads the listOrder of
		    	// the row being removed. For example, deleting the row at position 2 from
		    	// positions 0 to 4 moves 3 and 4 down to 2 and 3, and rows with negative listOrder
		    	// are left alone.
		    	database.execSQL(updateOrder);
			    			    	
		    	deleteRows = database.delete(selArg.table, selArg.where, selArg.whereArgs);
		    	// If either statement throws, this is skipped, both changes roll back together and
		    	// deleteRows stays 0.
		    	database.setTransactionSuccessful();
	    	} catch (Exception ex) {
	        	Log.w("CarModeProvider", "delete exception with msg = " + ex.getMessage());
		    } finally {
		    		database.endTransaction();
		    }
	    	Log.w("CarModeProvider", "delete deleteRows = " + deleteRows);
		}
		
		return deleteRows;
    }

    @Override
    public String getType(Uri uri) {
        Log.v("CarModeProvider", uri.toString());

        String value = null;
        int match = uriMatcher.match(uri);

        // For code 2 the result is the stored preference string rather than a MIME type, with a
        // fixed fallback when the key is unset.
        if (match == 2) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    		value = prefs.getString("default_navigation", "Google Navigation");
        } else if(uri.toString().equals("content://com.htc.AutoMotive/mode")) {
	        if (MainActivity.carModeActive) {
	            value = "application/vnd.com.htc.automotive-home";
	        } else {
	            value = null;
	        }
        }

        return value;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
    	Uri resultUri = null;
        int uri_type = uriMatcher.match(uri);
        
        // Single inserts are accepted only on the collection URI (code 1).
        if (uri_type == 1) {
	        database = openHelper.getWritableDatabase();
	        database.beginTransaction();
	        
	        long rowId = 0;
	        
	        String table_name = uri.getPathSegments().get(0);
	    	
	        try {
		        // insert returns -1 on a constraint failure, and rowId stays 0 if an exception is
		        // thrown; both cases fail the check below and leave the result null.
		        rowId = database.insert(table_name, null, values);
	            database.setTransactionSuccessful();
	        } catch (Exception ex) {
	        	Log.w("CarModeProvider", "insert exception with msg = " + ex.getMessage());
	        } finally {
	        	database.endTransaction();
	        }
	        
	        if (rowId > 0) {
                resultUri = ContentUris.withAppendedId(Uri.parse("content://com.htc.AutoMotive/shortcut"),rowId);;
	        }
        }
        
        return resultUri;
    }

    @Override
    public boolean onCreate() {
    	// Only the helper is built here; the database itself is opened later, by each operation's
    	// getWritableDatabase or getReadableDatabase call.
    	openHelper = new CarModeDatabaseHelper(this, getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String [] projection, String selection, 
            String [] selectionArgs, String sort) {
        Cursor result = null;
        int match = uriMatcher.match(uri);
        
        // Only the collection URI (code 1) is queried; other URIs return null.
        if (match == 1) {
	        database = openHelper.getReadableDatabase();
	        database.beginTransaction();
	        
	        // Unlike delete, the caller's selection is passed through to UriSelection here.
	        UriSelection selArg = new UriSelection(uri, selection, selectionArgs);
	    	
	        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	        builder.setTables(selArg.table);
	        
	        String order_by;
	        // Without an explicit sort, rows come back in their stored position order.
	        if (sort == null) {
	        	order_by = "listOrder";
	        } else {
	        	order_by = sort;
	        }
	        
	    	try {
	    		result = builder.query(database, projection, selArg.where, selArg.whereArgs, null, null, order_by);
	    		database.setTransactionSuccessful();
	    	} catch (Exception ex) {
	        	Log.w("CarModeProvider", "query exception with msg = " + ex.getMessage());
	        	// On any failure the caller receives null rather than a partial cursor.
	        	result = null;
		    } finally {
	        	database.endTransaction();
		    }
        }
        
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    	int match = uriMatcher.match(uri);
    	Log.w("CarModeProvider", "update = " + match);
    	
    	// Reorder (code 4) requires both ori_position and new_position in values; getAsInteger
    	// returns null for a missing key, and unboxing that null throws.
    	if (match == 4) {
    		Log.w("CarModeProvider", "update reorder");
    		database = openHelper.getWritableDatabase();
    		database.beginTransaction();
	    		
        	String table_name = uri.getPathSegments().get(0);
        	String where = "_id=" + ContentUris.parseId(uri);
        	// ori_position is only compared with new_position to choose the direction; the item's
        	// current listOrder is read from the table by the subqueries.
        	int oriPosition = values.getAsInteger("ori_position");
        	int newPosition = values.getAsInteger("new_position");
        	
	    	Log.w("CarModeProvider", "update oriPosition = " + oriPosition + " newPosition " + newPosition);
	    	
	    	String updateOrder = null;
	    	String setNewIndex = null;
	    	
	    	try {
	    		// shift the items between the old and the new position, then move the item itself
		    	if (oriPosition > newPosition) {
			    	updateOrder = "Update " + table_name + " Set listOrder=listOrder+1 Where listOrder>=" + newPosition +  " and listOrder<" +
			    			"(Select listOrder from " + table_name + " Where " + where + ")";
			    	setNewIndex = "Update " + table_name + " Set listOrder=" + newPosition + " Where " + where;
		    	} else if (oriPosition < newPosition) {
			    	updateOrder = "Update " + table_name + " Set listOrder=listOrder-1 Where listOrder<=" + newPosition +  " and listOrder>" +
			    			"(Select listOrder from " + table_name + " Where " + where + ")";
			    	setNewIndex = "Update " + table_name + " Set listOrder=" + newPosition + " Where " + where;
		    	}
		    	
		    	Log.w("CarModeProvider", "udpate updateOrder = " + updateOrder);
		    	Log.w("CarModeProvider", "udpate setNewIndex = " + setNewIndex);
		    	
		    	database.execSQL(updateOrder);
		    	database.execSQL(setNewIndex);
		    	database.setTransactionSuccessful();
			} catch (Exception ex) {
		        	Log.w("CarModeProvider", "update exception with msg = " + ex.getMessage());
			} finally {
			    database.endTransaction();
			}
		} else if (match == 5) {
			Log.w("CarModeProvider", "update package name");
			database = openHelper.getWritableDatabase();
    		database.beginTransaction();
    		
        	String table_name = uri.getPathSegments().get(0);
        	String where = "_id=" + ContentUris.parseId(uri);
        	String packageName = values.getAsString("packageName");
        	String className = values.getAsString("className");
        	String intent = values.getAsString("intent");
	    	Log.w("CarModeProvider", "update packageName = " + packageName + " className " + className + " intent = " + intent);
	    	
	    	String setPackageName = null;
	    	String setClassName = null;
	    	String setIntent = null;
	    	
	    	try {
	    		if (packageName != null) {
	    			setPackageName = "Update " + table_name + " Set packageName=? Where " + where;
		    	}
		    	
		    	if (className != null) {
		    		setClassName = "Update " + table_name + " Set className=? Where " + where;
		    	}
		    	
		    	if (intent != null) {
			    	setIntent = "Update " + table_name + " Set intent=? Where " + where;
		    	}
		    	
		    	Log.w("CarModeProvider", "udpate setPackageName = " + setPackageName);
		    	Log.w("CarModeProvider", "udpate setClassName = " + setClassName);
		    	Log.w("CarModeProvider", "udpate setIntent = " + setIntent);
		    	
		    	if (setPackageName != null) {
		    		database.execSQL(setPackageName, new Object[] {packageName});
		    	}
		    	
		    	if (setClassName != null) {
		    		database.execSQL(setClassName, new Object[] {className});
		    	}
		    	
		    	if (setIntent != null) {
		    		database.execSQL(setIntent, new Object[] {intent});
		    	}
		    	
		    	database.setTransactionSuccessful();
			} catch (Exception ex) {
		        	Log.w("CarModeProvider", "update exception with msg = " + ex.getMessage());
			} finally {
			    database.endTransaction();
			}
		}
    	
    	// The result is 0 on every path, including successful updates, so callers cannot learn the
    	// number of affected rows from it.
    	return 0;
    }
}
