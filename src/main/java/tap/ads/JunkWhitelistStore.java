/*
 * Keeps one process-wide whitelist of packages for junk cleaning, merging fixed lists, system
 * packages and user choices stored in SQLite. The constructor loads every set once. After that,
 * EventBus events handled on background threads write to the database and move packages between
 * the in-memory ignored and allowed sets. A Counter event makes it post a WhitelistResult built
 * from getWhitelist and a package or patch query. register must be called before events arrive,
 * and release drops the singleton and unregisters. Database errors are swallowed, so failed reads
 * give empty collections.
 */
package tap.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyneria.lefft.eytes.agan.common.util.PackageScanner;
import com.cyneria.lefft.eytes.agan.inside.process.bean.ProcessManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 垃圾信息清理使用的白名单
 */
public class JunkWhitelistStore
{
	/**singleton**/
	private static JunkWhitelistStore instance = null;
	/**context**/
	private static Context appContext = null;
	/**database**/
	private SQLiteDatabase cacheDb = null;
	/**
	 * Every write and query in this class goes through this handle, which comes from the shared
	 * DatabaseManager. When it is null, each write is skipped and each query returns empty.
	 */
	private SQLiteDatabase writeDb = null;
	/**基本白名单**/
	private Set<String> baseWhitelist = new HashSet<String>();
	/**
	 * Filled from PackageScanner.getSystemPackages; these packages are always whitelisted unless
	 * they are also in the allowed set.
	 */
	private Set<String> installedPackages = new HashSet<String>();
	/**
	 * Holds the known packages plus the current home package, which the constructor adds.
	 */
	private Set<String> defaultWhitelist = new HashSet<String>();
	/**被忽略的**/
	private Set<String> ignoredPackages = new HashSet<String>();
	/**被允许的**/
	private Set<String> allowedPackages = new HashSet<String>();
	
	/**
	 * queryColumnList and queryNames use this shared cursor field, while the other queries use
	 * local cursors.
	 */
	private Cursor cursor = null;
	
	/**
	 * Field initializers run before the constructor body and read the static appContext, so
	 * getInstance must assign appContext before calling new.
	 */
	private DatabaseManager dbHelper = new DatabaseManager(appContext);
	
	/**
	 * constructor
	 */
	public JunkWhitelistStore()
	{
		cacheDb = dbHelper.openDatabase(StringDecoder.decode(""));
		writeDb = com.cyneria.lefft.eytes.agan.common.util.DatabaseManager.getInstance(appContext).getDatabase(StringDecoder.decode(""));
		defaultWhitelist	= PackageScanner.getKnownPackages();
		//add current home package
		String pkgname = ProcessManager.getHomePackage(appContext);
		if(pkgname != null)
		{
			defaultWhitelist.add(pkgname);
		}
		baseWhitelist 		= BaseWhitelistProvider.getPackages();
		installedPackages 	= PackageScanner.getSystemPackages(appContext);
		// These queries need writeDb, which is assigned above; if they ran first, both sets would
		// come back empty.
		ignoredPackages 	= queryIgnoredSet();		
		allowedPackages 	= querySet();
	}
	
	/**
	 * 获得实例
	 * @param context
	 * @return
	 */
	public synchronized static JunkWhitelistStore getInstance(Context context)
	{
		// Only the first caller's context is kept. Later contexts are ignored until release clears
		// the instance, after which the next call rebuilds everything.
		if(instance == null)
		{
			appContext = context;
			instance = new JunkWhitelistStore();
		}
		return instance;
	}
	
	/**
	 * Marks a package as ignored (state 1).
	 * @param packname
	 */
	private final synchronized void setIgnored(String packname)
	{
		try {
			// State 1 marks the package as ignored. The sets change only after the statement
			// succeeds, so a failed write leaves memory untouched. Together with setAllowed, this
			// keeps the ignored and allowed sets disjoint.
			if( (null!=writeDb) && (packname!=null))
			{
				writeDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;", new Object[]{packname});
				ignoredPackages.add(packname);
				allowedPackages.remove(packname);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Stores a whitelist entry of type 2.
	 * @param path
	 * @param pkgname
	 * @param name
	 */
	private final synchronized void addPackageWhitelistEntry(String path,String pkgname,String name)
	{
		try
		{
			if( null!=writeDb )
			{
				// Deleting before inserting keeps a single type-2 row per patch and package pair,
				// so repeated events do not add duplicates.
				writeDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;", new Object[]{path, pkgname});
				writeDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;", new Object[]{path, pkgname, name});
			}
		}
		catch(Exception ex){}
	}
	
	/**
	 * Stores a whitelist entry of type 1.
	 * @param patch
	 */
	private final synchronized void addPatchWhitelistEntry(String patch)
	{
		try
		{
			if( null!=writeDb )
			{
				// Type-1 rows are keyed by patch alone; the delete first keeps one row per patch.
				writeDb.execSQL("delete from  junkwhitelist where patch=? and type=1;", new Object[]{patch});
				writeDb.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;", new Object[]{patch});
			}
		}
		catch(Exception ex){}
	}
	
	/**
	 * Stores a whitelist entry of type 3.
	 * @param patch
	 * @param value
	 * @param type
	 */
	private final synchronized void addTypedWhitelistEntry(String patch,String value,String type)
	{
		try
		{
			if( null!=writeDb )
			{
				// Type-3 rows are keyed by patch and value, and the event's type string is stored
				// in the descript column.
				writeDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;", new Object[]{patch, value});
				writeDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;", new Object[]{patch, value, type});
			}
		}
		catch(Exception ex){}
	}
	
	
	/**
	 * Marks a package as allowed (state 2).
	 * @param packName
	 */
	private final synchronized void setAllowed(String packName)
	{
		if( (null!=writeDb) && (packName!=null))
		{
			try {
				// State 2 marks the package as allowed, which removes it from getWhitelist even
				// when it is in the base or system lists.
				writeDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;", new Object[]{packName});
				ignoredPackages.remove(packName);
				allowedPackages.add(packName);
			} catch (Exception e) {}
		}
	}
	
	/**
	 * register to event bus
	 */
	public void register()
	{
		// Registering twice makes EventBus throw, so registration happens only when the object is
		// not already registered.
		if(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
		{
			org.greenrobot.eventbus.EventBus.getDefault().register(this);
		}
	}
	
	/**
	 * Builds the whitelist from the ignored, base and installed packages, without the allowed ones.
	 * @return
	 */
	public final synchronized List<String> getWhitelist()
	{
		// Because this is a list, duplicates are kept, and removeAll strips every copy. For
		// example, ignored {a}, base {b}, installed {b,c} and allowed {c} build [a,b,b,c], which
		// becomes [a,b,b].
		List<String> whitelist = new ArrayList<String>();
		try
		{
			//加入用户配置
			whitelist.addAll(ignoredPackages);
			whitelist.addAll(baseWhitelist);
			whitelist.addAll(installedPackages);
			//移除允许的
			whitelist.removeAll(allowedPackages);
		}
		catch (Exception e) {}
		return whitelist;
	}

	/**
	 * Collects the first column of a stored query.
	 * @return
	 */
	public final synchronized List<String> queryPatches()
	{
		List<String> whitelist = new ArrayList<String>();
		try
		{
			if(null!=writeDb)
			{
				// The query has one bound selection argument, and the first column of each row is
				// collected.
				Cursor cursor=writeDb.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
				while (cursor.moveToNext()) 
				{
					whitelist.add(cursor.getString(0));
				}
				cursor.close();
			}
		}
		catch (Exception e) {}
		return whitelist;
	}
	
	/**
	 * Collects the first column of a stored query.
	 * @return
	 */
	public final synchronized Set<String> queryIgnoredSet()
	{
		Set<String> whitelist = new HashSet<String>();
		try
		{
			if(null!=writeDb)
			{
				Cursor cursor=writeDb.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
				while (cursor.moveToNext()) 
				{
					whitelist.add(cursor.getString(0));
				}
				cursor.close();
			}
		}
		catch (Exception e) {}
		return whitelist;
	}
	
	/**
	 * Queries one column of a table with a selection.
	 * @return
	 */
	public final synchronized List<String> queryColumnList()
	{
		List<String> whitelist = new ArrayList<String>();
		try
		{
			String tablename	= StringDecoder.decode("");
			if(null!=writeDb)
			{	
				// Queries the named table for one column with a single-argument selection; the
				// cursor is kept in the field.
				cursor	= writeDb.query(tablename, new String[]{StringDecoder.decode("")}, StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, null, null, null, null);
				while (cursor.moveToNext()) 
				{
					// The column index is looked up by name for every row.
					String k=cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
					whitelist.add(k);
				}
				cursor.close();
			}
		}
		catch (Exception e) {}
		return whitelist;
	}

	/**
	 * Collects one named column of a stored query.
	 * @return
	 */
	public final synchronized List<String> queryNames()
	{
		List<String> whitelist = new ArrayList<String>();
		try
		{
			if(null!=writeDb)
			{
				// This query takes no selection arguments.
				cursor	= writeDb.rawQuery(StringDecoder.decode(""),null);
				while (cursor.moveToNext()) 
				{
					String k=cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
					whitelist.add(k);
				}
				cursor.close();
			}
		}
		catch (Exception e) {}
		return whitelist;
	}
	
	
	/**
	 * Collects the first column of a stored query.
	 * @return
	 */
	public final synchronized List<String> queryPackageList()
	{
		List<String> whitelist = new ArrayList<String>();
		try
		{
			if(null!=writeDb)
			{
				Cursor cursor=writeDb.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
				while (cursor.moveToNext()) 
				{
					whitelist.add( cursor.getString(0));
				}
				cursor.close();			
			}
		}
		catch (Exception e) {}
		return whitelist;
	}
	/**
	 * Collects the first column of a stored query.
	 * @return
	 */
	public final synchronized Set<String> querySet()
	{
		Set<String> whitelist = new HashSet<String>();
		try
		{
			if(null!=writeDb)
			{
				Cursor cursor=writeDb.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
				while (cursor.moveToNext()) 
				{
					whitelist.add( cursor.getString(0));
				}
				cursor.close();			
			}
		}
		catch (Exception e) {}
		return whitelist;
	}
	
	/**
	 * release the instance
	 */
	public void release()
	{
		// Only the static reference is cleared, so existing holders can still use this object, and
		// the next getInstance builds a fresh one.
		instance = null;
		if(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
		{
			org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		}
	}
	
	/**
	 * ASYNC delivery runs the handler on a background thread, so database writes do not block the
	 * poster; the synchronized helpers serialize them.
	 */
	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(WhitelistEvent event ) 
	{ 
		if(event.getType() == WhitelistEvent.TYPE_PATCH && writeDb!=null )
		{
			addPatchWhitelistEntry(event.getPatch());
		}
		if(event.getType()==WhitelistEvent.TYPE_PACKAGE)
		{
			addPackageWhitelistEntry(event.getPatch(),event.getPackageName(),event.getDescription());			
		}		
		if(event.getType()==WhitelistEvent.TYPE_TYPED)
		{
			addTypedWhitelistEntry(event.getPatch(),event.getPackageName(),event.getDescription());			
		}
	    }
	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(IgnorePackageEvent event ) 
	{ 
		try
		{
			// A null package name is skipped inside setIgnored.
			setIgnored(event.getPackageName());
		}
		catch (Exception e) {}
	    }
	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Label event ) 
	{ 
		try
		{
			// The Label's text is used as the package name to allow.
			setAllowed(event.getText());
		}
		catch (Exception e) {}
	    }
	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Counter event ) 
	{ 
		// The static count selects the reply: ONE pairs the whitelist with the package query, and
		// TWO pairs it with the patch query. installedPackages is passed as the live set.
		if(Counter.getCount()==Counter.ONE)
		{
			org.greenrobot.eventbus.EventBus.getDefault().post(new WhitelistResult(getWhitelist(),installedPackages,queryPackageList(),WhitelistResult.PACKAGES));
		}
		if(Counter.getCount()==Counter.TWO)
		{
			org.greenrobot.eventbus.EventBus.getDefault().post(new WhitelistResult(getWhitelist(),installedPackages,queryPatches(),WhitelistResult.PATCHES));
		}
	    }

}
