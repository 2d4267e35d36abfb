/*
 * Shares one SQLiteOpenHelper for moyu.db among DAOs through a reference-counted singleton: each
 * getInstance raises a count, each close lowers it, and the helper is closed only when the count
 * reaches zero. The helper creates the chat_msg table on first open and drops and recreates it
 * whenever the stored version differs, up or down.
 */
package app.chat.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbManager
{
    @SuppressWarnings("unused")
    public static final String TAG = "b";
    
    /**
     * 数据库名字
     */
    private static final String DB_NAME = "moyu.db";
    
    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 8;
    
    private static DbManager instance = null;

    /**
     * For example, two DAOs that open give 2; the first close leaves 1 and keeps the helper open,
     * and the second reaches 0, closes the helper and clears instance, so the next getInstance
     * builds a new one.
     */
    private static int openCount = 0;
    /**
     * 获取DbManager单例，并增加打开计数
     */
    public static synchronized DbManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DbManager(context);
        }
        openCount++;
        return instance;
    }
    
    private DbHelper dbHelper = null;
    
    private DbManager(Context context)
    {
        dbHelper = new DbHelper(context);
    }
    
    public SQLiteOpenHelper getHelper()
    {
        return dbHelper;
    }
    
    public void close()
    {
        synchronized (DbManager.class) {
        // The finally block resets the count to 0, so extra close calls never leave it negative;
        // exceptions from closing the helper are ignored.
        if (--openCount <= 0 )
        {
            try {
                if (instance != null) {
                    dbHelper.close();
                    instance = null;
                }
            }catch (Exception e){

            }finally {
                openCount = 0;
            }
        }
        }
    }
    
    public SQLiteDatabase getDatabase(boolean writable)
    {
        SQLiteDatabase db = null;
        if (writable)
        {
            db = dbHelper.getWritableDatabase();
        }
        else
        {
            db = dbHelper.getReadableDatabase();
        }
        return db;
    }


    public static void createTables(SQLiteDatabase db) {
        db.execSQL(ChatMsgDao.CREATE_TABLE_SQL);
    }

    public static void dropTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ChatMsgDao.TABLE_NAME);
    }
    
    public static class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
          super(context, DB_NAME, null, DB_VERSION);
        }
    
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }
    
        /**
         * dropTables ignores both versions, so any upgrade discards all stored messages; raising
         * DB_VERSION clears chat_msg.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropTables(db, oldVersion, newVersion);
            onCreate(db);
        }
        
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            dropTables(db, oldVersion, newVersion);
            onCreate(db);
        }
    }
}
