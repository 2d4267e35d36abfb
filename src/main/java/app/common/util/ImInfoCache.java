/*
 * Caches IM user and group profiles in a private SQLite database file named user_tb, which holds
 * the tables user_tb and gruop_tb, and feeds them to RongIM. queryUser and queryGroup read a row.
 * On a miss they post a message to a Handler that fetches the profile over the network, and the
 * success callback refreshes the RongIM cache and inserts the row, so later queries hit. The
 * single instance shares one static SQLiteDatabase, opened on demand and closed by the query and
 * insert paths, and one ContentValues reused by every insert. On creation it syncs the current
 * user's relations when the user table is reported empty.
 */
package app.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.pojo.AddDataBasePOJO;
import com.teldano.module.zhefengle.app.pojo.MeiquanGroupPOJO;
import com.teldano.module.zhefengle.app.pojo.MyPayApptionToPOJO;
import com.teldano.module.zhefengle.app.pojo.RongUserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImInfoCache {

    private static ImInfoCache instance;
    private Context context;
    private Handler groupHandler;
    private Handler userHandler;
    /**
     * Shared by insertGroup and insertUser, so each one clears it before putting its own columns.
     */
    private ContentValues values;
    /**
     * Static and shared by every call, including the static deleteGroup; openDatabase reopens it
     * whenever an earlier step has closed it.
     */
    private static SQLiteDatabase database;
    /**
     * Set by queryUser to its latest cursor, which is closed once it has been read.
     */
    public Cursor cursor;

    /**
     * 请求群组信息，并缓存起来
     *
     * @param groupId
     */
    public void requestGroupInfo(String groupId) {

        // 参数封装
        Map<String, Object> params = new LinkedHashMap<>();
        // The parameters are signed with the context before the POST; LinkedHashMap keeps them in
        // insertion order.
        params.put("op", 4);
        params.put("groupId", groupId);
        // Rx式写法
        Subscription s = RetrofitClient.createFallbackService()
                .postMeiquanGroup("groupchat/group_base.html",
                        RetrofitClient.signParams(context, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MeiquanGroupPOJO>(context) {
                    @Override
                    public void success(GsonResult<MeiquanGroupPOJO> gsonResult) {
                        MeiquanGroupPOJO meiquanGroupPOJO = gsonResult.getModel();
                        // Group takes a string id, so the numeric id is turned into a string. The
                        // group goes to RongIM before it is stored locally.
                        Group group = new Group(meiquanGroupPOJO.getId() + "", meiquanGroupPOJO.getTitle(),
                                Uri.parse(meiquanGroupPOJO.getImgUrl()));
                        RongIM.getInstance().refreshGroupInfoCache(group);
                        ImInfoCache.saveGroupInfo(ImInfoCache.this, meiquanGroupPOJO);
                        super.success(gsonResult);
                    }
                });
        trackSubscription(context, s);
    }

    /**
     * Hands the subscription to the activity when the context is one of the two base activity
     * types; for any other context the subscription is not tracked.
     */
    private void trackSubscription(Context context, Subscription s) {
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(s);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(s);
        }
    }

    /**
     * 保存群组信息
     *
     * @param meiquanGroupPOJO
     */
    public static void saveGroupInfo(ImInfoCache imInfoCache, MeiquanGroupPOJO meiquanGroupPOJO) {
        // Static bridge that the anonymous callback in requestGroupInfo uses to reach the private
        // insert.
        imInfoCache.insertGroup(meiquanGroupPOJO);
    }

    /**
     * The raw List is passed straight to insertUsers, which reads its elements as
     * RongUserInfoPOJO.
     */
    public static void saveUserList(ImInfoCache imInfoCache, List userList) {
        imInfoCache.insertUsers(userList);
    }

    /**
     * 请求用户信息，并缓存起来
     *
     * @param userId
     */
    public static void requestUser(ImInfoCache imInfoCache, String userId) {
        imInfoCache.requestUserInfo(userId);
    }

    /**
     * Works on the static database, opening it through the instance when one exists. Any failure
     * while checking, such as a null database, leaves exist false, so no delete runs. Unlike the
     * query methods, it leaves the database open.
     */
    public static void deleteGroup(String groupId) {
        boolean exist = false;
        if (instance != null) {
            instance.openDatabase();
        }
        try {
            // 数据库数据集
            Cursor cursor = database.query("gruop_tb", null, "group_id=?", new String[]{groupId}, null, null, "title");
            if (null != cursor) {
                cursor.getColumnNames();
                // The loop only finds out whether any row matched; no columns are read.
                while (cursor.moveToNext()) {
                    exist = true;
                }
                // 数据库数据集关闭
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (exist) {
            database.delete("gruop_tb", "group_id=?", new String[]{groupId});
        }
    }

    /**
     * The context given on the first call is kept for the life of the instance; contexts passed on
     * later calls are ignored.
     */
    public static ImInfoCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ImInfoCache.class) {
                instance = new ImInfoCache(context);
            }
        }
        return instance;
    }

    private ImInfoCache(Context context) {
        this.context = context;
        this.values = new ContentValues();
        // The relation sync runs before the Handlers exist. It needs neither of them, and its
        // inserts happen later in the network success callback.
        syncUserRelations();
        initHandlers();
    }

    private void initHandlers() {
        // Both Handlers bind to the looper of the thread that builds the instance, so the lookups
        // queued by the query methods run after those methods have returned.
        groupHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The group id travels as msg.what, so it is rebuilt as a string; for example,
                // what 1024 becomes "1024".
                requestGroupInfo(msg.what + "");
            }
        };
        userHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                Bundle bundle = msg.getData();
                String value = bundle.getString("param-value");
                // Empty or missing ids are dropped instead of being requested.
                if (!TextUtils.isEmpty(value)) {
                    requestUser(ImInfoCache.this, value);
                }
            }
        };
    }

    /**
     * 插入数据库到群组数据表中去
     *
     * @param meiquanGroupPOJO
     */
    private void insertGroup(MeiquanGroupPOJO meiquanGroupPOJO) {
        openDatabase();

        try {
            // 第二步：创建数据表(使用SQL的语言创建一个数据表)
            String sql = "create table if not exists gruop_tb(_id integer primary key autoincrement,"
                    + "title text not null, "
                    + "group_id integer not null UNIQUE,"
                    + "avatar text not null)";
            // 数据库执行SQL语言创建数据表
            database.execSQL(sql);
            // Clearing drops keys from an earlier insert. A leftover user column such as name does
            // not exist in gruop_tb and would make this insert fail.
            values.clear();
            values.put("title", meiquanGroupPOJO.getTitle());
            values.put("avatar", meiquanGroupPOJO.getImgUrl());
            // group_id is UNIQUE, so an id that is already cached keeps its old row;
            // SQLiteDatabase.insert reports the conflict by returning -1 instead of throwing.
            values.put("group_id", meiquanGroupPOJO.getId());
            // param1:数据表名称
            // param2:只要ContentValues对象存取的数据值为空，该列就不被插入
            // param3:要插入数据类型
            // 往数据表中插入数据
            database.insert("gruop_tb", null, values);
        } finally {
            // Runs even when table creation or insertion throws, so the database is closed either
            // way.
            closeDatabase();
        }
    }

    /**
     * The column order _id, name, id, avatar matters, because queryUser reads columns by position
     * 1 to 3.
     */
    private static final String USER_TABLE = "create table if not exists user_tb(_id integer primary key autoincrement,"
            + "name text not null, "
            + "id integer not null UNIQUE,"
            + "avatar text not null)";

    /**
     * Each row goes through insertUser, which closes the database after its row; an empty list
     * only creates the table.
     */
    private void insertUsers(List<RongUserInfoPOJO> userList) {

        openDatabase(); // the last query closed it while the relations were fetched
        // 数据库执行SQL语言创建数据表
        database.execSQL(USER_TABLE);

        for (int i = 0, ll = userList.size(); i < ll; i++) {
            RongUserInfoPOJO userInfo = userList.get(i);
            // The numeric user id is stored through a string, matching the string id that
            // queryUser looks up.
            String uid = userInfo.getUserId() + "";
            insertUser(userInfo.getUserName(), userInfo.getUserAvatar(), uid);
        }
    }

    /**
     * 网络同步用户关系
     */
    public void syncUserRelations() {

        // A userId of -1 skips the sync. The database opened here stays open until a later call
        // closes it.
        long userId = UserSession.getUserId(this.context);
        openDatabase();
        // isUserTableEmpty returns true only when the query on user_tb throws, for example before
        // the table has ever been created.
        if (isUserTableEmpty() && userId != -1) {
            String token = UserSession.getToken(this.context);
            // 参数封装
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("op", 5);
            params.put("userId", userId);
            params.put("token", token);
            Subscription s = RetrofitClient.createFallbackService()
                    .postMyPayApptionTo("meiquan/user_rel.html",
                            RetrofitClient.signParams(this.context, params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<MyPayApptionToPOJO>(this.context) {

                        @Override
                        public void success(GsonResult<MyPayApptionToPOJO> gsonResult) {
                            super.success(gsonResult);
                            // A null or empty relation list stores nothing, and this path then
                            // leaves user_tb uncreated.
                            if (gsonResult.getModel().getList() != null
                                    && gsonResult.getModel().getList().size() > 0) {
                                List<RongUserInfoPOJO> userList = gsonResult.getModel().getList();
                                saveUserList(ImInfoCache.this, userList);
                            }
                        }
                    });
            trackSubscription(this.context, s);
        }
    }

    /**
     * A table that exists with zero rows returns false; only an exception from the query, such as
     * a missing table, returns true.
     */
    private boolean isUserTableEmpty() {
        try {
            Cursor c = database.query("user_tb", null, "_id>?", new String[]{"0"}, null, null, "name");
            c.close();
            return false;
        } catch (Exception e1) {
        }
        return true;
    }

    /**
     * Called after each query and insert. database must have been opened at least once, or isOpen
     * is called on null.
     */
    public void closeDatabase() {
        if (database.isOpen())
            database.close();
    }

    /**
     * 保存单个用户信息
     *
     * @param name
     * @param avatar
     * @param id
     */
    public void saveUser(String name, String avatar, String id) {
        // Public wrapper over insertUser, with the same open, insert and close cycle.
        insertUser(name, avatar, id);
    }

    /**
     * Sends the current user's id and token together with the target id; the reply supplies the
     * user id, name and avatar used below.
     */
    private void requestUserInfo(String userId) {

        // 参数封装
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("userId", UserSession.getUserId(context));
        params.put("targetUserId", userId);
        params.put("token", UserSession.getToken(context));

        Subscription s = RetrofitClient.createFallbackService()
                .postAddDataBase("meiquan/home_page.html",
                        RetrofitClient.signParams(context, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddDataBasePOJO>(context) {
                    @Override
                    public void success(GsonResult<AddDataBasePOJO> gsonResult) {
                        super.success(gsonResult);
                        AddDataBasePOJO addDataBasePOJO = gsonResult.getModel();

                        // 通知融云刷新缓存。
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(addDataBasePOJO.getUserId() + "",
                                addDataBasePOJO.getUserName(), Uri.parse(addDataBasePOJO.getUserAvatar())));


                        // Storing the row makes the next queryUser for this id a local hit instead
                        // of another request.
                        insertUser(addDataBasePOJO.getUserName(), addDataBasePOJO.getUserAvatar(),
                                addDataBasePOJO.getUserId() + "");
                    }
                });
        trackSubscription(context, s);
    }

    /**
     * 打开数据库
     */
    public void openDatabase() {
        // Opens only when the database was never opened or has been closed since, so nested
        // callers such as insertUsers and insertUser share one handle; MODE_PRIVATE keeps the file
        // private to the app.
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase("user_tb",
                    Context.MODE_PRIVATE, null);
        }
    }

    public Group queryGroup(String groupId) {
        Group group = null;
        openDatabase();
        try {
            // 数据库数据集
            Cursor cursor = database.query("gruop_tb", null, "group_id=?", new String[]{groupId}, null, null, "title");
            if (null != cursor) {
                // 根据表的字段值到下标
                String[] columns = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    // Columns are read by position in the table order _id, title, group_id,
                    // avatar. Because group_id is UNIQUE, at most one row matches.
                    String title = cursor.getString(cursor.getColumnIndex(columns[1]));
                    String group_id = cursor.getString(cursor.getColumnIndex(columns[2]));
                    String avatar = cursor.getString(cursor.getColumnIndex(columns[3]));
                    group = new Group(group_id, title, Uri.parse(avatar));
                }
                // 数据库数据集关闭
                if (!cursor.isClosed()) {
                    cursor.close();
                }

                // 通知融云刷新缓存。
                RongIM.getInstance().refreshGroupInfoCache(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == group) {
            // On a miss the network lookup is queued and null is returned now. Integer.parseInt
            // sits outside the try, so an id that is not a decimal int, such as "g12", throws
            // NumberFormatException here.
            groupHandler.sendEmptyMessage(Integer.parseInt(groupId));
        }
        closeDatabase();
        return group;
    }

    public UserInfo queryUser(String userId) {
        UserInfo userInfo = null;
        // 第一步：打开数据库(创建)
        openDatabase();
        try {
            // 数据库数据集
            cursor = database.query("user_tb", null, "id=?", new String[]{userId}, null, null, "name");
            if (null != cursor) {
                // 根据表的字段值到下标
                String[] columns = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(columns[1]));
                    String id = cursor.getString(cursor.getColumnIndex(columns[2]));
                    String avatar = cursor.getString(cursor.getColumnIndex(columns[3]));
                    userInfo = new UserInfo(id, name, Uri.parse(avatar));
                }
                // 数据库数据集关闭
                if (!cursor.isClosed())
                    cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A miss returns null at once. The id reaches userHandler in a Bundle under param-value,
        // the key the handler reads back.
        if (null == userInfo) {
            // 网络获取
            Bundle bundle = new Bundle();
            bundle.putString("param-value", userId);
            Message msg = userHandler.obtainMessage();
            msg.setData(bundle);
            userHandler.sendMessage(msg);
        }
        closeDatabase();
        return userInfo;
    }


    /**
     * Opens and closes the database around a single row, creating the table when no relations
     * were synced before (a user with none).
     */
    public void insertUser(String name, String avatar, String id) {
        // 第一步：打开数据库(创建)
        openDatabase();
        try {
            database.execSQL(USER_TABLE);
            // Clearing removes group columns left over from insertGroup, which user_tb lacks.
            values.clear();
            values.put("name", name);
            values.put("avatar", avatar);
            // id is UNIQUE, so a repeated id keeps the first name and avatar; insert returns -1 on
            // the conflict instead of throwing.
            values.put("id", id);
            // 往数据表中插入数据
            database.insert("user_tb", null, values);
        } finally {
            closeDatabase();
        }
    }
}
