/*
 * Base for table DAOs: it holds a Context and, after open(), the shared DbManager, and gives
 * subclasses thin query, insert, update and delete wrappers over its readable or writable
 * database, with the table named by getTableName. open must come before any data call, because
 * dbManager stays null until then. Each open raises the manager's open count, so it should be
 * paired with one close.
 */
package app.chat.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

abstract public class BaseDao extends Object
{
    public Context context;
    public DbManager dbManager;

    public BaseDao(Context context) {
        this.context = context;
    }

    public void close() {
        if (null != dbManager) {
            dbManager.close();
        }
    }
    
    /**
     * Runs insertRow for each inner Vector inside one transaction, which commits only if the loop
     * finishes; an exception from any row rolls back the whole batch. The base insertRow writes
     * nothing and returns -1, so rows are stored only where a subclass overrides it.
     */
    public void insertBatch(Vector< Vector > vec) 
    { 		
        SQLiteDatabase db = dbManager.getDatabase(true);
        db.beginTransaction();
        try {
            for( Vector v : vec )
            {
                insertRow( v );
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void open() throws SQLException 
    { 
    	dbManager = DbManager.getInstance(context);
    }
    
    public abstract String getTableName();
    
    public Cursor query2( String[] fields, String t )
    {
        SQLiteDatabase db = dbManager.getDatabase(false);
        return db.query( getTableName(), fields, t,
            null, null, null, null);
    }
    public long insert2(String tableName, String nullColumnHack, ContentValues values)
    {
        SQLiteDatabase db = dbManager.getDatabase(true);
        return db.insert(tableName, nullColumnHack, values);
    }

    public long insertRow( Vector v)
    {
        return -1;
    }

    public long delete2( String tableName, String whereClause )
    {
        SQLiteDatabase db = dbManager.getDatabase(true);
        return db.delete(tableName, whereClause, null );
    }
    public long update2( String tableName, ContentValues args, String whereClause)
    {
        SQLiteDatabase db = dbManager.getDatabase(true);
        return db.update( tableName, args, whereClause, null );
    }
    public boolean deleteAll() 
    { 
        return delete2( getTableName(), null ) > 0; 
    }
}
